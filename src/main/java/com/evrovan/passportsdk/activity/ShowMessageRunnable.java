/*
 * Sets the toast text, fades it in, and schedules message 1 so the handler fades it out three
 * seconds later.
 */
package com.evrovan.passportsdk.activity;

class ShowMessageRunnable implements Runnable {

	final String text;
	final BaseActivity activity;

	ShowMessageRunnable(BaseActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		activity.toastText.setText(text);
		activity.startFadeIn();
		activity.handler.sendEmptyMessageDelayed(1, 3000L);
	}
}
