package com.Fenretra.lock.adapters;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Zooms the given child of each page out as the page leaves the centre and moves it at half the
 * page's speed, so the image trails behind its page. Pages without that child are left as they are.
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;
	private final int childId;

	public ZoomPageTransformer(int childId) {
		this.childId = childId;
	}

	@Override
	public void transformPage(View page, float position) {
		View child = page.findViewById(childId);
		if (child == null) {
			return;
		}
		// Pages further than one width away keep the end state, so they come in already zoomed out.
		float offset = Math.max(-1f, Math.min(1f, position));
		// Scale runs from 1 at the centre to 0.85 one width away; at offset 0.5 it is 0.925.
		float scale = 1f - (1f - MIN_SCALE) * Math.abs(offset);
		child.setScaleX(scale);
		child.setScaleY(scale);
		// At offset 1 on a 1080 px page the child shifts -540 px, half the page's travel.
		child.setTranslationX(-offset * page.getWidth() / 2f);
	}
}
