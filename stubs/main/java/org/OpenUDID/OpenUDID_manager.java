// Stand-in for the OpenUDID library (not served here): an id made at random once per process.
package org.OpenUDID;

import java.util.UUID;

public class OpenUDID_manager {
	private static final String OPEN_UDID = UUID.randomUUID().toString().replace("-", "");

	public static String getOpenUDID() {
		return OPEN_UDID;
	}
}
