package com.evrovan.plus.core;

/**
 * The device id the report server gave this device.
 */
public class DeviceIdentity {

    private static String udId;

    public static String getUdId() {
        return udId;
    }

    /**
     * Package-private, so only core classes set the id: HttpRequester on load and after the server
     * replies.
     */
    static void setUdId(String id) {
        udId = id;
    }
}
