// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): the view holder with the
// setters that the adapters call.
package com.chad.library.adapter.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
  public BaseViewHolder(View view) {
    super(view);
  }

  public BaseViewHolder setText(int viewId, CharSequence value) {
    TextView view = itemView.findViewById(viewId);
    view.setText(value);
    return this;
  }

  public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
    ImageView view = itemView.findViewById(viewId);
    view.setImageDrawable(drawable);
    return this;
  }

  /**
   * In this stub a view that is not Checkable throws ClassCastException, while the library's
   * setChecked leaves such a view unchanged.
   */
  public BaseViewHolder setChecked(int viewId, boolean checked) {
    View view = itemView.findViewById(viewId);
    ((Checkable) view).setChecked(checked);
    return this;
  }

  public BaseViewHolder setOnCheckedChangeListener(int viewId,
      CompoundButton.OnCheckedChangeListener listener) {
    CompoundButton view = itemView.findViewById(viewId);
    view.setOnCheckedChangeListener(listener);
    return this;
  }
}
