package com.android.vending.billing.util;

/**
 * Stand-in for the in-app billing result (a billing service, not rebuilt here).
 */
public class IabResult {
    private final int response;
    private final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isFailure() {
        return response != 0;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    @Override
    public String toString() {
        return message + " (response " + response + ")";
    }
}
