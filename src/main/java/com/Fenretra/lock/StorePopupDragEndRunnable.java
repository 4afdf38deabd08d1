/*
 * Hides the activity's store popup when run; INVISIBLE keeps its layout space, unlike GONE.
 */
package com.Fenretra.lock;

import android.widget.ImageView;

class StorePopupDragEndRunnable implements Runnable {
	final LockDragListener owner;

	StorePopupDragEndRunnable(LockDragListener pOwner) {
		owner = pOwner;
	}

	@Override
	public void run() {
		owner.activity.storePopup.setVisibility(ImageView.INVISIBLE);
	}
}
