/*
 * Holds typed references to the clear-note dialog built from R.layout.dialog_clear_note, which has
 * a LinearLayout root and two TextViews. inflate builds the tree and delegates to bind, which
 * finds both children by ID or throws naming the first one absent.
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

public final class DialogClearNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.ok1, with okButtonSecond found under R.id.ok2. The field names do not match
   * the IDs, so searching the layout by field name finds nothing.
   */
  @NonNull
  public final TextView okButtonFirst;

  @NonNull
  public final TextView okButtonSecond;

  private DialogClearNoteBinding(@NonNull LinearLayout rootView, @NonNull TextView ok1,
      @NonNull TextView ok2) {
    this.rootView = rootView;
    this.okButtonFirst = ok1;
    this.okButtonSecond = ok2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClearNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClearNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root itself is returned, and addView attaches it only on
    // request.
    View root = inflater.inflate(R.layout.dialog_clear_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClearNoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ok1 is checked before ok2, so if both are missing only ok1's name appears in the
      // exception.
      id = R.id.ok1;
      TextView ok1 = (TextView) rootView.findViewById(id);
      if (ok1 == null) {
        break missingId;
      }

      id = R.id.ok2;
      TextView ok2 = (TextView) rootView.findViewById(id);
      if (ok2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed, so a missing child is
      // reported before a wrong root type.
      return new DialogClearNoteBinding((LinearLayout) rootView, ok1, ok2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
