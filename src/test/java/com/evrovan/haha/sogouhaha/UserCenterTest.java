/*
 * Exercises the user centre opened from MainActivity's "my" tab, the nickname and avatar editor
 * and the image picker against StubServer.app. openUserCenter stores the activity in main, which
 * nextStarted and the result delivery read, so it must run before any click whose started screen
 * is checked. openEdit clicks the avatar area and builds UserInfoEditActivity from the intent main
 * started. For the avatar test, DeviceImages is registered under the MediaStore authority and
 * answers the picker's image query with the paths the test puts in its static field.
 */
package com.evrovan.haha.sogouhaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evrovan.haha.sogouhaha.login.LoginManager;
import com.evrovan.haha.sogouhaha.view.CircleImageView;
import com.evrovan.stubs.StubServer;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class UserCenterTest extends TestSupport {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openUserCenter; every started-activity lookup in this class goes through this
     * activity.
     */
    private MainActivity main;

    /**
     * The user centre as the "my" tab opens it.
     */
    private View openUserCenter() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the "my" tab swaps the user centre into content_frame, and idling the main
        // looper lets that fragment transaction run before the view is looked up.
        main.onTabSelected(tab("my", 2));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.findViewById(R.id.content_frame);
    }

    /**
     * Builds a NavTab carrying only the name and badge that onTabSelected receives here.
     */
    static com.evrovan.haha.sogouhaha.widgets.NavTab tab(String name, int badge) {
        com.evrovan.haha.sogouhaha.widgets.NavTab tab = new com.evrovan.haha.sogouhaha.widgets.NavTab();
        tab.setName(name);
        tab.setBadge(badge);
        return tab;
    }

    private Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so clicks made one after another
        // are each checked against their own started screen.
        return shadowOf(main).getNextStartedActivity();
    }

    private UserInfoEditActivity openEdit(View center) {
        center.findViewById(R.id.avatar_container).performClick();
        // The edit screen is started from main, which is why its result is later delivered to
        // main.
        Intent intent = nextStarted();
        return Robolectric.buildActivity(UserInfoEditActivity.class, intent).setup().get();
    }

    private static String nickname(View center) {
        return ((TextView) center.findViewById(R.id.user_nickname)).getText().toString();
    }

    @Test
    public void loggedOutShowsTheAppNameAndOpensTheLoginScreen() {
        View center = openUserCenter();
        // Logged out, the nickname slot shows the app name, and both the name and the avatar lead
        // to LoginActivity.
        assertEquals(app.getString(R.string.app_name), nickname(center));
        center.findViewById(R.id.user_nickname).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        center.findViewById(R.id.user_avatar).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTheServersNicknameAvatarAndBadge() throws Exception {
        AppBaseTest.logIn("13800000000");
        StubServer.app.nicknames.put("13800000000", "joker");
        View center = openUserCenter();
        // The server nickname is fetched after the centre opens, hence waitFor rather than an
        // immediate assertion.
        waitFor("nickname", () -> "joker".equals(nickname(center)));
        assertEquals(View.VISIBLE, center.findViewById(R.id.login_badge).getVisibility());
        CircleImageView avatar = center.findViewById(R.id.user_avatar);
        // The avatar bitmap loads 180 pixels wide, matching the 180x180 size in the avatar URL.
        waitFor("avatar", () -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 180);
        assertTrue(LoginManager.getInstance().getAvatarUrl().contains("180x180"));
    }

    @Test
    public void itemsOpenTheirScreens() {
        View center = openUserCenter();
        // Feedback and settings are checked by component, collection and disclose by the extras
        // their intents carry: from=collect and the submit page url.
        center.findViewById(R.id.action_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
        center.findViewById(R.id.action_settings).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        center.findViewById(R.id.action_collection).performClick();
        assertEquals("collect", nextStarted().getStringExtra("from"));
        center.findViewById(R.id.action_disclose).performClick();
        assertEquals("http://m.app.example/user/submit/", nextStarted().getStringExtra("url"));
        // Close removes the user centre fragment; after the looper idles, content_frame holds no
        // fragment.
        center.findViewById(R.id.btn_close).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    @Test
    public void newNicknameIsSavedAndShownWrongOnesAreRefused() throws Exception {
        // Clearing the stored nickname first lets the null check below prove that no refused name
        // reached the server.
        StubServer.app.nicknames.remove("13800000000");
        AppBaseTest.logIn("13800000000");
        View center = openUserCenter();
        UserInfoEditActivity edit = openEdit(center);
        EditText nick = edit.findViewById(R.id.nick_edit_text);

        // A one-character name and an empty one both get the nickname_wrong toast; the toast
        // shadow is reset each round so only that round's toast is seen.
        for (String wrong : new String[]{"x", ""}) {
            ShadowToast.reset();
            nick.setText(wrong);
            edit.findViewById(R.id.save_button).performClick();
            assertEquals(app.getString(R.string.nickname_wrong), ShadowToast.getTextOfLatestToast());
        }
        assertNull(StubServer.app.nicknames.get("13800000000"));

        nick.setText("funny name");
        edit.findViewById(R.id.save_button).performClick();
        // The valid name is saved at the server before the edit screen finishes, and waitFor
        // covers the request.
        waitFor("saved", edit::isFinishing);
        assertEquals("funny name", StubServer.app.nicknames.get("13800000000"));
        // Robolectric does not return results between activities by itself, so result code 1 is
        // delivered to main by hand, after which the centre shows the new name.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1, null);
        waitFor("nickname shown", () -> "funny name".equals(nickname(center)));

        UserInfoEditActivity unchanged = openEdit(center);
        // Saving with no change closes the edit screen immediately, with no wait for a request.
        unchanged.findViewById(R.id.save_button).performClick();
        assertTrue(unchanged.isFinishing());
    }

    @Test
    public void pickedImageIsUploadedAsTheAvatar() throws Exception {
        AppBaseTest.logIn("13800000000");
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The file holds seven bytes; the last assertion of this test expects the upload to
            // have exactly this length.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        DeviceImages.paths = new String[]{picture.getPath()};
        // From here on, media store queries are answered by DeviceImages with the one picked file.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);

        UserInfoEditActivity edit = openEdit(openUserCenter());
        edit.findViewById(R.id.change_avatar_button).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        // The picker grid is the first child of the content view; clicking position 0 picks the
        // single image, and the grid's result is handed back to the edit screen by hand.
        GridView gridView = (GridView) ((android.view.ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        gridView.performItemClick(null, 0, 0);
        shadowOf(edit).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());

        ((EditText) edit.findViewById(R.id.nick_edit_text)).setText("with face");
        edit.findViewById(R.id.save_button).performClick();
        waitFor("uploaded", edit::isFinishing);
        String avatar = StubServer.app.avatars.get("13800000000");
        assertTrue(avatar.startsWith("http://m.funsite.example/avatar/"));
        // The path part of that URL indexes StubServer.app.uploads, and the stored upload is the
        // seven bytes written above.
        assertEquals(7, StubServer.app.uploads.get(avatar.substring("http://m.funsite.example".length())).length);
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        AppBaseTest.logIn("13800000000");
        UserInfoEditActivity edit = openEdit(openUserCenter());
        // Replacing the sgid after the screen opened makes the save go out with a token the server
        // rejects, and the toast shows the server's own message text.
        LoginManager.getInstance().saveLoginInfo("13800000000", "expired-sgid");
        ((EditText) edit.findViewById(R.id.nick_edit_text)).setText("any name");
        edit.findViewById(R.id.save_button).performClick();
        waitFor("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The device's images, as the media store lists them.
     */
    public static class DeviceImages extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider; the empty default
         * gives a cursor with no rows.
         */
        static String[] paths = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the DATA column is returned, whatever projection, selection or sort order is
            // asked, with one row per path in array order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /**
         * The provider serves queries only: type lookups give null and writes change nothing,
         * returning null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
