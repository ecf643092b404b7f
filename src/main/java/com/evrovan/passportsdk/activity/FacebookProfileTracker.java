/*
 * Forwards each current-profile change from the Facebook ProfileTracker to the activity's
 * onProfile and ignores the old profile.
 */
package com.evrovan.passportsdk.activity;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

class FacebookProfileTracker extends ProfileTracker {
	final FacebookAssistActivity activity;
	FacebookProfileTracker(FacebookAssistActivity fact) {
		this.activity = fact;
	}

	@Override
	protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
		activity.onProfile(currentProfile);
	}

}
