package com.Fenretra.lock;

import android.view.View;

/**
 * Hides the store icon of the owner's activity.
 */
class HideHintPanelRunnable implements Runnable {
	final LockDragListener owner;

	HideHintPanelRunnable(LockDragListener pOwner) {
		owner = pOwner;
	}

	@Override
	public void run() {
		owner.activity.storeLockImage.setVisibility(View.GONE);

	}

}
