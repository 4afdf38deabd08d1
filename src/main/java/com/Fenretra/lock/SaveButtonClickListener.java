package com.Fenretra.lock;

import android.content.Intent;
import android.view.View;

import com.Fenretra.lock.dataccess.AppConstants;
import com.Fenretra.lock.dataccess.AppUtils;

/**
 * Saves the chosen categories, requiring at least three: signs the device up first, or posts the
 * categories straight away once signup is done.
 */
class SaveButtonClickListener implements View.OnClickListener {
	final MyInterestFragment fragment;

	SaveButtonClickListener(MyInterestFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View v) {
		// Offline, DialogShowActivity shows the "Intrest" message and nothing is saved.
		if (!AppUtils.checkInternetConnection(fragment.getActivity())) {
			Intent intent = new Intent(fragment.getActivity(), DialogShowActivity.class);
			intent.putExtra("Message", "Intrest");
			fragment.startActivity(intent);
		} else if (AppConstants.alCategory.size() < 3) {
			AppUtils.showToast(fragment.getActivity(), "Please select atleast 3 categories...");
		} else {
			fragment.session.saveCategory(AppConstants.alCategory);
			fragment.categoryIds = new StringBuilder();
			for (String id : AppConstants.alCategory) {
				fragment.categoryIds.append(id).append(",");
			}
			// Drops the trailing comma: ["1", "4", "9"] gives "1,4,9". The list holds at least 3
			// here, so the builder is never empty.
			fragment.categoryIds.deleteCharAt(fragment.categoryIds.length() - 1);
			if (fragment.session.getSignup().equals("Done")) {
				// saveCategories shows the progress dialog and arms the timeout itself.
				fragment.saveCategories();
			} else {
				// The signup reply in onResponse sends the categories, or on FAIL undoes both.
				fragment.progressDialog.setMessage("Setting up your lock screen...");
				fragment.progressDialog.show();
				fragment.progressDialog.setCancelable(false);
				// 30000 ms, so timeoutRunnable runs 30 s from now unless removed first.
				fragment.handler.postDelayed(fragment.timeoutRunnable, 30000);
				fragment.registerDevice(null, 0);
			}
		}
	}
}
