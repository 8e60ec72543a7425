/*
 * Hosts the game's native engine: it loads the native libraries, shows a full-screen splash image
 * until SetContentView fades it out, and forwards lifecycle events to the analytics, ads and crash
 * SDKs it sets up in onCreate and in a one-time Init on first resume. In-app billing runs through
 * IabHelper as a chain of asynchronous steps: setup seeds mPrices, an inventory query fills in
 * prices and consumes a pending purchase, and a purchase is consumed and then reported to Swrve
 * with rewards taken from mRewards. mPurchaseAsyncFlagActive is cleared before each billing
 * operation and set again in its listener, so a second one is refused while one is in flight. Play
 * Games sign-in and achievements go through GameHelper, and results reach the engine as message
 * strings. Most public methods are entry points for the engine and post their work to
 * mMainThreadHandler.
 */
package com.fenrolio.royaljourney.android;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.UserManager;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.chartboost.sdk.Chartboost;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.example.games.basegameutils.GameHelper;
import com.kochava.android.tracker.Feature;
import com.kontagent.Kontagent;
import com.quaravex.lib.FacebookManager;
import com.quaravex.lib.MEngineActivity;
import com.fenrolio.inapp_utils.IabHelper;
import com.fenrolio.inapp_utils.IabResult;
import com.fenrolio.inapp_utils.Inventory;
import com.fenrolio.inapp_utils.Purchase;
import com.fenrolio.inapp_utils.SkuDetails;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.req.OpenRequest;
import com.playhaven.android.view.FullScreen;
import com.swrve.sdk.SwrveIAPRewards;
import com.swrve.sdk.SwrveInstance;
import com.swrve.sdk.config.SwrveConfig;
import com.swrve.sdk.messaging.ISwrveCustomButtonListener;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

