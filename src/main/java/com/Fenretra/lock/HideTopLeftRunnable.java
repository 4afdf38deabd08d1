/*
 * Hides the read popup but keeps its layout space; the drag listener posts this when a drag ends.
 */
package com.Fenretra.lock;

import android.view.View;

class HideTopLeftRunnable implements Runnable
{
    final LockDragListener dragListener;

     HideTopLeftRunnable(LockDragListener lockdraglistener)
    {
        dragListener = lockdraglistener;
    }
	
	public void run()
	{
		dragListener.activity.readPopup.setVisibility(View.INVISIBLE);
	}
}
