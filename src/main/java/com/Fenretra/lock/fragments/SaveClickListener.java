package com.Fenretra.lock.fragments;

import android.content.Intent;
import android.view.View;

import com.Fenretra.lock.DialogShowActivity;
import com.Fenretra.lock.dataccess.AppUtils;

/**
 * Saves the chosen interests, at least three, and starts the setup: a sign-up whose reply sends
 * the categories, or, once sign-up is done, the categories straight away.
 */
class SaveClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	SaveClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	public void onClick(View v) {
		// The network check comes first, so offline users see the dialog even with too few
		// categories.
		if (!AppUtils.checkInternetConnection(fragment.getActivity())) {
			Intent intent = new Intent(fragment.getActivity(), DialogShowActivity.class);
			intent.putExtra("Message", "Intrest");
			fragment.startActivity(intent);
		} else if (AppUtils.alCategory.size() < 3) {
			AppUtils.showToast(fragment.getActivity(), "Please select atleast 3 categories...");
		} else {
			// The choice is saved before any request is made, whichever path follows.
			fragment.sessionPrefs.saveCategory(AppUtils.alCategory);

			// The sign-up reply sends these ids, e.g. "1,2,3,9"; the size check above means the
			// trailing comma is always there to drop.
			fragment.categoryIds = new StringBuilder();
			for (String id : AppUtils.alCategory) {
				fragment.categoryIds.append(id).append(",");
			}
			fragment.categoryIds.deleteCharAt(fragment.categoryIds.length() - 1);

			// Only the exact string "Done" skips sign-up; any other value signs up first.
			if (fragment.sessionPrefs.getSignup().equals("Done")) {
				// submitCategories shows the progress dialog and starts the timeout itself.
				fragment.submitCategories();
			} else {
				fragment.progressDialog.setMessage("Setting up your lock screen...");
				fragment.progressDialog.show();
				fragment.progressDialog.setCancelable(false);
				// The timeout runs after 30000 ms, 30 seconds, unless it is removed before then.
				fragment.handler.postDelayed(fragment.timeoutTask, 30000);
				fragment.signUp(null, 0);
			}
		}
	}
}
