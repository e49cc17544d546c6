/*
 * Binds the six required views of the activity_menu layout, two CardView rows with their icons
 * plus a back icon and a title, to final fields. Callers get an instance either from inflate,
 * which inflates the layout and then calls bind, or from bind on a root they already have. bind
 * returns only when all six ids are found and otherwise throws, naming the first missing one.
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

import com.kx.clear.R;

public final class ActivityMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clPrivacy and clShare are CardViews; ivPrivacy and ivShare are separate ImageView fields,
   * resolved by their own ids.
   */
  @NonNull
  public final CardView clPrivacy;

  @NonNull
  public final CardView clShare;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPrivacy;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind after all six lookups have succeeded.
   */
  private ActivityMenuBinding(@NonNull ConstraintLayout rootView, @NonNull CardView clPrivacy,
      @NonNull CardView clShare, @NonNull ImageView ivBack, @NonNull ImageView ivPrivacy,
      @NonNull ImageView ivShare, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clPrivacy = clPrivacy;
    this.clShare = clShare;
    this.ivBack = ivBack;
    this.ivPrivacy = ivPrivacy;
    this.ivShare = ivShare;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is unattached, so the caller must add it or set it as the content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the optional parent only supplies layout params; a true attachToParent
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Lookups run from cl_privacy to tv_title; the first null result exits the block with id
    // naming that view, and any views after it are not checked.
    missingId: {
      id = R.id.cl_privacy;
      CardView clPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (clPrivacy == null) {
        break missingId;
      }

      id = R.id.cl_share;
      CardView clShare = ViewBindings.findChildViewById(rootView, id);
      if (clShare == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_privacy;
      ImageView ivPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacy == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityMenuBinding((ConstraintLayout) rootView, clPrivacy, clShare, ivBack,
          ivPrivacy, ivShare, tvTitle);
    }
    // Converts the id to a name of the form package:id/tv_title, so the exception message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
