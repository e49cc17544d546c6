// Stand-in for AVLoadingIndicatorView (not served here): a plain view that the layout gives its
// look; show() makes it visible.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
  public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void show() {
    setVisibility(VISIBLE);
  }
}
