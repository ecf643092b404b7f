/*
 * Wraps one pingback send and its retry state. The constructor builds, but does not queue, either
 * a GET whose URL is Config.url plus URL-encoded params, or a form POST whose body comes from
 * RequestBuilder, chosen by syncMode. Both build paths use one response listener and one error
 * listener, and each listener holds this object. On failure, the error listener sets lastError,
 * rebuilds, and calls retry(), which counts the attempt and adds the current request to the queue.
 */
package com.evrovan.pingbacktool.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.evrovan.pingbacktool.Config;
import com.evrovan.pingbacktool.crypto.RequestBuilder;
import com.evrovan.pingbacktool.util.DeviceInfo;
import com.evrovan.pingbacktool.util.PingBackLog;

import java.util.Map;

/**
 * Pingback 请求数据
 * 
 *
 */
public class PingBackRequest {
	/**
	 * Counts resends made through retry(); canRetry compares it with 2.
	 */
	int retryCount = 0;
	
	Context context;

	public String requestUrl;
	public String lastError;
	public PingBackPostRequest request;
	/**
	 * The build methods may put prvError into this map, so the caller's map is changed in place.
	 */
	public Map params;
	boolean syncMode;

	Response.ErrorListener errorListener = new PingBackErrorListener(this);
	Response.Listener<String> responseListener = new PingBackResponseListener(this);
	
	private RequestQueue requestQueue;
	
	public PingBackRequest(Context context, RequestQueue requestQueue, Map params, boolean syncMode){
		this.context = context;
		this.requestQueue = requestQueue;
		this.params = params;
		this.syncMode = syncMode;
		if(syncMode)
			request = buildSyncRequest(params);
		else
			request = buildGetRequest(params);
	}
	
	PingBackPostRequest buildGetRequest(Map params){
		// lastError is null before any failure, so the first build never adds prvError. An empty
		// map never gets it either.
		if(!TextUtils.isEmpty(lastError) && params != null && !params.isEmpty())
			params.put("prvError", lastError);
		
		StringBuffer sb = new StringBuffer();
		sb.append(Config.url).append("?");
		// appendParams writes into sb directly. If it throws part way, the URL keeps the base, "?"
		// and any pairs already added. With a null map, the URL is just the base and "?".
		try {
			sb = DeviceInfo.appendParams(sb, params);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		requestUrl = sb.toString();
		
		PingBackPostRequest pbRequest = new PingBackPostRequest(Request.Method.GET, requestUrl, responseListener, errorListener);
		
		return pbRequest;
	}
	
	final PingBackPostRequest buildSyncRequest(Map params){
		if(!TextUtils.isEmpty(lastError) && params != null && !params.isEmpty())
			params.put("prvError", lastError);
		
		// If building fails, requestUrl keeps its earlier value; the first build then sends no
		// parameters.
		try {
			RequestBuilder builder = new RequestBuilder();
			requestUrl = builder.build(Config.url, DeviceInfo.toQueryString(params).toString(), null);
		} catch (Throwable e) {
			e.printStackTrace();
			// The fallback build runs outside the try, so an exception from it reaches the caller.
			if (requestUrl == null)
				requestUrl = new RequestBuilder().build(Config.url, "", null);
		}
		
		// The string from RequestBuilder is passed as the body string, which PingBackPostRequest
		// splits on '&'.
		PingBackPostRequest pbRequest = new PingBackPostRequest(requestUrl, responseListener, errorListener);
		
		return pbRequest;
	}
	
	public boolean canRetry(){
		// retryCount starts at 0 and only retry() raises it. Counts 0 and 1 pass and 2 stops, so
		// there are at most two resends.
		return retryCount < 2;
	}
	
	public void retry(){
		retryCount++;
		PingBackLog.info(retryCount + " url:" + request.getUrl());
		// Caching is turned off on every resend before the request is queued.
		request.setShouldCache(false);
		requestQueue.add(request);
	}
	
	/**
	 * Turns a Volley error into a short code. An HTTP status takes precedence over the error type,
	 * so a response with status 503 gives "503". A null error or an unmatched type gives "other".
	 */
	String errorMessage(VolleyError error){
		String result = "other";
		if(error != null){
			if(error.networkResponse != null)
				result = String.valueOf(error.networkResponse.statusCode); //服务器返回错误信息
			else if(error instanceof TimeoutError)
				result = "timeout";
			else if(error instanceof NoConnectionError)
				result = "noconnection";
			else if(error instanceof ParseError)
				result = "parse";
			else if(error instanceof ServerError)
				result = "server";
		}
		
		return result;
	}
	
}
