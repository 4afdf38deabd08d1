/*
 * Makes the given TextView invisible when run; INVISIBLE keeps the view's layout space, unlike
 * GONE.
 */
package com.Fenretra.lock;

import android.view.View;
import android.widget.TextView;

class HideTextRunnable implements Runnable {
	final LockDragListener owner;
	private final TextView textView;
	HideTextRunnable(LockDragListener pOwner, TextView pTextView) {
		owner = pOwner;
		textView = pTextView;
	}

	@Override
	public void run() {
		textView.setVisibility(View.INVISIBLE);
	}
}