//----------------------------------------------------------------------------------------------------------------------------------------------
public class MyActivity extends MEngineActivity
	{
	/**
	 * Keyed by product id. After a successful setup every entry in bundles is present with a null
	 * value, and the inventory query replaces it with SkuDetails; RefreshStore skips ids whose
	 * value is still null.
	 */
	public HashMap<String,SkuDetails> mPrices;
	/**
	 * Maps a product id to the rewards granted for it. SwrveSetBundleReward builds it and the
	 * consume listener reads it, both while holding this map's own lock.
	 */
	public HashMap<String,List<Reward>> mRewards;
	/**
	 * One price shared by all bundles: the last SwrveSetBundleReward call sets it,
	 * SwrveClearBundleReward resets it to 0, and the consume listener reports it to Swrve for
	 * whichever product was just consumed.
	 */
	public float    mPriceUSDForSwrve;
	
	public GameHelper mGameHelper;
	/**
	 * Set only by the GameHelper listener and cleared when the achievements screen reports that a
	 * reconnect is required; every sign-in check requires both this flag and
	 * mGameHelper.isSignedIn().
	 */
	public AtomicBoolean mIsGPGSSignedIn;
	/**
	 * Splash image laid over the root view in onCreate; SetContentView removes it and sets this
	 * field to null once the fade ends.
	 */
	public ImageView   mBackground;
	public ViewGroup   mRootView;
	
	protected static Feature    kTracker = null;
	private static final String TAG = "MyActivity";
	public IabHelper mHelper;
	/**
	 * True only between a successful IabHelper setup and the next SetupIAB call; RefreshInventoty
	 * and PurchaseProcess refuse to work while it is false.
	 */
	public boolean   mStoreActive = false;
	
	/**
	 * True means no billing operation is in flight. It is cleared before queryInventoryAsync,
	 * launchPurchaseFlow and consumeAsync and set again on every completion path of their
	 * listeners; volatile makes those writes visible to other threads that read it.
	 */
	public volatile boolean mPurchaseAsyncFlagActive = true;
	static {
	    // Loaded once when the class is initialized, so the native code exists before onCreate
	    // makes its first native call.
	    System.loadLibrary("openal");
	    System.loadLibrary("pyro");
	    System.loadLibrary("cocos2dcpp");
	}
	
	/**
	 * Makes Init run only once, on the first onResume rather than in onCreate.
	 */
	private boolean mInit = false;
	
	//----------------------------------------------------------------------------------------------------------------------------------------------
    @Override public void onCreate(android.os.Bundle savedInstanceState)
    { 
    	// Called before super.onCreate, so the native side receives this activity before the base
    	// class's own creation steps run.
    	MEngineActivity.nativeMEngineActivityInit(this);
    	super.onCreate(savedInstanceState);
    	Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
    	
    	// Assumes super.onCreate has already placed a child in the content frame; if it has not,
    	// getChildAt(0) returns null and the addView call below throws.
    	mRootView   = (ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
    	
    	// MATCH_PARENT with CENTER_CROP makes the splash cover the whole screen and crops whatever
    	// overflows.
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); 
    	mBackground= new ImageView(this); 
    	mBackground.setLayoutParams(params); 
    	mBackground.setScaleType(ImageView.ScaleType.CENTER_CROP); 
    	
    	// The orientation test depends on mScreenMagnitude, so the portrait or landscape logo
    	// matches the orientation that ChangeOrientation later requests.
    	if(!IsGameOrientationLandscape()) 
    	{ 
       		mBackground.setImageResource(R.drawable.logoport);
    	} 
    	else 
    	{ 
    		mBackground.setImageResource(R.drawable.logoland);
    	}    	
    	// Added after the existing children, so it draws on top of the engine view until
    	// SetContentView removes it.
    	mRootView.addView(mBackground);
    	
    	mIsGPGSSignedIn = new AtomicBoolean(false);
    	// Only the games client is requested; the listener turns each sign-in result into a
    	// GAMECENTER_DONE or GAMECENTER_FAILED message for the engine and records it in
    	// mIsGPGSSignedIn.
    	mGameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
    	mGameHelper.setup(new GameHelper.GameHelperListener() {
	    	
	    	@Override
	        public void onSignInSucceeded() {
	        	mIsGPGSSignedIn.set(true);
	        	FacebookMessage("GAMECENTER_DONE");
	        }
	
	        @Override
	        public void onSignInFailed() {
	        	mIsGPGSSignedIn.set(false);
	        	FacebookMessage("GAMECENTER_FAILED");
	        }
	    });
        mFacebookManager = new FacebookManager(this); 
    	
    	//Chartboost
    	Chartboost.startWithAppId(this, getResources().getString(R.string.chartboost_id), getResources().getString(R.string.chartboost_sign));
    	
       	// Runs after startWithAppId has configured Chartboost; onStart, onResume, onPause and
       	// onStop below forward the matching lifecycle calls.
       	Chartboost.onCreate(this);
    }
    
  //----------------------------------------------------------------------------------------------------------------------------------------------
    static private String[] bundles; 
    static {
    	// Product ids of the store. They seed mPrices after setup and form the list passed to
    	// every inventory query, so a product left out of this array is never queried and
    	// RefreshStore never has details for it.
    	bundles = new String[] {
    		"com.fenrolio.royaljourney.bank.handful_coins",
    		"com.fenrolio.royaljourney.bank.pouch_coins",
    		"com.fenrolio.royaljourney.bank.pot_coins",
			"com.fenrolio.royaljourney.bank.chest_coins",
			"com.fenrolio.royaljourney.bank.safe_coins",
			"com.fenrolio.royaljourney.bank.wagon_coins",
			"com.fenrolio.royaljourney.offer.sensational_offer",
			"com.fenrolio.royaljourney.offer.brilliant_offer",
			"com.fenrolio.royaljourney.offer.glorious_offer",
			"com.fenrolio.royaljourney.offer.mega_offer",
			"com.fenrolio.royaljourney.offer.super_offer",
			"com.fenrolio.royaljourney.offer.gigantic_offer",
			"com.fenrolio.royaljourney.offer.epic_offer",
			"com.fenrolio.royaljourney.offer.legendary_offer",
			"com.fenrolio.royaljourney.offer.fairy_offer",
			"com.fenrolio.royaljourney.offer.magnificent_offer",
			"com.fenrolio.royaljourney.offer.golden_offer",
			"com.fenrolio.royaljourney.offer.wonderful_offer",
			"com.fenrolio.royaljourney.offer.awesome_offer",
			"com.fenrolio.royaljourney.offer.majestic_offer",
			"com.fenrolio.royaljourney.offer.luxury_offer"
    		};
    }
    
    /**
     * Configures Swrve, Kochava and PlayHaven, then creates the billing maps. Swrve has to come
     * first because its user id is read later to link the Kochava identity.
     */
    void Init()
    {
        // Integer.parseInt throws NumberFormatException if the app id resource is not a plain
        // number, and that stops Init before mInit is set.
        SwrveInstance.getInstance().initOrBind(this, Integer.parseInt(getResources().getString(R.string.swrve_app_id)), 
        		getResources().getString(R.string.swrve_api_key),
                SwrveConfig.withPush(getResources().getString(R.string.gcm_sender_id)));
        
        Map<String, String> pSwrveUpdateMap = new HashMap<String, String>();
        // Uses the device's default locale and time zone, giving year, month and day, an
        // underscore, then hour, minute and second, for example 8 digits + "_" + 6 digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
   	    String currentDateandTime = sdf.format(new Date());
        pSwrveUpdateMap.put("arrival", currentDateandTime);
        SwrveInstance.getInstance().userUpdate(pSwrveUpdateMap);
        
	    // Custom actions from Swrve in-app message buttons are handed to the base class's
	    // SwrveMessage unchanged.
	    SwrveInstance.getInstance().setCustomButtonListener(new ISwrveCustomButtonListener() {
	    	
	        @Override public void onAction(String customAction) {
	    		SwrveMessage(customAction);
	        }
	    });
	    
	    Feature.enableDebug(true);
	    Feature.setErrorDebug(true);
	    HashMap<String, Object> datamap = new HashMap<String, Object>();
	    datamap.put("kochava_app_id", getResources().getString(R.string.kochava_id));
	    // kTracker is static, so it holds a single tracker per process, created after debug
	    // logging has been switched on.
	    kTracker = new Feature(this, datamap); 
	    
	    //Link the Kochava identity with the Swrve user id
	    Map<String,String> data = new HashMap<String,String>();
	    // Valid only after initOrBind above; the id is linked to Kochava under the key
	    // swrve_user_id.
	    String swrveID = SwrveInstance.getInstance().getUserId();
	    data.put("swrve_user_id", swrveID);
	    kTracker.linkIdentity(data);
	    
	    // A PlayHavenException is swallowed, so Init carries on and leaves PlayHaven unconfigured.
	    try {
          PlayHaven.configure(this, getResources().getString(R.string.kontagent_token), getResources().getString(R.string.kontagent_secret));
      } catch (PlayHavenException e) {}
        
     	// The maps are created here and not where they are declared, so they stay null until the
     	// first onResume has run Init; SwrveSetBundleReward and the billing listeners must not run
     	// before that.
     	mPrices    = new HashMap<String,SkuDetails>();
     	mRewards   = new HashMap<String,List<Reward>>();
  
    	// Set last, so an exception thrown earlier in Init lets the next onResume try again.
    	mInit = true;
    }
    
    /**
     * One reward in a bundle. The consume listener treats mType 0 as an item and any other value
     * as currency.
     */
    public class Reward
	{
    	public int mType; //0 - item 1 - currency
		public String mRewardId;
		public int  mCount;
	}
    

    

  //----------------------------------------------------------------------------------------------------------------------------------------------
    @Override public void onStart() 
    {
       	super.onStart();
    	// GameHelper gets the start callback only while a connection attempt is in progress.
    	if(mGameHelper.isConnecting())
    		mGameHelper.onStart(this);
 
    	Chartboost.onStart(this);
    }
    
  //----------------------------------------------------------------------------------------------------------------------------------------------
    @Override public void onStop() 
    {
       
    	super.onStop();
    	if(mGameHelper.isConnecting())
    		mGameHelper.onStop();
    	Chartboost.onStop(this);
    }
    
  //----------------------------------------------------------------------------------------------------------------------------------------------
    @Override public void onResume() 
    {
       	// Init runs before the SDK resume calls below because they rely on the instances it
       	// creates.
       	if(!mInit)
        	Init();
        
        Chartboost.onResume(this);
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears all of this app's notifications each time the activity comes to the foreground.
        nm.cancelAll();
        
		Kontagent.enableDebug();
	    // A new session starts on every resume and is closed in onPause.
	    Kontagent.startSession(getResources().getString(R.string.kontagent_id), this, "production");
	
	    OpenRequest open = new OpenRequest();
	    // A PlayHaven open request is sent on every resume, not just the first.
	    open.send(this);
        Kontagent.sendDeviceInformation(null);
        Adjust.onResume();
        SwrveInstance.getInstance().onResume();
        
        // Billing is touched only when a Google account is present, which IsGoogleAccountLogged
        // always reports on API 23 and later. If the store is not active it is set up; if it is
        // active and the service is alive the inventory is refreshed; if the service is dead it is
        // set up again; if mHelper is null nothing happens.
        if(IsGoogleAccountLogged())
        {
        	if(!mStoreActive)
	        	SetupIAB();
	        else
	        {
	        	if(mHelper != null)
	        	{
		        	if(mHelper.isServiceAlive())
		        	{
		        		RefreshInventoty(); 
		        	}
		        	else
						SetupIAB();
	        	}
	        }
        }
        // The base class resumes only after every SDK has been resumed.
        super.onResume();
    }
    
  //----------------------------------------------------------------------------------------------------------------------------------------------
    @Override public void onPause() 
    {	
    	Kontagent.stopSession();
    	SwrveInstance.getInstance().onPause();
    	Adjust.onPause();
    	Chartboost.onPause(this);
    	super.onPause();
    }
    
	/**
	 * Final step of a purchase. On success it turns the product's rewards into SwrveIAPRewards,
	 * reports the purchase to Swrve and sends IAP_FINISH with the product id to the engine; on
	 * failure it sends IAP_FAILED with an empty id.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeListener = new IabHelper.OnConsumeFinishedListener() 
	{
		public void onConsumeFinished(Purchase purchase, IabResult result) 
		{
			if (result.isFailure()) 
			{
				Log.d(TAG, "IAB Consume failed");
				SetRequestPurchaseData("IAP_FAILED", "");
			}
			else 
			{
				Log.d(TAG, "IAB Consume successful");
				SwrveIAPRewards swrverewards = new SwrveIAPRewards();
				List<Reward> rewlist;
				// Only the lookup is locked; the list is walked after the lock is released.
				synchronized(mRewards)
				{
					rewlist = mRewards.get(purchase.getSku());
				}
				if(rewlist != null)
				{
					for(Reward reward : rewlist) 
					{		
						// For example, a reward with mType 1, id R and count 500 becomes
						// addCurrency(R, 500), while mType 0 with the same values becomes
						// addItem(R, 500).
						if(reward.mType==0) 
						{
							swrverewards.addItem(reward.mRewardId, reward.mCount);
							Log.v("Swrve", "add IAP item: bundle: "+purchase.getSku()+" ID: "+reward.mRewardId+" count: "+reward.mCount);
						}
						else 
						{
							swrverewards.addCurrency(reward.mRewardId, reward.mCount);
							Log.v("Swrve", "add IAP currency: bundle: "+purchase.getSku()+" ID: "+reward.mRewardId+" count: "+reward.mCount);
						}
					}
				}
				else mPriceUSDForSwrve = 0;
				
				// Swrve receives the receipt JSON and signature before the engine is told that the
				// purchase finished.
				SwrveInstance.getInstance().iapPlay(purchase.getSku(), mPriceUSDForSwrve, "USD", swrverewards, purchase.getOriginalJson(), purchase.getSignature());
				
				SetRequestPurchaseData("IAP_FINISH", purchase.getSku());
			}
			// Set on both branches, so the next billing operation is allowed whether or not the
			// consume succeeded.
			mPurchaseAsyncFlagActive = true;
		}
	};
      
	/**
	 * Result of launchPurchaseFlow. A successful purchase is consumed at once, so the product can
	 * be bought again, and the in-flight flag stays cleared until the consume listener finishes.
	 */
	public IabHelper.OnIabPurchaseFinishedListener mPurchaseListener = new IabHelper.OnIabPurchaseFinishedListener() 
	{
		public void onIabPurchaseFinished(IabResult result, Purchase info) 
		{
			if (result.isFailure()) 
			{
				// Only IABHELPER_USER_CANCELLED maps to IAP_CANCEL; every other failure code is
				// reported as IAP_FAILED.
				if(result.getResponse()==IabHelper.IABHELPER_USER_CANCELLED)
					SetRequestPurchaseData("IAP_CANCEL", "");
				else
					SetRequestPurchaseData("IAP_FAILED", "");
				
				mPurchaseAsyncFlagActive = true;
				Log.d(TAG, "IAB Purchase cancelled or failed");
				
				return;
			}
			else 
			{
				mHelper.consumeAsync(info,mConsumeListener);
				Log.d(TAG, "IAB Purchase going to consume");
			}
		}
	};
	
	/**
	 * Replaces any existing helper with a new one and starts its asynchronous setup; the store
	 * counts as active only after the callback reports success.
	 */
	private void SetupIAB()
	{
		// Cleared at once, so purchases and inventory refreshes are refused while setup is
		// pending.
		mStoreActive = false;
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// The old helper is disposed before the field is pointed at the new one.
		if(mHelper != null)
			mHelper.dispose();

		mHelper = new IabHelper(this, base64EncodedPublicKey);
	
		mHelper.enableDebugLogging(true);
		
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
		{
			public void onIabSetupFinished(IabResult result) 
			{
				if (!result.isSuccess()) 
				{
				   // A failed setup leaves mPrices empty, so RefreshStore sends no product
				   // details.
				   mPrices.clear();
				   Log.d(TAG, "IAB Setup problem.");
				   mStoreActive = false;
				   return;
				}
				mPrices.clear();
				// Every known product id gets a null placeholder until the inventory query fills
				// in its details.
				for (String str : bundles) 
				{
					mPrices.put(str, null);
				}
				
			   	Log.d(TAG, "IAB Setup success.");
			   	mStoreActive = true;
			   	// RefreshInventoty does nothing if mPurchaseAsyncFlagActive is false, so a setup
			   	// that finishes during another billing operation fetches no prices.
			   	RefreshInventoty();
			}
		});
	}
	
    
	/**
	 * On success it copies each returned SkuDetails into mPrices under its product id, re-enables
	 * billing, and starts consuming one pending purchase if any exists.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
		{
			if (result.isFailure()) 
			{
				mPurchaseAsyncFlagActive = true;
				Log.d(TAG, "Query inventory problem.");
				return;
			}
			else
			{
				Log.d(TAG, "Query inventory success.");
				// Reads the inventory's mSkuMap field directly and copies its values into a new
				// list before iterating.
				List<SkuDetails> details_list = new ArrayList<SkuDetails>(inventory.mSkuMap.values());
				for (SkuDetails sku : details_list) 
				{
					mPrices.put(sku.getSku(), sku);
				}
				// Set before purchases are inspected, and cleared again in the loop when a consume
				// is started, so the flag stays false only while that consume runs.
				mPurchaseAsyncFlagActive = true;
				List<Purchase> purchases_list = inventory.getAllPurchases();
				// Only the first pending purchase is consumed here
				for (Purchase purchase : purchases_list) 
				{
					mPurchaseAsyncFlagActive = false;
					mHelper.consumeAsync(purchase, mConsumeListener);
					break;
				}
			}
		}
	};
		
	/**
	 * Does nothing unless the store is active and no billing operation is in flight. The query
	 * asks for product details (the true argument) for every id in bundles.
	 */
	void RefreshInventoty()
	{
		if(mStoreActive && mPurchaseAsyncFlagActive)
		{
			mPurchaseAsyncFlagActive = false;
			
			List<String> list = new ArrayList<String>(Arrays.asList(bundles));
			mHelper.queryInventoryAsync(true, list, mGotInventoryListener);
		}
	}

	/**
	 * Returns an ImageView with crop scaling and no drawable set.
	 */
	public View CreateLogo() 
	{
		ImageView splash = new ImageView(this);
	    splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    return splash;
  	}
    
  //----------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// The billing helper sees each result first; GameHelper receives it only when the billing
		// helper does not handle it.
		super.onActivityResult(requestCode, resultCode, data);
		boolean result = false;
		if(mHelper!=null)
			result = mHelper.handleActivityResult(requestCode, resultCode, data);
	    if (!result) 
	    {
	        // A reconnect-required result from the achievements screen, which was opened with
	        // request code GPGS_ACHIEVEMENTS, marks the player signed out, disconnects and tells
	        // the engine that sign-in failed.
	        if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED && requestCode == GPGS_ACHIEVEMENTS) 
	        {
	        	mIsGPGSSignedIn.set(false);
	        	mGameHelper.disconnect();
	        	FacebookMessage("GAMECENTER_FAILED");
	       	} 
	        else 
	       	{
	            mGameHelper.onActivityResult(requestCode, resultCode, data);
	       	}
	    }
  	}
    
  //----------------------------------------------------------------------------------------------------------------------------------------------
	boolean mIsInternet = true;
	/**
	 * Reports whether the active network is connected or connecting. When the result changes from
	 * false to true, an inventory refresh is posted to the main thread, provided an account is
	 * present and the billing service is alive. For example, false then true triggers a refresh,
	 * while true then true does nothing.
	 */
	@Override public boolean IsInternet()
	{
		boolean retVal = false;
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if(netInfo != null && netInfo.isConnectedOrConnecting())
        	retVal = true;
        
		// Connection came back: refresh the store inventory
		if(!mIsInternet && mIsInternet != retVal)
		{
			if(IsGoogleAccountLogged() && mHelper != null)
			{
				if(mHelper.isServiceAlive())
				{
				    mMainThreadHandler.post(new Runnable() 
				    {
						public void run() 
						{
							RefreshInventoty();
				        }
					});
				}
			}
		}
		// Stored, so that the next call can detect a change from offline to online.
		mIsInternet = retVal;
		return mIsInternet;
  	}
    
           
  //----------------------------------------------------------------------------------------------------------------------------------------------
	//------Game Center methods---------------------------------------------------------------------------------------------------------------------
  	static final int GPGS_ACHIEVEMENTS = 777;
  	
  	/**
  	 * Does nothing when the user is barred from modifying accounts; otherwise it starts an
  	 * interactive sign-in unless both sign-in flags already report success.
  	 */
  	public void GPGS_Init()
  	{
  		if(isRestricted()) {
  			return;
		}
  		
  		if(!mGameHelper.isSignedIn() || !mIsGPGSSignedIn.get())
  			mGameHelper.beginUserInitiatedSignIn();
  	}
  	
  	public boolean GPGS_IsPlayerAuthenticated() 
  	{
  		if(mGameHelper.isSignedIn() && mIsGPGSSignedIn.get())
  		{
  			return true;
  		}
  		return false;
    }
  	
  	public void GPGS_ShowLeaderboards(String pId)
  	{
    }
  	
  	public void GPGS_ShowAchievements()
  	{
  		if(isRestricted()) {
  			return;
		}
  		
  		if(mGameHelper.isSignedIn() && mIsGPGSSignedIn.get())
  		{
  			// Started with request code GPGS_ACHIEVEMENTS, so onActivityResult can recognize a
  			// reconnect-required result from this screen.
  			startActivityForResult(Games.Achievements.getAchievementsIntent(mGameHelper.getApiClient()), GPGS_ACHIEVEMENTS);
  		}
  		else
          	mGameHelper.beginUserInitiatedSignIn();
    }
  	
  	public void GPGS_LeaderboardScore(String pId, int pScore)
  	{
    }
  	
  	/**
  	 * Only a progress value of 100 or more unlocks the achievement, whose Play Games id is read
  	 * from the string resource named pId; partial progress is ignored, and the method always
  	 * returns null.
  	 */
  	public String GPGS_AchievementProgress(String pId, float pProgress)
  	{
  		if(mGameHelper.isSignedIn() && mIsGPGSSignedIn.get())
  		{
  			// For example, 99.9 does nothing and 100.0 unlocks.
  			if(pProgress>=100.0f)
  			{
  				String str = getStringResourceByName(pId);
	  			if(str != "")
	  				Games.Achievements.unlock(mGameHelper.getApiClient(), str);
  			}
  		}
  		return null;
    }
  	
  	//----------------------------------------------------------------------------------------------------------------------------------------------
  	public String getStringResourceByName(String aString)
 	{
	   String packageName = getPackageName();
	   // getIdentifier returns 0 when no string resource has that name, and the method then
	   // returns an empty string.
	   int resId = getResources().getIdentifier(aString, "string", packageName);
	   if (resId == 0) 
	   {
  			Log.w("TheSecretSociety","Resource "+ aString + " was not found.");
  			return "";
	   } 
	   else 
	   {
  			return getString(resId);
	   }
 	}
  	
    //----------------------------------------------------------------------------------------------------------------------------------------------
  	//------Twitter methods-------------------------------------------------------------------------------------------------------------------------
    public void TwitterSend(String pMessage) 
    {
    }
  	
    //----------------------------------------------------------------------------------------------------------------------------------------------
    public void sendTag(String _name, Object _value) 
    {
  	}
  		  			  	
    //----------------------------------------------------------------------------------------------------------------------------------------------
  	//------Orientation methods---------------------------------------------------------------------------------------------------------------------
    @Override public boolean IsGameOrientationLandscape() {
  		// A magnitude below 8.0 selects portrait and 8.0 or more selects landscape; for example,
  		// 7.9 gives portrait and 8.0 gives landscape.
  		if(mScreenMagnitude < 8.0f)
  		{
	  		return false;
  		} 
 		else 
 		{
			return true;
  		}
  	}
    
    //----------------------------------------------------------------------------------------------------------------------------------------------
    @Override public void ChangeOrientation() 
    {
      	// Requests the screen orientation chosen by IsGameOrientationLandscape and, on KitKat and
      	// later, hides the system bars.
      	boolean islandscape = IsGameOrientationLandscape();
  		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
		{
  			// Immersive sticky mode with the layout flags keeps the game full screen and hides the
  			// navigation bar; the bars come back only briefly when the user swipes.
  			getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
  					android.view.View.SYSTEM_UI_FLAG_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 
  					android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
  		
		// API 8 and below have only the plain landscape and portrait constants.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) 
		{
			if(islandscape)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else 
		{
	        // With auto-rotate on, the sensor variants let the screen turn between both directions
	        // of the chosen orientation.
	        if(android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1) 
	        {
	        	if(islandscape)
	        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	        	else
	        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	        }
	        else
	        {
	            // With auto-rotate off, the orientation is locked to the current side: rotation 0
	            // or 90 selects the normal constant, and 180 or 270 selects the reverse one.
	            int rotation = getWindowManager().getDefaultDisplay().getRotation();
	        	if(islandscape)
	        	{	
	        		if((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_90) )
	        			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        		else 
	        			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	        	}
	        	else
	        	{
	        		if((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_90) )
	        			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        		else
        				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
	        	}
	        }
	    } 
  	}


    //---------------------------------------------------------------------------------------------------------------------------------------------
    public boolean isCheatsRunning()
    {
    	// Checks running tasks, services and processes against a list of name fragments and
    	// returns true if any contains one. Every match is logged, because the loops do not stop
    	// at the first hit.
    	final ActivityManager        activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo>  tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        final List<ActivityManager.RunningServiceInfo>  services = activityManager.getRunningServices(Integer.MAX_VALUE);
        List<ActivityManager.RunningAppProcessInfo>     appProcess =   activityManager.getRunningAppProcesses();
        
        boolean cheatsFound = false;
        
        List<String> strings = new ArrayList<String>();
        strings.add("freedom");
        strings.add("game_cih");
        strings.add("luckypatcher");
        strings.add("luckypatch");
        strings.add("gamecih");
        strings.add("f_r_e_e_d_o_m");
        
        // Matching uses indexOf, so it is a case-sensitive substring test; a null list is skipped.
        if (tasks != null)
        	for (final ActivityManager.RunningTaskInfo task : tasks)
	            for (String str : strings)
	            	if (task.baseActivity.getPackageName().indexOf(str) != -1)
	            	{
	            		cheatsFound = true;
	            		Log.d("Anticheat", "Warning: " + str + " task found!" );
	            	}

        if (services != null)
        	for (final ActivityManager.RunningServiceInfo service : services)
	            for (String str : strings)
	            	if (service.process.indexOf(str) != -1)
	            	{
	            		cheatsFound = true;
	            		Log.d("Anticheat", "Warning: " + str + " service found!" );
	            	}
        if (appProcess != null)
        	 for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcess)
        		 for (String str : strings)
 	            	if (appProcessInfo.processName.indexOf(str) != -1)
 	            	{
 	            		cheatsFound = true;
 	            		Log.d("Anticheat", "Warning: " + str + " appProcess found!" );
 	            	}
 			
        return cheatsFound;
    }
    
    //----------------------------------------------------------------------------------------------------------------------------------------------
    public void SwrveSetBundleReward(String pBundleId, int pType, String pRewardId, int pCount, float pPriceUSD)
    {
		// Appends one reward to the bundle's list, creating the list on first use, and overwrites
		// the shared USD price with pPriceUSD.
		synchronized(mRewards)
		{
			Reward reward = new Reward();
			reward.mType = pType;
			reward.mRewardId = pRewardId;
			reward.mCount = pCount;
			List<Reward> list;
			if(mRewards.containsKey(pBundleId)) {
				list = mRewards.get(pBundleId);
			} else {
				list = new ArrayList<Reward>();		
			}
			list.add(reward);
			mRewards.put(pBundleId, list);
			// The price is not stored per bundle, so the last call wins even if it was for a
			// different bundle.
			mPriceUSDForSwrve = pPriceUSD;  
		}
    }
    
  //----------------------------------------------------------------------------------------------------------------------------------------------
  	public void SwrveClearBundleReward(String pBundleId)
  	{
  		// Removes the bundle's rewards if present and always resets the shared price to 0.
  		synchronized(mRewards)
  		{
	  		if(mRewards.containsKey(pBundleId)) {
	  			mRewards.remove(pBundleId);
	  		}
			mPriceUSDForSwrve = 0;
  		}
  	}
  
    //---------------------------------------------------------------------------------------------------------------------------------------------
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override public boolean isRestricted()
    {
    	boolean result = false;
    	// The restriction exists only from API 18; older devices always return false.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
    		UserManager um = (UserManager) getSystemService(Context.USER_SERVICE);
    	    result = um.getUserRestrictions().getBoolean(UserManager.DISALLOW_MODIFY_ACCOUNTS, false);
    	}
    	
    	return result;
    }
    
    //---------------------------------------------------------------------------------------------------------------------------------------------
    @Override protected void onSaveInstanceState(Bundle outState ) 
  	{
    	super.onSaveInstanceState( outState );
	} 
    
    //---------------------------------------------------------------------------------------------------------------------------------------------
    @Override public void onDestroyHook()
  	{
    	// The native side is shut down first; the posted cleanup then destroys Swrve, disposes the
    	// billing helper and kills the process, so nothing scheduled after it runs.
    	nativeMEngineActivityKill();
		mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{
				SwrveInstance.getInstance().onDestroy();
				
				if (mHelper != null) 
				{
					mHelper.dispose();
					mHelper = null;
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
    }
    
    //---------------------------------------------------------------------------------------------------------------------------------------------
    public void SetProgressBar()
    {
    }
    
    //---------------------------------------------------------------------------------------------------------------------------------------------
    public void SetContentView()
    {
    	// Fades the splash image from fully opaque to transparent over 500 ms on the main thread,
    	// then removes it from the root view.
    	mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{
				AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f); 
				fadeOut.setDuration(500);
				// fillAfter keeps the image transparent between the end of the animation and its
				// removal, so it does not reappear at full opacity.
				fadeOut.setFillAfter(true);
				fadeOut.setAnimationListener(new Animation.AnimationListener() 
				{
			        @Override public void onAnimationEnd(Animation animation) 
			        {		
			        	// mBackground is null after this, so SetContentView must not be called
			        	// again: the next call would fail on startAnimation.
			        	mRootView.removeView(mBackground);
			        	mBackground = null;								
			        }
			    
			        @Override public void onAnimationRepeat(Animation animation) {}
			        @Override public void onAnimationStart(Animation animation) {}
				});
				mBackground.startAnimation(fadeOut);
			}
		});
	}
		
  	//---------------------------------------------------------------------------------------------------------------------------------------------
	public boolean IsGoogleAccountLogged()
	{
		// From API 23 a Google account is assumed to be present and the account list is not read.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
			return true;
		
		AccountManager manager = (AccountManager) getSystemService(Context.ACCOUNT_SERVICE); 
		Account[] list = manager.getAccounts();
		boolean gmail = false;
		
		for(Account account: list)
		{
		    // The account type is compared to "com.google" ignoring case, and the loop stops at
		    // the first match.
		    if(account.type.equalsIgnoreCase("com.google"))
		    {
		    	gmail = true;
		        break;
		    }
		}
		return gmail;
	}
	    
	//---------------------------------------------------------------------------------------------------------------------------------------------
	public void GameCenterAuthenticate()
	{
		// Sign-in is started through mMainThreadHandler, so the caller does not wait for it.
		mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{
				GPGS_Init();
			}
		});
  	}
    
	public boolean GameCenterIsPlayerAuthenticated()
	{
		// Unlike the other GameCenter wrappers, this one runs directly on the caller's thread.
		return GPGS_IsPlayerAuthenticated();
  	}
    
	public void GameCenterLoadAchievements()
	{
		mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{
				GPGS_ShowAchievements();
			}
		});
  	}
    
	public void GameCenterShowLeaderboards(String pCategory)
	{
  	}
    
	public void GameCenterReportAchievement(final String pId, final float pProgress)
	{
		mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{
		    	GPGS_AchievementProgress(pId, pProgress);
			}
		});
  	}
    
	public void GameCenterSetPoint(String pCategory, int pPoint)
	{
  	}
    
    /**
     * Sends one SetProductDetailsData call per requested id that has details, with title, id,
     * price, priceLocale and description. Ids that are unknown or still null are skipped silently.
     */
    public void RefreshStore(final String[] sku)
    {
    	mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{
		    	for (String str : sku) 
				{
					SkuDetails detail = mPrices.get(str);
					if(detail != null)
					{						
						JSONObject json_out = new JSONObject();
						try 
						{	
							JSONObject json_in;
				            json_in = new JSONObject(detail.mJson);
							json_out.put("title", json_in.get("title"));
							json_out.put("id", json_in.get("productId"));
							// The numeric price is always 1; the store's formatted price string
							// goes into priceLocale.
							json_out.put("price", 1);
							json_out.put("priceLocale", json_in.get("price"));
							json_out.put("description", json_in.get("description"));
						} 
						catch (JSONException e) {}
					
						SetProductDetailsData(json_out.toString());
					}
				}
			}
		});
    	
    }
    
    public void PurchaseProcess(final String uid)
    {
    	// If cheats are found or no account is present, IAP_CANCEL is sent at once and nothing is
    	// posted.
    	if(isCheatsRunning() || !IsGoogleAccountLogged()) {
    		SetRequestPurchaseData("IAP_CANCEL", "");
    		return;
    	}
    	
    	final Activity activity = this;
    	mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{
		    	// The purchase starts only when the helper exists, the store is active, no billing
		    	// operation is in flight and the service is alive; otherwise it is reported as
		    	// IAP_CANCEL.
		    	if(mHelper != null && mPurchaseListener != null && mStoreActive && 
		    			mPurchaseAsyncFlagActive && mHelper.isServiceAlive())
		    	{
		    		mPurchaseAsyncFlagActive = false;    	
		    		// The result of request code 10001 comes back through onActivityResult, where
		    		// mHelper.handleActivityResult sees it first.
		    		mHelper.launchPurchaseFlow(activity, uid, 10001, mPurchaseListener);
		    	}
		    	else
		    	{
		    		SetRequestPurchaseData("IAP_CANCEL", "");
		    	}
			}
		});
    	    	
    }
    
	/**
	 * Each event is queued and then flushed at once with sendQueuedEvents.
	 */
	public void SwrveSendEvent(final String pEvent)
	{
		mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{
				Log.v("Swrve", "SwrveSendEvent "+ pEvent);
				SwrveInstance.getInstance().event(pEvent); 
				SwrveInstance.getInstance().sendQueuedEvents();
			}
		});
  	}
    
	public void SwrveSendEventPayload(final String pEvent, final String[] pKeys, final String[] pValues) {
		mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{
				Map<String, String> pSwrveMap = new HashMap<String, String>();
				Log.v("Swrve", "SwrveSendEventPayload "+ pEvent);
				// pValues must be at least as long as pKeys, otherwise the runnable throws
				// ArrayIndexOutOfBoundsException; extra values are ignored, and for a repeated key
				// the last value wins.
				for(int i=0; i<pKeys.length;i++) 
				{
					Log.v("Swrve", pKeys[i] +": "+ pValues[i]);
					pSwrveMap.put(pKeys[i], pValues[i]);
				}
				SwrveInstance.getInstance().event(pEvent,pSwrveMap); 
				SwrveInstance.getInstance().sendQueuedEvents();
			}
		});
  	}
    
	public void SwrveUserUpdate(final String pDescr, final String pValue) {
    	
		mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{
				Log.v("Swrve", "SwrveUserUpdate "+pDescr+": "+pValue);
	    		Map<String, String> pSwrveMap = new HashMap<String, String>();
	    		pSwrveMap.put(pDescr, pValue);
				SwrveInstance.getInstance().userUpdate(pSwrveMap);
			}
		});
  	}
    
  //---------------------------------------------------------------------------------------------------------------------------------------------
    public void SwrvePurchaseItem(final String pName, final String pCurrency, final int pCost, final int pCount) {
		mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{
				Log.v("Swrve", "SwrvePurchaseItem "+pName+" "+pCurrency+" "+pCost+" "+pCount);
				SwrveInstance.getInstance().purchase(pName, pCurrency, pCost, pCount);
			}
		});
  	}

    
  //---------------------------------------------------------------------------------------------------------------------------------------------
    public void SwrveCurrencyGiven(final String pCurrency, final int pCount) {
		mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{
				Log.v("Swrve", "SwrveCurrencyGiven "+pCurrency+" "+pCount);
		    	SwrveInstance.getInstance().currencyGiven(pCurrency, pCount);
			}
		});
  	}
  	
  //---------------------------------------------------------------------------------------------------------------------------------------------
    public String SwrveGetResources(String pAttribute, String pResources) {
    	// Runs synchronously on the caller's thread and returns the string "fail" when Swrve has
    	// no such attribute.
    	String result = SwrveInstance.getInstance().getResourceManager().getAttributeAsString(pAttribute, pResources, "fail");
    	Log.v("Swrve","SwrveGetResources "+pAttribute+": "+pResources+" returns: "+result);
    	return result;
	}
  
    //---------------------------------------------------------------------------------------------------------------------------------------------
    public void AdjPurchaseEvent(final String pToken, final float pCount, final String pCurrency) {
    	// Logged on the caller's thread; the event is built and tracked later on the main thread.
    	Log.v("Adjust","AdjPurchaseEvent "+pToken+", "+pCount+", "+pCurrency);
    	mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{
				AdjustEvent event = new AdjustEvent(pToken);     
				event.setRevenue(pCount, pCurrency);
				Adjust.trackEvent(event);
			}
		});
  	}
    
    //---------------------------------------------------------------------------------------------------------------------------------------------
    public void UpsightSendPlacement(final String pPlacement) {
    
    	final Context activity = this;
		mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{
				// Opens PlayHaven's full-screen activity for the given placement.
				startActivity(FullScreen.createIntent(activity, pPlacement));
			}
		});
  	}
    
    //---------------------------------------------------------------------------------------------------------------------------------------------
    public void UpsightSendEvent(final String pEvent) {
    	mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{
		    	Kontagent.customEvent(pEvent, null);
			}
		});
  	}
    
    //---------------------------------------------------------------------------------------------------------------------------------------------
    public void UpsightSendEventPayload(final String pEvent, final String pStr1, final String pStr2, final String pStr3, final String pValue, final String pLevel, final String[] pKeys, final String[] pValues) {
    	
		mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{  
		        // Spaces become underscores only in the event name and the three string fields,
		        // not in the value, level, keys or values.
		        String pEventUpd = pEvent.replace(' ', '_');
		        String pStr1Upd = pStr1.replace(' ', '_');
		        String pStr2Upd = pStr2.replace(' ', '_');
		        String pStr3Upd = pStr3.replace(' ', '_');
	
				boolean bUseMap = false;
				
				Map<String, String> paramMap = new HashMap<String, String>();
				
				// st2 is sent only when st1 is non-empty, and st3 only when st2 is too; for
				// example, st1 "" and st2 "b" send neither.
				if (!pStr1Upd.isEmpty()) {
					bUseMap = true;
					paramMap.put("st1", pStr1Upd);
					
					if (!pStr2Upd.isEmpty()) {
						paramMap.put("st2", pStr2Upd);
					
						if (!pStr3Upd.isEmpty()) {
							paramMap.put("st3", pStr3Upd);
						}
					}
				}
				
				if (!pValue.isEmpty()) {
					bUseMap = true;
					paramMap.put("v", pValue);
				}
				
				if (!pLevel.isEmpty()) {
					bUseMap = true;	
					paramMap.put("l", pLevel);
				}
				
				StringBuilder payloadStr = new StringBuilder();
				
				// The keys and values are formatted as a JSON-style string; for example, keys [a,
				// b] and values [1, 2] give {"a": "1", "b": "2"}, stored under data.
				if(pKeys.length > 0) {
					bUseMap = true;
					payloadStr.append("{");
					for(int i=0; i < pKeys.length; i++) 
					{
						if (i > 0) {
							payloadStr.append(", ");
						}
	
						payloadStr.append("\"" + pKeys[i] + "\": \"" + pValues[i] + "\"");
					}
					
					payloadStr.append("}");
					paramMap.put("data", payloadStr.toString());
				}
				
				if(bUseMap) { //If we have at least one param, we will send map
					Kontagent.customEvent(pEventUpd, paramMap);
				} else {
				 	Kontagent.customEvent(pEventUpd, null); //If we have no params, we will send null
				}
			}
		});
  	}
    
    //---------------------------------------------------------------------------------------------------------------------------------------------
    public void UpsightRevenue(final int pRevenue) {
    	mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{
		    	// The integer is passed to revenueTracking unchanged, with no extra parameters.
		    	Kontagent.revenueTracking(pRevenue, null);
			}
		});
  	}
    
    //---------------------------------------------------------------------------------------------------------------------------------------------
    public void OnGameOpenURL(final String pUrl) {
    	mMainThreadHandler.post(new Runnable() 
		{
			public void run() 
			{				
				// The URL is parsed and handed to Adjust.appWillOpenUrl on the main thread.
				Uri data = Uri.parse(pUrl);
				Adjust.appWillOpenUrl(data);
			}
		});
  	}

    //---------------------------------------------------------------------------------------------------------------------------------------------
	@Override public void onDestroy() 
	{		
      	super.onDestroy();
 	}
	
	//---------------------------------------------------------------------------------------------------------------------------------------------
	@Override public void onLowMemory () {
		super.onLowMemory();
		// Swrve is told about low memory after the base class has handled it.
		SwrveInstance.getInstance().onLowMemory();
	}
}
