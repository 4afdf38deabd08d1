/*
 * Hides the share popup but keeps its layout space; the drag listener posts this when a drag ends.
 */
package com.Fenretra.lock;

import android.view.View;

class HideBottomLeftRunnable implements Runnable
{
  final LockDragListener dragListener;

  HideBottomLeftRunnable(LockDragListener lockdraglistener)
  {
      dragListener = lockdraglistener;
  }
	
	public void run()
	{
		dragListener.activity.sharePopup.setVisibility(View.INVISIBLE);
	}
}
