/*
 * Carries out an unpin after the user confirms. It fills the request list from PinToggleListener
 * with a deleteFavorite request for the post, starts a ServerPostThread to the favorites endpoint,
 * deletes the post from the local database and flashes the unpinned message for two seconds. In
 * lock-screen mode only the pin button's selection is cleared; otherwise the fragment removes the
 * current story through deleteCurrentStory.
 */
package com.Fenretra.lock.fragments;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Fenretra.lock.R;
import com.Fenretra.lock.SerializableNameValuePair;
import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.download.ServerPostThread;

import java.util.ArrayList;

// Confirm unpin dialog
class UnpinConfirmListener implements DialogInterface.OnClickListener {
    private final long postId;
    /**
     * A raw list that PinToggleListener creates empty for this dialog; onClick appends the six
     * request parameters to it.
     */
    private final ArrayList requestParams;
    final PinToggleListener toggleListener;

    UnpinConfirmListener(PinToggleListener t, ArrayList nameValuePairs, long postId) {
        this.toggleListener = t;
        this.requestParams = nameValuePairs;
        this.postId = postId;
    }

    public void onClick(DialogInterface dialog, int which) {
        requestParams.add(new SerializableNameValuePair("deviceType", "2"));
        requestParams.add(new SerializableNameValuePair("deviceId", AppUtils.getDeviceId(toggleListener.fragment.getActivity())));
        requestParams.add(new SerializableNameValuePair("option", "deleteFavorite"));
        requestParams.add(new SerializableNameValuePair("sessionToken", toggleListener.fragment.session.getSessionToken()));
        requestParams.add(new SerializableNameValuePair("userId", toggleListener.fragment.session.getUserId()));
        requestParams.add(new SerializableNameValuePair("postId", String.valueOf(postId)));
        new ServerPostThread(AppUtils.SUCESS, AppUtils.FAIL, AppUtils.baseUrl + "favorites", requestParams).start();
        // The local row is deleted right after the thread starts, without waiting for the server's
        // reply.
        toggleListener.fragment.db.deletesaveStoriesByPostId(postId);
        TextView messageView = (TextView) toggleListener.fragment.getView().findViewById(R.id.txtToast);
        LinearLayout messageLayout = (LinearLayout) toggleListener.fragment.getView().findViewById(R.id.ll_txt);
        // The message shows at once through post, and the delayed hide follows 2000 ms later.
        new Handler().post(new ShowUnpinnedMessage(this, messageView, messageLayout));
        new Handler().postDelayed(new HideUnpinnedMessage(this, messageView, messageLayout), 2000);
        if (toggleListener.fragment.isLockscreen) {
            toggleListener.fragment.pinButton.setSelected(false);
        } else {
            toggleListener.fragment.deleteCurrentStory();
        }
    }
}
