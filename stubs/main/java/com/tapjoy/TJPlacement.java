// Stand-in for Tapjoy's SDK (not served here): a request finds content unless sHasContent is
// false, and a shown content view is closed by the user at once.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TJPlacement {
	private static final int VIEW_TYPE = 1;
	public static boolean sHasContent = true;

	private final String mName;
	private final TJPlacementListener mListener;
	private boolean mContentReady;

	public TJPlacement(Context context, String name, TJPlacementListener listener) {
		mName = name;
		mListener = listener;
	}

	public String getName() {
		return mName;
	}

	public boolean isContentAvailable() {
		return mContentReady;
	}

	public boolean isContentReady() {
		return mContentReady;
	}

	/**
	 * Answers at once and never fails, unlike the SDK, which fetches content over the network.
	 */
	public void requestContent() {
		Log.i(Tapjoy.TAG, "requestContent " + mName);
		mContentReady = sHasContent;
		mListener.onRequestSuccess(this);
		if (mContentReady) {
			mListener.onContentReady(this);
		}
	}

	public void showContent() {
		Log.i(Tapjoy.TAG, "showContent " + mName + " user " + Tapjoy.sUserId);
		mContentReady = false;
		TJViewListener view = Tapjoy.sViewListener;
		if (view != null) {
			view.onViewWillOpen(VIEW_TYPE);
			view.onViewDidOpen(VIEW_TYPE);
		}
		mListener.onContentShow(this);
		if (view != null) {
			view.onViewWillClose(VIEW_TYPE);
			view.onViewDidClose(VIEW_TYPE);
		}
		mListener.onContentDismiss(this);
	}
}
