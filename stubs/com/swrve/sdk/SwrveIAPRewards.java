package com.swrve.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Swrve's in-app purchase rewards: the items and currencies a purchase gives. */
public class SwrveIAPRewards {

    final Map<String, Long> mItems = new LinkedHashMap<String, Long>();
    final Map<String, Long> mCurrencies = new LinkedHashMap<String, Long>();

    public void addItem(String resourceName, long quantity) {
        mItems.put(resourceName, quantity);
    }

    public void addCurrency(String currencyName, long amount) {
        mCurrencies.put(currencyName, amount);
    }
}
