package com.evrovan.passportsdk;

/**
 * Finishes a Facebook login once the passport server exchanged its token.
 */
class FacebookLoginCallback extends AuthResponseListener {

    FacebookLoginCallback(FacebookLoginManager manager) {
        // manager.listener is read once here, so a later change does not reach this callback.
        super(manager, manager.listener);
    }
}
