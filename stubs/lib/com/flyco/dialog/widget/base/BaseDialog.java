// Stand-in for FlycoDialog's BaseDialog (not served here): a dialog without a title whose show()
// takes its content from onCreateView(), lets the subclass set up its views in setUiBeforShow()
// and sizes the window to widthScale of the screen width.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
  private float widthScale = 1f;

  public BaseDialog(Context context) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  public abstract View onCreateView();

  public abstract void setUiBeforShow();

  @SuppressWarnings("unchecked")
  public T widthScale(float widthScale) {
    this.widthScale = widthScale;
    return (T) this;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(onCreateView());
  }

  @Override
  public void show() {
    create();
    setUiBeforShow();
    int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
    getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    super.show();
  }
}
