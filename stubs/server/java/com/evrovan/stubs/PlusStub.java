/*
 * Stand-in for the plus report server: keeps the reports it gets, gives device ids, and answers
 * HTTP DNS queries from the addresses it is given.
 */
package com.evrovan.stubs;

import com.evrovan.stubs.StubServer.Request;
import com.evrovan.stubs.StubServer.Response;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlusStub {

    public final List<JSONObject> reports = new ArrayList<>();
    /** host name -> addresses, joined with ";" */
    public final Map<String, String> dns = new HashMap<>();
    public final List<String> udids = new ArrayList<>();

    synchronized Response handle(Request request) throws Exception {
        if (request.path.equals("/report")) {
            reports.add(new JSONObject(new String(request.body, StandardCharsets.UTF_8)));
            return Response.json("{\"status\":0}");
        }
        if (request.path.equals("/udid")) {
            String udid = UUID.randomUUID().toString();
            udids.add(udid);
            return Response.text(200, "text/plain", udid);
        }
        if (request.path.equals("/d")) {
            return Response.text(200, "text/plain", dns.getOrDefault(request.param("dn"), ""));
        }
        return Response.text(200, "text/plain", "plus " + request.path + " " + request.params);
    }

    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }
}
