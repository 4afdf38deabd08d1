/*
 * Hides the unlock popup but keeps its layout space; the drag listener posts this when a drag
 * ends.
 */
package com.Fenretra.lock;

import android.view.View;

class HideTopRightRunnable implements Runnable
{
    final LockDragListener dragListener;

     HideTopRightRunnable(LockDragListener lockdraglistener)
    {
        dragListener = lockdraglistener;
    }
	
	public void run()
	{
		dragListener.activity.unlockPopup.setVisibility(View.INVISIBLE);
	}
}
