/*
 * A Volley string request that sends its parameters as a form body. The two-argument-listener
 * constructor uses any method and URL with an empty body. The string constructor posts to a fixed
 * endpoint and fills the body by splitting a query-style string.
 */
package com.evrovan.pingbacktool.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 以表单方式提交 Pingback 参数的请求
 * 
 *
 */
public class PingBackPostRequest extends StringRequest{
	
	/**
	 * The map starts empty, so requests made with the first constructor send no form fields.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	
	public PingBackPostRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	public PingBackPostRequest(String params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.POST, "http://pingback.example/q", listener, errorListener);
		parseBody(params);
	}
	
	/**
	 * Splits on '&' and keys each item by its first character, taking the value from index 2
	 * onward, so every item must look like "k=value" with a one-character key. For example,
	 * "a=1&b=xyz" gives {a=1, b=xyz}. Values are used as they are, without decoding. An empty
	 * item, such as one from "a=1&&b=2", throws from charAt(0).
	 */
	public void parseBody(String params){
		Map<String, String> body = new HashMap<String, String>();
		String[] data = params.split("&");
		if(data != null && data.length > 0){
			for(String item : data){
				body.put(String.valueOf(item.charAt(0)), item.substring(2));//解析params: 字段值
			}
		}
		this.params = body;
	}
	
	@Override
	protected Map<String, String> getParams(){
		return params;
	}

	@Override
	public Map<String, String> getHeaders() {
		// A new map is built on each call, and only the content type is set.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		return headers;
	}

}
