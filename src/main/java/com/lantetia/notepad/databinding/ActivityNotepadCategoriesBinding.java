/*
 * Binds the activity_notepad_categories layout: a TitleBarLayout root holding a TabLayout and a
 * ViewPager. inflate builds the tree and passes its root to bind, which looks up tabs and then
 * view_pager. If either is absent, bind fails with that id's resource name. The root doubles as
 * the titlebar field, so getRoot() and titlebar return the same view.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantetia.notepad.R;
import com.lantetia.notepad.widget.TitleBarLayout;

public final class ActivityNotepadCategoriesBinding implements ViewBinding {
  @NonNull
  private final TitleBarLayout rootView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TitleBarLayout titlebar;

  @NonNull
  public final ViewPager viewPager;

  private ActivityNotepadCategoriesBinding(@NonNull TitleBarLayout rootView,
      @NonNull TabLayout tabs, @NonNull TitleBarLayout titlebar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.titlebar = titlebar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public TitleBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotepadCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotepadCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, so bind receives the layout
    // root and not the parent.
    View root = inflater.inflate(R.layout.activity_notepad_categories, parent, false);
    // A true flag with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotepadCategoriesBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id is missing.
    int id;
    missingId: {
      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      // The title bar is the root itself, not a child; the cast throws ClassCastException if the
      // root has another type.
      TitleBarLayout titlebar = (TitleBarLayout) rootView;

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityNotepadCategoriesBinding((TitleBarLayout) rootView, tabs, titlebar,
          viewPager);
    }
    // Reached only after a break, with id naming the first of tabs or view_pager that was not
    // found. tabs is checked first, so when both are absent the message names tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
