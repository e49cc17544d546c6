/*
 * Binds the connection result layout to nine typed view fields: an ad TemplateView, two CardViews,
 * three ImageViews and three TextViews. The two inflate overloads build the tree from the layout
 * resource and always end in bind. bind searches the root for each id in turn and either creates
 * the binding or throws with the name of the first absent id. The instance then exposes the root
 * through getRoot and each child as a public final field.
 */
package com.kx.clear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.kx.clear.R;

public final class ActivityConnectResultBinding implements ViewBinding {
  /**
   * The root is stored separately from the children and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TemplateView adViewMedium;

  /**
   * CardView fields mean the layout must declare cl_now and cl_result as CardView or a subclass,
   * despite their cl prefix.
   */
  @NonNull
  public final CardView clNow;

  @NonNull
  public final CardView clResult;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final TextView tvServer;

  @NonNull
  public final TextView tvSuccess;

  @NonNull
  public final TextView tvTitle;

  private ActivityConnectResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TemplateView adViewMedium, @NonNull CardView clNow, @NonNull CardView clResult,
      @NonNull ImageView ivBack, @NonNull ImageView ivIcon, @NonNull ImageView ivSuccess,
      @NonNull TextView tvServer, @NonNull TextView tvSuccess, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.adViewMedium = adViewMedium;
    this.clNow = clNow;
    this.clResult = clResult;
    this.ivBack = ivBack;
    this.ivIcon = ivIcon;
    this.ivSuccess = ivSuccess;
    this.tvServer = tvServer;
    this.tvSuccess = tvSuccess;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no layout params from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attachment is left to addView below so that bind
    // receives the root view itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_connect_result, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and it then requires a non-null parent, or it
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order; each assigns id first, so a break leaves id pointing at
    // the view that was missing. For example, if iv_success alone is absent, the five views found
    // before it are discarded and iv_success is reported.
    missingId: {
      id = R.id.adViewMedium;
      TemplateView adViewMedium = ViewBindings.findChildViewById(rootView, id);
      if (adViewMedium == null) {
        break missingId;
      }

      id = R.id.cl_now;
      CardView clNow = ViewBindings.findChildViewById(rootView, id);
      if (clNow == null) {
        break missingId;
      }

      id = R.id.cl_result;
      CardView clResult = ViewBindings.findChildViewById(rootView, id);
      if (clResult == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_success;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.tv_server;
      TextView tvServer = ViewBindings.findChildViewById(rootView, id);
      if (tvServer == null) {
        break missingId;
      }

      id = R.id.tv_success;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes every lookup but fails this cast with
      // ClassCastException.
      return new ActivityConnectResultBinding((ConstraintLayout) rootView, adViewMedium, clNow,
          clResult, ivBack, ivIcon, ivSuccess, tvServer, tvSuccess, tvTitle);
    }
    // Converts the int id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
