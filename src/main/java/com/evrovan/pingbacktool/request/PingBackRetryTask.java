/*
 * Resends one record from the retry database. Type 0 becomes a plain GET to the stored URL, and
 * type 1 becomes a form POST whose body is parsed from the stored string. Both have caching off
 * and use PingBackRetryListener to delete the record on success. retry() only queues the request
 * and keeps no count.
 */
package com.evrovan.pingbacktool.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.evrovan.pingbacktool.db.PingBackRecord;
import com.evrovan.pingbacktool.util.PingBackLog;

/**
 * 重新发送数据库中存放的补发数据记录
 * 
 *
 */
public class PingBackRetryTask {
	
	public PingBackRecord record;
	public StringRequest request;
	
	Context context;
	Response.Listener<String> responseListener = new PingBackRetryListener(this);
	
	private RequestQueue requestQueue;
	
	public PingBackRetryTask(Context context, PingBackRecord record, RequestQueue requestQueue){
		this.context = context;
		this.requestQueue = requestQueue;
		this.record = record;
		// Any type other than 0 or 1 leaves request null, and the setShouldCache call below then
		// throws a NullPointerException.
		switch(record.type){
		case 0://get
			// The three-argument StringRequest constructor sends a GET. No error listener is
			// given, so a failed resend leaves the record stored.
			request = new StringRequest(record.data, responseListener, null);
			break;
		case 1://post
			request = new PingBackPostRequest(record.data, responseListener, null);
			break;
		
		}
		request.setShouldCache(false);
	}
	
	public void retry(){
		PingBackLog.info("retry id:" + record.id);
		requestQueue.add(request);
	}

}
