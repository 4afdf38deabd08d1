/*
 * Deselecting the news category: a tap on the highlighted news tab shows the plain tab again and
 * passes "1" to applyCategoryChange on the fragment.
 */
package com.Fenretra.lock;

import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;

class NewsActiveTabClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	NewsActiveTabClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		// Mirror of NewsTabClickListener, which acts only while "1" is missing from the shared
		// list.
		if ((fragment.newsActiveTab.getId() == R.id.news_active) && AppConstants.alCategory.contains("1")) {
			fragment.newsTab.setVisibility(View.VISIBLE);
			fragment.newsActiveTab.setVisibility(View.GONE);
			fragment.applyCategoryChange("1", 1);
		}
	}
}
