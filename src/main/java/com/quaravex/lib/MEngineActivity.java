/*
 * Extends Cocos2dxActivity to give native code platform services: device facts, asset file
 * descriptors, URL, store and email intents, local notification alarms, mFacebookManager calls,
 * and callbacks into native code. onCreate must run first, because it measures the screen, creates
 * mMainThreadHandler, and caches available memory, the version name, the user agent and the
 * developer flag, which later getters only return. Methods that touch the UI or system services
 * post a Runnable to mMainThreadHandler, so they return before the work runs. Methods that feed
 * native code go through runOnGLThread instead. The local notification methods share two
 * SharedPreferences files, both keyed by the caller's id string.
 */
package com.quaravex.lib;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.OpenUDID.OpenUDID_manager;
import org.cocos2dx.lib.Cocos2dxActivity;

public class MEngineActivity extends Cocos2dxActivity {

	private static final String TAG = "MEngineActivity";
	
	/**
	 * Diagonal size in inches that separates phones from tablets; setScreenMagnitude compares
	 * against it with strict less-than, so a diagonal of exactly 8.0 counts as a tablet.
	 */
	private static final int MAGIC_PHONE_TABLET_LINE = 8;
	public boolean mIsPhoneDevice = false;
	
	/**
	 * Available RAM in megabytes, taken once in onCreate; it stays -1 until then.
	 */
	public int availMemory = -1;
	/**
	 * Physical screen diagonal in inches, rounded to one decimal place by setScreenMagnitude.
	 */
	public float mScreenMagnitude; 

	public boolean mDeveloperMode = false;
	
	/**
	 * Created in onCreate, so every posting method below throws NullPointerException if it is
	 * called before onCreate has run.
	 */
	public Handler mMainThreadHandler;
	
	public String mObbFullPathName;

	/**
	 * Name of the preferences file that maps each caller id string to the integer alarm id it was
	 * given.
	 */
	private final static String LOCAL_NOTIF_PREF_IDS = "LOCAL_NOTIF_PREF_IDS";
	/**
	 * Name of the preferences file that maps the same caller id strings to the notification text
	 * stored when the alarm id was first assigned.
	 */
	private final static String LOCAL_NOTIF_PREF_TEXT = "LOCAL_NOTIF_PREF_TEXT";
	
	/**
	 * Stays null unless assigned from outside; each Facebook wrapper below silently does nothing
	 * while it is null.
	 */
	public FacebookManager mFacebookManager = null;

	public String mVersionName;
	
