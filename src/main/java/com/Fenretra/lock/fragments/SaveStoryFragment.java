/*
 * Shows one pinned story as a full-screen image decoded from its local file, with the story passed
 * in through newInstance as a serialized argument. The image is decoded in two passes: first for
 * its bounds, then at a power-of-two sample size chosen from the screen size. Tapping the layout
 * goes to SaveStoryClickListener, and the image is released when the view or the fragment is
 * destroyed.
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

import com.Fenretra.lock.R;
import com.Fenretra.lock.model.SavedStoriesItem;
import com.Fenretra.lock.utils.ImageRecycler;

public class SaveStoryFragment extends Fragment
{
	private SavedStoriesItem story;
	private ImageView imageView;
	

	/**
	 * Create instances through this method so onCreate finds the story under the "savestory" key.
	 */
	public static SaveStoryFragment newInstance(SavedStoriesItem story)
	{
		SaveStoryFragment fragment = new SaveStoryFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("savestory", story);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		story = (SavedStoriesItem) getArguments().getSerializable("savestory");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v= inflater.inflate(R.layout.fragment_save_stories, container, false);

		imageView=(ImageView)v.findViewById(R.id.iv_images);
		
		final String path=story.getLocalPath();
		
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image's width and height; no pixels are decoded.
		options.inJustDecodeBounds = true;
		
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		
		// Halve the decoded size while the half still covers the whole screen
		while (options.outWidth / 2 >=metrics.widthPixels&& options.outHeight / 2 >=metrics.heightPixels) 
		{
			options.inSampleSize *= 2;
			options.outWidth /= 2;
			options.outHeight /= 2;
		}
		
		
		options.inJustDecodeBounds = false;
		// If the file can't be decoded the bitmap is null and the image view is left empty.
		bitmap=BitmapFactory.decodeFile(path,options);
		if(bitmap!=null){
			imageView.setImageBitmap(bitmap);
		}
		
		v.findViewById(R.id.rtllock).setOnClickListener(new SaveStoryClickListener(this));
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroyView()
	{
		// The image view is handed to ImageRecycler before the view hierarchy is torn down.
		new ImageRecycler().recycle(imageView);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		
		if(imageView!=null){
			imageView.setImageDrawable(null);
		}
		super.onDestroy();
	}
	
}
