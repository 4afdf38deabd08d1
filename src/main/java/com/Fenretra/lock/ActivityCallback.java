/*
 * Declares an empty callback interface with no methods, so implementers gain only the type.
 */
package com.Fenretra.lock;

public interface ActivityCallback {

}
