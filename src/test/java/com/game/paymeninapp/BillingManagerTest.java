/*
 * Checks BillingManager's purchase flow under Robolectric: only a paid purchase reaches the
 * callback, and handleActivityResult claims only the billing request code.
 */
package com.game.paymeninapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.vending.billing.util.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private int verified;

    @Before
    public void setUp() {
        BillingManager.setup(Robolectric.buildActivity(Activity.class).setup().get());
        // The callback counts verified purchases.
        BillingManager.setCallback(() -> verified++);
    }

    @Test
    public void paidPurchaseIsConsumedAndVerified() {
        // setPaid(true) makes this purchase come back as paid.
        BillingManager.helper.setPaid(true);
        BillingManager.purchase("coins_1000");
        // Request code 1 is not the billing code, so the result is not claimed and false comes
        // back.
        assertFalse(BillingManager.handleActivityResult(1, Activity.RESULT_OK, null));
        assertTrue(BillingManager.handleActivityResult(IabHelper.REQUEST_CODE, Activity.RESULT_OK, null));
        assertEquals(1, verified);
        BillingManager.dispose();
        assertNull(BillingManager.helper);
    }

    @Test
    public void unpaidPurchaseReachesNoCallback() {
        BillingManager.purchase("coins_1000");
        // The result is still claimed as billing's, yet nothing is verified without payment.
        assertTrue(BillingManager.handleActivityResult(IabHelper.REQUEST_CODE, Activity.RESULT_OK, null));
        assertEquals(0, verified);
    }
}
