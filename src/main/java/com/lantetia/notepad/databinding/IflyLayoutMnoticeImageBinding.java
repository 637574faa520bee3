/*
 * Binds the ifly_layout_mnotice_image layout, whose RelativeLayout root holds one required
 * ImageView. The inflate overloads build the tree and pass its root to bind. bind finds the
 * ImageView by id and throws NullPointerException with the resource name if it is absent.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;

public final class IflyLayoutMnoticeImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iflyMnoticeImageContainer;

  private IflyLayoutMnoticeImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iflyMnoticeImageContainer) {
    this.rootView = rootView;
    this.iflyMnoticeImageContainer = iflyMnoticeImageContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IflyLayoutMnoticeImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IflyLayoutMnoticeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params. The root is added to it afterwards,
    // and only if attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ifly_layout_mnotice_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IflyLayoutMnoticeImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ifly_mnotice_image_container;
      ImageView iflyMnoticeImageContainer = (ImageView) rootView.findViewById(id);
      if (iflyMnoticeImageContainer == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout at the top of the layout; a different type gives
      // ClassCastException.
      return new IflyLayoutMnoticeImageBinding((RelativeLayout) rootView,
          iflyMnoticeImageContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
