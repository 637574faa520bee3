/*
 * Holds typed references to the guide dialog built from R.layout.dialog_guide, whose LinearLayout
 * root also serves as the container. Only one child, an ImageView under R.id.ok, is looked up.
 * inflate builds the tree and hands it to bind.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;

public final class DialogGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView. bind assigns it by casting the root, so it is never
   * looked up or reported missing.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView okImage;

  private DialogGuideBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView ok) {
    this.rootView = rootView;
    this.container = container;
    this.okImage = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the dialog root is returned. It is attached to parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout container = (LinearLayout) rootView;

      // R.id.ok is cast to ImageView here, whereas DialogEditCategoryBinding casts its R.id.ok to
      // TextView. Each bind casts to the class its own layout uses for that ID.
      id = R.id.ok;
      ImageView ok = (ImageView) rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      return new DialogGuideBinding((LinearLayout) rootView, container, ok);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // R.id.ok is the only ID looked up, so the message always names that view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
