// Stand-in for Google Mobile Ads (play-services-ads, not served here). There is no ad network:
// every load answers no fill through its callback, on the main thread.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdFailedToLoad(LoadAdError error) {
  }

  public void onAdImpression() {
  }

  public void onAdOpened() {
  }
}
