/*
 * Gives typed access to the main screen's views. These are the pager, the home and person tabs and
 * the record button, all held under one LinearLayout. bind looks up four ids and throws naming the
 * first one absent. container needs no lookup because it is the root. Both inflate overloads go
 * through bind, and getRoot returns the same LinearLayout.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lantetia.notepad.R;

/**
 * Binds R.layout.activity_main: the page container, the two bottom tabs, the record button and the
 * pager. container is the root itself.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, exposed under the layout's own name for that view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView home;

  @NonNull
  public final ImageView imageRecord;

  @NonNull
  public final TextView person;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView home, @NonNull ImageView imageRecord, @NonNull TextView person,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.container = container;
    this.home = home;
    this.imageRecord = imageRecord;
    this.person = person;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not parent, is what bind receives.
    // Attaching happens afterwards through addView, and only when asked.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id is missing.
    int id;
    missingId: {
      // container is the root, cast rather than looked up.
      LinearLayout container = (LinearLayout) rootView;

      // The lookups run in the order home, image_record, person, view_pager. The container cast
      // above sets no id, so a missing container can never be reported.
      id = R.id.home;
      TextView home = rootView.findViewById(id);
      if (home == null) {
        break missingId;
      }

      id = R.id.image_record;
      ImageView imageRecord = rootView.findViewById(id);
      if (imageRecord == null) {
        break missingId;
      }

      id = R.id.person;
      TextView person = rootView.findViewById(id);
      if (person == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // At this point all four looked-up views are non-null, which matches the NonNull annotations
      // on the fields.
      return new ActivityMainBinding((LinearLayout) rootView, container, home, imageRecord, person,
          viewPager);
    }
    // id still holds the last id tried, so the message names the view that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
