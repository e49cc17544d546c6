/*
 * Holds typed references to the twelve required views of the activity_junk_result layout,
 * including an ad TemplateView and two of the app's own ResultItemView rows. The inflate overloads
 * inflate that layout, optionally add it to a parent, and pass the root to bind. bind checks each
 * id in turn and either returns a complete instance or throws naming the first id it could not
 * find. Nothing here is mutable after construction, so the instance can be kept for the lifetime
 * of the view it wraps.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.kx.clear.R;
import com.kx.clear.ui.ResultItemView;

public final class ActivityJunkResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TemplateView adViewMedium;

  @NonNull
  public final LottieAnimationView animationOk;

  @NonNull
  public final ConstraintLayout bgSuccess;

  @NonNull
  public final ResultItemView itemBoost;

  @NonNull
  public final ResultItemView itemCoolDown;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvUsed;

  /**
   * Reached only from bind once all twelve lookups have succeeded, so no argument is ever null.
   */
  private ActivityJunkResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TemplateView adViewMedium, @NonNull LottieAnimationView animationOk,
      @NonNull ConstraintLayout bgSuccess, @NonNull ResultItemView itemBoost,
      @NonNull ResultItemView itemCoolDown, @NonNull ImageView ivIcon, @NonNull LinearLayout llInfo,
      @NonNull NestedScrollView scroll, @NonNull TextView tvBack, @NonNull TextView tvHint,
      @NonNull TextView tvTips, @NonNull TextView tvUsed) {
    this.rootView = rootView;
    this.adViewMedium = adViewMedium;
    this.animationOk = animationOk;
    this.bgSuccess = bgSuccess;
    this.itemBoost = itemBoost;
    this.itemCoolDown = itemCoolDown;
    this.ivIcon = ivIcon;
    this.llInfo = llInfo;
    this.scroll = scroll;
    this.tvBack = tvBack;
    this.tvHint = tvHint;
    this.tvTips = tvTips;
    this.tvUsed = tvUsed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJunkResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must attach the returned root itself, for
    // example through setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJunkResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater only borrows the parent for layout params; the explicit
    // addView below does the actual attaching.
    View root = inflater.inflate(R.layout.activity_junk_result, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; a null parent throws
      // NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJunkResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Each failed lookup jumps past the return with id still set to that view, so the code after
    // the block knows which view was missing without needing a flag.
    missingId: {
      id = R.id.adViewMedium;
      TemplateView adViewMedium = ViewBindings.findChildViewById(rootView, id);
      if (adViewMedium == null) {
        break missingId;
      }

      id = R.id.animation_ok;
      LottieAnimationView animationOk = ViewBindings.findChildViewById(rootView, id);
      if (animationOk == null) {
        break missingId;
      }

      id = R.id.bg_success;
      ConstraintLayout bgSuccess = ViewBindings.findChildViewById(rootView, id);
      if (bgSuccess == null) {
        break missingId;
      }

      id = R.id.item_boost;
      // ResultItemView is the app's own view class, so a layout that declares the view as any
      // other type at this id will not match the field type.
      ResultItemView itemBoost = ViewBindings.findChildViewById(rootView, id);
      if (itemBoost == null) {
        break missingId;
      }

      id = R.id.item_cool_down;
      ResultItemView itemCoolDown = ViewBindings.findChildViewById(rootView, id);
      if (itemCoolDown == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_used;
      TextView tvUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvUsed == null) {
        break missingId;
      }

      // The cast works only when the inflated root is a ConstraintLayout; any other root type
      // throws ClassCastException rather than the missing-view exception.
      return new ActivityJunkResultBinding((ConstraintLayout) rootView, adViewMedium, animationOk,
          bgSuccess, itemBoost, itemCoolDown, ivIcon, llInfo, scroll, tvBack, tvHint, tvTips,
          tvUsed);
    }
    // Turns the integer id back into its resource name, so the exception reads like "Missing
    // required view with ID: package:id/tv_used" instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
