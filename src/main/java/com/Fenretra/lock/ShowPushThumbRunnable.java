/*
 * Puts the push_thumb drawable back on the lock image; the drag listener posts this after catching
 * an exception.
 */
package com.Fenretra.lock;

class ShowPushThumbRunnable implements Runnable
{
   final LockDragListener dragListener;

  ShowPushThumbRunnable(LockDragListener lockdraglistener)
  {
      dragListener = lockdraglistener;
  }
	
	public void run()
	{
		dragListener.activity.lockImage.setImageResource(R.drawable.push_thumb);	
	}
}
