/*
 * Removes the camera lock image from layout (GONE); the drag listener posts this when a drag ends.
 */
package com.Fenretra.lock;

import android.view.View;

class HideBottomRightRunnable implements Runnable
{
   final LockDragListener dragListener;

  HideBottomRightRunnable(LockDragListener lockdraglistener)
  {
      dragListener = lockdraglistener;
  }
	
	public void run()
	{
		dragListener.activity.cameraLockImage.setVisibility(View.GONE);
	}
}
