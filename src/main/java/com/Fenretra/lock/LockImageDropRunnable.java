package com.Fenretra.lock;

import android.view.View;

/**
 * Resets the push thumb after a drop and shows it again; the touch that started the drag hid it.
 */
class LockImageDropRunnable implements Runnable
{
	final LockDragListener dragListener;

	LockImageDropRunnable(LockDragListener lockdraglistener)
	{
		dragListener = lockdraglistener;
	}

	public void run()
	{
		// Setting the image before the visibility means it shows push_thumb at once, whatever
		// image it held.
		dragListener.activity.lockImage.setImageResource(R.drawable.push_thumb);
		dragListener.activity.lockImage.setVisibility(View.VISIBLE);
	}
}
