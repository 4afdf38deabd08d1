package com.Fenretra.lock.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Frees the bitmap shown by an ImageView when its view goes away.
 */
public class ImageRecycler {

	/**
	 * Detaches the drawable from the view and recycles its bitmap, if it holds one that is not
	 * recycled yet.
	 */
	public void recycle(ImageView imageView) {
		if (imageView == null) {
			return;
		}
		Drawable drawable = imageView.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// The isRecycled check keeps a bitmap that is already freed from being recycled a
			// second time.
			if (bitmap != null && !bitmap.isRecycled()) {
				// The view lets go of the drawable before recycle, so it cannot draw a recycled
				// bitmap.
				imageView.setImageDrawable(null);
				bitmap.recycle();
			}
		}
	}
}
