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
public class b {
    public static final int REQUEST_CODE = 10001;

    /** A billing operation could not run. */
    public static class a extends Exception {
        public a(String message) {
            super(message);
        }
    }

    /** Consume finished. */
    public interface b_2 {
        void a(c result);
    }

    /** Purchase finished. */
    public interface d {
        void a(c result, com.android.vending.billing.util.e purchase);
    }

    /** Setup finished. */
    public interface e {
        void a(c result);
    }

    /** Inventory query finished. */
    public interface f {
        void a(c result, com.android.vending.billing.util.d inventory);
    }

    private final com.android.vending.billing.util.d inventory = new com.android.vending.billing.util.d();
    private d pending;
    private String pendingSku;
    private boolean paid;

    public b(Context context, String publicKey) {
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void a(e listener) {
        listener.a(new c(0, "Setup successful"));
    }

    public void a(Activity activity, String sku, d listener, String payload) throws a {
        pending = listener;
        pendingSku = sku;
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null)
            return false;
        d listener = pending;
        pending = null;
        if (resultCode != Activity.RESULT_OK || !paid) {
            listener.a(new c(1, "Purchase not paid"), null);
            return true;
        }
        paid = false;
        com.android.vending.billing.util.e purchase = new com.android.vending.billing.util.e(pendingSku);
        inventory.purchases.put(pendingSku, purchase);
        listener.a(new c(0, "Success"), purchase);
        return true;
    }

    public void a(f listener) throws a {
        listener.a(new c(0, "Inventory refresh successful"), inventory);
    }

    public void a(com.android.vending.billing.util.e purchase, b_2 listener) throws a {
        boolean owned = purchase != null && inventory.purchases.remove(purchase.a()) != null;
        listener.a(owned ? new c(0, "Successful consume") : new c(8, "Item not owned"));
    }

    public void a() throws a {
        pending = null;
    }
}
