// Stand-in for Google Mobile Ads (play-services-ads, not served here). There is no ad network:
// every load answers no fill through its callback, on the main thread.
package com.google.android.gms.ads;

public class AdRequest {
  public static final int ERROR_CODE_NO_FILL = 3;
  public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

  private AdRequest() {
  }

  public static class Builder {
    public Builder setHttpTimeoutMillis(int millis) {
      return this;
    }

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
