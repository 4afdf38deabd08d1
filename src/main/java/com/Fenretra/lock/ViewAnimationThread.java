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
		// show, keep visible for two seconds, then hide
		layout.startAnimation(showAnimation);
        Thread.sleep(2000);  
        layout.startAnimation(hideAnimation);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }
	

}
