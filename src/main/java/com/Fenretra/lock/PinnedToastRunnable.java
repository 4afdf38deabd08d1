/*
 * Shows the pinned-story message in the text view it is given; the drag listener posts it 2000 ms
 * after a first pin and hides the view at 4000 ms.
 */
package com.Fenretra.lock;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

class PinnedToastRunnable implements Runnable
{
    final LockDragListener dragListener;

	 private final TextView toastView;

	
     PinnedToastRunnable(LockDragListener lockdraglistener, TextView textview)
	  {
      dragListener = lockdraglistener;
		    toastView = textview;
	  }
	
	public void run()
	{
		toastView.setVisibility(View.VISIBLE);
		toastView.setText("The story is pinned on the Glancely wall, find it inside your app to read it later.");
		Log.e("toast", "message");
	}
}
