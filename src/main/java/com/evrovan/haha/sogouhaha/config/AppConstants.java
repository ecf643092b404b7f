/*
 * Builds the app directory path once, when the class loads, from the external storage root.
 */
package com.evrovan.haha.sogouhaha.config;

import com.evrovan.haha.sogouhaha.util.StorageUtil;

public class AppConstants {

    public final static String appDirectory = StorageUtil.getSdcardPath() + "SogouHaha";

}
