/*
 * Binds the eleven required child views of the activity_junk layout to typed public fields, so
 * callers reach them without repeated id lookups. Both inflate overloads inflate the layout and
 * then hand the new root to bind, and bind can also be called on a root that already exists. bind
 * finds every child by id and builds an instance only when all of them are present; otherwise it
 * throws. The fields are final and set once in the private constructor, so an instance either
 * holds every view or is never created.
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

public final class ActivityJunkBinding implements ViewBinding {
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
  public final TextView tvBackBoost;

  @NonNull
  public final TextView tvChoose;

  @NonNull
  public final TextView tvClearing;

  @NonNull
  public final TextView tvKilling;

  @NonNull
  public final TextView tvScanning;

  private ActivityJunkBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationClear, @NonNull LottieAnimationView animationKill,
      @NonNull MaterialButton btnClear, @NonNull ImageView ivApp, @NonNull ImageView ivTop,
      @NonNull RecyclerView rvList, @NonNull TextView tvBackBoost, @NonNull TextView tvChoose,
      @NonNull TextView tvClearing, @NonNull TextView tvKilling, @NonNull TextView tvScanning) {
    this.rootView = rootView;
    this.animationClear = animationClear;
    this.animationKill = animationKill;
    this.btnClear = btnClear;
    this.ivApp = ivApp;
    this.ivTop = ivTop;
    this.rvList = rvList;
    this.tvBackBoost = tvBackBoost;
    this.tvChoose = tvChoose;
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
  public static ActivityJunkBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes take effect only once something later attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJunkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so that it still supplies layout params;
    // attaching, if asked for, is done by the next step instead.
    View root = inflater.inflate(R.layout.activity_junk, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityJunkBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Lookups run in field order and the first missing id ends the search, so the message names
    // only that view even when later ones are missing too.
    missingId: {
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

      id = R.id.tv_back_boost;
      TextView tvBackBoost = ViewBindings.findChildViewById(rootView, id);
      if (tvBackBoost == null) {
        break missingId;
      }

      id = R.id.tv_choose;
      TextView tvChoose = ViewBindings.findChildViewById(rootView, id);
      if (tvChoose == null) {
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

      // Throws ClassCastException if the root is not a ConstraintLayout, for example when bind is
      // given the root of a different layout.
      return new ActivityJunkBinding((ConstraintLayout) rootView, animationClear, animationKill,
          btnClear, ivApp, ivTop, rvList, tvBackBoost, tvChoose, tvClearing, tvKilling, tvScanning);
    }
    // getResourceName gives the full name, so a missing tv_scanning yields a message ending in the
    // form package:id/tv_scanning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
