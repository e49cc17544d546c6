// Stand-in for the Google Mobile Ads native templates (not served here): the style a template
// view is given.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
  public static class Builder {
    public NativeTemplateStyle build() {
      return new NativeTemplateStyle();
    }
  }
}
