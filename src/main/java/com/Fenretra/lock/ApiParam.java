package com.Fenretra.lock;

/**
 * The older screens' name for a request parameter.
 */
public class ApiParam extends SerializableNameValuePair {
	/**
	 * Adds nothing to SerializableNameValuePair; both build the same name and value pair.
	 */
	public ApiParam(String name, String value) {
		super(name, value);
	}
}
