/*
 * Hides the unlock lock image but keeps its layout space; the drag listener posts this when a drag
 * ends.
 */
package com.Fenretra.lock;

import android.view.View;

class HideTopRunnable implements Runnable
{
   final LockDragListener dragListener;

   HideTopRunnable(LockDragListener lockdraglistener)
    {
      dragListener = lockdraglistener;
    }
	
	public void run()
	{
		dragListener.activity.unlockLockImage.setVisibility(View.INVISIBLE);
	}
}
