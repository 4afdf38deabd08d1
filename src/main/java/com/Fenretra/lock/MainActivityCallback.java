/*
 * Implements the empty callback interface and only keeps a reference to MainActivity.
 */
package com.Fenretra.lock;

class MainActivityCallback implements ActivityCallback {
	final MainActivity activity;
	
	MainActivityCallback(MainActivity pActivity){
		activity = pActivity;
	}
}
