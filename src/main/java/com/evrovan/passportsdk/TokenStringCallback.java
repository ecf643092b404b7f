/*
 * Passes the string result unchanged to the owning ResultDispatcher's listener.
 */
package com.evrovan.passportsdk;

class TokenStringCallback implements ResultDispatcher.Callback {

    final ResultDispatcher owner;

    TokenStringCallback(ResultDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String result) {
        owner.listener.onResult(result);
    }
}
