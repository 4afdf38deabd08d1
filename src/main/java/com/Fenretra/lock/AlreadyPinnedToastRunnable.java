/*
 * Shows the already-pinned message in the text view it is given; the drag listener posts this 1000
 * ms after a repeat pin and hides the view at 3000 ms.
 */
package com.Fenretra.lock;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

class AlreadyPinnedToastRunnable implements Runnable
{
     final LockDragListener dragListener;

	 private final TextView toastView;

	
     AlreadyPinnedToastRunnable(LockDragListener lockdraglistener, TextView textview)
	  {
      dragListener = lockdraglistener;
		    toastView = textview;
	  }
	
	public void run()
	{
		toastView.setVisibility(View.VISIBLE);
		toastView.setText("This story is already pinned on your Glancely wall.");
		Log.e("toast", "message");
	}
}
