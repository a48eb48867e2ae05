/*
 * Holds the server address and path segment that every network task joins into its request URLs,
 * and builds the browser-style user agent strings sent with those requests.
 */
package angry.developer.tv.network;

import android.os.Build;

public class ApiConfig {
	public static String baseUrl = "https://203.0.113.6";
	public static String tvPath = "TV";

	public static String getFixedUserAgent() {
		return "Mozilla/5.0 (Linux; Android 9.1; SM-G90120P Build/LRX221T) " +
				"AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.132 Mobile Safari/537.36";
	}

	public static String getDeviceUserAgent() {
		String manufacturer = Build.MODEL;
		// Keeps only the leading major.minor part of the release and reparses it, so release 9.0.1
		// gives "9.0" and release 11 gives "11.0".
		String version = "" + Double.parseDouble(Build.VERSION.RELEASE.replaceAll("(\\d+[.]\\d+)(.*)", "$1"));
		String buildNumber = Build.VERSION.INCREMENTAL;

		return "Mozilla/5.0 (Linux; Android " + version + "; " + manufacturer + " Build/" + buildNumber + ") " +
				"AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.120 Mobile Safari/537.36";
	}
}
