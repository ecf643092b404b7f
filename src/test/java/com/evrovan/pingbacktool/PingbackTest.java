/*
 * Checks Pingback's retry path against StubServer's pingback endpoint. With the server failing,
 * one event is sent and resent until it is stored by RetryDbHelper. A second init, with the server
 * working again, resends the stored record and deletes it.
 */
package com.evrovan.pingbacktool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrovan.haha.sogouhaha.TestSupport;
import com.evrovan.pingbacktool.db.PingBackRecord;
import com.evrovan.pingbacktool.db.RetryDbHelper;
import com.evrovan.stubs.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PingbackTest extends TestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void failingServerGetsTwoResendsThenTheRecordIsStoredAndResentAtTheNextStart() {
        Pingback.init(app, "http://pingback.example/pv.gif", "daohang");
        // failing and failedRequests are static server state, so the counter is zeroed here and
        // failing is cleared in finally, giving later code a working server.
        StubServer.pingback.failing = true;
        StubServer.pingback.failedRequests = 0;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("mark", "stored");
            Pingback.sendEvent("home", "enterPage", params);
            waitFor("record stored", () -> !RetryDbHelper.getInstance(app).getAll().isEmpty());
            // 3 is the first send plus the two resends that come before the record is stored.
            assertEquals(3, StubServer.pingback.failedRequests);
        } finally {
            StubServer.pingback.failing = false;
        }
        List<PingBackRecord> stored = RetryDbHelper.getInstance(app).getAll();
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).data.contains("prvError=500"));

        // before is the index of the first request received after the second init, which must
        // carry the stored event's mark.
        int before = StubServer.pingback.received().size();
        Pingback.init(app, "http://pingback.example/pv.gif", "daohang");
        waitFor("record resent and deleted", () -> RetryDbHelper.getInstance(app).getAll().isEmpty());
        assertEquals("stored", StubServer.pingback.received().get(before).get("mark"));
    }
}