    public MEngineActivity() {
    	
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

    	// Runs before super.onCreate, so mScreenMagnitude and mIsPhoneDevice are already set when
    	// the superclass setup runs.
    	setScreenMagnitude();
    	
    	ChangeOrientation();
    	super.onCreate(savedInstanceState);
  
    	mMainThreadHandler = new Handler(Looper.getMainLooper());
    	OpenUDID_manager.sync(this);
    	
    	try {
    		// When the launch intent has no extras, getExtras() returns null and the resulting
    		// NullPointerException is caught, leaving mObbFullPathName null.
    		mObbFullPathName = getIntent().getExtras().getString("KD_OBB_PATH");
    	} catch (NullPointerException n) { }
    	
        ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // availMem is in bytes, so dividing by 1024*1024 gives megabytes; for example, 1610612736
        // bytes becomes 1536.
        availMemory = (int) (memInfo.availMem / (1024 * 1024));
    	
    	// mUserAgent is initialised at its declaration, before this body runs, so the append is
    	// valid here; if the property is null, StringBuilder appends the four characters "null".
    	mUserAgent.append(System.getProperty("http.agent"));
    	
        try {
        	mVersionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			mVersionName = "";
		}
        
        Log.v(TAG, "Application version: " + mVersionName);
        
        // getIdentifier returns 0 when the app defines no boolean resource of this name, in which
        // case mDeveloperMode keeps its default of false.
        int dev_mode_resId = getResources().getIdentifier("developer_mode",
                "bool", getPackageName());

        if (dev_mode_resId != 0) {
        	mDeveloperMode = getResources().getBoolean(dev_mode_resId);
            Log.v(TAG, "Developer Mode: " + mDeveloperMode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Result callbacks go to mFacebookManager only when it exists; every other result is
    	// handled by the superclass alone.
    	if (mFacebookManager != null) {
    		mFacebookManager.onActivityResult(requestCode, resultCode, data);
    	}
    }
    
    /**
     * Computes the diagonal as sqrt((width/xdpi)^2 + (height/ydpi)^2), using the full physical
     * pixel size where the platform exposes it, and sets mIsPhoneDevice from the result.
     */
    private void setScreenMagnitude() {
    	WindowManager windowManager = getWindowManager();
    	Display display = windowManager.getDefaultDisplay();
    	DisplayMetrics displayMetrics = new DisplayMetrics();
    	display.getMetrics(displayMetrics);

    	int widthpixels = displayMetrics.widthPixels;
    	int heightpixels = displayMetrics.heightPixels;

    	// includes window decorations (statusbar bar/menu bar)
    	int api = Build.VERSION.SDK_INT;
    	// On API 14 through 16 the raw size is read through reflection on getRawWidth and
    	// getRawHeight; any failure keeps the getMetrics values, which can exclude system bars.
    	if (api >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && api < Build.VERSION_CODES.JELLY_BEAN_MR1) {
    	    try {
    	        Method getRawWidth = Display.class.getMethod("getRawWidth");
    	        Method getRawHeight = Display.class.getMethod("getRawHeight");
    	        widthpixels = (Integer) getRawWidth.invoke(display);
    	        heightpixels = (Integer) getRawHeight.invoke(display);
    	    } catch (Exception ignored) {
    	    }
    	}

    	// includes window decorations (statusbar bar/menu bar)
    	if (api >= Build.VERSION_CODES.JELLY_BEAN_MR1)  {
    	    // From API 17 getRealSize gives the full display size; this is also called by
    	    // reflection, and failures likewise fall back silently.
    	    try {
    	        Point realSize = new Point();
    	        Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
    	        widthpixels = realSize.x;
    	        heightpixels = realSize.y;
    	    } catch (Exception ignored) {
    	    }
    	}


    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);

    	double x = Math.pow(widthpixels / dm.xdpi, 2);

    	double y = Math.pow(heightpixels / dm.ydpi, 2);

    	// Worked example: 1080x1920 pixels at 440 dpi on both axes gives 2.4545^2 + 4.3636^2 =
    	// 25.066; its square root is 5.0066, times 10 rounds to 50, so the result is 5.0 inches,
    	// which is below 8, making this a phone.
    	mScreenMagnitude = (float) (Math.round(Math.sqrt(x + y) * 10) / 10.0);
    	mIsPhoneDevice = (mScreenMagnitude < MAGIC_PHONE_TABLET_LINE) ? true : false;
    	Log.d(TAG, ("IsPhone : " + mIsPhoneDevice));
    	Log.d(TAG, ("Screen inches : " + mScreenMagnitude));
    }
    
    /**
     * Returns the descriptor, start offset and length of an asset inside the package, so native
     * code can read it in place; it returns null whenever openFd throws, including for an asset
     * that is missing or stored compressed.
     */
    public MAndroidFile OpenAndroidFile(String pFileName) {
    	MAndroidFile file;
    	try {
    		AssetFileDescriptor afd = getAssets().openFd(pFileName);
    		file = new MAndroidFile();
    		file.fd = afd.getFileDescriptor();
    		file.nStartOffset = afd.getStartOffset();
    		file.nLength = afd.getLength();
    	} catch (IOException e) {
    		file = null;
		}
    	return file;
    }
    
    public String GetObbFullPathName() {
    	return mObbFullPathName;
    }
    
    /**
     * Avoids repeating the maker when the model string already begins with it; the check is
     * case-sensitive. For example, manufacturer "acme" and model "X1" give "Acme X1".
     */
    public String GetDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged; null or empty input gives
     * "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    } 

    /**
     * Looks up a string resource by name at run time, returning "" when no resource has that name.
     */
    public String GetBundleString(String stringKey) {
    	String result = "";
    	int resId = getResources().getIdentifier(stringKey,
                "string", getPackageName());
    	if (resId != 0) {
    		result = getResources().getString(resId);
    	}
    	return result;
    }
    
    public float GetScreenMagnitude(){
        
        return mScreenMagnitude;
    }

    public String GetAndroidId() {
    	
    	// A null id from OpenUDID_manager becomes "", so callers never receive null.
    	String id = OpenUDID_manager.getOpenUDID();
    	if (id == null) {
    		id = "";
    	}
    	return id;
    }
    
    /**
     * Reads the first line of /proc/meminfo, which is the MemTotal line in kB, and converts it to
     * megabytes. For "MemTotal: 2048000 kB", split gives ["MemTotal:", "2048000", "kB"], and
     * 2048000 / 1024 = 2000. It returns -1 only on IOException.
     */
    public int getTotalMemory() {
		String meminfoPath = "/proc/meminfo";
		int initial_memory;
		
		try{
			FileReader fstream = new FileReader(meminfoPath);
		    BufferedReader in = new BufferedReader(fstream, 8192);
		    
		    String meminfo = in.readLine();
		    String[] memfields = meminfo.split("\\s+");
		    
			for(String i : memfields)
				Log.i(meminfo, i + "\t");
			
			initial_memory = Integer.valueOf(memfields[1]).intValue() / 1024;
			
		    in.close();
		    
		} catch (IOException e) {
		    return -1;
		}
		
		return initial_memory;
    }
    
    public int getAvailableMemory() {
    	return availMemory;
    }

    public boolean IsPhoneDevice()
    {
    	return mIsPhoneDevice;
    }
    
    /**
     * True only when both the model prefix and the manufacturer string match exactly.
     */
    public static boolean IsFireTV() {
    	return (Build.MODEL.startsWith("AFT") && Build.MANUFACTURER.equals("Amazon"));
    }
    
    public boolean IsInternet() {
	    ConnectivityManager cm =
	        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // Counts a network that is still connecting as available, and returns false when there is
	    // no active network.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
    }
    
    /**
     * Opens this package's store listing. If no app handles the market scheme, it falls back to
     * the web URL; if none handles that either, nothing opens.
     */
    public void LoginToGoogle() {
    	// The lookup and startActivity run on the main looper, so this may be called from the GL
    	// or a native thread.
    	mMainThreadHandler.post(new Runnable() { public void run() {
	    	
	        final String appName = getPackageName();
			
	        try {
	            startActivity(new Intent(Intent.ACTION_VIEW, Uri
	                    .parse("market://details?id=" + appName)));
	        } catch (final ActivityNotFoundException ignored) {
	            try {
	                startActivity(new Intent(
	                        Intent.ACTION_VIEW,
	                        Uri.parse("http://play.google.com/store/apps/details?id="	+ appName)));
	            } catch (final ActivityNotFoundException alsoIgnored) {
	            }
	        }
    	} });
    }
     
    /**
     * startActivity is posted to the main looper, so this can be called from any thread. Where no
     * app handles the URL, nothing opens.
     */
    public void OpenUrl(final String pUrl) {
    	mMainThreadHandler.post(new Runnable() { public void run() {
    	
	    	Uri uri = Uri.parse(pUrl);
	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	try {
	    		startActivity(intent);
	    	} catch (final ActivityNotFoundException ignored) {
	    	}
    	} });
    }
    
    /**
     * Returns the default time zone's offset from UTC in seconds at the current instant, including
     * daylight saving time. For example, UTC+2 gives 7200000 ms / 1000 = 7200.
     */
    public int GetGMTOffset() {
    	
    	TimeZone tz = TimeZone.getDefault();
    	Date now = new Date();
    	return tz.getOffset(now.getTime()) / 1000;
    }

    /**
     * Schedules a wall-clock alarm that broadcasts to the app's NotifBroadcast class pTimer
     * seconds from now. Calling it again with the same pId reuses the stored alarm id, so the
     * existing alarm is replaced rather than duplicated.
     */
    public void LocalNotifSend(final String pText, final String pId, final double pTimer) {
    	final MEngineActivity activity = this;
    	mMainThreadHandler.post(new Runnable() { public void run() {
    		
			Class<?> notif_cls = null;
			
	        try {
	        	// The receiver is looked up by name inside the app's own package; if no such class
	        	// exists, the whole call does nothing.
	        	notif_cls = Class.forName(getPackageName() + ".NotifBroadcast");
			} catch (ClassNotFoundException e) {
				
			}
	        if (notif_cls != null) {
		        
		    	SharedPreferences settings = getSharedPreferences(LOCAL_NOTIF_PREF_IDS, MODE_PRIVATE);
		    	int tId = settings.getInt(pId, -1);
		    	// The stored text is written only when pId gets a new id; for a known pId, only
		    	// the intent extra carries the new pText.
		    	if (tId == -1) {
		    		// pick the lowest notification id not yet stored
			    	boolean tfind = false;
			    	int tcand_id = -1;
			    	// The loop finds the smallest non-negative integer not already stored as a
			    	// value. For example, with stored values {0, 2}, candidate 0 is taken and
			    	// candidate 1 is free, so tId becomes 1. Each value is cast to Integer,
			    	// because this file holds only ints written here.
			    	while (!tfind) {
			    		boolean texist = false;
			    		tcand_id++;
		    			Map<String, ?> keys = settings.getAll();
		    	        if(keys != null) {
		    	            for(Map.Entry<String,?> entry: keys.entrySet()){
			    	            Integer id = (Integer)entry.getValue();
			    	            if (id.intValue() == tcand_id) {
			    	            	texist = true;
			    	            }
			    	        }
		    	        }
		    	        if (!texist) {
		    	        	tId = tcand_id;
		    	        	tfind = true;
		    	        }
		        	}

		    	  	SharedPreferences.Editor editor = settings.edit();
		    	  	editor.putInt(pId, tId);
		    	  	// commit writes synchronously, so the reserved id is stored before the alarm
		    	  	// is set.
		    	  	editor.commit();
		    	  	
		    	  	SharedPreferences settings_text = getSharedPreferences(LOCAL_NOTIF_PREF_TEXT, MODE_PRIVATE);
		    	  	editor = settings_text.edit();
		    	  	editor.putString(pId, pText);
		    	  	editor.commit();

		    	}

				// The cast applies before the multiplication, so fractional seconds are dropped;
				// for example, 2.7 becomes 2 and then 2000 ms.
				long tmilli = (long)pTimer * 1000;
		        
		    	Intent intent = new Intent(activity, notif_cls);
		    	intent.putExtra("notif_id", tId);
		    	intent.putExtra("notif_text", pText);
		    	try {
		            AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			        // tId serves as the request code, which keeps each pId's PendingIntent
			        // distinct; FLAG_UPDATE_CURRENT replaces the extras of an existing one with
			        // the same id.
			        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, tId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			        // RTC_WAKEUP counts from wall-clock time and wakes the device; a
			        // SecurityException from the alarm service is swallowed and leaves no alarm
			        // set.
			        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + tmilli, pendingIntent);
		    	} catch (SecurityException s) {
		    		
		    	}
		    	
	        }
    	} });
    }
    
