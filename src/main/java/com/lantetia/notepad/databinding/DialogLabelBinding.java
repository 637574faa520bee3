/*
 * Holds typed references to the label dialog built from R.layout.dialog_label, with a LinearLayout
 * root. Its children are a cancel TextView, an ok TextView and a RecyclerView. inflate builds the
 * tree and passes it to bind, which looks up the three children by ID and builds the holder only
 * when all are present.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;

public final class DialogLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView ok;

  /**
   * Looked up under R.id.recyclerView, which matches the field name. cancel and ok also match
   * their IDs.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private DialogLabelBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView ok, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.ok = ok;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is returned. It is added to parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in the order cancel, ok, recyclerView, and each sets id first. If cancel
      // and recyclerView are both absent, only cancel is named.
      id = R.id.cancel;
      TextView cancel = (TextView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = (TextView) rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // A view under this ID that is not a RecyclerView throws ClassCastException instead of the
      // missing-ID error.
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new DialogLabelBinding((LinearLayout) rootView, cancel, ok, recyclerView);
    }
    // getResourceName turns the failed ID into its "package:type/entry" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
