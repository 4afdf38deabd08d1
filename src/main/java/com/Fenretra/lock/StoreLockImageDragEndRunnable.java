/*
 * Removes the activity's store icon from the layout when run, reaching it through the owning
 * LockDragListener.
 */
package com.Fenretra.lock;

import android.view.View;

class StoreLockImageDragEndRunnable implements Runnable {
	final LockDragListener owner;

	StoreLockImageDragEndRunnable(LockDragListener pOwner) {
		owner = pOwner;
	}

	@Override
	public void run() {
		owner.activity.storeLockImage.setVisibility(View.GONE);

	}

}
