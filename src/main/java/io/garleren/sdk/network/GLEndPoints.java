package io.garleren.sdk.network;

import android.content.Context;

import io.garleren.sdk.utils.GLSharedPreferences;

public class GLEndPoints {
	private static final String DEFAULT_SERVICE_URL = "https://api.garleren.io";

	/**
	 * The service URL kept in the SDK's preferences (an audience answer may update it), else the
	 * default.
	 */
	public static String baseURL(Context context) {
		String serviceUrl = GLSharedPreferences.getServiceURL(context);
		// Any saved URL wins, including one a test stored; only null falls back to the default.
		return serviceUrl != null ? serviceUrl : DEFAULT_SERVICE_URL;
	}
}
