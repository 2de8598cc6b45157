// Stand-in for Chartboost's SDK (not served here): logging levels.
package com.chartboost.sdk.Libraries;

public class CBLogging {
	public enum Level {
		ALL
	}
}
