package com.evrovan.pingbacktool.util;

import java.util.UUID;

/**
 * Makes a stable device uid from the device's ids: the same input always gives the same uid.
 */
public class UidGenerator {

    public static String generate(String seed) {
        // A name-based UUID without dashes, 32 hex characters. String.valueOf turns a null seed
        // into "null", which also gives a fixed uid.
        return UUID.nameUUIDFromBytes(String.valueOf(seed).getBytes()).toString().replace("-", "");
    }
}