	/**
	 * Cancels the alarm for one pId by rebuilding an intent with the same target class and request
	 * code. PendingIntent matching ignores extras, so this finds the scheduled one. The
	 * preferences entry is kept, so a later LocalNotifSend with this pId reuses the same id.
	 */
	public void LocalNotifCancel(final String pId) {
		final MEngineActivity activity = this;
		mMainThreadHandler.post(new Runnable() { public void run() {
			
			Class<?> notif_cls = null;

	        try {
	        	notif_cls = Class.forName(getPackageName() + ".NotifBroadcast");
			} catch (ClassNotFoundException e) {
			}
			
	        if (notif_cls != null) {
                   
	    		SharedPreferences settings = getSharedPreferences(LOCAL_NOTIF_PREF_IDS, MODE_PRIVATE);
	    		int tId = settings.getInt(pId, -1);
	        	if (tId != -1) {
	        		Intent intent = new Intent(activity, notif_cls);
	        		intent.putExtra("notif_id", tId);
	        		SharedPreferences settings_text = getSharedPreferences(LOCAL_NOTIF_PREF_TEXT, MODE_PRIVATE);
	        		intent.putExtra("notif_text", settings_text.getString(pId, ""));
        	        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        	        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, tId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        	        // Cancelling both the PendingIntent and the alarm stops the pending fire, and
        	        // also invalidates the PendingIntent for anyone else holding it.
        	        pendingIntent.cancel();
        	        am.cancel(pendingIntent);
	        	}
	        }
		} });
	}
    
