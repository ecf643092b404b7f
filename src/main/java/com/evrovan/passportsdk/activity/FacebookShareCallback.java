/*
 * Maps the outcome of a Facebook share to result codes on FacebookShareAssistActivity. A success
 * that carries a post id sends code 4 with that id. A success with no result or no post id sends
 * code 1. A cancel sends 3, and an error sends 2 with its message.
 */
package com.evrovan.passportsdk.activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

class FacebookShareCallback implements FacebookCallback<Sharer.Result> {
	final FacebookShareAssistActivity activity;
	FacebookShareCallback(FacebookShareAssistActivity fact) {
		this.activity = fact;
	}

	@Override
	public void onSuccess(Sharer.Result result) {
		if(result==null) {
			activity.sendResult(1, null);
		} else {
			String postId = result.getPostId();
			if (postId == null) {
				activity.sendResult(1, null);
			} else {
				activity.sendResult(4, postId);
			}
		}
	}

	@Override
	public void onCancel() {
		activity.sendResult(3, null);
	}

	@Override
	public void onError(FacebookException error) {
		activity.sendResult(2, error.getMessage());
	}
}
