/*
 * Removes the pinned image from layout (GONE); the drag listener posts this at drag end.
 */
package com.Fenretra.lock;

import android.view.View;

class HideMiddleRunnable implements Runnable
{
  final LockDragListener dragListener;

  HideMiddleRunnable(LockDragListener lockdraglistener)
  {
      dragListener = lockdraglistener;
  }
	
	public void run()
	{
		dragListener.activity.pinnedImage.setVisibility(View.GONE);
	}
}
