/*
 * On each broadcast, creates the preferences, database helper, TelephonyManager and a
 * CallStateListener only if they are still null, so the call-state listener is registered once per
 * receiver instance. loadTelephonyService uses reflection to reach getITelephony and stores the
 * result as a TelephonyControl. endCall and answerRingingCall pass through to that object and
 * return true when it is missing or throws, so a true result does not confirm the action.
 */
package com.Fenretra.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.db.DatabaseHelper;
import com.phone.call.control.TelephonyControl;

import java.lang.reflect.Method;

public class CallBroadCastreciever extends BroadcastReceiver
{
	private AppPreferences session;
	DatabaseHelper dbHelper;
	private TelephonyManager telephonyManager;
	Context context;
	private TelephonyControl telephonyService;
	private CallStateListener phoneListener;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		this.context = context;

		if (session == null)
		{
			session = new AppPreferences(context);
		}
		if (dbHelper == null)
		{
			dbHelper = new DatabaseHelper(context);
		}

		if (telephonyManager == null)
		{
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The telephony interface is loaded only together with the first TelephonyManager, so
			// a failed load is not retried by this instance.
			loadTelephonyService(context);
		}
		if (phoneListener == null)
		{
			phoneListener = new CallStateListener(this);
			// The listener is given this receiver and listens only for call-state changes.
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	/**
	 * Obtains the hidden telephony interface through reflection.
	 */
	private boolean loadTelephonyService(Context context)
	{
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		try
		{
			// getDeclaredMethod finds only methods declared on the runtime class itself, and
			// setAccessible lets the non-public method be invoked.
			Method m = Class.forName(manager.getClass().getName()).getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			telephonyService = (TelephonyControl) m.invoke(manager);

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// On any failure the field is left null, and both call methods then skip straight to
		// returning true.
		telephonyService = null;
		return false;
	}

	final boolean endCall(Context context)
	{
		if (telephonyService != null)
		{
			try
			{
				return telephonyService.endCall();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return true;
	}

	final boolean answerRingingCall(Context context)
	{
		if (telephonyService != null)
		{

			try
			{
				return telephonyService.answerRingingCall();
			}
			catch (NoSuchMethodError e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		return true;
	}
}
