/*
 * Selecting the news category: a tap on the plain news tab shows the highlighted tab and passes
 * "1" to applyCategory on the fragment.
 */
package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

class NewsTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	NewsTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// Acts only while "1" is missing from the shared list, the opposite condition to
		// NewsActiveTabClickListener.
		if ((fragment.newsTab.getId() == R.id.news) && !AppConstants.alCategory.contains("1")) {
			fragment.newsActiveTab.setVisibility(View.VISIBLE);
			fragment.newsTab.setVisibility(View.GONE);
			fragment.applyCategory("1", 1);
		}
	}
}
