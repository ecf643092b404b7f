/*
 * Stand-in for xUtils 2's request parameters: a() adds to the query string (or a file to the
 * body), b() adds a text field to the body.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    public final Map<String, String> query = new LinkedHashMap<String, String>();
    public final Map<String, String> body = new LinkedHashMap<String, String>();
    public final Map<String, File> files = new LinkedHashMap<String, File>();

    public void a(String name, String value) {
        query.put(name, value);
    }

    public void b(String name, String value) {
        body.put(name, value);
    }

    public void a(String name, File file) {
        files.put(name, file);
    }
}
