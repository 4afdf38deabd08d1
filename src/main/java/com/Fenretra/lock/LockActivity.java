/*
 * Full-screen lock screen that shows stored news posts in a swipeable pager over the system
 * keyguard. onCreate sets the window flags, schedules the post-update broadcast when the stored
 * sync time is more than a minute past, and builds the post list from four database groups that it
 * hands to NewsPagerAdapter. From the second restart on, onRestart rebuilds the list the same way.
 * The first post becomes the current story: it is copied into static AppUtils fields, the database
 * and the session record. Drag listeners on the action icons, a touch listener on the lock image
 * and a call-state listener all work against this activity, and onStop or onDestroy schedules a
 * session-ending timer task depending on the Android version.
 */
package com.Fenretra.lock;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Fenretra.lock.adapters.NewsPagerAdapter;
import com.Fenretra.lock.adapters.ZoomPageTransformer;
import com.Fenretra.lock.messaging.MessageBus;
import com.Fenretra.lock.messaging.MessageCallback;
import com.Fenretra.lock.messaging.MessagePayload;
import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.db.SavedUrlModel;
import com.Fenretra.lock.db.UserSessionData;
import com.Fenretra.lock.db.UserSessionDbHelper;
import com.Fenretra.lock.utils.AlarmUtils;
import com.Fenretra.lock.utils.SessionDebugLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LockActivity extends FragmentActivity implements MessageCallback {
	public ImageView lockImage, storeLockImage, cameraLockImage, unlockLockImage, shareLockImage, readLockImage;
	private NewsPagerAdapter pagerAdapter;
	private ViewPager panelPager;
	private LockPhoneStateListener phoneStateListener;
	private ImageView dragView;
	private KeyguardManager keyguardManager;
	/**
	 * Static and public; each new instance replaces it in onCreate, and onResume re-enables the
	 * keyguard through it.
	 */
	public static KeyguardManager.KeyguardLock keyguardLock;
	/**
	 * Static, so its value outlives an instance; onCreate resets it to 0.
	 */
	private static int pendingFlag = 0;
	private Context appContext;
	private TextView dateText;
	public static String pendingUrl = "";
	public DisplayMetrics displayMetrics;
	private RelativeLayout bottomButtons, middleButtons;
	/**
	 * False after onCreate and set true at the end of every onRestart; onRestart reloads only when
	 * it is already true, and onStop before Lollipop uses it to pick the lock-screen stop task.
	 */
	private boolean hasRestarted = false;
	public static int dropTarget = 0;
	DatabaseHelper databaseHelper;
	UserSessionDbHelper sessionDbHelper;
	AppPreferences appPreferences;
	ArrayList<SerializableNameValuePair> entries;
	UserSessionData sessionData;
	ArrayList<String> pinnedPostIds;
	ImageView storePopup, readPopup, unlockPopup, cameraPopup, sharePopup, pinnedImage, readAlpha, pinPopup;
	RelativeLayout lockLayout;

	/**
	 * Set true in onCreate and onRestart; onStop schedules a stop task only while it is true.
	 */
	boolean isActive = true;
	/**
	 * Consumed by onRestart: when set, one reload is skipped and the flag is cleared.
	 */
	boolean skipRestart = false;
	Handler handler = new Handler();

	String pendingText = "";
	/**
	 * Ordered list behind the pager; index 0 is the story shown first and the only one
	 * markReadAsSeen changes.
	 */
	List<SavedUrlModel> posts;
	int retryCount = 0;
	int lockCount = 0;
	/**
	 * True only for launches from LockScreenReceiver, which pass the fromlockscreen extra;
	 * onCreate then keeps the session start time recorded at screen-on.
	 */
	private boolean fromLockScreen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/**
		 * Call super,FragmentActivity/Activity onCreate
		 */
		super.onCreate(savedInstanceState);

		// Registers this instance as the MessageBus callback, so bus messages reach onMessage.
		MessageBus.getInstance().setCallback(this);

		/**
		 * Get the Keyguard
		 */
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// The KeyguardLock is kept for onResume, which re-enables the keyguard each time the
		// activity comes to the front.
		keyguardLock = keyguardManager.newKeyguardLock("name");

		appContext = this.getApplicationContext();
		Window window = getWindow();

		// FLAG_SHOW_WHEN_LOCKED lets this window draw above the keyguard, and
		// FLAG_DISMISS_KEYGUARD asks the system to dismiss a non-secure keyguard while it shows.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (!keyguardManager.isKeyguardSecure()) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			} else {
				window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
				window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			}
		} else {
			window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		/**
		 * Set the xml layer to activity
		 */
		setContentView(R.layout.activity_lockscreen);
		Log.e("create Called", "Create");
		hasRestarted = false;
		isActive = true;
		pendingFlag = 0;
		// DatabaseHelper is used for posts, sync alarm time, read URL and lock settings;
		// UserSessionDbHelper holds session timing.
		databaseHelper = new DatabaseHelper(this.appContext);

		sessionDbHelper = new UserSessionDbHelper(getApplicationContext());

		// Runs before the four post queries below, so they read the database after the purge.
		databaseHelper.removeAllDeletedPost();
		appPreferences = new AppPreferences(this);
		Calendar calendar = Calendar.getInstance();
		// The clock is moved back 60 seconds only for the test. Example: stored sync time 10:00:00
		// and now 10:01:30 gives 10:00:30 > 10:00:00, so an update broadcast is scheduled; at
		// 10:00:45 it would not be.
		calendar.add(Calendar.SECOND, -60);
		if (calendar.getTimeInMillis() > databaseHelper.getAlarmTime()) {
			// Adds the 60 seconds back, so the update alarm fires at the present moment.
			calendar.add(Calendar.SECOND, 60);
			Intent callbackIntent = new Intent(appContext, PostUpdateReceiver.class);
			AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
			// Request code and target match the boot-time alarm in LockScreenReceiver, so the
			// PendingIntents are equal and a new set replaces any pending sync alarm.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 3635636,
					callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		}

		if (!appPreferences.isAlarmSet()) {
			AlarmUtils.setAlarm(appContext, AlarmUtils.getAlarmTime());
		}
		appPreferences.setLockOpen(true);
		entries = new ArrayList<>();
		sessionData = new UserSessionData();
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Opening the lock screen clears the notification posted under AlarmUtils.NOTIFICATION_ID.
		notificationManager.cancel(AlarmUtils.NOTIFICATION_ID);
		pinnedPostIds = new ArrayList<>();

		pinPopup = (ImageView) findViewById(R.id.iv_pin_popup);
		pinnedImage = (ImageView) findViewById(R.id.ivstore_pinned);

		displayMetrics = getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		bottomButtons = (RelativeLayout) findViewById(R.id.rl_botton_buttons);
		middleButtons = (RelativeLayout) findViewById(R.id.rl_middle_buttons);
		// The bottom row gets 90% and the middle row 70% of the screen width; a 1080 px screen
		// gives 972 and 756. Multiplying first keeps integer precision until one final floor.
		width = (90 * width / 100);
		int middleWidth = 70 * displayMetrics.widthPixels / 100;
		bottomButtons.getLayoutParams().width = width;
		middleButtons.getLayoutParams().width = middleWidth;

		readAlpha = (ImageView) findViewById(R.id.ivread_alpha);
		storePopup = (ImageView) findViewById(R.id.iv_store_popup);
		readPopup = (ImageView) findViewById(R.id.iv_read_popup);
		unlockPopup = (ImageView) findViewById(R.id.iv_unloack_popup);
		cameraPopup = (ImageView) findViewById(R.id.iv_camera_popup);
		sharePopup = (ImageView) findViewById(R.id.iv_share_popup);

		dragView = (ImageView) findViewById(R.id.iv_dragable);
		lockLayout = (RelativeLayout) findViewById(R.id.rllock);
		dateText = (TextView) findViewById(R.id.tvDate);
		Intent intent = getIntent();
		// Any launch without the extra defaults to false.
		fromLockScreen = intent.getBooleanExtra("fromlockscreen", false);

		Date date = Calendar.getInstance().getTime();
		// The quoted space and the doubled quote print a space and an apostrophe before the
		// two-digit year, after the short day name, day and short month.
		SimpleDateFormat formatter = new SimpleDateFormat("E, dd MMM' '''yy");

		dateText.setText(formatter.format(date));

		unlockLockImage = (ImageView) findViewById(R.id.ivunloack_lockscreen);
		// Every drop target, including the drag view itself, gets its own LockDragListener bound
		// to this activity.
		unlockLockImage.setOnDragListener(new LockDragListener(LockActivity.this));

		cameraLockImage = (ImageView) findViewById(R.id.ivcamera_lockscreen);
		cameraLockImage.setOnDragListener(new LockDragListener(LockActivity.this));

		storeLockImage = (ImageView) findViewById(R.id.ivstore_lockscreen);
		storeLockImage.setOnDragListener(new LockDragListener(LockActivity.this));

		shareLockImage = (ImageView) findViewById(R.id.ivshare_lockscreen);
		shareLockImage.setOnDragListener(new LockDragListener(LockActivity.this));

		readLockImage = (ImageView) findViewById(R.id.ivread_lockscreen);
		readLockImage.setOnDragListener(new LockDragListener(LockActivity.this));

		dragView.setOnDragListener(new LockDragListener(LockActivity.this));

		panelPager = (ViewPager) findViewById(R.id.mypanelpager);
		panelPager.setCurrentItem(0);
		// Keeps two pages on each side of the current one alive, so nearby post fragments are not
		// recreated while swiping.
		panelPager.setOffscreenPageLimit(2);
		phoneStateListener = new LockPhoneStateListener(LockActivity.this);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Call-state changes go to LockPhoneStateListener, which stops the lock from covering an
		// active call, until onDestroy stops the listening.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		lockImage = (ImageView) findViewById(R.id.ivlock_lockscreen);
		// Touches on the lock image go to LockImageTouchListener, which gets both this activity
		// and the view.
		lockImage.setOnTouchListener(new LockImageTouchListener(this, lockImage));

		posts = new ArrayList<SavedUrlModel>();

		panelPager.setPageTransformer(true, new ZoomPageTransformer(R.id.iv_images));
		panelPager.setOnPageChangeListener(new PageChangeListener(LockActivity.this));

		posts.clear();

		// Groups are added in a fixed order: push, new, unread, read. Each group is shuffled on
		// its own, so order within a group is random but groups never mix. All four queries take
		// the last open time before it is updated below.
		List<SavedUrlModel> pushPost = databaseHelper.getAllPushPost(appPreferences.getLastAppOpenTime());
		// A null result from any query is skipped, not added.
		if (pushPost != null) {
			Collections.shuffle(pushPost);
			posts.addAll(pushPost);
		}

		List<SavedUrlModel> newPost = databaseHelper.getAllNewPost(appPreferences.getLastAppOpenTime());
		if (newPost != null) {
			Collections.shuffle(newPost);
			posts.addAll(newPost);
		}

		List<SavedUrlModel> unreadPost = databaseHelper.getAllUnreadPost(appPreferences.getLastAppOpenTime());

		if (unreadPost != null) {
			Collections.shuffle(unreadPost);
			posts.addAll(unreadPost);
		}

		List<SavedUrlModel> readPost = databaseHelper.getAllReadPost(appPreferences.getLastAppOpenTime());
		if (readPost != null) {
			Collections.shuffle(readPost);
			posts.addAll(readPost);
		}

		Log.e("feedData", "" + posts);
		// Updated only after all four queries, so every query saw the previous open time.
		appPreferences.setLastAppOpenTime(new Date().getTime());
		// With no posts the placeholder shows and the adapter is given an empty list.
		if (posts.size() == 0) {
			findViewById(R.id.iv_placeholder).setVisibility(View.VISIBLE);

			if (AppUtils.isWIFIEnable(getApplicationContext()) || AppUtils.isMobileDataEnable(getApplicationContext())) {
				posts.clear();
			}
		} else {

			findViewById(R.id.iv_placeholder).setVisibility(View.GONE);
			// The first post's read URL is stored in the database, where
			// LockScreenReceiver.buildBrowserIntent reads it on unlock; its other fields go to
			// static AppUtils fields for the rest of the app.
			databaseHelper.setReadURL(posts.get(0).getReadUrl());
			AppUtils.readStoryUrl = posts.get(0).getReadUrl();
			AppUtils.localpath = posts.get(0).getLocalPath();
			AppUtils.postId = posts.get(0).getPostId();
			AppUtils.imageUrl = posts.get(0).getImageUrl();
			// Concatenating with an empty string turns the numeric id into the text the session
			// record stores.
			sessionData.setSeenPostId("" + AppUtils.postId);
		}

		pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager(), posts, LockActivity.this);
		panelPager.setAdapter(pagerAdapter);
		// A receiver launch keeps the start time written at ACTION_SCREEN_ON; any other launch
		// records now as the session start.
		if (!fromLockScreen) {
			sessionDbHelper.setSessionStartTime(AlarmUtils.formatTime(System.currentTimeMillis()));
		}
		new SessionDebugLogger().log("post id in on create===" + sessionData.getSeenPostId());
		new SessionDebugLogger().log("is from lock screen receiver===" + fromLockScreen);
		new SessionDebugLogger().log("session start time in db===" + sessionDbHelper.getSessionStartTime());

	}

	/*
	 * Resume the lock screen
	 */
	@Override
	protected void onResume() {
		// Runs before super.onResume, so the keyguard is re-enabled every time the activity
		// returns to the front.
		keyguardLock.reenableKeyguard();
		super.onResume();
		Log.e("onResume", "onResume");

	}

	// activity result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A toast shows only for a RESULT_OK result whose extras hold a non-null data value;
		// getExtras is read without a check, so a non-null result must carry extras.
		if (resultCode == RESULT_OK && data != null) {
			if (data.getExtras().get("data") != null) {
				Toast.makeText(getApplicationContext(), "Image captured !", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onMessage(MessagePayload message) {

		// For SUCESS messages the payload is cast to String and parsed as JSON; a parse failure is
		// printed, not thrown.
		if (message.getWhat() == AppUtils.SUCESS) {
			String data = (String) message.getData();
			try {
				@SuppressWarnings("unused")
				JSONObject resJsonObj = new JSONObject(data);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// Returns false for every message, whatever its content.
		return false;
	}

	@Override
	public void onBackPressed() {
		// Back press is disabled on the lock screen.
	}

	/**
	 * Every branch calls finishAffinity, so the task closes whatever lock type is set, also when
	 * LOCK_PATTERN_ENABLED cannot be read.
	 */
	public void finishLockScreen() {
		ContentResolver contentResolver = this.getContentResolver();
		try {
			// getInt without a default throws SettingNotFoundException when the value is absent,
			// which lands in the catch below.
			int lockPatternEnable = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCK_PATTERN_ENABLED);
			Log.e("lockPatternEnable", "" + lockPatternEnable);
			// The branches differ only in their log messages.
			if (keyguardManager.isKeyguardSecure() && lockPatternEnable == 0) {
				Log.e("Lock : ", "Its PIN Or Password");
				ActivityCompat.finishAffinity(this);
			} else if (lockPatternEnable == 1) {
				Log.e("Lock : ", "it is patteren");
				ActivityCompat.finishAffinity(this);
			} else {

				if (keyguardManager.isKeyguardSecure() && lockPatternEnable == 1) {
					Log.e("Lock : ", "it is password");
					ActivityCompat.finishAffinity(this);
				} else {

					Log.e("Lock : ", "it is Swipe Or No Lock");
					ActivityCompat.finishAffinity(this);

				}
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			ActivityCompat.finishAffinity(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

		// Runs after call-state listening is stopped, on every destroy.
		databaseHelper.deletesavedStoriesCacheIfMoreThen20();

		// From Lollipop on, the session is ended here through DestroySessionTask 500 ms later;
		// older versions end it in onStop instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			new Timer().schedule(new DestroySessionTask(this), 500);
		}

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e("onLowMemory", "onLowMemory");

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();

		Log.e("onPause", "onPause");

	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("onStop", "onStop");
		// Below Lollipop, and only while isActive: a launch not from the receiver schedules
		// StopSessionTask, and a receiver launch that has restarted at least once schedules
		// LockScreenStopSessionTask. Either one runs 500 ms later on a new Timer thread.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			if (!fromLockScreen && isActive) {
				new Timer().schedule(new StopSessionTask(this), 500);
			} else {
				if (hasRestarted && isActive) {
					new Timer().schedule(new LockScreenStopSessionTask(this), 500);

				}
			}
		}

		// Reads the whole session table on the main thread each stop, only to log its size.
		Log.e("user session data size onStop", sessionDbHelper.getUserSessionData().size() + "");
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Set again before any reload, so the next onStop can schedule its session task.
		isActive = true;
		// A set skipRestart uses up this restart without a reload, but hasRestarted still becomes
		// true below.
		if (skipRestart) {
			skipRestart = false;
		} else {
			// The first onRestart only sets hasRestarted, so the list is rebuilt only from the
			// second restart on. The reload mirrors onCreate and must keep the same group order.
			if (hasRestarted) {
				Log.e("Restart Called", "Restart");
				databaseHelper.removeAllDeletedPost();
				posts.clear();
				List<SavedUrlModel> pushPost = databaseHelper.getAllPushPost(appPreferences.getLastAppOpenTime());
				if (pushPost != null) {
					Collections.shuffle(pushPost);
					posts.addAll(pushPost);
				}

				List<SavedUrlModel> newPost = databaseHelper.getAllNewPost(appPreferences.getLastAppOpenTime());
				if (newPost != null) {
					Collections.shuffle(newPost);
					posts.addAll(newPost);
				}

				List<SavedUrlModel> unreadPost = databaseHelper.getAllUnreadPost(appPreferences.getLastAppOpenTime());

				if (unreadPost != null) {
					Collections.shuffle(unreadPost);
					posts.addAll(unreadPost);
				}

				List<SavedUrlModel> readPost = databaseHelper.getAllReadPost(appPreferences.getLastAppOpenTime());
				if (readPost != null) {
					Collections.shuffle(readPost);
					posts.addAll(readPost);
				}

				appPreferences.setLastAppOpenTime(new Date().getTime());
				if (posts.size() == 0) {
					findViewById(R.id.iv_placeholder).setVisibility(View.VISIBLE);
					if (AppUtils.isWIFIEnable(getApplicationContext()) || AppUtils.isMobileDataEnable(getApplicationContext())) {
						posts.clear();
					}
				} else {
					findViewById(R.id.iv_placeholder).setVisibility(View.GONE);
					databaseHelper.setReadURL(posts.get(0).getReadUrl());
					AppUtils.readStoryUrl = posts.get(0).getReadUrl();
					AppUtils.localpath = posts.get(0).getLocalPath();
					AppUtils.postId = posts.get(0).getPostId();
					AppUtils.imageUrl = posts.get(0).getImageUrl();
					sessionData.setSeenPostId("" + AppUtils.postId);
				}

				new SessionDebugLogger().log("onRestart==" + sessionData.getSeenPostId());
				new SessionDebugLogger().log("OS Version==" + Build.VERSION.SDK_INT);
				new SessionDebugLogger().log("session start time in db===" + sessionDbHelper.getSessionStartTime());
				// A new adapter is built over the same posts list, which was cleared and refilled
				// above.
				pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager(), posts, LockActivity.this);
				panelPager.setAdapter(pagerAdapter);
			}
		}

		// Set on every path, including the skipped one.
		hasRestarted = true;

	}

	/**
	 * Only the first post changes: read status 1 or 3 is marked read in the database through
	 * setRead and set to 2 in memory. Any other status, or a null or empty list, leaves everything
	 * as it is.
	 */
	public void markReadAsSeen() {
		if (posts != null && posts.size() > 0) {
			if (posts.get(0).getReadstatus() == 1 || posts.get(0).getReadstatus() == 3) {
				databaseHelper.setRead(posts.get(0).getPostId());
				posts.get(0).setReadstatus((byte) 2);
			}
		}
	}

}
