/*
 * Handler base that holds its owner through a WeakReference, so queued messages do not keep that
 * owner from garbage collection.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakReferenceHandler extends Handler {
	public WeakReference reference;
	
	public WeakReferenceHandler(Object activity) {
		reference = new WeakReference(activity);
	}
}
