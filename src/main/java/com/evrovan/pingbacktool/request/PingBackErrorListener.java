/*
 * Handles a failed pingback send. It records a short error code on the shared PingBackRequest.
 * While retries remain, it rebuilds the request in the same mode and queues it again. Otherwise it
 * stores the last URL in the retry database, with type 1 for sync mode and 0 otherwise.
 */
package com.evrovan.pingbacktool.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovan.pingbacktool.db.PingBackRecord;
import com.evrovan.pingbacktool.db.RetryDbHelper;
import com.evrovan.pingbacktool.util.PingBackLog;

class PingBackErrorListener implements Response.ErrorListener{
	
	final PingBackRequest request;
	
	PingBackErrorListener(PingBackRequest request){
		this.request = request;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		// The build methods read lastError, so a rebuilt request sends it as the prvError
		// parameter when params is non-empty.
		request.lastError = request.errorMessage(error);
		PingBackLog.info("error:" + request.lastError + "; retryCount:"+ request.retryCount);
		if(request.canRetry()){
			// The request is rebuilt rather than requeued so that its URL or body picks up
			// prvError.
			if(request.syncMode == false)
				request.request = request.buildGetRequest(request.params);
			else
				request.request = request.buildSyncRequest(request.params);
			
			request.retry();
		}else{
			// 超过重试次数则存入数据库等待补发
			RetryDbHelper.getInstance(request.context).insert(new PingBackRecord(request.requestUrl, request.syncMode?1:0));
		}
	}
}
