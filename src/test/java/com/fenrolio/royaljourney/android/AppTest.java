package com.fenrolio.royaljourney.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void adjust() {
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) System.out.println("LOG " + i.tag + " " + i.msg);
        new ClientReceiver().onReceive(Device.app(), new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=x"));
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) System.out.println("LOG2 " + i.tag + " " + i.msg);
    }
}
