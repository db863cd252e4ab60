package io.garleren.sdk.network;

/**
 * A parsed 200 answer: an instance of the request's expected class, or a map when none was given.
 */
public class GLResponse {
	/**
	 * Callers cast this themselves; its type follows GLRequest.expectedClass.
	 */
	public final Object responseObject;

	public GLResponse(Object responseObject) {
		this.responseObject = responseObject;
	}
}
