/*
 * When the tech category is selected, this listener shows its inactive view in place of the active
 * one and asks the fragment to deselect category "2".
 */
package com.Fenretra.lock.fragments;

import android.view.View;

import com.Fenretra.lock.R;
import com.Fenretra.lock.dataccess.AppUtils;

class TechActiveClickListener implements View.OnClickListener {
		final MyInterestFragment fragment;

		TechActiveClickListener(MyInterestFragment fragment) {
			this.fragment=fragment;
		}

		@Override
		public void onClick(View v) {
			// The id test reads the fragment's techActiveView field rather than the clicked view
			// v.
			if (fragment.techActiveView.getId() == R.id.tech_active) {

				if (AppUtils.alCategory.contains("2")) {
					fragment.techView.setVisibility(View.VISIBLE);
					fragment.techActiveView.setVisibility(View.GONE);
					fragment.deselectCategory("2", 2);
				}

			}
		}
	}
