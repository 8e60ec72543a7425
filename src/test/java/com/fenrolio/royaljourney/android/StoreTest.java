/*
 * Drives MyActivity's in-app purchase path against the store installed by Device.installStore, or
 * with none. start builds the activity with or without two store products; purchase runs
 * PurchaseProcess, checks that the billing intent sender was launched, and feeds the store's
 * prepared result back through onActivityResult. Outcomes are read from the engine log line
 * "nativeSetRequestPurchaseData: STATE, productId", and reward reporting from the Swrve log.
 */
package com.fenrolio.royaljourney.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;

import com.android.vending.billing.InAppBillingStore;
import com.fenrolio.inapp_utils.IabResult;
import com.fenrolio.inapp_utils.Purchase;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private static final String COINS = "com.fenrolio.royaljourney.bank.handful_coins";
    private static final String OFFER = "com.fenrolio.royaljourney.offer.epic_offer";

    private InAppBillingStore mStore;
    private MyActivity mActivity;

    /**
     * Without the store, only the activity is built and no billing service exists.
     */
    private void start(boolean withStore) throws Exception {
        if (withStore) {
            mStore = Device.installStore();
            mStore.addProduct(COINS, "Handful of coins", "0,99 €", "50 coins");
            mStore.addProduct(OFFER, "Epic offer", "9,99 €", "coins and boosters");
        }
        mActivity = Robolectric.buildActivity(MyActivity.class, new Intent().putExtra("KD_OBB_PATH", "main.obb")).setup().get();
        Device.idle();
    }

    private static List<String> engine() {
        return Device.log("cocos2dcpp");
    }

    private void purchase() {
        mActivity.PurchaseProcess(COINS);
        Device.idle();
        // The purchase screen is launched as an intent sender with request code 10001;
        // mPurchaseResultCode and mPurchaseResult are what that screen returns.
        assertEquals(10001, shadowOf(mActivity).getLastIntentSenderRequest().requestCode);
        mActivity.onActivityResult(10001, mStore.mPurchaseResultCode, mStore.mPurchaseResult);
        Device.idle();
    }

    @Test
    public void noStoreOnDeviceCancelsPurchase() throws Exception {
        start(false);
        mActivity.PurchaseProcess(COINS);
        Device.idle();
        assertTrue(engine().contains("nativeSetRequestPurchaseData: IAP_CANCEL, "));
    }

    @Test
    public void refreshStoreHandsProductDetailsToEngine() throws Exception {
        start(true);
        // The third id is unknown to the store, so after the init line at index 0 there is exactly
        // one details line per known product, three lines in all.
        mActivity.RefreshStore(new String[] { COINS, OFFER, "com.fenrolio.royaljourney.bank.pot_coins" });
        Device.idle();
        JSONObject coins = new JSONObject(engine().get(1).substring("nativeSetProductDetailsData: ".length()));
        assertEquals("Handful of coins", coins.get("title"));
        assertEquals(COINS, coins.get("id"));
        assertEquals("0,99 €", coins.get("priceLocale"));
        assertEquals("50 coins", coins.get("description"));
        assertTrue(engine().get(2).startsWith("nativeSetProductDetailsData: {\"title\":\"Epic offer\""));
        assertEquals(3, engine().size());
    }

    @Test
    public void unpaidPurchaseIsCancelled() throws Exception {
        start(true);
        purchase();
        // A purchase the store has not marked as paid is cancelled.
        assertTrue(engine().contains("nativeSetRequestPurchaseData: IAP_CANCEL, "));
    }

    @Test
    public void purchaseThatDoesNotVerifyFailsUnconsumed() throws Exception {
        start(true);
        // A paid purchase whose signature does not verify fails and is never consumed, so Swrve
        // gets no iapPlay.
        mStore.setPaid(true);
        purchase();
        assertTrue(engine().contains("nativeSetRequestPurchaseData: IAP_FAILED, "));
        assertTrue(Device.log("Swrve").toString(), !Device.log("Swrve").toString().contains("iapPlay"));
    }

    @Test
    public void cheatAppCancelsPurchase() throws Exception {
        start(true);
        // A running process under this package name cancels the purchase before any billing screen
        // is requested.
        ActivityManager.RunningAppProcessInfo cheat = new ActivityManager.RunningAppProcessInfo("com.chelpus.luckypatcher", 4242, null);
        shadowOf(mActivity.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(cheat));
        mActivity.PurchaseProcess(COINS);
        Device.idle();
        assertTrue(engine().contains("nativeSetRequestPurchaseData: IAP_CANCEL, "));
        assertEquals(null, shadowOf(mActivity).getLastIntentSenderRequest());
    }

    @Test
    public void consumedPurchaseSendsBundleRewardsAndFinishes() throws Exception {
        start(true);
        // A purchase built directly, whose consumption is reported straight to the consume
        // listener.
        Purchase coins = new Purchase("{\"productId\":\"" + COINS + "\",\"purchaseToken\":\"t\"}", "signature");
        // Rewards are stored by product and index; on consumption iapPlay reports the price as a
        // double (the float 0.99 widened), USD, booster as an item and coins as a currency.
        mActivity.SwrveSetBundleReward(COINS, 0, "booster", 2, 0.99f);
        mActivity.SwrveSetBundleReward(COINS, 1, "coins", 50, 0.99f);
        mActivity.mConsumeListener.onConsumeFinished(coins, new IabResult(0, "consumed"));
        assertTrue(Device.log("Swrve").contains("iapPlay: " + COINS + ", " + (double) 0.99f + ", USD, items {booster=2}, currencies {coins=50}"));
        assertTrue(engine().contains("nativeSetRequestPurchaseData: IAP_FINISH, " + COINS));

        // After clearing, the same consumption reports a price of 0.0 with empty items and
        // currencies.
        mActivity.SwrveClearBundleReward(COINS);
        mActivity.mConsumeListener.onConsumeFinished(coins, new IabResult(0, "consumed"));
        assertTrue(Device.log("Swrve").contains("iapPlay: " + COINS + ", 0.0, USD, items {}, currencies {}"));
        assertFalse(Device.log("Swrve").contains("iapPlay: " + COINS + ", 0.0, USD, items {booster=2}, currencies {coins=50}"));
    }
}
