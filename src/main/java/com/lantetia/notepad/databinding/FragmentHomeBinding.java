/*
 * Exposes the fragment_home layout's LinearLayout root together with two ImageViews, a ViewPager2
 * and a TabLayout, each found once by id. Instances are built only through bind, reached directly
 * or via inflate. Because the constructor is private, every instance has passed the missing-view
 * checks.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lantetia.notepad.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView monthCalendar;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ImageView search;

  @NonNull
  public final TabLayout tab;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView monthCalendar,
      @NonNull ViewPager2 pager, @NonNull ImageView search, @NonNull TabLayout tab) {
    this.rootView = rootView;
    this.monthCalendar = monthCalendar;
    this.pager = pager;
    this.search = search;
    this.tab = tab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root by itself. Attaching is done explicitly so that bind
    // always receives the inflated layout root rather than the parent. Passing attachToParent as
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order monthCalendar, pager, search, tab and stop at the first null. If
    // only tab is absent, the first three lookups succeed and the exception names tab.
    missingId: {
      id = R.id.monthCalendar;
      ImageView monthCalendar = (ImageView) rootView.findViewById(id);
      if (monthCalendar == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = (ViewPager2) rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = (ImageView) rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = (TabLayout) rootView.findViewById(id);
      if (tab == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a LinearLayout; any other type gives
      // ClassCastException.
      return new FragmentHomeBinding((LinearLayout) rootView, monthCalendar, pager, search, tab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
