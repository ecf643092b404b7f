/*
 * When a stored record is resent successfully, deletes that record from the retry database by its
 * id. A record is removed only on success.
 */
package com.evrovan.pingbacktool.request;

import com.android.volley.Response;
import com.evrovan.pingbacktool.db.RetryDbHelper;

class PingBackRetryListener implements Response.Listener<String>{
	
	final PingBackRetryTask task;
	
	PingBackRetryListener(PingBackRetryTask task){
		this.task = task;
	}
	
	@Override
	public void onResponse(String response) {
		RetryDbHelper.getInstance(task.context).deleteById(task.record.id);
	}

}
