package com.fenrolio.inapp_utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the billing service lists them; mJson holds productId, title, price and
 * description.
 */
public class SkuDetails {
    public final String mJson;
    private final String mSku;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mJson = jsonSkuDetails;
        mSku = new JSONObject(jsonSkuDetails).optString("productId");
    }

    public String getSku() {
        return mSku;
    }
}
