/*
 * Callback the ad manager invokes once a rewarded video has been watched to completion.
 */
package com.ads.usne;

public abstract interface AdRewardCallback
{
  public abstract void onAdRewarded();
}
