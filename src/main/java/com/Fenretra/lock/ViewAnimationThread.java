package com.Fenretra.lock;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Plays the show animation, waits two seconds, then plays the hide animation.
 */
public class ViewAnimationThread extends Thread {
	RelativeLayout layout;
	Animation hideAnimation;
	Animation showAnimation;
	public ViewAnimationThread(RelativeLayout view,Animation hideAni,Animation showAni) {
		showAnimation=showAni;
		hideAnimation=hideAni;
		layout=view;
	}

	@Override
	public void run() {
		try
		{
		// show, keep visible for two seconds, then hide; the view is only touched on its UI thread
		layout.post(new Runnable() {
			public void run() {
				layout.startAnimation(showAnimation);
			}
		});
        Thread.sleep(2000);  
		layout.post(new Runnable() {
			public void run() {
				layout.startAnimation(hideAnimation);
			}
		});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }
	

}
