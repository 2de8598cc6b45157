// Stand-in for the MobileAppTracker SDK (not served here): an item of an event.
package com.mobileapptracker;

public class MATEventItem {
	private final String mItem;

	public MATEventItem(String item) {
		mItem = item;
	}

	@Override
	public String toString() {
		return mItem;
	}
}
