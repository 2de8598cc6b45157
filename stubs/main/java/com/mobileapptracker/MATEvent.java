// Stand-in for the MobileAppTracker SDK (not served here): an event with what it is given.
package com.mobileapptracker;

import java.util.List;

public class MATEvent {
	private final StringBuilder mDescription;

	public MATEvent(String eventName) {
		mDescription = new StringBuilder(eventName);
	}

	/**
	 * Appends text only, unlike the SDK's MATEvent, which stores each value for sending.
	 */
	private MATEvent with(String name, Object value) {
		mDescription.append(' ').append(name).append('=').append(value);
		return this;
	}

	public MATEvent withEventItems(List<MATEventItem> items) {
		return with("items", items);
	}

	public MATEvent withRevenue(double revenue) {
		return with("revenue", revenue);
	}

	public MATEvent withCurrencyCode(String currencyCode) {
		return with("currency", currencyCode);
	}

	public MATEvent withAdvertiserRefId(String refId) {
		return with("ref", refId);
	}

	public MATEvent withLevel(int level) {
		return with("level", level);
	}

	@Override
	public String toString() {
		return mDescription.toString();
	}
}
