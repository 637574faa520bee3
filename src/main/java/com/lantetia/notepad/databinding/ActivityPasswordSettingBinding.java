/*
 * Binds the activity_password_setting layout: a TitleBarLayout root containing a GestureIndicator,
 * a FrameLayout, a LinearLayout and two TextViews. inflate produces the tree and passes its root
 * to bind. bind checks each child id in order, uses the root itself as container, and throws with
 * the resource name of the first id not found. Fields are fixed at construction, and container and
 * getRoot() return the same object.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;
import com.lantetia.notepad.widget.GestureIndicator;
import com.lantetia.notepad.widget.TitleBarLayout;

public final class ActivityPasswordSettingBinding implements ViewBinding {
  @NonNull
  private final TitleBarLayout rootView;

  /**
   * The name mirrors the id LockIndicator_gesture_setting_preview with its underscores dropped,
   * which is why it starts with a capital letter.
   */
  @NonNull
  public final GestureIndicator LockIndicatorGestureSettingPreview;

  /**
   * Same object as rootView; the root is never searched for by id.
   */
  @NonNull
  public final TitleBarLayout container;

  @NonNull
  public final FrameLayout flGestureSettingContainer;

  @NonNull
  public final LinearLayout llGestureSettingPreview;

  @NonNull
  public final TextView tvGestureSettingReset;

  @NonNull
  public final TextView tvGestureSettingTip;

  private ActivityPasswordSettingBinding(@NonNull TitleBarLayout rootView,
      @NonNull GestureIndicator LockIndicatorGestureSettingPreview,
      @NonNull TitleBarLayout container, @NonNull FrameLayout flGestureSettingContainer,
      @NonNull LinearLayout llGestureSettingPreview, @NonNull TextView tvGestureSettingReset,
      @NonNull TextView tvGestureSettingTip) {
    this.rootView = rootView;
    this.LockIndicatorGestureSettingPreview = LockIndicatorGestureSettingPreview;
    this.container = container;
    this.flGestureSettingContainer = flGestureSettingContainer;
    this.llGestureSettingPreview = llGestureSettingPreview;
    this.tvGestureSettingReset = tvGestureSettingReset;
    this.tvGestureSettingTip = tvGestureSettingTip;
  }

  @Override
  @NonNull
  public TitleBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is handled below, so bind always receives
    // the layout root.
    View root = inflater.inflate(R.layout.activity_password_setting, parent, false);
    // A null parent with attachToParent true fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordSettingBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id is missing.
    int id;
    missingId: {
      // The gesture indicator is checked first, so when several views are absent the message names
      // LockIndicator_gesture_setting_preview before any other.
      id = R.id.LockIndicator_gesture_setting_preview;
      GestureIndicator LockIndicatorGestureSettingPreview = rootView.findViewById(id);
      if (LockIndicatorGestureSettingPreview == null) {
        break missingId;
      }

      // This cast sits between lookups. If the root is not a TitleBarLayout, it throws
      // ClassCastException here: after the indicator was found, but before the frame container is
      // searched.
      TitleBarLayout container = (TitleBarLayout) rootView;

      id = R.id.fl_gesture_setting_container;
      FrameLayout flGestureSettingContainer = rootView.findViewById(id);
      if (flGestureSettingContainer == null) {
        break missingId;
      }

      id = R.id.ll_gesture_setting_preview;
      LinearLayout llGestureSettingPreview = rootView.findViewById(id);
      if (llGestureSettingPreview == null) {
        break missingId;
      }

      id = R.id.tv_gesture_setting_reset;
      TextView tvGestureSettingReset = rootView.findViewById(id);
      if (tvGestureSettingReset == null) {
        break missingId;
      }

      id = R.id.tv_gesture_setting_tip;
      TextView tvGestureSettingTip = rootView.findViewById(id);
      if (tvGestureSettingTip == null) {
        break missingId;
      }

      return new ActivityPasswordSettingBinding((TitleBarLayout) rootView,
          LockIndicatorGestureSettingPreview, container, flGestureSettingContainer,
          llGestureSettingPreview, tvGestureSettingReset, tvGestureSettingTip);
    }
    // id names the first absent view among the five lookups, in the order they appear above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
