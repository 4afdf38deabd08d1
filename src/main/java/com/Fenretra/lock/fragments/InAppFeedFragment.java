/*
 * Shows one locally saved image in a fragment built from a SavedUrlModel passed in its arguments.
 * newInstance serializes the model into the argument bundle, and onCreate reads it back.
 * onCreateView then decodes the file at the model's local path, scaled down by powers of two
 * relative to the screen size, into the image view. The image view is released again in
 * onDestroyView and onDestroy.
 */
package com.Fenretra.lock.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Fenretra.lock.R;
import com.Fenretra.lock.messaging.MessageBus;
import com.Fenretra.lock.messaging.MessageCallback;
import com.Fenretra.lock.messaging.MessagePayload;
import com.Fenretra.lock.db.SavedUrlModel;
import com.Fenretra.lock.utils.ImageRecycler;

public class InAppFeedFragment extends Fragment implements MessageCallback {

	private SavedUrlModel postModel = null;

	private ImageView imageView;

	/**
	 * Use this factory rather than the constructor. onCreate reads the model back under the same
	 * "saveurlmodel" key, and fragment arguments survive the system recreating the fragment.
	 */
	public static InAppFeedFragment newInstance(SavedUrlModel postModel) {
		final InAppFeedFragment frag = new InAppFeedFragment();
		Bundle args = new Bundle();
		args.putSerializable("saveurlmodel", postModel);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		postModel = (SavedUrlModel) getArguments().getSerializable(
				"saveurlmodel");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_inapp_feed, container, false);

		imageView = (ImageView) view.findViewById(R.id.iv_images);
		MessageBus.getInstance().setCallback(this);

		DisplayMetrics metrics = getResources().getDisplayMetrics();

		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = null;

		// this is to down scale the image if needed
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(postModel.getLocalPath(), options);
		options.inSampleSize = 1;

		// Doubles the sample size while both dimensions are at least the screen's, halving the
		// tracked size each pass. For example, a 4000x3000 file on a 1080x1920 screen passes once
		// (sample 2, now 2000x1500), then stops because 1500 < 1920.
		while ((options.outWidth >= metrics.widthPixels && options.outHeight >= metrics.heightPixels)) {
			options.inSampleSize *= 2;
			options.outWidth = options.outWidth / 2;
			options.outHeight = options.outHeight / 2;
		}

		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(postModel.getLocalPath(),
				options);

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}

		Log.e("postId", "" + postModel.getPostId());

		view.findViewById(R.id.rtllock).setOnClickListener(
				new InAppFeedClickListener(this));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onDestroyView() {
		new ImageRecycler().recycle(imageView);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (imageView != null)
			imageView.setImageDrawable(null);
		super.onDestroy();
	}

	@Override
	public boolean onMessage(MessagePayload payload) {
		return false;
	}

}
