/*
 * Handles touches on the lock-screen thumb. It optionally vibrates for 10 ms, binds a fresh
 * listener to the lock image, and shows the pushed thumb picture. It then reveals the drop targets
 * around the thumb, resets dropTarget to 0 and starts a drag of the touched view. The pin and
 * store icons swap depending on whether the current post id is among the activity's pinned ids. If
 * any step throws, the lock image is reset to the pushed thumb picture.
 */
package com.Fenretra.lock;

import android.content.ClipData;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.Fenretra.lock.dataccess.AppUtils;

public class LockImageTouchListener implements OnTouchListener {
	final LockActivity activity;
	ImageView thumbImage;

	public LockImageTouchListener(LockActivity pActivity, ImageView thumbImage) {
		activity = pActivity;
		this.thumbImage = thumbImage;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.appPreferences.getCheckedVibration()) {
			Vibrator vibrator = (Vibrator) activity
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(10);
		}
		activity.lockImage = (ImageView) activity
				.findViewById(R.id.ivlock_lockscreen);
		activity.lockImage.setOnTouchListener(new LockImageTouchListener(
				activity, activity.lockImage));

		thumbImage.setImageResource(R.drawable.push_thumb);
		
		Log.d("PoSITION_LOCKTIME", AppUtils.postId+"");
		try {
			// Pinned ids are compared as strings, so the post id is turned into text before the
			// lookup; for example, id 42 matches "42".
			if (activity.pinnedPostIds.contains(AppUtils.postId + "")) {
				activity.storeLockImage.setVisibility(View.INVISIBLE);
				activity.pinnedImage.setVisibility(View.VISIBLE);
			} else {
				activity.storeLockImage.setVisibility(View.VISIBLE);
				activity.pinnedImage.setVisibility(View.INVISIBLE);
			}
			activity.unlockLockImage.setVisibility(View.VISIBLE);
			activity.cameraLockImage.setVisibility(View.VISIBLE);
			activity.shareLockImage.setVisibility(View.VISIBLE);
			activity.unlockLockImage.setVisibility(View.VISIBLE);
			activity.readLockImage.setVisibility(View.VISIBLE);
			activity.readAlpha.setVisibility(View.GONE);
			LockActivity.dropTarget = 0;

			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					v);
			// The touched view is passed as the drag's local state, so a drag listener can get it
			// back from the drag event.
			v.startDrag(ClipData.newPlainText("", ""), shadowBuilder, v, 0);
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				v.setVisibility(View.INVISIBLE);
			} else if (action == MotionEvent.ACTION_UP) {
				v.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.lockImage.setImageResource(R.drawable.push_thumb);
		}
		return true;
	}
}
