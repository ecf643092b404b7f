/*
 * Stand-in for the Facebook SDK's shared content.
 */
package com.facebook.share.model;

import android.os.Parcelable;

public abstract class ShareContent implements Parcelable {
}
