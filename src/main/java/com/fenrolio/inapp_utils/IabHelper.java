/*
 * Talks to the Play store's in-app billing service, API version 3, over a bound service
 * connection. startSetup binds and checks support. After that, queryInventoryAsync,
 * launchPurchaseFlow with handleActivityResult, and consumeAsync all call the service through
 * mService, so setup must have connected before any of them runs. verifyPurchase checks each
 * purchase's JSON against the Base64 public key before it becomes a Purchase. The purchase flow
 * keeps its request code and listener in fields between the launch and the activity result.
 * Inventory and consume answers are worked out on the calling thread and then posted through a
 * main-looper Handler.
 */
package com.fenrolio.inapp_utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Client of Google Play's in-app billing service, version 3. Every purchase, from the purchase
 * flow and from the inventory, must verify against the app's public key (SHA1withRSA over the
 * purchase's JSON); one that does not is refused. Listeners are called on the main thread.
 */
public class IabHelper {
    /**
     * Codes at 0 and above come from the billing service; the negative ones below are made here so
     * local failures travel in the same IabResult.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    /**
     * Tag for the debug results and for the warning about a refused purchase.
     */
    private static final String TAG = "IabHelper";
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final int API_VERSION = 3;
    /** The service answers details for at most this many products a call. */
    private static final int SKU_DETAILS_BATCH = 20;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Bound to the main looper, so a posted answer runs on the main thread whichever thread made
     * the query.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    /**
     * Null until onServiceConnected runs, and again after a disconnect or dispose; the query,
     * purchase and consume methods use it directly, so they need setup to have connected first.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Written by launchPurchaseFlow and read by handleActivityResult, which clears the listener
     * once it has answered, so one flow answers at most once.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context outlives any Activity, so holding it ties the helper to no
        // screen; the key is kept as given and decoded at each verification.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Logs only when debug logging is on, and returns its argument so a result can be wrapped
     * inline where it is reported.
     */
    private IabResult logged(IabResult result) {
        if (mDebugLog) {
            Log.d(TAG, result.toString());
        }
        return result;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Success is reported by these callbacks, not by startSetup itself: the listener hears
        // from onServiceConnected unless binding fails below.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    // Asks whether version 3 in-app items are supported for this package; any
                    // non-zero answer reaches the listener as a failed result.
                    response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                listener.onIabSetupFinished(logged(new IabResult(response, "billing setup")));
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // Binding is tried only when some service in the Play store package answers the bind
        // action; an empty query or a false bindService both fall through and report unavailable
        // before this method returns.
        if (!mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()
                && mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            return;
        }
        // Cleared so that dispose does not unbind a connection that never bound.
        mServiceConn = null;
        listener.onIabSetupFinished(logged(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "billing service unavailable on device")));
    }

    public boolean isServiceAlive() {
        // Beyond holding a reference, this also checks that the process behind the binder is still
        // alive.
        return mService != null && mService.asBinder().isBinderAlive();
    }

    /**
     * Nulls every field it touches, so a second call finds no connection and unbinds nothing.
     */
    public void dispose() {
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    private boolean verifyPurchase(String signedData, String signature) {
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            // The key is decoded from Base64 into an X.509 public key on every call.
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            // Verifies the exact bytes of the JSON string as the service sent it, in the platform
            // charset; JSON rebuilt from a parsed object would not match the signature.
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // a key or signature that does not decode, and missing data, verify nothing
            return false;
        }
    }

    /** The service is asked at once; the listener hears the answer later, on the main thread. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
            final QueryInventoryFinishedListener listener) {
        // Both queries fill this same inventory, and it reaches the listener even on failure, so
        // it can hold purchases without details.
        final Inventory inv = new Inventory();
        IabResult result;
        try {
            result = queryPurchases(inv);
            // Details are asked for only after purchases succeed, since the owned SKUs are part of
            // the details query.
            if (result.isSuccess() && querySkuDetails) {
                result = querySkuDetails(inv, moreSkus);
            }
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "inventory: remote exception");
        } catch (JSONException e) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "inventory: bad JSON");
        }
        // Logged and fixed here, before posting, so the Runnable captures final values.
        final IabResult answer = logged(result);
        mHandler.post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(answer, inv);
            }
        });
    }

    private IabResult queryPurchases(Inventory inv) throws RemoteException, JSONException {
        Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
        int response = owned.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return new IabResult(response, "purchases query");
        }
        // The two lists run in parallel: signature i signs data i.
        ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        for (int i = 0; i < dataList.size(); i++) {
            if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
                Purchase purchase = new Purchase(dataList.get(i), signatureList.get(i));
                // Keyed by SKU, so a later purchase of the same SKU replaces an earlier one.
                inv.mPurchaseMap.put(purchase.getSku(), purchase);
            } else {
                Log.w(TAG, "purchase refused, signature does not verify: " + dataList.get(i));
            }
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "purchases query");
    }

    private IabResult querySkuDetails(Inventory inv, List<String> moreSkus) throws RemoteException, JSONException {
        // Starts from the owned SKUs and adds each extra SKU not already present; for example,
        // owned [a] with moreSkus [b, a] queries [a, b].
        ArrayList<String> skus = new ArrayList<String>(inv.mPurchaseMap.keySet());
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skus.contains(sku)) {
                    skus.add(sku);
                }
            }
        }
        // Batches of 20: 45 SKUs go as items 0–19, 20–39 and 40–44. Each subList is copied because
        // the Bundle takes an ArrayList.
        for (int i = 0; i < skus.size(); i += SKU_DETAILS_BATCH) {
            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST",
                    new ArrayList<String>(skus.subList(i, Math.min(i + SKU_DETAILS_BATCH, skus.size()))));
            Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
            int response = details.getInt("RESPONSE_CODE");
            // A failing batch ends the query, and details from earlier batches stay in the
            // inventory.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "product details query");
            }
            for (String json : details.getStringArrayList("DETAILS_LIST")) {
                SkuDetails skuDetails = new SkuDetails(json);
                inv.mSkuMap.put(skuDetails.getSku(), skuDetails);
            }
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "product details query");
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        try {
            // The empty string is the developer payload.
            Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = buy.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(logged(new IabResult(response, "buy intent for " + sku)), null);
                return;
            }
            PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
            // Stored before the screen opens so handleActivityResult can match the result that
            // comes back.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The answer arrives in the activity's onActivityResult, which must hand it to
            // handleActivityResult for the listener to hear it.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (SendIntentException e) {
            // The screen never opened, so no result will come; clearing the listener makes a stray
            // result with the same request code go unclaimed.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(logged(new IabResult(IABHELPER_SEND_INTENT_FAILED, "purchase screen")), null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(logged(new IabResult(IABHELPER_REMOTE_EXCEPTION, "buy intent")), null);
        }
    }

    /**
     * Answers false for a result that is not the purchase flow's; otherwise hands the purchase, or
     * why there is none, to the purchase listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and a flow that has already answered, are left for the caller.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the listener runs, so a listener that starts a new flow does not have its
        // new listener wiped here.
        mPurchaseListener = null;

        Purchase purchase = null;
        IabResult result;
        // The checks go from the outside in: any data at all, then the activity's result code,
        // then the service's response code, then the signature. Only a result that passes every
        // check becomes a Purchase.
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "no purchase data");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "purchase cancelled");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "purchase result " + resultCode);
        } else if (data.getIntExtra("RESPONSE_CODE", 0) != BILLING_RESPONSE_RESULT_OK) {
            result = new IabResult(data.getIntExtra("RESPONSE_CODE", 0), "purchase");
        } else if (!verifyPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
            result = new IabResult(IABHELPER_VERIFICATION_FAILED, "purchase signature does not verify");
        } else {
            try {
                purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "purchase");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "purchase: bad JSON");
            }
        }
        listener.onIabPurchaseFinished(logged(result), purchase);
        return true;
    }

    /** The service is asked at once; the listener hears the answer later, on the main thread. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        IabResult result;
        try {
            // The service's response code becomes the result as it is; the purchase token names
            // what to consume.
            result = new IabResult(mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.mToken),
                    "consume " + purchase.getSku());
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "consume: remote exception");
        }
        final IabResult answer = logged(result);
        mHandler.post(new Runnable() {
            public void run() {
                listener.onConsumeFinished(purchase, answer);
            }
        });
    }
}
