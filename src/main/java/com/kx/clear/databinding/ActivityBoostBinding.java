/*
 * Binds the boost screen layout to typed fields. inflate builds the view tree from the layout
 * resource and passes it to bind, which looks up six required child views by id and hands them,
 * with the root, to the private constructor. A caller either inflates a new tree or binds one it
 * already holds. Afterwards, getRoot returns the top ConstraintLayout to show, and the public
 * final fields reach the two animations, the image and the two labels with no further lookups.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.kx.clear.R;

public final class ActivityBoostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationClear;

  @NonNull
  public final LottieAnimationView animationKill;

  @NonNull
  public final ConstraintLayout clearing;

  @NonNull
  public final ImageView ivApp;

  @NonNull
  public final TextView tvClearing;

  @NonNull
  public final TextView tvKilling;

  private ActivityBoostBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationClear, @NonNull LottieAnimationView animationKill,
      @NonNull ConstraintLayout clearing, @NonNull ImageView ivApp, @NonNull TextView tvClearing,
      @NonNull TextView tvKilling) {
    this.rootView = rootView;
    this.animationClear = animationClear;
    this.animationKill = animationKill;
    this.clearing = clearing;
    this.ivApp = ivApp;
    this.tvClearing = tvClearing;
    this.tvKilling = tvKilling;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoostBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root keeps
    // whatever its own layout declares.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are resolved against it, but false keeps
    // the tree detached. Attaching is done just below, so calling with attachToParent true and a
    // null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_boost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so when the block is left early, id still names
    // the view that was missing. Lookups run in a fixed order and stop at the first miss; for
    // example, if tv_clearing is absent, the four views already found are simply dropped.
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

      id = R.id.clearing;
      ConstraintLayout clearing = ViewBindings.findChildViewById(rootView, id);
      if (clearing == null) {
        break missingId;
      }

      id = R.id.iv_app;
      ImageView ivApp = ViewBindings.findChildViewById(rootView, id);
      if (ivApp == null) {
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

      // The cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new ActivityBoostBinding((ConstraintLayout) rootView, animationClear, animationKill,
          clearing, ivApp, tvClearing, tvKilling);
    }
    // Turns the numeric id into its resource name, so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
