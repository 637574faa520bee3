/*
 * Binds the item_calendar layout: a FrameLayout root with month and year TextViews and a nested
 * RecyclerView. bind, used directly or after inflate, resolves month, rvCalendar and year in that
 * order. It builds the binding only when all three exist; otherwise it throws NullPointerException
 * naming the first missing id.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;

public final class ItemCalendarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView month;

  @NonNull
  public final RecyclerView rvCalendar;

  @NonNull
  public final TextView year;

  private ItemCalendarBinding(@NonNull FrameLayout rootView, @NonNull TextView month,
      @NonNull RecyclerView rvCalendar, @NonNull TextView year) {
    this.rootView = rootView;
    this.month = month;
    this.rvCalendar = rvCalendar;
    this.year = year;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, since the parent is null and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarBinding bind(@NonNull View rootView) {
    int id;
    // If month and rvCalendar are found but year is not, id still holds the year id when control
    // leaves the block, so the message names year.
    missingId: {
      id = R.id.month;
      TextView month = (TextView) rootView.findViewById(id);
      if (month == null) {
        break missingId;
      }

      id = R.id.rvCalendar;
      RecyclerView rvCalendar = (RecyclerView) rootView.findViewById(id);
      if (rvCalendar == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = (TextView) rootView.findViewById(id);
      if (year == null) {
        break missingId;
      }

      // getRoot later returns this FrameLayout, and a root of any other type fails this cast.
      return new ItemCalendarBinding((FrameLayout) rootView, month, rvCalendar, year);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
