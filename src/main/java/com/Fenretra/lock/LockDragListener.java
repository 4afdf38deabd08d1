/*
 * Turns a drag of the lock thumb into one of five actions: unlock, read the story, pin it, open
 * the camera or share it. While the finger moves, its position, in percent of screen width and
 * height, picks a zone, swaps that zone's icon for its popup and stores the zone number in the
 * static LockActivity.dropTarget. The drop then runs the action for that number and reports read,
 * share and pin to the server through ServerPostTask, and the drag end posts runnables that reset
 * the icons and popups. Whether the current AppUtils.postId is in activity.pinnedPostIds decides
 * how the pin icon is drawn.
 */
package com.Fenretra.lock;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.model.SavedStoriesItem;
import com.Fenretra.lock.utils.AlarmUtils;

 class LockDragListener implements View.OnDragListener {
	/**
	 * The activity whose views, preferences, databases and entries list this listener reads and
	 * changes; the helper runnables reach the views through this field.
	 */
	final LockActivity activity;
	/**
	 * Layout with id rl_mobile that a ViewAnimationThread fades when a story is pinned.
	 */
	RelativeLayout mobileLayout;
	/**
	 * Background put on the lock layout while a drag is in progress and cleared with resource 0 at
	 * drag end.
	 */
	Drawable transparentDrawable;
	
	/**
	 * The activity's layout must already be inflated, since rl_mobile is looked up once here and
	 * kept.
	 */
	public LockDragListener(LockActivity lockactivity)
    {
		 activity = lockactivity;
		 mobileLayout = (RelativeLayout) activity.findViewById(R.id.rl_mobile);
		 transparentDrawable = activity.getResources().getDrawable(R.drawable.transparent_720);
    }

	@SuppressWarnings("deprecation")
	public boolean onDrag(final View view, final DragEvent dragEvent) 
	{
		int screenWidth = activity.displayMetrics.widthPixels;
		int screenHeight = activity.displayMetrics.heightPixels;
		// Drag position as a percentage of the screen size
		float xAxis = (dragEvent.getX() * 100)/screenWidth;
		// Example: on a 1080x1920 screen a point at (810, 1536) gives xAxis 75 and yAxis 80, which
		// lies only in the unlock zone, so dropTarget ends as 1.
		float yAxis = (dragEvent.getY() * 100)/screenHeight;
		try 
		{
			switch(dragEvent.getAction()) 
			{
			case DragEvent.ACTION_DRAG_STARTED :
				activity.lockLayout.setBackground(transparentDrawable);
				break;

			case DragEvent.ACTION_DRAG_ENTERED :
				break;

			// The checks run in order and each match overwrites dropTarget, so a later zone wins
			// where zones overlap; a spot in no zone leaves it 0, which no action takes.
			case DragEvent.ACTION_DRAG_LOCATION :
				LockActivity.dropTarget = 0;
				// Highlight the target under the finger and remember it in dropTarget
				if(xAxis > 65 && yAxis > 75)
				{   
					activity.unlockLockImage.setVisibility(View.INVISIBLE);
					activity.unlockPopup.setVisibility(View.VISIBLE);
					activity.cameraPopup.setVisibility(View.INVISIBLE);
					activity.cameraLockImage.setVisibility(View.VISIBLE);
					LockActivity.dropTarget = 1;
				}
				else
				{
					// Outside the zone, the unlock icon comes back and its popup hides; the else
					// branches below do the same for their own pair.
					activity.unlockLockImage.setVisibility(View.VISIBLE);
					activity.unlockPopup.setVisibility(View.INVISIBLE);
				}
				
				// Zone 2 (read) is the bottom-left corner, left of 35% and below 75%; entering it
				// also resets the share pair.
				if(xAxis < 35 && yAxis > 75)
				{
					activity.readLockImage.setVisibility(View.INVISIBLE);
					activity.readPopup.setVisibility(View.VISIBLE);
					activity.sharePopup.setVisibility(View.INVISIBLE);
					activity.shareLockImage.setVisibility(View.VISIBLE);
					LockActivity.dropTarget = 2;
				}
				else
				{
					activity.readLockImage.setVisibility(View.VISIBLE);
					activity.readPopup.setVisibility(View.INVISIBLE);
				}
				// Zone 3 (pin) is the upper band with x from 27% to 70% and y under 76.5%. The
				// camera and share checks below overlap it and overwrite dropTarget, so pin
				// remains only for x from 48% to 56%. Example: x 60, y 50 first sets 3, then meets
				// the camera test and ends as 4.
				if(((xAxis > 27 )&& (xAxis < 70)) && (yAxis < 76.5))
				{
					activity.pinnedImage.setVisibility(View.GONE);
					activity.storeLockImage.setVisibility(View.INVISIBLE);
					activity.storePopup.setVisibility(View.VISIBLE);
					
					activity.sharePopup.setVisibility(View.INVISIBLE);
					activity.cameraPopup.setVisibility(View.INVISIBLE);
					activity.cameraLockImage.setVisibility(View.VISIBLE);
					activity.shareLockImage.setVisibility(View.VISIBLE);
					LockActivity.dropTarget = 3;
				}
				else
				{
					// Outside the pin zone, a pinned story shows the pinned image in place of the
					// pin icon and popup; an unpinned story gets its pin icon back.
					if(activity.pinnedPostIds.contains(AppUtils.postId + ""))
					{
						activity.pinnedImage.setVisibility(View.VISIBLE);
						activity.storeLockImage.setVisibility(View.GONE);
						activity.storePopup.setVisibility(View.GONE);
					}
					else
					{
						activity.storeLockImage.setVisibility(View.VISIBLE);
						activity.storePopup.setVisibility(View.GONE);
					}
				}

				// Zone 4 (camera) is the upper right, x over 56% and y under 76.5%. The two
				// branches differ only in the pin pair: a pinned story keeps the pinned image and
				// hides the pin icon, while an unpinned one shows the pin icon. Both bring the
				// unlock icon back.
				if(activity.pinnedPostIds.contains(AppUtils.postId + ""))
				{
					if(xAxis > 56 && yAxis < 76.5)
					{
						activity.cameraLockImage.setVisibility(View.INVISIBLE);
						activity.cameraPopup.setVisibility(View.VISIBLE);
						activity.sharePopup.setVisibility(View.INVISIBLE);
						activity.storePopup.setVisibility(View.INVISIBLE);
						activity.pinnedImage.setVisibility(View.VISIBLE);
						activity.storeLockImage.setVisibility(View.INVISIBLE);
						activity.shareLockImage.setVisibility(View.VISIBLE);
						
						activity.unlockLockImage.setVisibility(View.VISIBLE);
						activity.unlockPopup.setVisibility(View.INVISIBLE);
						LockActivity.dropTarget = 4;
					}
					else
					{
						activity.cameraLockImage.setVisibility(View.VISIBLE);
						activity.cameraPopup.setVisibility(View.INVISIBLE);
					}
				}
				else 
				{
					if(xAxis > 56 && yAxis < 76.5)
					{
						activity.cameraLockImage.setVisibility(View.INVISIBLE);
						activity.cameraPopup.setVisibility(View.VISIBLE);
						activity.sharePopup.setVisibility(View.INVISIBLE);
						activity.storePopup.setVisibility(View.INVISIBLE);
						activity.storeLockImage.setVisibility(View.VISIBLE);
						activity.shareLockImage.setVisibility(View.VISIBLE);
						
						activity.unlockLockImage.setVisibility(View.VISIBLE);
						activity.unlockPopup.setVisibility(View.INVISIBLE);
						
						LockActivity.dropTarget = 4;
					}
					else
					{
						activity.cameraLockImage.setVisibility(View.VISIBLE);
						activity.cameraPopup.setVisibility(View.INVISIBLE);
					}
				}
				
				// Zone 5 (share) is the upper left, x under 48% and y under 76.5%. Because it is
				// checked last, it wins where it overlaps pin; x 40, y 30 sets 3 and then 5. Both
				// branches also reset the read pair.
				if(activity.pinnedPostIds.contains(AppUtils.postId + ""))
				{
					if(xAxis < 48 && yAxis < 76.5)
					{
						activity.shareLockImage.setVisibility(View.INVISIBLE);
						activity.sharePopup.setVisibility(View.VISIBLE);
						activity.cameraPopup.setVisibility(View.INVISIBLE);
						activity.storePopup.setVisibility(View.INVISIBLE);
						activity.pinnedImage.setVisibility(View.VISIBLE);
						activity.storeLockImage.setVisibility(View.INVISIBLE);
						activity.cameraLockImage.setVisibility(View.VISIBLE);
						
						activity.unlockLockImage.setVisibility(View.VISIBLE);
						activity.readLockImage.setVisibility(View.VISIBLE);
						activity.readPopup.setVisibility(View.INVISIBLE);
						LockActivity.dropTarget = 5;
					}
					else
					{
						activity.shareLockImage.setVisibility(View.VISIBLE);
						activity.sharePopup.setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					if(xAxis < 48 && yAxis < 76.5)
					{
						activity.shareLockImage.setVisibility(View.INVISIBLE);
						activity.sharePopup.setVisibility(View.VISIBLE);
						activity.storePopup.setVisibility(View.INVISIBLE);
						activity.cameraPopup.setVisibility(View.INVISIBLE);
						activity.cameraLockImage.setVisibility(View.VISIBLE);
						
						activity.storeLockImage.setVisibility(View.VISIBLE);
						
						activity.readLockImage.setVisibility(View.VISIBLE);
						activity.readPopup.setVisibility(View.INVISIBLE);
						LockActivity.dropTarget = 5;
					}
					else
					{
						activity.shareLockImage.setVisibility(View.VISIBLE);
						activity.sharePopup.setVisibility(View.INVISIBLE);
					}
				}
				break;

			// A drop acts on the last dropTarget from the location events, not on the drop point
			// alone.
			case DragEvent.ACTION_DROP:

				// Each of the five actions vibrates for 20 ms only when the vibration preference
				// is checked.
				Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
				
				// Posting queues the runnable on the lock image, so it runs after this drop
				// handling returns, whichever action follows.
				activity.lockImage.post(new LockImageDropRunnable(this));
				
				// This zone test only gates the action; which action runs is chosen by dropTarget.
				if((((xAxis > 65) && (yAxis > 78)) || ((xAxis < 35) && (yAxis > 78)) || ((xAxis > 27 )&& (xAxis < 70)) && (yAxis < 76.5) || ((xAxis > (56.25)) && (yAxis < 82)) || ((xAxis < 43) && (yAxis < 82))))
				{   

					// Read the story in the in-app browser
					if(LockActivity.dropTarget == 2)
					{
						if(activity.appPreferences.getCheckedVibration())
						{
							vibrator.vibrate(20);
						}
						activity.skipRestart = true;
						activity.isActive = false ;
						activity.startActivity(new Intent(activity, BrowserCustom.class));

						// Six name-value pairs are appended to the activity's shared entries list,
						// and the whole list is posted to baseUrl plus "read".
						activity.entries.add(new SerializableNameValuePair("deviceType", "2")); 
						activity.entries.add(new SerializableNameValuePair("deviceId", AppUtils.getDeviceId(activity))); 
						activity.entries.add(new SerializableNameValuePair("option", "saveUserRead")); 
						activity.entries.add(new SerializableNameValuePair("sessionToken", activity.appPreferences.getSessionToken())); 
						activity.entries.add(new SerializableNameValuePair("userId", activity.appPreferences.getUserId())); 
						activity.entries.add(new SerializableNameValuePair("postId", AppUtils.postId + ""));
						new com.Fenretra.lock.download.ServerPostTask(AppUtils.SUCESS,AppUtils.FAIL,AppUtils.baseUrl+"read",activity.entries).execute();
					}
					// Share the story image
					if(LockActivity.dropTarget==5)
					{
						
						
						// Share (5) sets the pattern flag to false. finishAffinity then finishes
						// this activity and the ones below it in its task that share its affinity,
						// before the chooser is started.
						activity.databaseHelper.setPattern(false);
						activity.isActive = true ;
						
						ActivityCompat.finishAffinity(activity);
						
						if(activity.appPreferences.getCheckedVibration())
						{
							vibrator.vibrate(20);
						}
						
						Intent intent = new Intent(Intent.ACTION_SEND);
						Uri imageUri =
								Uri.parse("file://"+AppUtils.localpath);
						intent.setType("image/*");
						intent.putExtra(Intent.EXTRA_SUBJECT, "Glancely");
						intent.putExtra(Intent.EXTRA_TEXT, "\nhttp://devadmin.glancely.example/sharestory/?id="+AppUtils.postId+"\n --Found via Glancely");
						intent.putExtra(Intent.EXTRA_STREAM, imageUri);
						activity.startActivity(Intent.createChooser(intent, "Share using"));
						
						// These are the same six parameters as for read, with option
						// saveUserShare, posted to baseUrl plus "share".
						activity.entries.add(new SerializableNameValuePair("deviceType", "2")); 
						activity.entries.add(new SerializableNameValuePair("deviceId", AppUtils.getDeviceId(activity))); 
						activity.entries.add(new SerializableNameValuePair("option", "saveUserShare")); 
						activity.entries.add(new SerializableNameValuePair("sessionToken", activity.appPreferences.getSessionToken())); 
						activity.entries.add(new SerializableNameValuePair("userId", activity.appPreferences.getUserId())); 
						activity.entries.add(new SerializableNameValuePair("postId", AppUtils.postId + ""));
						new com.Fenretra.lock.download.ServerPostTask(AppUtils.SUCESS,AppUtils.FAIL,AppUtils.baseUrl+"share",activity.entries).execute();
					}
					// Pin the story to the wall
					if(LockActivity.dropTarget==3)
					{
						// Pin (3) first sets the pattern flag to false; what follows depends on
						// whether the post id is already in pinnedPostIds.
						activity.databaseHelper.setPattern(false);
						
						if(activity.appPreferences.getCheckedVibration())
						{
							vibrator.vibrate(20);
						}
						
						// Only a story not yet pinned is posted to the server, saved locally and
						// added to pinnedPostIds; a repeat drop only shows the already-pinned text.
						if(!activity.pinnedPostIds.contains(AppUtils.postId + ""))
						{
							// The text view is looked up on each drop. The pinned message appears
							// after 2000 ms and hides at 4000 ms, so it shows for about two
							// seconds.
							final TextView txtToast=(TextView)activity.findViewById(R.id.txtToast);   
							new Handler().postDelayed(new PinnedToastRunnable(this, txtToast),2000);
							new Handler().postDelayed(new HideToastRunnable(this, txtToast),4000);

							// The pin popup plays liked_story_out while a ViewAnimationThread runs
							// the two fade animations on the rl_mobile layout.
							Animation gotofavorite = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.liked_story_out);
							activity.pinPopup.startAnimation(gotofavorite);
							Animation animfadeout = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in);
							Animation animfadein = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_out);
							new ViewAnimationThread (mobileLayout,animfadeout,animfadein).start();


							// These are the same six parameters with option saveUserFavorite,
							// posted to baseUrl plus "favorites".
							activity.entries.add(new SerializableNameValuePair("deviceType", "2")); 
							activity.entries.add(new SerializableNameValuePair("deviceId", AppUtils.getDeviceId(activity))); 
							activity.entries.add(new SerializableNameValuePair("option", "saveUserFavorite")); 
							activity.entries.add(new SerializableNameValuePair("sessionToken", activity.appPreferences.getSessionToken())); 
							activity.entries.add(new SerializableNameValuePair("userId", activity.appPreferences.getUserId())); 
							activity.entries.add(new SerializableNameValuePair("postId", AppUtils.postId + ""));
							new com.Fenretra.lock.download.ServerPostTask(AppUtils.SUCESS,AppUtils.FAIL,AppUtils.baseUrl+"favorites",activity.entries).execute();

							// The local record takes the current post's image URL, id, local path
							// and read URL from AppUtils, plus the pin time. Adding the id to
							// pinnedPostIds then makes later location events draw the pinned image
							// and sends a repeat drop to the else branch.
							final SavedStoriesItem item = new SavedStoriesItem();
							item.setFavouriteImageUrl(AppUtils.imageUrl);
							item.setPostId(AppUtils.postId);
							item.setPinnedTime(AlarmUtils.formatTime(System.currentTimeMillis()));
							item.setLocalPath(AppUtils.localpath);
							item.setReadUrl(AppUtils.readStoryUrl);
							activity.databaseHelper.saveSingleStoriesData(item);
							activity.pinnedPostIds.add(AppUtils.postId+"");
						}
						else
						{
							// For a story already pinned, the message appears at 1000 ms and
							// HideTextRunnable hides it at 3000 ms.
							final TextView txtToast=(TextView)activity.findViewById(R.id.txtToast);
							new Handler().postDelayed(new AlreadyPinnedToastRunnable(this, txtToast),1000);
							new Handler().postDelayed(new HideTextRunnable (this, txtToast),3000);
						}

					}
					// Open the camera
					if(LockActivity.dropTarget==4)
					{ 
						// Camera (4) sets the pattern flag and isActive to false before starting
						// the camera.
						activity.databaseHelper.setPattern(false);
						activity.isActive = false ;
						
						if(activity.appPreferences.getCheckedVibration())
						{
							vibrator.vibrate(20);
						}
						
						int currentapiVersion = android.os.Build.VERSION.SDK_INT;
						// From API 19 only the secure still-image camera is started; below that,
						// the plain camera starts and secureCameraIntent is built but not used.
						if (currentapiVersion >= android.os.Build.VERSION_CODES.KITKAT){
							Log.e("currentapiVersion", currentapiVersion+"");
							Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
							activity.startActivity(cameraIntent);
						} else{
							Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
							Intent secureCameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
							cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							secureCameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							activity.startActivity(cameraIntent);
						}
					}
					// Unlock
					if(LockActivity.dropTarget==1)
					{
						// Unlock (1): when the launching intent carries a "lock" extra, a plain
						// finish() is used; otherwise finishLockScreen() is called.
						activity.databaseHelper.setPattern(false);
						if(activity.appPreferences.getCheckedVibration())
						{
							vibrator.vibrate(20);
						}
						if(activity.getIntent().hasExtra("lock"))
						{
							activity.finish();
						}
						else
						{
							activity.finishLockScreen();
						}
					}
				}
				
				break;

			case DragEvent.ACTION_DRAG_ENDED :
				// Each reset is posted to the view it changes, so it runs after this event on the
				// UI queue, while the background is cleared at once below.
				activity.lockImage.post(new LockImageDragEndRunnable(this));
				activity.storeLockImage.post(new StoreLockImageDragEndRunnable(this));
				activity.storePopup.post(new StorePopupDragEndRunnable(this));
				activity.shareLockImage.post(new ShareLockImageDragEndRunnable(this));
				activity.sharePopup.post(new HideBottomLeftRunnable(this));
				activity.cameraLockImage.post(new HideBottomRightRunnable(this));
				activity.cameraPopup.post(new HideRightRunnable(this));
				activity.readLockImage.post(new HideLeftRunnable(this));
				activity.readPopup.post(new HideTopLeftRunnable(this));
				// readAlpha is made visible again while the other popups and icons are hidden.
				activity.readAlpha.post(new ShowCenterRunnable(this));
				activity.unlockLockImage.post(new HideTopRunnable(this));
				activity.unlockPopup.post(new HideTopRightRunnable(this));
				activity.pinnedImage.post(new HideMiddleRunnable(this));
				activity.lockLayout.setBackgroundResource(0);
				break;

			default :
				break;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// After any exception in the handling above, the lock thumb image is set back to
			// push_thumb.
			activity.lockImage.post(new ShowPushThumbRunnable (this));
		}
		// Returning true for every event keeps this view receiving the rest of the drag's events
		// and reports drops as handled.
		return true;
	}
}
