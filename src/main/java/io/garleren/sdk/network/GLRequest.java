package io.garleren.sdk.network;

/**
 * A POST request: the payload sent as JSON, the URL, and the class the answer is parsed into.
 */
public class GLRequest {
	public final Object payloadObject;
	public final String url;
	/**
	 * When null, the answer is parsed into a map rather than a typed object.
	 */
	public final Class<?> expectedClass;

	public GLRequest(Object payloadObject, String url, Class<?> expectedClass) {
		this.payloadObject = payloadObject;
		this.url = url;
		this.expectedClass = expectedClass;
	}
}
