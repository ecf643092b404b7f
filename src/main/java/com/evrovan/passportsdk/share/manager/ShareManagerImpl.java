package com.evrovan.passportsdk.share.manager;

import android.content.Context;

import com.evrovan.plus.SogouPlus;

import java.util.HashMap;
import java.util.Map;

/**
 * What the share managers have in common.
 */
public abstract class ShareManagerImpl implements IShareManager {

    /**
     * Records a successful share in the statistics.
     */
    protected void reportShare(Context context, String provider) {
        Map<String, String> attribs = new HashMap<>();
        attribs.put("provider", provider);
        // Sent as the sg_passport_share event, with the provider name as its only attribute.
        SogouPlus.onEvent(context, "sg_passport_share", attribs);
    }

    @Override
    public boolean isInstalled(android.app.Activity activity) {
        // Defaults to true, so a provider without its own check always counts as installed.
        return true;
    }

    @Override
    public void destroy() {
    }
}
