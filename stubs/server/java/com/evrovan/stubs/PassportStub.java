/*
 * Stand-in for the passport server: account login (with the check code some accounts need),
 * the check-code image, SMS codes and registration, third-party token exchange, user info,
 * sgid checks, logout, the SDK config and the log report. Signed requests are checked against
 * the client secret; a password login is taken only over HTTPS.
 */
package com.evrovan.stubs;

import com.evrovan.stubs.StubServer.Request;
import com.evrovan.stubs.StubServer.Response;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class PassportStub {

    public static final String CLIENT_ID = "1120";
    public static final String CLIENT_SECRET = "haha-passport-secret";

    /** account -> MD5 of its password */
    public final Map<String, String> accounts = new HashMap<>();
    /** accounts and mobiles that need a check code */
    public final Set<String> needCheckCode = new HashSet<>();
    /** token -> the check code its image shows */
    public final Map<String, String> checkCodes = new HashMap<>();
    /** mobile -> the SMS code sent to it */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** user id -> user */
    public final Map<String, JSONObject> users = new HashMap<>();
    /** sgid -> [user id, instance id] */
    public final Map<String, String[]> sessions = new HashMap<>();
    public final List<String> reports = new ArrayList<>();
    private final Random random = new Random();

    PassportStub() {
        accounts.put("13800000000", md5("secret123"));
        accounts.put("13900000000", md5("secret123"));
        needCheckCode.add("13900000000");
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Response ok(JSONObject data) {
        return Response.json("{\"status\":0,\"statusText\":\"ok\",\"data\":" + data + "}");
    }

    private static Response fail(int status, String message) {
        return Response.json("{\"status\":" + status + ",\"statusText\":" + JSONObject.quote(message) + "}");
    }

    /**
     * The signature of a signed request: MD5 of the values before "code", in order, then the secret.
     */
    private static boolean signed(Request request) {
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, String> entry : request.params.entrySet()) {
            if (entry.getKey().equals("code")) {
                return CLIENT_ID.equals(request.param("client_id"))
                        && md5(values + CLIENT_SECRET).equals(entry.getValue());
            }
            values.append(entry.getValue());
        }
        return false;
    }

    /**
     * The user with a new session on the device's instance id.
     */
    private JSONObject login(String userId, String uniqname, String instanceId) throws Exception {
        JSONObject user = users.get(userId);
        if (user == null) {
            user = new JSONObject();
            user.put("userid", userId);
            user.put("uniqname", uniqname);
            user.put("large_avatar", "http://m.funsite.example/image/180x180.png?u=" + userId);
            user.put("mid_avatar", "http://m.funsite.example/image/90x90.png?u=" + userId);
            user.put("tiny_avatar", "http://m.funsite.example/image/45x45.png?u=" + userId);
            users.put(userId, user);
        }
        String sgid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sgid, new String[]{userId, instanceId});
        return new JSONObject(user.toString()).put("sgid", sgid);
    }

    public synchronized String userOf(String sgid) {
        String[] session = sessions.get(sgid);
        return session == null ? null : session[0];
    }

    synchronized Response handle(Request request) throws Exception {
        String path = request.path;
        if (path.equals("/mapp/config")) {
            return ok(new JSONObject().put("interface_report", "http://passport.example/mapp/stat/report")
                    .put("product_enable", true));
        }
        if (path.equals("/captcha")) {
            String code = String.valueOf(1000 + random.nextInt(9000));
            checkCodes.put(request.param("token"), code);
            BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
            image.getGraphics().drawString(code, 40, 30);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new Response(200, "image/png", png.toByteArray());
        }
        if (path.equals("/wap/findpwd") || path.startsWith("/static/")) {
            return Response.html(path);
        }
        if (path.equals("/mapp/stat/report")) {
            reports.add(request.param("product"));
            return ok(new JSONObject());
        }
        if (path.equals("/mapp/userinfo/getuserinfo") || path.equals("/mapp/verifysgid")) {
            String[] session = sessions.get(request.param("sgid"));
            if (session == null) {
                return fail(10002, "sgid invalid");
            }
            if (!md5(session[1] + CLIENT_ID + CLIENT_SECRET + request.param("ct")).equals(request.param("code"))) {
                return fail(10001, "code invalid");
            }
            return ok(new JSONObject(users.get(session[0]).toString()));
        }
        if (path.equals("/connect/sso/afterauth/weixin")) {
            String tcode = request.param("tcode");
            return tcode == null ? fail(10003, "no code")
                    : ok(login(tcode + "@weixin.passport.example", "weixin " + tcode, request.param("instance_id")));
        }
        if (!signed(request)) {
            return fail(10001, "code invalid");
        }
        String instanceId = request.param("instance_id");
        if (path.equals("/mapp/logout")) {
            sessions.remove(request.param("sgid"));
            return ok(new JSONObject());
        }
        if (path.startsWith("/connect/sso/afterauth/")) {
            String provider = path.substring("/connect/sso/afterauth/".length());
            String openid = request.param("openid");
            if (openid == null || openid.isEmpty() || request.param("access_token").isEmpty()) {
                return fail(10003, "token invalid");
            }
            String name = request.params.containsKey("uniqname") && !request.param("uniqname").isEmpty()
                    ? request.param("uniqname") : provider + " " + openid;
            return ok(login(openid + "@" + provider + ".passport.example", name, instanceId));
        }
        if (path.equals("/wap/login")) {
            if (!request.secure) {
                return fail(10004, "password only over https");
            }
            String account = request.param("acc");
            if (!request.param("pwd").equals(accounts.get(account))) {
                return fail(20206, "账号或密码错误");
            }
            if (!checked(account, request)) {
                return fail(20257, "需要验证码");
            }
            return ok(login(account, account, instanceId));
        }
        if (path.equals("/web/sendsms")) {
            String mobile = request.param("mobile");
            if (!checked(mobile, request)) {
                return fail(20257, "需要验证码");
            }
            smsCodes.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
            return ok(new JSONObject());
        }
        if (path.equals("/wap/reguser")) {
            String mobile = request.param("mobile");
            if (accounts.containsKey(mobile)) {
                return fail(20294, "手机号已注册");
            }
            if (smsCodes.get(mobile) == null || !smsCodes.get(mobile).equals(request.param("smscode"))) {
                return fail(20221, "验证码错误");
            }
            accounts.put(mobile, request.param("pwd"));
            return ok(login(mobile, mobile, instanceId));
        }
        return Response.notFound();
    }

    /**
     * Whether the request passes the check code that the account or mobile needs.
     */
    private boolean checked(String who, Request request) {
        if (!needCheckCode.contains(who)) {
            return true;
        }
        String code = checkCodes.get(request.param("token"));
        return code != null && code.equals(request.param("captcha"));
    }
}
