/*
 * Builds a text watcher for forms whose submit buttons depend on all fields being filled.
 */
package com.evrovan.passportsdk.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class ViewUtil {

    /**
     * A watcher of one field that cuts it to maxLength (0: no limit) and enables the buttons only
     * while every field holds text.
     */
    public static TextWatcher getNewEditTextListener(final EditText field, final EditText[] fields,
                                                     final TextView[] buttons, final int maxLength) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting inside afterTextChanged changes the text again and runs this watcher
                // once more, which then finds the length within the limit. With maxLength 11 and
                // 13 characters, the characters at positions 11 and 12 are cut.
                if (maxLength > 0 && s.length() > maxLength) {
                    s.delete(maxLength, s.length());
                }
                boolean filled = true;
                // Every field is checked, not only the one that changed, so typing in one field
                // enables the buttons once the others already hold text.
                for (EditText each : fields) {
                    filled &= each.getText().length() > 0;
                }
                for (TextView button : buttons) {
                    button.setEnabled(filled);
                }
            }
        };
    }
}
