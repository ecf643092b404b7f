/*
 * Builds the fixed download path for an update's APK, checks whether a valid archive is already
 * there, and hands that file to the system installer.
 */
package com.evrovan.haha.sogouhaha.update;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.evrovan.haha.sogouhaha.HahaApplication;
import com.evrovan.haha.sogouhaha.config.AppConstants;
import com.evrovan.haha.sogouhaha.util.ZipUtil;

import java.io.File;

/**
 * Where an update's APK is downloaded, and its hand-over to the system installer.
 */
public class UpdateUtils {

    /**
     * For version 2.1 this gives <appDirectory>/update/haha_2.1.apk, so each version has its own
     * file.
     */
    public static String getDownloadPath(CheckSelfUpdateItem item) {
        return AppConstants.appDirectory + File.separator + "update" + File.separator
                + "haha_" + item.getVersion() + ".apk";
    }

    /**
     * True when a whole APK of this version is already there.
     */
    public static boolean isDownloaded(CheckSelfUpdateItem item) {
        return ZipUtil.isValidZip(getDownloadPath(item));
    }

    public static void installApk(CheckSelfUpdateItem item) {
        HahaApplication app = HahaApplication.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus .fileprovider and must match the provider the
        // manifest declares. The read grant lets the installer open the content uri.
        intent.setDataAndType(FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider",
                new File(getDownloadPath(item))), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        app.startActivity(intent);
    }
}
