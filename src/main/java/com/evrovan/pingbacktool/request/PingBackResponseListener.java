/*
 * Success listener for PingBackRequest. It takes no action on a response, so a successful send
 * changes neither the retry state nor the database.
 */
package com.evrovan.pingbacktool.request;

import com.android.volley.Response;

class PingBackResponseListener implements Response.Listener<String>{
	
	final PingBackRequest request;
	
	PingBackResponseListener(PingBackRequest request){
		this.request = request;
	}
	
	@Override
	public void onResponse(String response) {
	}

}
