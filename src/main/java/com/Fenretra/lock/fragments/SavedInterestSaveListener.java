/*
 * Saves the interest selection: it needs a connection and at least three categories, wipes stored
 * posts, saved stories and the image cache, stores the selection in the session, builds a
 * comma-separated id string and calls the fragment's saveCategory.
 */
package com.Fenretra.lock.fragments;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.Fenretra.lock.DialogShowActivity;
import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.storage.ImageFileCache;

import java.util.Timer;

class SavedInterestSaveListener implements View.OnClickListener {
    final MySavedInterestFragment owner;

    SavedInterestSaveListener(MySavedInterestFragment fragment) {

        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.checkInternetConnection(owner.getActivity())) {


            if (AppUtils.alCategory.size() >= 3) {

                // Disabling the button keeps a second click from starting another save.
                owner.saveButton.setClickable(false);

                owner.databaseHelper.deleteAllPost();
                owner.databaseHelper.deletesavedStoriesData();


                new ImageFileCache(owner.getActivity()).clear();


                // Clears the flag that PinnedPageChangeListener checks before loading more pinned
                // stories.
                owner.session.setAllPinnedFetched(false);
                owner.progressDialog.setMessage("Please wait...");
                owner.progressDialog.show();
                owner.progressDialog.setCancelable(false);

                // SaveTimeoutTask runs once after 30000 ms (30 s) on a Timer thread.
                new Timer().schedule(new SaveTimeoutTask(this), 30000);
                owner.session.getSavedCategory().clear();
                owner.session.saveCategory(AppUtils.alCategory);

                owner.categoryIds = new StringBuilder();
                // For ["1","4","7"] the loop builds "1,4,7," and the trailing comma is then
                // removed, giving "1,4,7"; the size check keeps the builder from being empty.
                for (String id : AppUtils.alCategory) {

                    owner.categoryIds.append(id).append(",");
                }
                owner.categoryIds.deleteCharAt(owner.categoryIds.length() - 1);

                Log.e("categories", "" + owner.categoryIds.toString());
                owner.saveCategory(null, 0);

            } else {
                AppUtils.showToast(owner.getActivity(), "Please select atleast 3 categories...");
            }


        } else {
            // Without a connection, DialogShowActivity opens with the extra Message set to "Long".
            Intent intent = new Intent(owner.getActivity(), DialogShowActivity.class);

            intent.putExtra("Message", "Long");

            owner.startActivity(intent);
        }
    }

}
