// Stand-in for Facebook's Graph API servers: answers the SDK's https requests (GET me, GET
// me/friends, the app events POST) from the profile and friends a run gives it, and keeps what was
// posted. Loaded outside Robolectric's sandbox (GameTestRunner): a JVM takes one URL handler factory.
package com.telsanex.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FacebookServers {
	public static final List<String> posted = new CopyOnWriteArrayList<String>();
	private static volatile String sProfileId = "";
	private static volatile String sFriendsJson = "[]";

	static {
		URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) {
				return new GraphConnection(url);
			}
		});
	}

	/** Sets who logs in and the JSON array of their friends; forgets what was posted. */
	public static void serve(String profileId, String friendsJson) {
		sProfileId = profileId;
		sFriendsJson = friendsJson;
		posted.clear();
	}

	private static final class GraphConnection extends HttpURLConnection {
		private final ByteArrayOutputStream mBody = new ByteArrayOutputStream();
		private String mAnswer;

		GraphConnection(URL url) {
			super(url);
		}

		private String answer() {
			String path = url.getPath();
			if ("POST".equals(method)) {
				posted.add(path + "\n" + mBody.toString(StandardCharsets.UTF_8));
				return "{\"success\":true}";
			}
			if (path.endsWith("/me")) {
				return "{\"id\":\"" + sProfileId + "\",\"name\":\"Player\"}";
			}
			return path.endsWith("/me/friends") ? "{\"data\":" + sFriendsJson + "}" : "{}";
		}

		@Override
		public void connect() {
			connected = true;
		}

		@Override
		public OutputStream getOutputStream() {
			return mBody;
		}

		@Override
		public InputStream getInputStream() {
			if (mAnswer == null) {
				mAnswer = answer();
			}
			return new ByteArrayInputStream(mAnswer.getBytes(StandardCharsets.UTF_8));
		}

		@Override
		public int getResponseCode() {
			// Every request gets 200 here, even unknown paths answered with {}, where Facebook's
			// Graph API returns an error.
			return HTTP_OK;
		}

		@Override
		public boolean usingProxy() {
			return false;
		}

		@Override
		public void disconnect() {
		}
	}
}
