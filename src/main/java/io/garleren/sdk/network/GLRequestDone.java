package io.garleren.sdk.network;

/**
 * Told how a GLPostReqAsync request ended.
 */
public interface GLRequestDone {
	void GLRequestSuccess(GLResponse response);

	/**
	 * Called instead of GLRequestSuccess, with the HTTP status and an error message.
	 */
	void GLRequestFailed(int responseCode, String error);
}
