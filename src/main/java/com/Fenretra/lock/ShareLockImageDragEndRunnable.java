/*
 * Removes the activity's share icon from the layout when run, reaching the activity through the
 * owning LockDragListener.
 */
package com.Fenretra.lock;

import android.widget.ImageView;

class ShareLockImageDragEndRunnable implements Runnable {
	final LockDragListener owner;

	ShareLockImageDragEndRunnable(LockDragListener pOwner) {
		owner = pOwner;
	}

	@Override
	public void run() {
		owner.activity.shareLockImage.setVisibility(ImageView.GONE);
	}
}
