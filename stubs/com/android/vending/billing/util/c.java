package com.android.vending.billing.util;

/**
 * Stand-in for the in-app billing result (a billing service, not rebuilt here): a() failed,
 * b() succeeded.
 */
public class c {
    private final int response;
    private final String message;

    c(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean a() {
        return response != 0;
    }

    public boolean b() {
        return response == 0;
    }

    @Override
    public String toString() {
        return message + " (response " + response + ")";
    }
}
