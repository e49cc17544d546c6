/*
 * Binds the action button, icon and two title texts of item_clear_result under a LinearLayout
 * root. The three-argument inflate is the form to use when a list or container supplies the
 * parent. bind looks up the four IDs in order and returns a binding only when all are present,
 * otherwise throwing with the first missing ID's name.
 */
package com.kx.clear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kx.clear.R;

public final class ItemClearResultBinding implements ViewBinding {
  /**
   * Returned by getRoot, which gives the item's top view to whatever hosts it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  /**
   * Only bind creates instances, and only after all four views were found.
   */
  private ItemClearResultBinding(@NonNull LinearLayout rootView, @NonNull Button btnAction,
      @NonNull ImageView ivIcon, @NonNull TextView tvTitle1, @NonNull TextView tvTitle2) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivIcon = ivIcon;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClearResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClearResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the item LayoutParams of the parent's type, so its layout_ sizes apply;
    // attachment is left to the addView below.
    View root = inflater.inflate(R.layout.item_clear_result, parent, false);
    // A true flag with a null parent throws on addView; containers that add items themselves pass
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClearResultBinding bind(@NonNull View rootView) {
    // Set before each lookup so the throw below names the one that failed.
    int id;
    missingId: {
      id = R.id.btn_action;
      // Typed Button, so the view with btn_action must be a Button or a subclass, or the
      // assignment throws ClassCastException.
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the item's root is not a LinearLayout.
      return new ItemClearResultBinding((LinearLayout) rootView, btnAction, ivIcon, tvTitle1,
          tvTitle2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
