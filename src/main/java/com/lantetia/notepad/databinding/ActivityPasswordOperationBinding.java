/*
 * Binds the activity_password_operation layout, whose TitleBarLayout root holds two required
 * TextViews, s1 and s2. bind first casts the root, which it exposes both through getRoot() and as
 * container. It then finds s1 and s2, and throws with the resource name of whichever is missing
 * first.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;
import com.lantetia.notepad.widget.TitleBarLayout;

public final class ActivityPasswordOperationBinding implements ViewBinding {
  @NonNull
  private final TitleBarLayout rootView;

  @NonNull
  public final TitleBarLayout container;

  @NonNull
  public final TextView s1;

  @NonNull
  public final TextView s2;

  private ActivityPasswordOperationBinding(@NonNull TitleBarLayout rootView,
      @NonNull TitleBarLayout container, @NonNull TextView s1, @NonNull TextView s2) {
    this.rootView = rootView;
    this.container = container;
    this.s1 = s1;
    this.s2 = s2;
  }

  @Override
  @NonNull
  public TitleBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens below, so bind gets the layout
    // root.
    View root = inflater.inflate(R.layout.activity_password_operation, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordOperationBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id is missing.
    int id;
    missingId: {
      // The cast comes before every lookup, so a root of another type fails with
      // ClassCastException before any child id is checked.
      TitleBarLayout container = (TitleBarLayout) rootView;

      id = R.id.s1;
      TextView s1 = rootView.findViewById(id);
      if (s1 == null) {
        break missingId;
      }

      id = R.id.s2;
      TextView s2 = rootView.findViewById(id);
      if (s2 == null) {
        break missingId;
      }

      return new ActivityPasswordOperationBinding((TitleBarLayout) rootView, container, s1, s2);
    }
    // id is s1 or s2 here, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
