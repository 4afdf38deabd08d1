/*
 * When the business category is not yet selected, this listener shows its active view in place of
 * the inactive one and asks the fragment to select category "3".
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class BusinessClickListener implements View.OnClickListener {
		final MyInterestFragment fragment;

		BusinessClickListener(MyInterestFragment fragment) {
			this.fragment=fragment;
		}

		@Override
		public void onClick(View v) {
			
				// The id test reads the fragment's businessView field rather than the clicked view
				// v.
				if (fragment.businessView.getId() == R.id.business) {
					if (!AppUtils.alCategory.contains("3")) {
						fragment.businessActiveView.setVisibility(View.VISIBLE);
						fragment.businessView.setVisibility(View.GONE);
						fragment.selectCategory("3", 3);
						
					}

				}
			
		}
	}
