package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play store's billing service (not rebuilt). Billing is supported; it lists the
 * products that a caller adds (none by default) and owns no purchases. A purchase ends unpaid, the
 * user cancelling, unless a test's own call sets it paid; even then the store signs with a key of
 * its own, never the app's, so no purchase passes the app's check.
 */
public class InAppBillingStore extends Service {

    private final Map<String, String> mProducts = new LinkedHashMap<String, String>();
    private boolean mPaid = false;

    /** What the purchase screen of the last buy intent hands back to the app: result code and data. */
    public int mPurchaseResultCode;
    public Intent mPurchaseResult;

    public void addProduct(String sku, String title, String price, String description) throws JSONException {
        mProducts.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("title", title)
                .put("price", price).put("description", description).toString());
    }

    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    private Bundle answer(int response) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", response);
        return bundle;
    }

    private final IInAppBillingService.Stub mBinder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Play in-app billing version 3 also supports subscriptions, but this stub returns the
            // nonzero code for every type other than "inapp", and for any apiVersion below 3.
            return (apiVersion >= 3 && "inapp".equals(type)) ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<String>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                if (mProducts.containsKey(sku)) {
                    details.add(mProducts.get(sku));
                }
            }
            Bundle bundle = answer(0);
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            if (!mProducts.containsKey(sku)) {
                return answer(4);
            }
            mPurchaseResult = new Intent("com.android.vending.billing.PURCHASE");
            mPurchaseResultCode = Activity.RESULT_CANCELED;
            mPurchaseResult.putExtra("RESPONSE_CODE", 1);
            if (mPaid) {
                try {
                    // Play gives each purchase its own token, but here the token is made from the
                    // SKU alone, so every paid buy of one product carries the same token.
                    String data = new JSONObject().put("orderId", "order." + System.currentTimeMillis())
                            .put("packageName", packageName).put("productId", sku)
                            .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                            .put("developerPayload", developerPayload).put("purchaseToken", "token." + sku).toString();
                    Signature signature = Signature.getInstance("SHA1withRSA");
                    // A new RSA key pair is made on every paid buy, so two purchases never share a
                    // signing key.
                    signature.initSign(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
                    signature.update(data.getBytes());
                    mPurchaseResult.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                            .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
                    mPurchaseResultCode = Activity.RESULT_OK;
                } catch (Exception e) {
                    return answer(6);
                }
            }
            Bundle bundle = answer(0);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingStore.this, 0, mPurchaseResult,
                    PendingIntent.FLAG_UPDATE_CURRENT));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = answer(0);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // Play consumes a purchase that the user owns; this stub returns the same nonzero code
            // for every token and changes nothing.
            return 8;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
