/*
 * Stand-in for the app server: the pages the screens load, generated images and share
 * thumbnails, the user info, nickname and avatar calls (checked against the passport stand-in's
 * sessions), the update check and the update's APK.
 */
package com.evrovan.stubs;

import com.evrovan.stubs.StubServer.Request;
import com.evrovan.stubs.StubServer.Response;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class AppStub {

    private final PassportStub passport;

    /** user id -> nickname */
    public final Map<String, String> nicknames = new HashMap<>();
    /** user id -> avatar url */
    public final Map<String, String> avatars = new HashMap<>();
    /** path -> uploaded file */
    public final Map<String, byte[]> uploads = new HashMap<>();

    /** what the update check answers; a down server answers 503 */
    public int latestVersionCode = 1;
    public String latestVersion = "1.0";
    public String changelog = "";
    public boolean updateServerDown;
    public int apkDownloads;

    AppStub(PassportStub passport) {
        this.passport = passport;
    }

    /**
     * Every generated image is one flat blue fill of the asked size, with no real picture content.
     */
    static byte[] png(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(0x1E88E5));
        g.fillRect(0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * The bytes are an unsigned zip holding only a text manifest, so Android's package installer
     * cannot install them as it would a real APK.
     */
    private static byte[] apk() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest/>".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * The user whose app token is right: MD5 of the user id, login time and a live passport sgid.
     * A token is taken only over HTTPS.
     */
    private String user(Request request) {
        if (!request.secure) {
            return null;
        }
        String uid = request.param("appuid");
        for (Map.Entry<String, String[]> session : passport.sessions.entrySet()) {
            if (session.getValue()[0].equals(uid)
                    && PassportStub.md5(uid + request.param("apptime") + session.getKey()).equals(request.param("apptoken"))) {
                return uid;
            }
        }
        return null;
    }

    private static Response result(int code, String data) {
        return Response.json("{\"code\":" + code + ",\"data\":" + JSONObject.quote(data) + "}");
    }

    synchronized Response handle(Request request) throws Exception {
        String path = request.path;
        if (path.startsWith("/missing/")) {
            return Response.notFound();
        }
        if (path.startsWith("/image/")) {
            String[] size = path.substring("/image/".length()).replace(".png", "").split("x");
            if (size.length != 2) {
                return Response.text(200, "image/png", "this is no image");
            }
            return new Response(200, "image/png", png(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
        }
        if (path.equals("/static/logo.png")) {
            return new Response(200, "image/png", png(100, 100));
        }
        if (uploads.containsKey(path)) {
            return new Response(200, "image/png", uploads.get(path));
        }
        if (path.equals("/static/haha.apk")) {
            apkDownloads++;
            return new Response(200, "application/vnd.android.package-archive", apk());
        }
        if (path.equals("/port/checkUpdate/")) {
            if (updateServerDown) {
                return Response.text(503, "text/plain", "down");
            }
            return Response.json(new JSONObject().put("versionCode", latestVersionCode).put("version", latestVersion)
                    .put("changelog", changelog).put("downurl", "http://m.app.example/static/haha.apk").toString());
        }
        if (path.startsWith("/port/")) {
            String uid = user(request);
            if (uid == null) {
                return result(1, "请先登录");
            }
            if (path.equals("/port/getUserInfo/")) {
                return Response.json(new JSONObject().put("code", 0)
                        .put("nick", nicknames.getOrDefault(uid, passport.users.get(uid).getString("uniqname")))
                        .put("image_url", avatars.getOrDefault(uid, passport.users.get(uid).getString("large_avatar")))
                        .toString());
            }
            Map<String, Object> form = path.equals("/port/updateNickImg/") ? Multipart.parse(request) : new HashMap<>(request.params);
            String nick = String.valueOf(form.get("nick"));
            if (nick.length() < 2 || nick.length() > 16) {
                return result(2, "昵称需为2到16个字");
            }
            nicknames.put(uid, nick);
            if (form.get("image") instanceof byte[]) {
                String avatarPath = "/avatar/" + Integer.toHexString(uid.hashCode()) + "-" + System.nanoTime() + ".png";
                uploads.put(avatarPath, (byte[]) form.get("image"));
                avatars.put(uid, "http://m.funsite.example" + avatarPath);
            }
            return result(0, "ok");
        }
        // Any other path answers with an HTML page that holds only the host and path.
        return Response.html(request.host + path);
    }
}
