/*
 * Checks whether a path opens as a zip archive.
 */
package com.evrovan.haha.sogouhaha.util;

import android.text.TextUtils;

import java.io.IOException;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtil {

    public static boolean isValidZip(String zipPath) {
        boolean valid = false;
        // Null or empty paths are invalid. Any IOException, including ZipException, leaves valid
        // false, and a file that did open is always closed again.
        if (! TextUtils.isEmpty(zipPath)) {
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(zipPath);
                valid = true;
            } catch (ZipException e) {
            } catch (IOException e) {
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return valid;
    }
}
