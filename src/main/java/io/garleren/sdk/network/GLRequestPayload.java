package io.garleren.sdk.network;

import android.content.Context;

import io.garleren.sdk.utils.GLSystemInformation;

/**
 * The body of an audience request: the device facts, and the location when one is known (left out
 * of the JSON while null).
 */
public class GLRequestPayload {
	public final String apiVersion = GLSystemInformation.getApiVersion();
	public final String deviceName = GLSystemInformation.getDeviceName();
	public final String deviceId = GLSystemInformation.getDeviceId();
	/**
	 * The only device fact that needs a context, so it is set in the constructor; mobile data
	 * without Wi-Fi gives 2.
	 */
	public final int connectionType;
	public final String advertId = GLSystemInformation.advertId;
	public final boolean advertIdEnabled = GLSystemInformation.advertIdEnabled;
	public final boolean locationEnabled = GLSystemInformation.locationEnabled;

	public int decimals;
	/**
	 * Boxed types, so an unknown value stays null and is left out of the JSON.
	 */
	public Long ftime;
	public Double lat;
	public Double lon;
	public Float speed;
	public Float course;

	public GLRequestPayload(Context context) {
		connectionType = GLSystemInformation.getConnectionType(context);
	}
}
