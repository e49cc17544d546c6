// Stand-in for Google Mobile Ads (play-services-ads, not served here). There is no ad network:
// every load answers no fill through its callback, on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
  public LoadAdError(int code, String message, String domain) {
    super(code, message, domain);
  }

  /** Posts the no-fill answer of a load to the main thread. */
  public static void postNoFill(Callback callback) {
    LoadAdError error = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", AdRequest.ERROR_DOMAIN);
    new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(error));
  }

  public interface Callback {
    void onAdFailedToLoad(LoadAdError error);
  }
}
