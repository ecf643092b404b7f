package com.evrovan.passportsdk;

import android.app.Activity;
import android.text.TextUtils;

/**
 * A login through one provider, and the calls on the logged-in user.
 */
public interface ILoginManager {

    String TAG = "LoginManager";

    void login(Activity activity, String appChannel, IResponseUIListener listener, boolean isThirdPart);

    void logout();

    void getUserInfo(IResponseUIListener listener);

    void requestUserInfo(String[] fields, IResponseUIListener listener);

    void verifySgid(String sgid, IResponseUIListener listener);

    String getSgid();

    String getThirdPartOpenId();

    /**
     * The default does nothing.
     */
    default void destroy() {
    }

    class FieldsHelper {

        /**
         * The fields joined with commas; empty for none.
         */
        public static String join(String[] fields) {
            // A null or empty array gives ""; {"a", "b"} gives "a,b".
            return fields == null ? "" : TextUtils.join(",", fields);
        }
    }
}
