package com.Fenretra.lock.utils;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer toggle on the platform action bar's home button. The indicator slides with the drawer:
 * its position is the drawer's offset times the animation speed, capped at fully open, and moves
 * in the given number of steps (0 steps follows the drawer smoothly).
 */
public class DrawerToggle extends ActionBarDrawerToggle {
	private int animationSteps;
	private float animationSpeed = 1f;

	public DrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes,
			int closeDrawerContentDescRes) {
		super(activity, drawerLayout, android.R.drawable.ic_menu_sort_by_size, openDrawerContentDescRes,
				closeDrawerContentDescRes);
	}

	public void setAnimationSteps(int steps) {
		animationSteps = steps;
	}

	public void setAnimationSpeed(float speed) {
		animationSpeed = speed;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// For example, speed 2 with offset 0.3 gives 0.6, while offset 0.6 gives 1.2 and is capped
		// at 1.
		float position = Math.min(1f, slideOffset * animationSpeed);
		if (animationSteps > 0) {
			// For example, 4 steps snap 0.6 to round(2.4) / 4 = 0.5, so the indicator moves in
			// quarters.
			position = Math.round(position * animationSteps) / (float) animationSteps;
		}
		super.onDrawerSlide(drawerView, position);
	}
}
