/*
 * Ends the tutorial from ViewPager scroll callbacks. The first scroll callback on page 5 marks the
 * database checked, records the login and starts LockScreenService. A later callback on page 5
 * opens LockActivity with a lock extra and finishes the tutorial with a slide transition. The
 * tutorial's isPendingAction and isLoading flags make each step run once, even though scroll
 * callbacks arrive many times.
 */
package com.Fenretra.lock;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.db.DatabaseHelper;

class PageScrollListener implements ViewPager.OnPageChangeListener {
	final ActivityTutorial tutorial;

	PageScrollListener(ActivityTutorial pTutorial) {
		tutorial = pTutorial;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (!tutorial.isLoading) {
			if (position == 5 && !tutorial.isPendingAction) {
				AppPreferences pref = new AppPreferences(
						tutorial.getApplicationContext());
				tutorial.isPendingAction = true;
				DatabaseHelper db = new DatabaseHelper(tutorial);
				db.setChecked(true);

				pref.loggedIn(true);

				Intent intent = new Intent(
						tutorial.getApplicationContext(),
						LockScreenService.class);

				tutorial.startService(intent);
			} else {
				if (position == 5) {
					tutorial.isLoading = true;
					Intent intent = new Intent(tutorial,
							LockActivity.class);
					intent.putExtra("lock", "lock");
					tutorial.startActivity(intent);
					tutorial.finish();
					tutorial.overridePendingTransition(R.anim.right_in,
							R.anim.left_out);
				}
			}
		}
	}

	@Override
	public void onPageSelected(int position) {

	}
}
