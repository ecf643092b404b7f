/*
 * Runnable that initializes the HTTP DNS resolver with the context and then switches it on or off,
 * without any SDK initialization check.
 */
package com.evrovan.plus;

import android.content.Context;

import com.evrovan.plus.httpdns.HttpDnsResolver;

final class HttpDnsTask implements Runnable {
	final Context context;
	final boolean enabled;
	
	HttpDnsTask(Context context, boolean enabled) {
		this.context = context;
		this.enabled = enabled;
	}
	
	@Override
	public void run() {
		HttpDnsResolver.init(context);
		HttpDnsResolver.setEnabled(enabled);
	}
}
