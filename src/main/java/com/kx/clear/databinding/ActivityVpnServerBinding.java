/*
 * Binds the three views that activity_vpn_server needs (back image, loading indicator and server
 * list) under a ConstraintLayout root. Inflating creates the layout and passes it to bind. bind
 * finds each ID in turn and either returns a binding with all three or throws naming the first ID
 * it could not find.
 */
package com.kx.clear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kx.clear.R;
import com.wang.avi.AVLoadingIndicatorView;

public final class ActivityVpnServerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final AVLoadingIndicatorView loading;

  @NonNull
  public final RecyclerView rvServers;

  /**
   * Only bind constructs this, after null checks, so the three view fields are never null.
   */
  private ActivityVpnServerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull AVLoadingIndicatorView loading, @NonNull RecyclerView rvServers) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.loading = loading;
    this.rvServers = rvServers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVpnServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVpnServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's LayoutParams here; attaching is left to the addView
    // call below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_vpn_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVpnServerBinding bind(@NonNull View rootView) {
    // Set before each lookup so a failed lookup leaves the missing ID here for the message.
    int id;
    missingId: {
      // Checks run in the order iv_back, loading, rv_servers, and the exception names only the
      // first one absent.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.loading;
      AVLoadingIndicatorView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rv_servers;
      RecyclerView rvServers = ViewBindings.findChildViewById(rootView, id);
      if (rvServers == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityVpnServerBinding((ConstraintLayout) rootView, ivBack, loading, rvServers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
