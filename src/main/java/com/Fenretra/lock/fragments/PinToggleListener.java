/*
 * Toggles whether the story at the fragment's current position is pinned. It reads the post id,
 * image URL, local path and read URL from savedUrls in lock-screen mode or from savedStories
 * otherwise, then asks the local database whether that post is already saved. A saved post gets a
 * confirmation dialog whose Confirm button hands the request list and post id to
 * UnpinConfirmListener. An unsaved post plays the pin animations, schedules the show and hide
 * messages, posts a saveUserFavorite request to the favorites endpoint, stores a new
 * SavedStoriesItem locally and marks the pin button as pinned.
 */
package com.Fenretra.lock.fragments;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Fenretra.lock.FenretraApplication;
import com.Fenretra.lock.R;
import com.Fenretra.lock.SerializableNameValuePair;
import com.Fenretra.lock.ViewAnimationThread;
import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.download.ServerPostTask;
import com.Fenretra.lock.model.SavedStoriesItem;
import com.Fenretra.lock.utils.AlarmUtils;

import java.util.ArrayList;

// Pin/unpin logic
class PinToggleListener implements View.OnClickListener {
    /**
     * UnpinConfirmListener reaches the fragment's session, database and views through this field.
     */
    final PinnedStoriesFragment fragment;

    PinToggleListener(PinnedStoriesFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        // A new list is made on each click. In the unpin branch it is passed on still empty, and
        // UnpinConfirmListener fills it only if Confirm is pressed.
        ArrayList<SerializableNameValuePair> nameValuePairs = new ArrayList<SerializableNameValuePair>();

        long postId = 0;
        String imageUrl = null;
        String localPath = null;
        String readUrl = null;

        // Both lists are read at the same currentPosition, which must be a valid index into the
        // list that isLockscreen picks, or get throws IndexOutOfBoundsException.
        if (fragment.isLockscreen) {
            postId = fragment.savedUrls.get(fragment.currentPosition).getPostId();
        } else {
            postId = fragment.savedStories.get(fragment.currentPosition).getPostId();
        }

        if (fragment.isLockscreen) {
            imageUrl = fragment.savedUrls.get(fragment.currentPosition).getImageUrl();
        } else {
            // Non-lock-screen items give their image through getFavouriteImageUrl, not
            // getImageUrl.
            imageUrl = fragment.savedStories.get(fragment.currentPosition).getFavouriteImageUrl();
        }

        if (fragment.isLockscreen) {
            localPath = fragment.savedUrls.get(fragment.currentPosition).getLocalPath();
        } else {
            localPath = fragment.savedStories.get(fragment.currentPosition).getLocalPath();
        }

        if (fragment.isLockscreen) {
            readUrl = fragment.savedUrls.get(fragment.currentPosition).getReadUrl();
        } else {
            readUrl = fragment.savedStories.get(fragment.currentPosition).getReadUrl();
        }

        // The saved check depends only on the post id, so both branches ask the database the same
        // question.
        boolean result = false;
        if (fragment.isLockscreen) {
            result = fragment.db.hasSavedStory(postId);
        } else {
            result = fragment.db.hasSavedStory(postId);
        }

        if (result) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.getActivity());
            alertDialogBuilder.setMessage("Are you sure you want to unpin this story? ");
            alertDialogBuilder.setPositiveButton("Confirm", new UnpinConfirmListener(this, nameValuePairs, postId));
            alertDialogBuilder.setNegativeButton("Cancel", new DialogCancelListener(this));
            alertDialogBuilder.show();
        } else {
            final RelativeLayout mobileLayout = (RelativeLayout) fragment.getView().findViewById(R.id.rl_mobile);
            ImageView imageViewPopUpLike = (ImageView) fragment.getView().findViewById(R.id.iv_pin_popup);
            final LinearLayout messageLayout = (LinearLayout) fragment.getView().findViewById(R.id.ll_txt);
            final TextView messageView = (TextView) fragment.getView().findViewById(R.id.txtToast);
            // The pinned message appears 2000 ms after the click and HidePinnedMessage hides it at
            // 4000 ms, so it shows for about two seconds.
            new Handler().postDelayed(new ShowPinnedMessage(this, messageView, messageLayout), 2000);
            new Handler().postDelayed(new HidePinnedMessage(this, messageView, messageLayout), 4000);
            Animation animationLikeStoryOut = AnimationUtils.loadAnimation(FenretraApplication.getInstance(), R.anim.liked_story_out);
            imageViewPopUpLike.startAnimation(animationLikeStoryOut);
            Animation animShowReadStory = AnimationUtils.loadAnimation(FenretraApplication.getInstance(), R.anim.fade_in);
            Animation animHideReadStory = AnimationUtils.loadAnimation(FenretraApplication.getInstance(), R.anim.fade_out);
            new ViewAnimationThread(mobileLayout, animShowReadStory, animHideReadStory).start();
            // These six parameters make up the saveUserFavorite request. The local save below runs
            // right after execute() and does not check the request's outcome.
            nameValuePairs.add(new SerializableNameValuePair("deviceType", "2"));
            nameValuePairs.add(new SerializableNameValuePair("deviceId", AppUtils.getDeviceId(fragment.getActivity())));
            nameValuePairs.add(new SerializableNameValuePair("option", "saveUserFavorite"));
            nameValuePairs.add(new SerializableNameValuePair("sessionToken", fragment.session.getSessionToken()));
            nameValuePairs.add(new SerializableNameValuePair("userId", fragment.session.getUserId()));
            // The id is sent as its decimal string; for example, 1234L becomes "1234".
            nameValuePairs.add(new SerializableNameValuePair("postId", "" + postId));
            new ServerPostTask(AppUtils.SUCESS, AppUtils.FAIL, AppUtils.baseUrl + "favorites", nameValuePairs).execute();
            SavedStoriesItem item = new SavedStoriesItem();
            item.setFavouriteImageUrl(imageUrl);
            item.setPostId(postId);
            // The pinned time is the current clock time formatted by AlarmUtils.formatTime.
            item.setPinnedTime(AlarmUtils.formatTime(System.currentTimeMillis()));
            item.setLocalPath(localPath);
            item.setReadUrl(readUrl);
            fragment.db.saveSingleStoriesData(item);
            Toast.makeText(fragment.getActivity(), "added to pinned story", Toast.LENGTH_SHORT).show();
            // UnpinConfirmListener clears this selected state again only in lock-screen mode.
            fragment.pinButton.setSelected(true);
            fragment.pinButton.setText("Pinned");
        }
    }
}
