package com.evrovan.pingbacktool;

/**
 * Settings shared by the pingback requests; set once by Pingback.init.
 */
public class Config {

    /**
     * Address the GET pingbacks go to.
     */
    public static String url;

    /**
     * sendEvent drops everything while this is false.
     */
    public static boolean initialized;
}
