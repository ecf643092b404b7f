/*
 * Sends a GET to the check url, parses the JSON reply into a CheckSelfUpdateItem, then starts
 * UpdateActivity with a show type and the item. The auto flag marks a check the user did not ask
 * for. Such a check opens the screen only for a newer version, while a manual check also reports
 * no update or a failed check. Parse errors take the same path as network failures.
 */
package com.evrovan.haha.sogouhaha.update;

import android.content.Context;
import android.content.Intent;

import com.evrovan.haha.sogouhaha.UpdateActivity;
import com.evrovan.haha.sogouhaha.util.AppUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * Asks the app server for the latest version and shows the update screen: for a newer version
 * always, and for none or a failed check only when the user asked.
 */
public class UpdateChecker {

    static final String CHECK_URL = "http://m.app.example/port/checkUpdate/";

    private static UpdateChecker instance;
    /**
     * The application context, so the singleton holds no activity; the first caller's context is
     * the one kept.
     */
    private final Context context;

    private UpdateChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UpdateChecker getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateChecker(context);
        }
        return instance;
    }

    public void checkUpdate(final boolean auto) {
        RequestParams params = new RequestParams();
        params.a("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
        new HttpUtils().send(HttpRequest.HttpMethod.GET, CHECK_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                CheckSelfUpdateItem item;
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // versionCode, version and downurl must be present or parsing fails; a missing
                    // changelog becomes an empty string.
                    item = new CheckSelfUpdateItem(json.getInt("versionCode"), json.getString("version"),
                            json.optString("changelog"), json.getString("downurl"));
                } catch (Exception e) {
                    onFailure(null, e.getMessage());
                    return;
                }
                // Only a strictly higher code counts. Server 12 against installed 11 shows UPDATE;
                // 11 against 11 shows NOUPDATE on a manual check and nothing on an automatic one.
                if (item.getVersionCode() > AppUtils.getVersionCode(context)) {
                    show(UpdateActivity.ShowType.UPDATE, item);
                } else if (!auto) {
                    show(UpdateActivity.ShowType.NOUPDATE, null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (!auto) {
                    show(UpdateActivity.ShowType.CHECKFAIL, null);
                }
            }
        });
    }

    private void show(UpdateActivity.ShowType type, CheckSelfUpdateItem item) {
        Intent intent = new Intent(context, UpdateActivity.class);
        // The type travels as its ordinal, so UpdateActivity must read it back by the same enum
        // order. The item is null for NOUPDATE and CHECKFAIL.
        intent.putExtra("show_type", type.ordinal());
        intent.putExtra("update_item", item);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
