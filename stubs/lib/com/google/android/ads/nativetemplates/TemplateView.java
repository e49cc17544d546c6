// Stand-in for the Google Mobile Ads native templates (not served here): the slot a native ad
// would fill. With no ad network no ad arrives, and the screens hide the slot.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
  private NativeTemplateStyle styles;
  private NativeAd nativeAd;

  public TemplateView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setStyles(NativeTemplateStyle styles) {
    this.styles = styles;
  }

  public void setNativeAd(NativeAd nativeAd) {
    this.nativeAd = nativeAd;
  }
}
