/*
 * Shows a check-code image fetched for a token. When the confirm button is pressed, it closes and
 * sends the typed code on: with a password it logs in through PassportLoginManager, and without
 * one it asks RegistManager for an SMS code to the account. Every show starts a fresh image
 * download on a background thread, tapping the image downloads another, and the bitmap is set on
 * the main thread. The six-argument constructor passes a null password, which selects the SMS
 * path.
 */
package com.evrovan.passportsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.PassportLoginManager;
import com.evrovan.passportsdk.RegistManager;
import com.evrovan.passportsdk.util.ResourceUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the check-code image of a token and sends the typed code with the request it guards: the
 * account login when a password is given, else the SMS code of a mobile number.
 */
public class PassportDialogCheckCode extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final String clientId;
    private final String clientSecret;
    /**
     * Not final, because showDialog replaces it with a new mobile number before showing.
     */
    private String account;
    private final String password;
    private final String token;
    private final IResponseUIListener callback;
    private final ImageView image;
    private final EditText codeInput;

    public PassportDialogCheckCode(Activity activity, String clientId, String clientSecret, String account,
                                   String password, String token, IResponseUIListener callback) {
        super(activity);
        this.activity = activity;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.account = account;
        this.password = password;
        this.token = token;
        this.callback = callback;
        // Layout and views are looked up by name, so the app must ship a layout named
        // passport_dialog_checkcode with these three ids.
        setContentView(ResourceUtil.getLayoutId(activity, "passport_dialog_checkcode"));
        image = (ImageView) findViewById(ResourceUtil.getId(activity, "passport_dialog_checkcode_iv"));
        codeInput = (EditText) findViewById(ResourceUtil.getId(activity, "passport_dialog_checkcode_et"));
        findViewById(ResourceUtil.getId(activity, "passport_dialog_checkcode_ok")).setOnClickListener(this);
        image.setOnClickListener(this);
    }

    public PassportDialogCheckCode(Activity activity, String clientId, String clientSecret, String mobile,
                                   String token, IResponseUIListener callback) {
        this(activity, clientId, clientSecret, mobile, null, token, callback);
    }

    public void showDialog(String mobile) {
        account = mobile;
        show();
    }

    @Override
    public void show() {
        super.show();
        loadImage();
    }

    private void loadImage() {
        // The image is tied to this dialog's token, the same token that is sent with the typed
        // code.
        final String url = PassportInternalConstant.PASSPORT_URL_CHECKCODE + "?token=" + token;
        // Views may only be touched on the main thread, so the download thread hands the bitmap to
        // this handler.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // A failed download leaves the previous image in place; the user can tap it to
                    // try again.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // A tap on the image only reloads it; every other click comes from the confirm button, the
        // only other view with this listener.
        if (v == image) {
            loadImage();
            return;
        }
        // The code is read before dismiss and trimmed, so spaces typed around it are not sent.
        String code = codeInput.getText().toString().trim();
        dismiss();
        if (password != null) {
            PassportLoginManager.getInstance(activity, clientId, clientSecret)
                    .login(account, password, code, token, callback);
        } else {
            RegistManager.getInstance(activity, clientId, clientSecret).sendSmsCode(account, code, token, callback);
        }
    }
}
