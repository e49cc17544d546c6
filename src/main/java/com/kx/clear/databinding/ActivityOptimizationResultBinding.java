/*
 * Holds typed references to the thirteen views that activity_optimization_result needs, plus its
 * ConstraintLayout root, so callers reach them without repeated lookups. Both inflate overloads
 * create the layout and pass it to bind. bind looks up every ID in a fixed order and either builds
 * the instance with all views found or throws naming the first one missing. Nothing is looked up
 * again after bind, so the fields stay tied to the view tree they were read from.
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

public final class ActivityOptimizationResultBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; typed ConstraintLayout because bind casts the bound
   * root to that type.
   */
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
  public final ResultItemView itemJunk;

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
   * Private, so instances come only from bind, which passes a view only after finding it; no field
   * here is ever null.
   */
  private ActivityOptimizationResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TemplateView adViewMedium, @NonNull LottieAnimationView animationOk,
      @NonNull ConstraintLayout bgSuccess, @NonNull ResultItemView itemBoost,
      @NonNull ResultItemView itemCoolDown, @NonNull ResultItemView itemJunk,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llInfo, @NonNull NestedScrollView scroll,
      @NonNull TextView tvBack, @NonNull TextView tvHint, @NonNull TextView tvTips,
      @NonNull TextView tvUsed) {
    this.rootView = rootView;
    this.adViewMedium = adViewMedium;
    this.animationOk = animationOk;
    this.bgSuccess = bgSuccess;
    this.itemBoost = itemBoost;
    this.itemCoolDown = itemCoolDown;
    this.itemJunk = itemJunk;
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
  public static ActivityOptimizationResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOptimizationResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false and the view is added below instead; passing parent still
    // lets the inflater build LayoutParams of the parent's type from the root's layout_
    // attributes.
    View root = inflater.inflate(R.layout.activity_optimization_result, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOptimizationResultBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up at each step, so after a break it still names the view that
    // was not found.
    int id;
    // A null lookup breaks out of this block, skipping the constructor and reaching the throw
    // below; reaching the return means all thirteen views were found.
    missingId: {
      id = R.id.adViewMedium;
      // findChildViewById searches the views below rootView and yields null when none carries the
      // ID or rootView has no children.
      TemplateView adViewMedium = ViewBindings.findChildViewById(rootView, id);
      if (adViewMedium == null) {
        break missingId;
      }

      // The checks run in field order, so with both animation_ok and tv_used absent the exception
      // names animation_ok, the first one reached.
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
      ResultItemView itemBoost = ViewBindings.findChildViewById(rootView, id);
      if (itemBoost == null) {
        break missingId;
      }

      id = R.id.item_cool_down;
      ResultItemView itemCoolDown = ViewBindings.findChildViewById(rootView, id);
      if (itemCoolDown == null) {
        break missingId;
      }

      id = R.id.item_junk;
      ResultItemView itemJunk = ViewBindings.findChildViewById(rootView, id);
      if (itemJunk == null) {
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

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout, even when
      // every ID was found.
      return new ActivityOptimizationResultBinding((ConstraintLayout) rootView, adViewMedium,
          animationOk, bgSuccess, itemBoost, itemCoolDown, itemJunk, ivIcon, llInfo, scroll, tvBack,
          tvHint, tvTips, tvUsed);
    }
    // getResourceName gives the ID's full name in package:type/entry form, which the message then
    // reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
