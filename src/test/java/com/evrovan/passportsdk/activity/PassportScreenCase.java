/*
 * Base for the passport screen tests: before each test it opens a blank caller activity, registers
 * its Answer with the LoginDelegate singleton, starts LoginActivity from the caller and builds it
 * from the started intent. view finds ids by resource name through ResourceUtil, and next builds
 * whichever activity the given one last started.
 */
package com.evrovan.passportsdk.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evrovan.haha.sogouhaha.TestSupport;
import com.evrovan.passportsdk.Answer;
import com.evrovan.passportsdk.LoginDelegate;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.stubs.PassportStub;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The passport login screen, opened for a caller whose listener keeps the answer.
 */
public abstract class PassportScreenCase extends TestSupport {

    final Application app = RuntimeEnvironment.getApplication();
    final Answer answer = new Answer();
    Activity caller;
    LoginActivity screen;

    @Before
    public void openLoginScreen() {
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginDelegate.getInstance(app, PassportStub.CLIENT_ID, PassportStub.CLIENT_SECRET).setListener(caller, answer);
        // LoginActivity.start launches from the caller, so the started intent is read from the
        // caller's shadow.
        LoginActivity.start(caller);
        screen = next(caller, LoginActivity.class);
    }

    <T> T view(Activity activity, String id) {
        return (T) activity.findViewById(ResourceUtil.getId(activity, id));
    }

    /**
     * Runs the screen the last one started.
     */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, started).setup().get();
    }
}
