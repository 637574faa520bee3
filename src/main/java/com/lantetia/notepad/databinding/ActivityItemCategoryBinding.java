/*
 * Gives typed access to the category screen's fragment container and its title bar. bind requires
 * only the container id. titleBar comes from the root, so one missing view can cause a failure
 * here. Both inflate overloads route through bind, and getRoot returns the same TitleBarLayout.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;
import com.lantetia.notepad.widget.TitleBarLayout;

/**
 * Binds R.layout.activity_item_category: the fragment container inside a TitleBarLayout root, which
 * is also the titleBar field.
 */
public final class ActivityItemCategoryBinding implements ViewBinding {
  @NonNull
  private final TitleBarLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * titleBar is the same object as rootView, so changes made through it act on the view that
   * getRoot returns.
   */
  @NonNull
  public final TitleBarLayout titleBar;

  private ActivityItemCategoryBinding(@NonNull TitleBarLayout rootView,
      @NonNull FrameLayout container, @NonNull TitleBarLayout titleBar) {
    this.rootView = rootView;
    this.container = container;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public TitleBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with parent for layout params only. It is added to parent separately,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemCategoryBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id is missing.
    int id;
    // container is the only id checked, so after a break the message always names that id.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // titleBar is the root, cast rather than looked up.
      TitleBarLayout titleBar = (TitleBarLayout) rootView;

      // The root is cast for both rootView and titleBar; a top view that is not a TitleBarLayout
      // throws before construction.
      return new ActivityItemCategoryBinding((TitleBarLayout) rootView, container, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
