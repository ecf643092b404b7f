/*
 * Checks that one tracked event reaches the pingback server with its page, event, attribute and
 * device fields. It also checks that the same event reaches the analytics agent with its
 * attributes.
 */
package com.evrovan.haha.sogouhaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evrovan.haha.sogouhaha.stats.Analytics;
import com.evrovan.stubs.StubServer;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class AnalyticsTest extends TestSupport {

    @Test
    public void eventReachesPingbackServerWithDeviceValuesAndUmeng() {
        // Counting before tracking lets the test find its own pingback even when earlier tests
        // left entries.
        int before = StubServer.pingback.received().size();
        Analytics.trackEvent(RuntimeEnvironment.getApplication(), "home", "tabClick", "tabName", "hot");
        Analytics.trackPingback("home", "tabClick", "tabName", "hot");

        waitFor("pingback", () -> StubServer.pingback.received().size() > before);
        Map<String, String> got = StubServer.pingback.received().get(before);
        assertEquals("home", got.get("page"));
        assertEquals("tabClick", got.get("event"));
        assertEquals("hot", got.get("tabName"));
        assertEquals("com.evrovan.haha.sogouhaha", got.get("pcode"));
        assertEquals("haha", got.get("channel"));
        assertNotNull(got.get("uid"));
        assertNotNull(got.get("rdk"));

        // lastIndexOf picks the most recent tabClick. The attributes list shares its index with
        // the events list, so both describe the same event.
        int last = MobclickAgent.events.lastIndexOf("tabClick");
        assertTrue(last >= 0);
        assertEquals("hot", MobclickAgent.attributes.get(last).get("tabName"));
        assertEquals("home", MobclickAgent.attributes.get(last).get("page"));
    }
}
