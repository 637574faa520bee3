/*
 * Holds typed references to the privacy dialog built from R.layout.dialog_privacy, with a
 * LinearLayout root. Its children are agree, cancel and a description TextView. inflate builds the
 * tree and delegates to bind, which finds each child by ID or throws naming the first one absent.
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

public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final TextView cancel;

  /**
   * Found under R.id.desc. agree and cancel match their IDs.
   */
  @NonNull
  public final TextView description;

  private DialogPrivacyBinding(@NonNull LinearLayout rootView, @NonNull TextView agree,
      @NonNull TextView cancel, @NonNull TextView desc) {
    this.rootView = rootView;
    this.agree = agree;
    this.cancel = cancel;
    this.description = desc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is returned, and addView attaches it only on request.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in the order agree, cancel, desc. If agree and desc are both missing, only
      // agree is named in the exception.
      id = R.id.agree;
      TextView agree = (TextView) rootView.findViewById(id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = (TextView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = (TextView) rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new DialogPrivacyBinding((LinearLayout) rootView, agree, cancel, desc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id holds the failed ID, and getResourceName gives its "package:type/entry" name for the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