	/**
	 * Applies the same cancel steps to every id in the ids file, using each key to look up its
	 * stored text; the stored entries themselves stay in place.
	 */
	public void LocalNotifCancelAll() {
		final MEngineActivity activity = this;
		mMainThreadHandler.post(new Runnable() { public void run() {
			
			Class<?> notif_cls = null;

	        try {
	        	notif_cls = Class.forName(getPackageName() + ".NotifBroadcast");
			} catch (ClassNotFoundException e) {
			}
	        
	        if (notif_cls != null) {

	        	SharedPreferences settings = getSharedPreferences(LOCAL_NOTIF_PREF_IDS, MODE_PRIVATE);
	        	Map<String, ?> keys = settings.getAll();
	        	if (keys != null) {
	        		for (Map.Entry<String, ?>entry : keys.entrySet()) {
	        			
	        			Integer tId = (Integer)entry.getValue();
	        			Intent intent = new Intent(activity, notif_cls);
	        			intent.putExtra("notif_id", tId);	        			
	        			SharedPreferences settings_text = getSharedPreferences(LOCAL_NOTIF_PREF_TEXT, MODE_PRIVATE);
	        			intent.putExtra("notif_text", settings_text.getString(entry.getKey(), ""));
	        			AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	        	        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, tId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        	        pendingIntent.cancel();
	        	        am.cancel(pendingIntent);
		        	}
	        	}
	        }
		} });
	}
	
