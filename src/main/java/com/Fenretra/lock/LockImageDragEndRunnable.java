package com.Fenretra.lock;

import android.view.View;

/**
 * Shows the push thumb again after a drag ends, wherever it was dropped.
 */
class LockImageDragEndRunnable implements Runnable
{
	final LockDragListener dragListener;

	LockImageDragEndRunnable(LockDragListener lockdraglistener)
	{
		dragListener = lockdraglistener;
	}

	public void run()
	{
		// Only visibility changes; the image stays whatever the drag left it.
		dragListener.activity.lockImage.setVisibility(View.VISIBLE);
	}
}
