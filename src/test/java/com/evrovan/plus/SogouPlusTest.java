/*
 * Exercises SogouPlus against StubServer's plus endpoint: event reporting by session, argument
 * checks, the WebView link bridge, httpGet and HTTP DNS. SogouPlus does its work on TaskExecutor,
 * so the tests call drain before they check results. They read results either from the server's
 * reports, through sessionWith, or from the sessions string that PrefsHelper keeps.
 */
package com.evrovan.plus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.evrovan.haha.sogouhaha.TestSupport;
import com.evrovan.plus.model.InvalidFormatException;
import com.evrovan.plus.model.Response;
import com.evrovan.plus.util.PrefsHelper;
import com.evrovan.plus.util.TaskExecutor;
import com.evrovan.stubs.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SogouPlusTest extends TestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Queues a latch countdown on TaskExecutor and waits up to 10 seconds for it to run, failing
     * the test if it does not.
     */
    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /**
     * The session record of the event in the server's reports, or null.
     */
    private static JSONObject sessionWith(String eventId) throws Exception {
        for (JSONObject report : StubServer.plus.reports()) {
            JSONArray sessions = report.getJSONArray("sessions");
            for (int i = 0; i < sessions.length(); i++) {
                JSONArray events = sessions.getJSONObject(i).optJSONArray("events");
                // A session without events gives null from optJSONArray, and the inner loop is
                // skipped.
                for (int j = 0; events != null && j < events.length(); j++) {
                    if (events.getJSONObject(j).getString("id").equals(eventId)) {
                        // Adds the matched event to its session object under "event", so callers
                        // read the event and the session id from one object.
                        return sessions.getJSONObject(i).put("event", events.getJSONObject(j));
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void eventsAreReportedInTheirSessionWhenTheNextSessionStarts() throws Exception {
        // With this timeout set to 1 and a 1200 ms pause before after_gap, after_gap must land in
        // a session other than share_click's, as asserted below.
        SogouPlus.setSessionTimeout(1);
        SogouPlus.onCreate(app);
        SogouPlus.onEvent(app, "share_click", Collections.singletonMap("from", "test"));
        // An id with a space and an exclamation mark must appear in no report; sessionWith returns
        // null for it below.
        SogouPlus.onEvent(app, "bad id!", Collections.singletonMap("from", "test"));
        drain();
        Thread.sleep(1200);
        SogouPlus.onEvent(app, "after_gap");
        drain();

        JSONObject first = sessionWith("share_click");
        assertEquals("test", first.getJSONObject("event").getJSONObject("attribs").getString("from"));
        assertEquals(null, sessionWith("bad id!"));
        assertNotEquals(first.getString("session"), sessionWith("after_gap").getString("session"));
        // Once share_click has been reported, it must no longer be in the stored sessions string.
        assertFalse(PrefsHelper.get(app).getString("sessions", "").contains("share_click"));
    }

    @Test
    public void missingAppIdOrBadChannelIsRejected() {
        try {
            // A channel containing spaces throws InvalidFormatException; the empty catch is the
            // passing path.
            SogouPlus.setChannel("no spaces allowed");
            fail();
        } catch (InvalidFormatException expected) {
        }
        // Removes SOGOUPLUS_APPID from the metadata that the shadow package manager holds for this
        // app, then resets singletons before calling onCreate again.
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData.remove("SOGOUPLUS_APPID");
        resetSingletons();
        try {
            SogouPlus.onCreate(app);
            fail();
        } catch (InvalidFormatException expected) {
            // A failed onCreate must leave the SDK uninitialised.
            assertFalse(SogouPlus.hasInitialized());
        }
    }

    @Test
    public void webViewLinkTracksItsEvent() throws Exception {
        String json = "{\"eventId\":\"web_event\",\"attribs\":{\"k\":\"v\"}}";
        assertTrue(SogouPlus.onWebView(app, "sogouplus://plus/onEvent?" + URLEncoder.encode(json, "UTF-8")));
        assertFalse(SogouPlus.onWebView(app, "http://m.funsite.example/"));
        drain();
        // Stored for the next report, or already sent if the start's report had not gone out yet.
        assertTrue(PrefsHelper.get(app).getString("sessions", "").contains("web_event")
                || sessionWith("web_event") != null);
    }

    @Test
    public void httpGetReturnsTheServersAnswer() {
        Response response = SogouPlus.httpGet(app, "http://plus.example/echo", Collections.singletonMap("a", "b"));
        assertEquals(200, response.getCode());
        // The expected body names the /echo path and the map {a=b} that was sent with the GET.
        assertEquals("plus /echo {a=b}", response.getBody());
    }

    @Test
    public void namesResolveThroughHttpDnsOnlyWhenEnabled() throws Exception {
        // The DNS answer for this host is a semicolon-separated list; getAddrByName must return
        // its parts in order, and translateURL replaces the host with the first one, keeping port,
        // path and query.
        StubServer.plus.dns.put("video.plus.example", "127.0.0.9;127.0.0.10");
        SogouPlus.enableHttpDNS(app, true);
        drain();
        assertArrayEquals(new String[]{"127.0.0.9", "127.0.0.10"}, SogouPlus.getAddrByName("video.plus.example"));
        assertEquals("http://127.0.0.9:8080/a?b=c", SogouPlus.translateURL("http://video.plus.example:8080/a?b=c")[0]);

        SogouPlus.enableHttpDNS(app, false);
        drain();
        // With HTTP DNS switched off, plus.example must resolve to the single address 127.0.0.1.
        assertArrayEquals(new String[]{"127.0.0.1"}, SogouPlus.getAddrByName("plus.example"));
    }
}
