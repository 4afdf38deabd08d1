/*
 * Hides the toast text view it is given but keeps its space; the drag listener posts it 4000 ms
 * after a first pin.
 */
package com.Fenretra.lock;

import android.view.View;
import android.widget.TextView;

class HideToastRunnable implements Runnable
{
   final LockDragListener dragListener;

	  	 private final TextView toastView;

	
     HideToastRunnable(LockDragListener lockdraglistener, TextView textview)
  {
      dragListener = lockdraglistener;
		    toastView = textview;
	  }
	
	public void run()
	{
		toastView.setVisibility(View.INVISIBLE);
	}
}
