/*
 * Shows one drawable resource, whose id comes from the "image" argument, in a full-size image
 * view, and drops the drawable when the fragment is destroyed.
 */
package com.Fenretra.lock.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Fenretra.lock.R;

public class WelcomeFragment extends Fragment
{
	private int image;
	private ImageView imageView;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The caller must supply an int resource id under "image"; without arguments this line
		// throws.
		image = getArguments().getInt("image");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v= inflater.inflate(R.layout.welcome_images_list, container, false);

		imageView=(ImageView)v.findViewById(R.id.iv_images);
		imageView.setImageResource(image);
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
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		
		// Clearing the drawable releases the image view's reference to the picture; the null check
		// covers a fragment whose view was never created.
		if(imageView!=null){
			imageView.setImageDrawable(null);
		}
		super.onDestroy();
	}
	
}
