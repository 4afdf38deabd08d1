/*
 * When the tech category is not yet selected, this listener shows its active view in place of the
 * inactive one and asks the fragment to select category "2".
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class TechClickListener implements View.OnClickListener {
		final MyInterestFragment fragment;

		TechClickListener(MyInterestFragment fragment) {
			this.fragment=fragment;
		}

		@Override
		public void onClick(View v) {
			
			// Selection only happens when "2" is absent from AppUtils.alCategory, so a repeated
			// click adds nothing.
			if (fragment.techView.getId() == R.id.tech) {
				if (!AppUtils.alCategory.contains("2")) {
					fragment.techActiveView.setVisibility(View.VISIBLE);
					fragment.techView.setVisibility(View.GONE);
					fragment.selectCategory("2", 2);
				}
			}
			
		
			
		}
	}
