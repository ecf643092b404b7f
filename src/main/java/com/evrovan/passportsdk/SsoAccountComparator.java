package com.evrovan.passportsdk;

import com.evrovan.passportsdk.oo.SsoAccount;

import java.util.Comparator;

/**
 * Orders accounts by the time their info was saved, oldest first.
 */
class SsoAccountComparator implements Comparator<SsoAccount> {
    final SsoAccountStore store;

    SsoAccountComparator(SsoAccountStore store) {
        this.store = store;
    }

    @Override
    public int compare(SsoAccount a, SsoAccount b) {
        // Both infoTime values must be non-null.
        return a.infoTime.compareTo(b.infoTime);
    }
}
