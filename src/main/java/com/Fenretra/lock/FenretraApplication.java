/*
 * Application subclass that starts ACRA crash reporting as the process starts, then keeps itself
 * in a static field so other code can get an application Context without one being passed in.
 */
package com.Fenretra.lock;

import android.app.Application;
import android.content.Context;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "", mode = ReportingInteractionMode.TOAST, resToastText = R.string.app_name, mailTo = "crash-reports@mail.example")
public class FenretraApplication extends Application {

	private static Context instance;

	@Override
	public void onCreate() {
		super.onCreate();

		// The following line triggers the initialization of ACRA
		ACRA.init(this);
		instance = this;
	}

	public static Context getInstance() {
		return instance;
	}
}
