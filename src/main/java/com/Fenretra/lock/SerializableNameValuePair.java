/*
 * A BasicNameValuePair that also declares Serializable, adding no fields or behavior.
 */
package com.Fenretra.lock;

import java.io.Serializable;

import org.apache.http.message.BasicNameValuePair;

public class SerializableNameValuePair extends BasicNameValuePair implements
		Serializable {
	public SerializableNameValuePair(String name, String value) {
		super(name, value);
	}
}
