/*
 * Shows one locally stored page image, decoded at a reduced sample size so the bitmap stays near
 * screen size. newInstance packs the model's local path, read status and page position into the
 * arguments, and onCreate reads them back so they survive recreation. A status of 3 shows the
 * tvPush label. The page at position 0 calls markReadAsSeen on a hosting LockActivity. The image
 * view is passed to ImageRecycler in onDestroyView, and its drawable is cleared in onDestroy.
 */
package com.Fenretra.lock.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Fenretra.lock.LockActivity;
import com.Fenretra.lock.R;
import com.Fenretra.lock.db.SavedUrlModel;
import com.Fenretra.lock.utils.ImageRecycler;

public class NewsPagesFragment extends Fragment {

	private String imagePath;
	private int readStatus;
	private ImageView imageView;
	private int position;
	public NewsPagesFragment() {
		// Empty constructor required for fragment subclasses
	}

	/**
	 * Fragments are built through this factory, because the framework recreates them with the
	 * empty constructor and only the arguments bundle survives.
	 */
	public static NewsPagesFragment newInstance(SavedUrlModel savedUrlModel, int pos) {
		NewsPagesFragment fragment = new NewsPagesFragment();
		Bundle bundle = new Bundle();
		bundle.putString("path", savedUrlModel.getLocalPath());
		bundle.putInt("status", savedUrlModel.getReadstatus());
		bundle.putInt("position", pos);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.imagePath = this.getArguments().getString("path");
		this.readStatus = this.getArguments().getInt("status");
		this.position = this.getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_page, container,
				false);
		this.imageView = (ImageView) view.findViewById(R.id.iv_images);
		TextView tvpush = (TextView) view.findViewById(R.id.tvPush);
		// Any other status hides the label.
		if (readStatus == 3)
			tvpush.setVisibility(View.VISIBLE);
		else
			tvpush.setVisibility(View.GONE);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This first pass only fills opts.outWidth and outHeight; no pixels are decoded.
		BitmapFactory.decodeFile(imagePath, opts);

		// Example: a 4000x3000 image on a 1080x1920 screen gives 2000x1500 after one halving. 1500
		// is below 1920, so the loop stops with inSampleSize 2.
		opts.inSampleSize = 1;
		// keep halving the image while it still covers the whole screen
		while (opts.outWidth >= metrics.widthPixels
				&& opts.outHeight >= metrics.heightPixels) {
			opts.inSampleSize *= 2;
			opts.outWidth = opts.outWidth / 2;
			opts.outHeight = opts.outHeight / 2;
		}
		opts.inJustDecodeBounds = false;
		// A null bitmap, for an unreadable path, leaves the image view empty.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		// This runs each time the view is created, so re-creating the first page calls
		// markReadAsSeen again; a host other than LockActivity gets no call.
		if (this.position == 0)
		{
			if(getActivity() instanceof LockActivity)
			{
				((LockActivity)getActivity()).markReadAsSeen();
			}
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// The recycler is given the view before super tears the view hierarchy down.
		new ImageRecycler().recycle(imageView);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Null when the view was never created.
		if (imageView != null)
			imageView.setImageDrawable(null);
		super.onDestroy();
	}

}
