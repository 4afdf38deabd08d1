/*
 * Hides the read lock image but keeps its layout space; the drag listener posts this when a drag
 * ends.
 */
package com.Fenretra.lock;

import android.view.View;

class HideLeftRunnable implements Runnable
{
    final LockDragListener dragListener;

	HideLeftRunnable(LockDragListener lockdraglistener)
    {
        dragListener = lockdraglistener;
    }
	
	public void run()
	{
		dragListener.activity.readLockImage.setVisibility(View.INVISIBLE);
	}
}
