/*
 * Makes the activity's readAlpha view visible again; the drag listener posts this at drag end
 * while hiding the popups.
 */
package com.Fenretra.lock;

import android.view.View;

class ShowCenterRunnable implements Runnable
{
    final LockDragListener dragListener;

    ShowCenterRunnable(LockDragListener lockdraglistener)
    {
        dragListener = lockdraglistener;
    }
	
	public void run()
	{
		dragListener.activity.readAlpha.setVisibility(View.VISIBLE);
	}
}
