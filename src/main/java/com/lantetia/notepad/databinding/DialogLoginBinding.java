/*
 * Holds typed references to the login dialog built from R.layout.dialog_login, with a LinearLayout
 * root. Its children are a CheckBox, a close ImageView, a description TextView, two more
 * TextViews, and the qqLayout and wxLayout rows. inflate builds the tree and passes it to bind,
 * which looks up the seven children in a fixed order and stops at the first missing one. The
 * private constructor runs only after all seven are found and stores them in final fields.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;

public final class DialogLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.cb. Each field here is named differently from its ID: closeImage comes from
   * close, description from desc, firstText from s1, secondText from s2, qqLayout from qq and
   * wxLayout from wx.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout qqLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final LinearLayout wxLayout;

  private DialogLoginBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb,
      @NonNull ImageView close, @NonNull TextView desc, @NonNull LinearLayout qq,
      @NonNull TextView s1, @NonNull TextView s2, @NonNull LinearLayout wx) {
    this.rootView = rootView;
    this.checkBox = cb;
    this.closeImage = close;
    this.description = desc;
    this.qqLayout = qq;
    this.firstText = s1;
    this.secondText = s2;
    this.wxLayout = wx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the dialog root is returned. It is attached to parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order is cb, close, desc, qq, s1, s2, wx. For example, if s1 and wx are both missing,
      // the exception names only s1, since id is set before each lookup and the block is left at
      // the first null.
      id = R.id.cb;
      CheckBox cb = (CheckBox) rootView.findViewById(id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = (ImageView) rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = (TextView) rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.qq;
      LinearLayout qq = (LinearLayout) rootView.findViewById(id);
      if (qq == null) {
        break missingId;
      }

      id = R.id.s1;
      TextView s1 = (TextView) rootView.findViewById(id);
      if (s1 == null) {
        break missingId;
      }

      id = R.id.s2;
      TextView s2 = (TextView) rootView.findViewById(id);
      if (s2 == null) {
        break missingId;
      }

      id = R.id.wx;
      LinearLayout wx = (LinearLayout) rootView.findViewById(id);
      if (wx == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup succeeds, so missing
      // children are reported before a wrong root type.
      return new DialogLoginBinding((LinearLayout) rootView, cb, close, desc, qq, s1, s2, wx);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the ID of the first failed lookup by its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
