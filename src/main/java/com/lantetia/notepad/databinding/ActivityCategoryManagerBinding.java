/*
 * Gives typed access to the category manager screen's add button and swipeable list. bind checks
 * the button's id first and the list's id second, and reports whichever is found missing first.
 * Both inflate overloads go through bind, and getRoot returns the TitleBarLayout root.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;
import com.lantetia.notepad.widget.TitleBarLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Binds R.layout.activity_category_manager: the add button and the draggable category list, inside
 * a TitleBarLayout root.
 */
public final class ActivityCategoryManagerBinding implements ViewBinding {
  @NonNull
  private final TitleBarLayout rootView;

  @NonNull
  public final ImageView ivAddImage;

  @NonNull
  public final SwipeRecyclerView recyclerView;

  private ActivityCategoryManagerBinding(@NonNull TitleBarLayout rootView,
      @NonNull ImageView ivAddImage, @NonNull SwipeRecyclerView recyclerView) {
    this.rootView = rootView;
    this.ivAddImage = ivAddImage;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public TitleBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always receives the inflated layout's own root view,
    // whether or not it is then added to parent.
    View root = inflater.inflate(R.layout.activity_category_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryManagerBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id is missing.
    int id;
    // After a break, id still holds whichever of iv_add_image or recyclerView was being looked up
    // at that moment.
    missingId: {
      id = R.id.iv_add_image;
      ImageView ivAddImage = rootView.findViewById(id);
      if (ivAddImage == null) {
        break missingId;
      }

      // A plain RecyclerView under this id would fail the cast; the drag calls need the library
      // view.
      id = R.id.recyclerView;
      SwipeRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to TitleBarLayout, so any other top view type throws here.
      return new ActivityCategoryManagerBinding((TitleBarLayout) rootView, ivAddImage,
          recyclerView);
    }
    // The thrown message carries the resource name of the missing id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
