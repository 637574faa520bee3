/*
 * Holds typed references to the export dialog built from R.layout.dialog_export, with a
 * LinearLayout root. It has the same three children, lookups and field names as
 * DialogShareBinding: qqLayout from R.id.qq, text from R.id.text and wxLayout from R.id.wx.
 * inflate builds the tree and hands it to bind, which builds the holder only when all three are
 * found.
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

public final class DialogExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.qq. The field name differs from the ID, as it does for wxLayout and R.id.wx.
   */
  @NonNull
  public final LinearLayout qqLayout;

  @NonNull
  public final TextView text;

  @NonNull
  public final LinearLayout wxLayout;

  private DialogExportBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout qq,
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
  public static DialogExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is returned, and addView attaches it only on request.
    View root = inflater.inflate(R.layout.dialog_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order is qq, text, wx. If qq and wx are both missing, only qq is named, because bind
      // leaves the block at the first null.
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

      return new DialogExportBinding((LinearLayout) rootView, qq, text, wx);
    }
    // id holds the failed lookup's ID, and its resource name makes up the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