	public void ClearBadges() {
		mMainThreadHandler.post(new Runnable()
		{
			public void run()
			{
				NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
				// Removes all notifications currently shown by this app; scheduled alarms are not
				// affected.
				nm.cancelAll();
			}
		});
	}
	
	public StringBuilder mUserAgent = new StringBuilder();

	public String GetUserAgent() {
		return mUserAgent.toString();
	}
	
	public String GetAppVersion() {
		return mVersionName;
	}	
	
	public boolean GetDeveloperMode() {
		return mDeveloperMode;
	}
	
	public int GetDeviceSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	public boolean IsHeadTracking() {
		return getPackageManager().hasSystemFeature("com.amazon.software.headtracking");
	}
	
	/**
	 * The message/rfc822 type limits the chooser to apps that handle mail; if none exist, the
	 * ActivityNotFoundException is swallowed.
	 */
	public void SendEmail(final String addressTo, final String subject, final String message) {
		mMainThreadHandler.post(new Runnable() { public void run() {
				
			final Intent intent = new Intent(Intent.ACTION_SEND);
	        intent.setType("message/rfc822");
	        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{addressTo});
	        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
	        intent.putExtra(Intent.EXTRA_TEXT, message);
	 
	        try {
	        	startActivity(Intent.createChooser(intent, "Send mail..."));
	        } catch (final ActivityNotFoundException ignored) {
	        	
	        }
	
		} });
	}

	
    //FACEBOOK BASIC METHODS
	
	public void FacebookLogin(final String[] pPermissions, final boolean pRecoverSession) {
		// The null check happens on the caller's thread, while the call itself runs later on the
		// main thread; the same pattern holds for each Facebook wrapper below.
		if (mFacebookManager != null) {
			mMainThreadHandler.post(new Runnable() { public void run() {
				mFacebookManager.FacebookLogin(pPermissions, pRecoverSession);	
			} });
		}
	}

	public void FacebookGetAccountInfo(final String graphPath) {
		if (mFacebookManager != null) {
			mMainThreadHandler.post(new Runnable() { public void run() {
				mFacebookManager.FacebookGetAccountInfo(graphPath);	
			} });
		}
	}

	public void FacebookGetInvitablesFriends(final String pGraphPath){
		if (mFacebookManager != null) {
			mMainThreadHandler.post(new Runnable() { public void run() {
				mFacebookManager.FacebookGetInvitablesFriends(pGraphPath);
			} });
		}
	}

	public void FacebookGetFriends(final String pGraphPath) {
		if (mFacebookManager != null) {
			mMainThreadHandler.post(new Runnable() { public void run() {
				mFacebookManager.FacebookGetFriends(pGraphPath);
			} });
		}
	}

	public void FacebookGetAllRequests(final String pGraphPath) {
		if (mFacebookManager != null) {
			mMainThreadHandler.post(new Runnable() { public void run() {
				mFacebookManager.FacebookGetAllRequests(pGraphPath);
			} });
		}
	}

	public void FacebookDeleteRequest(final String pId) {
		if (mFacebookManager != null) {
			mMainThreadHandler.post(new Runnable() { public void run() {
				mFacebookManager.FacebookDeleteRequest(pId);
			} });
		}
	}

	public void FacebookSendRequest(final String pJsonData) {
		if (mFacebookManager != null) {
			mMainThreadHandler.post(new Runnable() { public void run() {
				mFacebookManager.FacebookSendRequest(pJsonData);
			} });
		}
	}

	public void FacebookShare(final String pName, final String pCaption,
			final String pDescription, final String pLink,
			final String pImage) {
		if (mFacebookManager != null) {
			mMainThreadHandler.post(new Runnable() { public void run() {
				mFacebookManager.FacebookShare(pName, pCaption, pDescription,
						pLink, pImage);
			} });
		}
	}

	public void FacebookLogout() {
		if (mFacebookManager != null) {
			mMainThreadHandler.post(new Runnable() { public void run() {
				mFacebookManager.Logout();
			} });
		}	
	}

	public void FacebookPublishWithGraph(final String graphPath) {
		if (mFacebookManager != null) {
			mMainThreadHandler.post(new Runnable() { public void run() {
				mFacebookManager.FacebookPublishWithGraph(graphPath);
			} });
		}
	}

	public boolean FacebookIsLogged() {
		// Unlike the other Facebook methods, this one queries mFacebookManager directly on the
		// caller's thread, and returns false while it is null.
		return ((mFacebookManager != null) ? mFacebookManager.isLogged() : false);
	}
	
	//JAVA -> C PART

	private static native void nativeSetRequestPurchaseData(String message, String data);
	/**
	 * Entry points implemented in native code; the Java wrappers below queue each call with
	 * runOnGLThread, so native code receives it on the GL thread.
	 */
	private static native void nativeSetProductDetailsData(String message);
	private static native void nativeFacebookMessage(String message);
	private static native void nativeSwrveMessage(String message);
	private static native void nativeHandleJoystickMotionEvent(float axis_x, float axis_y, float axis_z, float axis_rz, float axis_brake, float axis_gas);
	private static native void nativeHandleJoystickKeyEvent(int keycode, boolean down);
	private static native void nativeHandleHeadTrackingEvent(float x, float y, float z);
	
	/**
	 * Returns right away; the purchase message and data reach native code only when the GL thread
	 * runs the queued Runnable, so the order of calls from one thread is kept.
	 */
	public void SetRequestPurchaseData(final String pMessage, final String pData) {
		runOnGLThread(new Runnable() { public void run() {  
			nativeSetRequestPurchaseData(pMessage, pData); 
		} });
	}
	
	public void SetProductDetailsData(final String pMessage) {
		runOnGLThread(new Runnable() { public void run() {  
			nativeSetProductDetailsData(pMessage); 
		} });
	}
	
	public void FacebookMessage(final String pMessage) {
		runOnGLThread(new Runnable() { public void run() {  
			nativeFacebookMessage(pMessage); 
		} });
	}

	public void SwrveMessage(final String pMessage) {
		runOnGLThread(new Runnable() { public void run() {  
			nativeSwrveMessage(pMessage); 
		} });
	}
	
	/**
	 * The axis values are captured as final locals, so the queued Runnable forwards the values
	 * from the moment of the call even if it runs later.
	 */
	public void handleJoystickMotionEvent(final float axis_x, final float axis_y, final float axis_z, final float axis_rz, final float axis_brake, final float axis_gas)
	{
		runOnGLThread(new Runnable() { public void run() {  
			nativeHandleJoystickMotionEvent(axis_x, axis_y, axis_z, axis_rz, axis_brake, axis_gas);
		} });
	}
	
	public void handleJoystickKeyEvent(final int keycode, final boolean down)
	{
		runOnGLThread(new Runnable() { public void run() {  
			nativeHandleJoystickKeyEvent(keycode, down);
		} });
	}
	
	public void handleHeadTrackingEvent(final float x, final float y, final float z)
	{
		runOnGLThread(new Runnable() { public void run() {
			nativeHandleHeadTrackingEvent(x, y, z);
		} });
	}
	
	/**
	 * Swaps the EGL buffers only when the view is not paused and the renderer's last reported size
	 * matches the game orientation. For example, a landscape game with a size of 720x1280 (width
	 * less than height) skips the swap.
	 */
	public void FlipBackBuffer() {
		
		if (!mGLSurfaceView.mPaused.get()) {//make sure not paused
			
	            int tw = mGLSurfaceView.mCocos2dxRenderer.mWidthChanged;
	            int th = mGLSurfaceView.mCocos2dxRenderer.mHeightChanged;
	            boolean islandscape = IsGameOrientationLandscape();
	            if ((islandscape && tw < th) || (!islandscape && tw > th)) {
	            	//do not draw
	            } else {       
	            	
	            	mGLSurfaceView.mGLThread.mEglHelper.swap();
	            	
	            }
	        }
		
	}
	
	/**
	 * Native hooks taking or releasing this activity; they are declared here but called from
	 * outside this code.
	 */
	protected static native void nativeMEngineActivityInit(MEngineActivity activity);
	protected static native void nativeMEngineActivityKill();
	
	//Google Breakpad methods
    private native void setUpBreakpad(String path);
	
}
