/*
 * Binds the no and yes buttons and the content text of dialog_agree_privacy under a LinearLayout
 * root. inflate creates the layout and passes it to bind. bind looks up each ID and, if all three
 * are found, returns a binding for the caller to use as the dialog's content; otherwise it throws
 * naming the first missing ID.
 */
package com.kx.clear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kx.clear.R;

public final class DialogAgreePrivacyBinding implements ViewBinding {
  /**
   * Returned by getRoot; cast to LinearLayout in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNo;

  @NonNull
  public final TextView btnYes;

  @NonNull
  public final TextView tvContent;

  /**
   * Private so every instance passes bind's null checks first.
   */
  private DialogAgreePrivacyBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNo,
      @NonNull TextView btnYes, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgreePrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgreePrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies LayoutParams for the root here; the view is attached separately below,
    // and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_agree_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgreePrivacyBinding bind(@NonNull View rootView) {
    // Remembers which ID is being looked up, for the message if it is missing.
    int id;
    missingId: {
      // The buttons are typed TextView, so whatever carries btn_no and btn_yes in this layout must
      // be a TextView or a subclass, or the assignment throws ClassCastException.
      id = R.id.btn_no;
      TextView btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      TextView btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new DialogAgreePrivacyBinding((LinearLayout) rootView, btnNo, btnYes, tvContent);
    }
    // Reports the missing ID by its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
