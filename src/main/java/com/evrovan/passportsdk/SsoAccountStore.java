/*
 * Keeps the signed-in user's profile in UserInfoPreferences and gathers accounts that other
 * installed apps offer for single sign-on. saveUserInfo copies chosen fields from a login JSON
 * into that store and stamps the save time, and clear wipes the store. getSsoAccounts finds apps
 * that answer the upload service action and keeps only those signed like this one. It reads and
 * decrypts each app's pp_userinfo preferences, filters them by the allowed app list and the master
 * id, and keeps the newest entry per user id.
 */
package com.evrovan.passportsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.evrovan.passportsdk.codec.EncryptTool;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.oo.SsoAccount;
import com.evrovan.passportsdk.prefs.UserInfoPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class SsoAccountStore {

    private static SsoAccountStore instance;
    private Context context;

    private SsoAccountStore(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument, because the instance keeps the one given first.
     */
    public static synchronized SsoAccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new SsoAccountStore(context);
        }
        return instance;
    }

    /**
     * 注销时清除行为
     */
    public final void clear() {
        UserInfoPreferences.getInstance(context).clearPrefs();
    }


    /**
     * 保存Userinfo信息
     */
    public final void saveUserInfo(JSONObject userinfo) {
        // A null userinfo writes nothing. Missing keys become empty strings, or 0 for gender. The
        // avatar comes from large_avatar but is stored under avataurl, the key getSsoAccounts
        // reads back.
        if (userinfo != null) {
            UserInfoPreferences userinfoPreferences = UserInfoPreferences.getInstance(context);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("sgid", userinfo.optString("sgid", ""));
            map.put("userid", userinfo.optString("userid", ""));
            map.put("uniqname", userinfo.optString("uniqname", ""));
            map.put("avataurl", userinfo.optString("large_avatar", ""));
            map.put("gender", userinfo.optInt("gender", 0));
            map.put("accouttype", userinfo.optString("accouttype", ""));
            // infotime records when this profile was saved, and addAccount uses it to pick the
            // newest of several entries for one user.
            map.put("infotime", System.currentTimeMillis());
            userinfoPreferences.writeMap(map);
        }
    }

    /**
     * Saves the user of a login, or of a registration when regist is true.
     */
    public final void saveUserInfo(JSONObject userinfo, boolean regist) {
        saveUserInfo(userinfo);
    }

    public final void save(JSONObject userinfo, boolean regist) {
        saveUserInfo(userinfo);
    }

    /**
     * 获取可以SSO的账号
     *
     * @param masterId  主帐号
     * @param userEntity 用户信息
     */
    public final ArrayList<SsoAccount> getSsoAccounts(String masterId, final UserEntity userEntity) {
        ArrayList<SsoAccount> arrayList = new ArrayList<SsoAccount>();
        Intent ssoIntent = new Intent("com.evrovan.passport.service.upload");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentServices(ssoIntent, 0);
        // When no app offers the service, the result is an empty list, not null.
        if (infos == null || infos.isEmpty()) {
            return arrayList;
        }
        for (int i = 0; i < infos.size(); i++) {
            try {
                String packName = infos.get(i).serviceInfo.packageName;
                // Only apps signed like this one may hand over their accounts.
                if (pm.checkSignatures(context.getPackageName(), packName) != PackageManager.SIGNATURE_MATCH) {
                    continue;
                }
                // Each app's preference file is looked up by its package name plus .pp_userinfo.
                String sharePreSystemName = packName + ".pp_userinfo";
                SharedPreferences preference = context.createPackageContext(packName, Context.CONTEXT_IGNORE_SECURITY).getSharedPreferences(sharePreSystemName, Context.MODE_MULTI_PROCESS | Context.MODE_WORLD_READABLE);
                SsoAccount ssoAccount = new SsoAccount();
                // Apps with no stored userid are skipped, as are apps whose sso_enable flag is
                // false. A missing flag counts as enabled.
                if (!preference.contains("userid")) {
                    continue;
                }
                if (!preference.getBoolean("sso_enable", true)) {
                    continue;
                }
                ssoAccount.accountType = EncryptTool.decrypt(preference.getString("accouttype", ""));
                ssoAccount.avatarUrl = EncryptTool.decrypt(preference.getString("avataurl", ""));
                // The sgid is read only when a master id is given; otherwise the account's sgid
                // field stays unset.
                if (!TextUtils.isEmpty(masterId)) {
                    ssoAccount.sgid = EncryptTool.decrypt(preference.getString("sgid", ""));
                }
                ssoAccount.uniqname = EncryptTool.decrypt(preference.getString("uniqname", ""));
                ssoAccount.userId = EncryptTool.decrypt(preference.getString("userid", ""));
                // The default for a missing infotime is "0" passed through EncryptTool.encrypt,
                // matching the decrypt applied to stored values. A value that fails to parse
                // throws, and the catch below drops that app.
                ssoAccount.infoTime = Long.parseLong(EncryptTool.decrypt(preference.getString("infotime", EncryptTool.encrypt("0"))));
                ssoAccount.packageName = packName;

                // A non-empty allowed app list restricts results to the listed package names,
                // while a null or empty list allows every app.
                if (userEntity != null && userEntity.getSsoAppList() != null && userEntity.getSsoAppList().size() > 0) {
                    boolean enable = false;
                    for (int j = 0; j < userEntity.getSsoAppList().size(); j++) {
                        if (packName.equals(userEntity.getSsoAppList().get(j))) {
                            enable = true;
                        }
                    }
                    if (!enable) {
                        continue;
                    }
                }
                // With a master id, only the account whose userid equals it is kept.
                if (!TextUtils.isEmpty(masterId)) {
                    if (!masterId.equals(ssoAccount.userId)) {
                        continue;
                    }
                }
                addAccount(arrayList, ssoAccount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sorting with SsoAccountComparator and then reversing yields the comparator's order from
        // last to first.
        Collections.sort(arrayList, new SsoAccountComparator(this));
        Collections.reverse(arrayList);
        return arrayList;
    }

    // 同一用户只保留信息时间最新的账号
    private static void addAccount(ArrayList<SsoAccount> array, SsoAccount ssoAccount) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).userId.equals(ssoAccount.userId)) {
                if (array.get(i).infoTime.compareTo(ssoAccount.infoTime) >= 0) {
                    return;
                }
                else {
                    array.remove(i);
                }
            }
        }
        array.add(ssoAccount);
    }
}
