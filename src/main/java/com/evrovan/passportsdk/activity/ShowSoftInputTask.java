/*
 * Forces the soft keyboard open through InputMethodManager. FindPasswordWebViewClient schedules
 * it, so it runs on a Timer thread rather than the UI thread.
 */
package com.evrovan.passportsdk.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowSoftInputTask extends TimerTask {

	final FindPasswordWebViewClient handler;

	ShowSoftInputTask(FindPasswordWebViewClient handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) handler.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				0);
	}
}
