/*
 * Resolves the twelve required children of the activity_main layout into final typed fields that
 * the caller reaches through the binding. Inflation goes through the two inflate overloads into
 * bind; bind can also be used on an existing root. bind stops at the first id it cannot find and
 * throws, so an instance exists only when every child is present. Several field types differ from
 * what their prefixes suggest, so callers must use the declared types.
 */
package com.kx.clear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kx.clear.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as an ImageView, so only ImageView methods are available on it, whatever its name
   * says.
   */
  @NonNull
  public final ImageView circularProgressBar;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final ConstraintLayout progressRoot;

  @NonNull
  public final LinearLayout table1;

  @NonNull
  public final LinearLayout table2;

  /**
   * tvClean, tvCoolDown, tvSpeedUp and tvVpn are all CardView containers, not TextView, so setting
   * text on them must go through their child views.
   */
  @NonNull
  public final CardView tvClean;

  @NonNull
  public final CardView tvCoolDown;

  @NonNull
  public final CardView tvSpeedUp;

  @NonNull
  public final TextView tvStorage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final CardView tvVpn;

  /**
   * Called only from bind, so every argument has already been checked for null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView circularProgressBar, @NonNull ImageView ivMenu, @NonNull ImageView ivTop,
      @NonNull ConstraintLayout progressRoot, @NonNull LinearLayout table1,
      @NonNull LinearLayout table2, @NonNull CardView tvClean, @NonNull CardView tvCoolDown,
      @NonNull CardView tvSpeedUp, @NonNull TextView tvStorage, @NonNull TextView tvTitle,
      @NonNull CardView tvVpn) {
    this.rootView = rootView;
    this.circularProgressBar = circularProgressBar;
    this.ivMenu = ivMenu;
    this.ivTop = ivTop;
    this.progressRoot = progressRoot;
    this.table1 = table1;
    this.table2 = table2;
    this.tvClean = tvClean;
    this.tvCoolDown = tvCoolDown;
    this.tvSpeedUp = tvSpeedUp;
    this.tvStorage = tvStorage;
    this.tvTitle = tvTitle;
    this.tvVpn = tvVpn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a root with no parent; the caller attaches it, usually as the activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false; when attachToParent is true the root is added
    // explicitly just below, and a null parent there throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Ids are checked in field order; the ids are case-sensitive resource names, for example
    // tv_coolDown and tv_speedUp, and the first one missing ends the block.
    missingId: {
      id = R.id.circularProgressBar;
      ImageView circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.progress_root;
      // The result is a ConstraintLayout nested inside the root, so the root and progressRoot are
      // different views.
      ConstraintLayout progressRoot = ViewBindings.findChildViewById(rootView, id);
      if (progressRoot == null) {
        break missingId;
      }

      id = R.id.table1;
      LinearLayout table1 = ViewBindings.findChildViewById(rootView, id);
      if (table1 == null) {
        break missingId;
      }

      id = R.id.table2;
      LinearLayout table2 = ViewBindings.findChildViewById(rootView, id);
      if (table2 == null) {
        break missingId;
      }

      id = R.id.tv_clean;
      CardView tvClean = ViewBindings.findChildViewById(rootView, id);
      if (tvClean == null) {
        break missingId;
      }

      id = R.id.tv_coolDown;
      CardView tvCoolDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCoolDown == null) {
        break missingId;
      }

      id = R.id.tv_speedUp;
      CardView tvSpeedUp = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedUp == null) {
        break missingId;
      }

      id = R.id.tv_storage;
      TextView tvStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvStorage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_vpn;
      CardView tvVpn = ViewBindings.findChildViewById(rootView, id);
      if (tvVpn == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a ConstraintLayout, which also
      // covers bind being given a view from another layout.
      return new ActivityMainBinding((ConstraintLayout) rootView, circularProgressBar, ivMenu,
          ivTop, progressRoot, table1, table2, tvClean, tvCoolDown, tvSpeedUp, tvStorage, tvTitle,
          tvVpn);
    }
    // Reports the missing view by its full resource name, for instance "Missing required view with
    // ID: package:id/tv_vpn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
