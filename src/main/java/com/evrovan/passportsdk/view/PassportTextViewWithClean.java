/*
 * Builds, in code, a horizontal row of a single-line EditText that takes the remaining width and a
 * × button. This view watches its own field, shows the button only while the field holds text, and
 * empties the field when the button is clicked. The hint and inputType set on this view in XML are
 * read from the android namespace and given to the inner field.
 */
package com.evrovan.passportsdk.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An edit field with a button that clears it, shown while the field holds text. The field takes
 * the hint and input type given to this view.
 */
public class PassportTextViewWithClean extends LinearLayout implements View.OnClickListener, TextWatcher {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final EditText editText;
    private final TextView cleanButton;

    public PassportTextViewWithClean(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        // Only a hint given as a resource reference is used; a literal hint string yields 0 and
        // leaves the field without a hint.
        int hint = attrs.getAttributeResourceValue(ANDROID, "hint", 0);
        if (hint != 0) {
            editText.setHint(hint);
        }
        // When no inputType is given, the field falls back to plain text.
        editText.setInputType(attrs.getAttributeIntValue(ANDROID, "inputType", InputType.TYPE_CLASS_TEXT));
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cleanButton = new TextView(context);
        cleanButton.setText("×");
        cleanButton.setPadding(16, 0, 16, 0);
        cleanButton.setVisibility(GONE);
        cleanButton.setOnClickListener(this);
        addView(cleanButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(this);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getEditString() {
        return editText.getText().toString();
    }

    public void setEditString(String text) {
        editText.setText(text);
    }

    /**
     * The watcher is added to the inner field, not to this layout, so callers see the field's text
     * changes while this view's own watcher stays in place.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        cleanButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
    }
}
