/*
 * Sets up networking, the Plus library and the passport login when the process starts. It also
 * lazily builds one DeviceInfo of device and app facts for statistics. onCreate must run first: it
 * stores the instance that getInstance returns and getAppConfig reads from, and it fills
 * LoginManagerFactory.userEntity, which the login screen reads later. The device facts are
 * gathered on the first getAppConfig call and then cached for the life of the process.
 */
package com.evrovan.haha.sogouhaha;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.evrovan.haha.sogouhaha.config.DeviceInfo;
import com.evrovan.haha.sogouhaha.util.VolleyManager;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.pingbacktool.Pingback;
import com.evrovan.plus.SogouPlus;

/**
 * Sets up the libraries before any screen runs and holds the device facts sent with statistics.
 */
public class HahaApplication extends Application {

    private static HahaApplication instance;
    private static DeviceInfo appConfig;

    public static HahaApplication getInstance() {
        return instance;
    }

    /**
     * Synchronized, so two threads calling at once still build the facts only once. Values such as
     * the network type are those of the first call.
     */
    public static synchronized DeviceInfo getAppConfig() {
        if (appConfig == null) {
            appConfig = loadAppConfig(instance);
        }
        return appConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        VolleyManager.init(this);
        SogouPlus.onCreate(this);

        UserEntity userEntity = new UserEntity();
        userEntity.setClientId(getString(R.string.passport_client_id));
        userEntity.setClientSecret(getString(R.string.passport_client_secret));
        userEntity.setQqMobileAppId(getString(R.string.qq_app_id));
        userEntity.setWeChatMobileAppId(getString(R.string.wechat_app_id));
        userEntity.setWeiboMobileAppId(getString(R.string.weibo_app_key));
        userEntity.setWeiboRedirectUrl(getString(R.string.weibo_redirect_url));
        // The entity is stored before getInstance runs, and LoginActivity reads the client id and
        // secret back from this field.
        LoginManagerFactory.userEntity = userEntity;
        LoginManagerFactory.getInstance(this);
    }

    private static DeviceInfo loadAppConfig(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        info.ssuv = Pingback.getClientId(context);
        try {
            // Without the phone permission getDeviceId throws SecurityException, and the IMEI is
            // left empty.
            info.imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            info.imei = "";
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.currentVersion = pi.versionName;
            info.versionCode = String.valueOf(pi.versionCode);
        } catch (Exception e) {
            info.currentVersion = "";
            info.versionCode = "0";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width then height in pixels, e.g. 1080*1920.
        info.resolution = dm.widthPixels + "*" + dm.heightPixels;
        info.channel = context.getString(R.string.channel);
        info.packageName = context.getPackageName();
        info.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        info.ua = WebSettings.getDefaultUserAgent(context);
        info.model = Build.MODEL;
        info.manufacturer = Build.MANUFACTURER;
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // With no active network the type is recorded as none.
        info.net = network == null ? "none" : network.getTypeName();
        return info;
    }
}
