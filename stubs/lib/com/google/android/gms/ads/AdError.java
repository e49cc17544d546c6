// Stand-in for Google Mobile Ads (play-services-ads, not served here). There is no ad network:
// every load answers no fill through its callback, on the main thread.
package com.google.android.gms.ads;

public class AdError {
  private final int code;
  private final String message;
  private final String domain;

  public AdError(int code, String message, String domain) {
    this.code = code;
    this.message = message;
    this.domain = domain;
  }

  @Override
  public String toString() {
    return "{ \"Code\": " + code + ", \"Message\": \"" + message + "\", \"Domain\": \"" + domain + "\" }";
  }
}
