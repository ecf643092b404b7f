/*
 * Wraps Android external storage queries: the root path and whether the storage is mounted.
 */
package com.evrovan.haha.sogouhaha.util;

import android.os.Environment;

import java.io.File;

public class StorageUtil {

    /**
     * 获得sd卡根目录的路径
     *
     * @return 目录路径（以分隔符结尾）
     */
    public static String getSdcardPath() {
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Adds the separator only when it is absent; for example "/sdcard" becomes "/sdcard/",
        // while "/sdcard/" is left as it is.
        if (!sdcardPath.substring(sdcardPath.length() - 1).equals(File.separator)) {
            sdcardPath += File.separator;
        }
        return sdcardPath;
    }

    /**
     * 判断SDCard是否可用
     */
    public static boolean isSdcardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
