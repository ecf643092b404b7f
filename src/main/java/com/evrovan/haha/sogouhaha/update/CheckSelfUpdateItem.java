/*
 * Holds one update offer as fixed values: its version code, version name, changelog and download
 * url. It is Serializable so UpdateChecker can put it in an intent extra.
 */
package com.evrovan.haha.sogouhaha.update;

import java.io.Serializable;

/**
 * The latest version the app server offers.
 */
public class CheckSelfUpdateItem implements Serializable {

    /**
     * Compared against the installed version code to decide whether this offer is newer.
     */
    private final int versionCode;
    private final String version;
    private final String changelog;
    private final String downurl;

    public CheckSelfUpdateItem(int versionCode, String version, String changelog, String downurl) {
        this.versionCode = versionCode;
        this.version = version;
        this.changelog = changelog;
        this.downurl = downurl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersion() {
        return version;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getDownurl() {
        return downurl;
    }
}
