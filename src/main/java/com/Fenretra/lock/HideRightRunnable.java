/*
 * Hides the camera popup but keeps its layout space; posted by the drag listener at drag end.
 */
package com.Fenretra.lock;

import android.view.View;

class HideRightRunnable implements Runnable
{
   final LockDragListener dragListener;

  HideRightRunnable(LockDragListener lockdraglistener)
  {
      dragListener = lockdraglistener;
  }
	
	public void run()
	{
		dragListener.activity.cameraPopup.setVisibility(View.INVISIBLE);
	}
}
