/*
 * Gives typed access to the nine views of activity_optimize that this binding needs, under a
 * ConstraintLayout root. The inflate overloads create the layout and hand it to bind. bind
 * resolves the IDs one after another and builds the instance only when every lookup succeeds;
 * otherwise it throws a NullPointerException carrying the name of the first ID that was not found.
 */
package com.kx.clear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.kx.clear.R;

public final class ActivityOptimizeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to ConstraintLayout before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationClear;

  @NonNull
  public final LottieAnimationView animationKill;

  @NonNull
  public final MaterialButton btnClear;

  @NonNull
  public final ImageView ivApp;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvClearing;

  @NonNull
  public final TextView tvKilling;

  @NonNull
  public final TextView tvScanning;

  /**
   * Only bind calls this, after checking each view for null, which is what lets every field be
   * marked NonNull.
   */
  private ActivityOptimizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationClear, @NonNull LottieAnimationView animationKill,
      @NonNull MaterialButton btnClear, @NonNull ImageView ivApp, @NonNull ImageView ivTop,
      @NonNull RecyclerView rvList, @NonNull TextView tvClearing, @NonNull TextView tvKilling,
      @NonNull TextView tvScanning) {
    this.rootView = rootView;
    this.animationClear = animationClear;
    this.animationKill = animationKill;
    this.btnClear = btnClear;
    this.ivApp = ivApp;
    this.ivTop = ivTop;
    this.rvList = rvList;
    this.tvClearing = tvClearing;
    this.tvKilling = tvKilling;
    this.tvScanning = tvScanning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOptimizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOptimizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent is still passed so the root gets
    // LayoutParams matching the parent's type.
    View root = inflater.inflate(R.layout.activity_optimize, parent, false);
    // When this flag is true, parent must not be null, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOptimizeBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the code after the labeled block knows which ID failed.
    int id;
    missingId: {
      // The first null lookup ends the block; for example, if btn_clear is absent, the two
      // animation views are found, the button is not, and the message names btn_clear.
      id = R.id.animation_clear;
      LottieAnimationView animationClear = ViewBindings.findChildViewById(rootView, id);
      if (animationClear == null) {
        break missingId;
      }

      id = R.id.animation_kill;
      LottieAnimationView animationKill = ViewBindings.findChildViewById(rootView, id);
      if (animationKill == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      MaterialButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.iv_app;
      ImageView ivApp = ViewBindings.findChildViewById(rootView, id);
      if (ivApp == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_clearing;
      TextView tvClearing = ViewBindings.findChildViewById(rootView, id);
      if (tvClearing == null) {
        break missingId;
      }

      id = R.id.tv_killing;
      TextView tvKilling = ViewBindings.findChildViewById(rootView, id);
      if (tvKilling == null) {
        break missingId;
      }

      id = R.id.tv_scanning;
      TextView tvScanning = ViewBindings.findChildViewById(rootView, id);
      if (tvScanning == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast fails with ClassCastException if
      // the root is some other view type.
      return new ActivityOptimizeBinding((ConstraintLayout) rootView, animationClear, animationKill,
          btnClear, ivApp, ivTop, rvList, tvClearing, tvKilling, tvScanning);
    }
    // Turns the failing numeric ID into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
