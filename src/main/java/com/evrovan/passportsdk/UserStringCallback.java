/*
 * Passes the string result unchanged to the owning ResultDispatcher's listener.
 */
package com.evrovan.passportsdk;

class UserStringCallback implements ResultDispatcher.Callback {

    final ResultDispatcher owner;

    UserStringCallback(ResultDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String result) {
        owner.listener.onResult(result);
    }
}
