/*
 * Binds the eight views of activity_vpn that this class needs, under a ConstraintLayout root.
 * inflate builds the layout and delegates to bind, which finds each required ID in turn. bind
 * returns a binding only when all eight are present, and otherwise throws naming the first missing
 * ID. The fields are fixed at bind time and are never looked up again.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.kx.clear.R;

public final class ActivityVpnBinding implements ViewBinding {
  /**
   * Exposed through getRoot only; holds the same view bind was given, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TemplateView adViewMedium;

  /**
   * Typed TextView, so bind's assignment fails with ClassCastException unless the btn_switch view
   * in the layout is a TextView or a subclass of it.
   */
  @NonNull
  public final TextView btnSwitch;

  @NonNull
  public final LinearLayout currentNode;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNodeLogo;

  @NonNull
  public final TextView tvNode;

  @NonNull
  public final TextView tvPing;

  @NonNull
  public final TextView tvState;

  /**
   * Private: bind is the only caller and passes views it has already checked, so none of these
   * fields is null.
   */
  private ActivityVpnBinding(@NonNull ConstraintLayout rootView, @NonNull TemplateView adViewMedium,
      @NonNull TextView btnSwitch, @NonNull LinearLayout currentNode, @NonNull ImageView ivBack,
      @NonNull ImageView ivNodeLogo, @NonNull TextView tvNode, @NonNull TextView tvPing,
      @NonNull TextView tvState) {
    this.rootView = rootView;
    this.adViewMedium = adViewMedium;
    this.btnSwitch = btnSwitch;
    this.currentNode = currentNode;
    this.ivBack = ivBack;
    this.ivNodeLogo = ivNodeLogo;
    this.tvNode = tvNode;
    this.tvPing = tvPing;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVpnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVpnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here, then a manual addView below when asked; passing parent lets the inflater pick
    // LayoutParams of the parent's type for the root.
    View root = inflater.inflate(R.layout.activity_vpn, parent, false);
    // A true flag with a null parent throws when addView is called, so callers pair true with a
    // real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVpnBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup so the throw after the labeled block reports the right one.
    int id;
    missingId: {
      // Lookups run in field order, and the first null ends them; with adViewMedium missing, no
      // later ID is checked and the message names adViewMedium.
      id = R.id.adViewMedium;
      TemplateView adViewMedium = ViewBindings.findChildViewById(rootView, id);
      if (adViewMedium == null) {
        break missingId;
      }

      id = R.id.btn_switch;
      TextView btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.current_node;
      LinearLayout currentNode = ViewBindings.findChildViewById(rootView, id);
      if (currentNode == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_node_logo;
      ImageView ivNodeLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivNodeLogo == null) {
        break missingId;
      }

      id = R.id.tv_node;
      TextView tvNode = ViewBindings.findChildViewById(rootView, id);
      if (tvNode == null) {
        break missingId;
      }

      id = R.id.tv_ping;
      TextView tvPing = ViewBindings.findChildViewById(rootView, id);
      if (tvPing == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // Built only after every check passed; the root cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActivityVpnBinding((ConstraintLayout) rootView, adViewMedium, btnSwitch,
          currentNode, ivBack, ivNodeLogo, tvNode, tvPing, tvState);
    }
    // The resource name of the failing ID, as package:type/entry, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
