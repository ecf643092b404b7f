/*
 * Stand-in for the pingback server: keeps each GET (pv.gif) query and POST (/q) form it gets.
 * While failing is set it answers 500 and keeps nothing.
 */
package com.evrovan.stubs;

import com.evrovan.stubs.StubServer.Request;
import com.evrovan.stubs.StubServer.Response;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PingbackStub {

    public final List<Map<String, String>> received = new ArrayList<>();
    public volatile boolean failing;
    public volatile int failedRequests;

    synchronized Response handle(Request request) {
        if (failing) {
            failedRequests++;
            return Response.text(500, "text/plain", "failing");
        }
        if (request.path.equals("/pv.gif") || request.path.equals("/q")) {
            received.add(new LinkedHashMap<>(request.params));
            return new Response(200, "image/gif", new byte[]{'G', 'I', 'F'});
        }
        return Response.notFound();
    }

    public synchronized List<Map<String, String>> received() {
        return new ArrayList<>(received);
    }
}
