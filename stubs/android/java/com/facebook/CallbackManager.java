/*
 * Stand-in for the Facebook SDK's router of activity results; this SDK answers directly.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        /**
         * Always returns false here, unlike the SDK's manager, which passes activity results to
         * the registered callbacks.
         */
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
