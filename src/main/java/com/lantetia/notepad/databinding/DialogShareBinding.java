/*
 * Holds typed references to the share dialog built from R.layout.dialog_share, with a LinearLayout
 * root. It has the same fields and lookups as DialogExportBinding and differs only in the layout
 * it inflates. inflate builds the tree and passes it to bind, which finds qqLayout, text and
 * wxLayout by ID or throws.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.qq, and wxLayout under R.id.wx. A search by field name finds nothing.
   */
  @NonNull
  public final LinearLayout qqLayout;

  @NonNull
  public final TextView text;

  @NonNull
  public final LinearLayout wxLayout;

  private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout qq,
      @NonNull TextView text, @NonNull LinearLayout wx) {
    this.rootView = rootView;
    this.qqLayout = qq;
    this.text = text;
    this.wxLayout = wx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the dialog root is returned. It is attached to parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order is qq, text, wx. Because each step sets id before its lookup, the exception
      // names only the first view found missing.
      id = R.id.qq;
      LinearLayout qq = (LinearLayout) rootView.findViewById(id);
      if (qq == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.wx;
      LinearLayout wx = (LinearLayout) rootView.findViewById(id);
      if (wx == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children are found.
      return new DialogShareBinding((LinearLayout) rootView, qq, text, wx);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
