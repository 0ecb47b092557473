package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the in-app billing helper (a billing service, not rebuilt here). Setup succeeds. A
 * purchase flow waits for its activity result (request code {@link #REQUEST_CODE}), which answers
 * unpaid unless a test's own call to {@link #setPaid} made the flow paid; a paid purchase stays in
 * the inventory until it is consumed.
 */
public class IabHelper {
    public static final int REQUEST_CODE = 10001;

    /** A billing operation could not run. */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    private final Inventory inventory = new Inventory();
    private OnIabPurchaseFinishedListener pending;
    private String pendingSku;
    private boolean paid;

    /**
     * The key goes unused; the real helper checks purchase signatures with it.
     */
    public IabHelper(Context context, String publicKey) {
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful"));
    }

    /**
     * No purchase screen starts, and the activity and payload are ignored; the real helper starts
     * the store's purchase activity.
     */
    public void launchPurchaseFlow(Activity activity, String sku, OnIabPurchaseFinishedListener listener, String payload)
            throws IabAsyncInProgressException {
        pending = listener;
        pendingSku = sku;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null)
            return false;
        OnIabPurchaseFinishedListener listener = pending;
        pending = null;
        if (resultCode != Activity.RESULT_OK || !paid) {
            listener.onIabPurchaseFinished(new IabResult(1, "Purchase not paid"), null);
            return true;
        }
        paid = false;
        Purchase purchase = new Purchase(pendingSku);
        inventory.purchases.put(pendingSku, purchase);
        listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        return true;
    }

    /**
     * Answers at once on the calling thread, whereas the real helper queries on a background
     * thread.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful"), inventory);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        boolean owned = purchase != null && inventory.purchases.remove(purchase.getSku()) != null;
        listener.onConsumeFinished(owned ? new IabResult(0, "Successful consume") : new IabResult(8, "Item not owned"));
    }

    public void dispose() throws IabAsyncInProgressException {
        pending = null;
    }
}
