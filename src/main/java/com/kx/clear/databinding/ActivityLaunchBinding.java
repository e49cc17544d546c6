/*
 * Wraps the activity_launch layout by resolving its four required children (a background image, a
 * loading indicator, a ProgressBar and a hint TextView) into final fields. The inflate overloads
 * inflate the layout and hand the root to bind. bind either returns a full binding or throws, so
 * callers never see a partly filled instance.
 */
package com.kx.clear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kx.clear.R;
import com.wang.avi.AVLoadingIndicatorView;

public final class ActivityLaunchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final AVLoadingIndicatorView loading;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView tvHint;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private ActivityLaunchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull AVLoadingIndicatorView loading, @NonNull ProgressBar progressView,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.loading = loading;
    this.progressView = progressView;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_launch, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaunchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // The first id not found leaves the block, and the code after it names that id; later ids are
    // not checked.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.loading;
      AVLoadingIndicatorView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityLaunchBinding((ConstraintLayout) rootView, ivBg, loading, progressView,
          tvHint);
    }
    // Builds a message such as "Missing required view with ID: package:id/loading" from the
    // failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
