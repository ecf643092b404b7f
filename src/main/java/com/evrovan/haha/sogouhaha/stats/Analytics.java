/*
 * Sends analytics events down two paths, a Pingback tracker and Umeng's MobclickAgent, through one
 * lazily built singleton. Creating the instance initialises Pingback with the page-view address.
 * The first Umeng event also registers details from HahaApplication's DeviceInfo as extra Pingback
 * parameters. Callers pass extra data as a flat list of alternating keys and values.
 */
package com.evrovan.haha.sogouhaha.stats;

import android.content.Context;

import com.evrovan.haha.sogouhaha.HahaApplication;
import com.evrovan.haha.sogouhaha.config.DeviceInfo;
import com.evrovan.pingbacktool.Pingback;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class Analytics {

    private static Analytics instance;

    private String pvUrl="http://pingback.example/pv.gif";
    private boolean initialized;

    private Analytics(){
        initPingback();
    }

    /**
     * Double-checked lazy creation. The constructor runs initPingback, so Pingback is set up the
     * first time any tracking call is made.
     */
    public static Analytics getInstance(){
        if(instance== null) {
            synchronized (Analytics.class) {
                if(instance==null) {
                    instance = new Analytics();
                }
            }
        }
        return instance;
    }

    /**
     * 发送pingback统计事件
     */
    public static void trackPingback(String page, String eventName, String... params){
        Analytics analytics=Analytics.getInstance();
        analytics.sendPingback(page,eventName,params);
    }

    /**
     * 使用友盟统计事件
     */
    public static void trackEvent(Context context, String page, String eventName, String... params){
        Analytics analytics=Analytics.getInstance();
        analytics.sendUmengEvent(context,page,eventName,params);
    }

    public void sendUmengEvent(Context context, String page, String eventName, String... params){
        // Device info is reported before the null-context check, so even a call that sends nothing
        // still registers it once.
        if(!initialized){
            //初始化一次设备信息
            reportDeviceInfo();
        }
        if(context==null)
            return;
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("page",page);
        if(params!=null && params.length > 0) {
            // Params are read as key, value pairs, and a trailing key with no value is dropped;
            // for example ("a","1","b") adds only a=1.
            for(int i=0;i<params.length;i+=2){
                if( i+1 < params.length) {
                    maps.put(params[i], params[i + 1]);
                }
            }
        }
        MobclickAgent.onEvent(context, eventName, maps);
    }

    public void sendPingback(String page, String eventId, String... params){
        Map<String, String> maps = new HashMap<String, String>();
        // rdk carries the current time in milliseconds; a "rdk" pair in params is put afterwards
        // and would replace it.
        maps.put("rdk",String.valueOf(System.currentTimeMillis()));
        if(params!=null && params.length > 0) {
            for(int i=0;i<params.length;i+=2){
                if( i+1 < params.length) {
                    maps.put(params[i], params[i + 1]);
                }
            }
        }
        Pingback.sendEvent(page,eventId,maps);
    }

    private void initPingback(){
        Pingback.init(HahaApplication.getInstance(),pvUrl,"daohang");
    }

    /**
     * Only this method sets initialized, and sendPingback never calls it, so these parameters are
     * set only once the first Umeng event has gone out.
     */
    public void reportDeviceInfo(){
        Map<String, String> pvParams = new HashMap<String, String>();
        pvParams.put("ptype", "andapp");
        pvParams.put("pid", "appapk");
        pvParams.put("img", "pv.gif");
        DeviceInfo deviceInfo = HahaApplication.getAppConfig();
        pvParams.put("pcode", deviceInfo.packageName);
        pvParams.put("ssuv", deviceInfo.ssuv);
        pvParams.put("channel", deviceInfo.channel);
        pvParams.put("imei", deviceInfo.imei);
        pvParams.put("version", deviceInfo.currentVersion);
        pvParams.put("versionCode", deviceInfo.versionCode);
        try {
            // URLEncoder throws only for an unknown charset name; if it did, "os" would simply be
            // left out.
            pvParams.put("os", URLEncoder.encode(deviceInfo.sdkVersion, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        pvParams.put("model", deviceInfo.model);
        pvParams.put("manufacturer", deviceInfo.manufacturer);
        pvParams.put("display", deviceInfo.resolution);
        // check is the MD5 hex of the IMEI followed by a fixed suffix.
        pvParams.put("check", makeChannelSign(deviceInfo.imei));
        Pingback.setExtraParams(pvParams);
        initialized=true;
    }

    /**
     * 获取pingback的客户端标识
     */
    public String getChannel(Context context){
        return Pingback.getClientId(context);
    }

    private String makeChannelSign(String imei)
    {
        return md5(imei + "CHANNEL_SECRET_PLACEHOLDER");
    }

    /**
     * Returns the digest as 32 lowercase hex characters, or null if the MD5 algorithm is
     * unavailable. String.getBytes uses the platform default charset.
     */
    private String md5(String s){
        String signature = null;
        try {
            MessageDigest theDigest = MessageDigest.getInstance("MD5");
            theDigest.update(s.getBytes());
            byte bytes[] = theDigest.digest();
            StringBuffer sb = new StringBuffer("");

            for (int j = 0; j < bytes.length; j++) {
                // Bytes are signed, so negative values are shifted into 0..255, and values below
                // 16 get a leading zero: byte -1 becomes "ff" and byte 5 becomes "05".
                int v = bytes[j];
                if (v < 0)
                    v += 256;

                if (v < 16)
                    sb.append("0");

                sb.append(Integer.toHexString(v));
            }
            signature = sb.toString();
        } catch (NoSuchAlgorithmException e) {

        }
        return signature;
    }
}
