/*
 * Launches the app as a device would and reports what it shows: it starts the test servers,
 * resolves the manifest's launcher activity and brings it up visible. It then runs the main looper
 * and real time together for about a second so that replies from the servers land, prints the home
 * page url and the tab titles, and draws the whole window to a PNG. It does not extend
 * TestSupport, so it starts the servers itself and nothing resets singletons afterwards.
 */
package com.evrovan.haha.sogouhaha;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (no test): with the stand-in servers running, the manifest's launcher is started
 * through HahaApplication; it prints the url the home page loaded and the tabs' titles, and writes
 * target/home.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        HahaApplication app = (HahaApplication) RuntimeEnvironment.getApplication();
        // The launcher class is read from the manifest's launch intent, not named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // 50 rounds of 20 ms advance the looper clock by about a second, and the sleeps give other
        // threads the same real time.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The rest assumes the launcher is MainActivity; any other launcher makes this cast throw
        // ClassCastException.
        MainActivity main = (MainActivity) activity;
        System.out.println("home page: " + shadowOf(main.webView).getLastLoadedUrl());
        ViewGroup tabs = (ViewGroup) main.navTabBar.getChildAt(1);
        StringBuilder titles = new StringBuilder("tabs:");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.append(' ').append(((TextView) tabs.getChildAt(i)).getText());
        }
        System.out.println(titles);

        View screen = activity.getWindow().getDecorView();
        // Draws the decor view, so the image includes everything in the window. Its size comes
        // from layout, and a zero size makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
