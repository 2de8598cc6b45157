// Stand-in for Tapjoy's SDK (not served here): connection listener.
package com.tapjoy;

public interface TJConnectListener {
	void onConnectSuccess();

	void onConnectFailure();
}
