/*
 * Gives typed access to the gesture verification screen's views. The fields are the avatar, the
 * account and tip texts, the frame that holds the pattern view, and the forgot-password text. Both
 * inflate overloads funnel into bind, which checks all five ids before constructing anything.
 * getRoot returns the LinearLayout root.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;

/**
 * Binds R.layout.activity_gesture_verify: the avatar, the account and tip texts, the frame the
 * gesture view is added to, and the forgot-password text.
 */
public final class ActivityGestureVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final TextView forgetText;

  @NonNull
  public final FrameLayout gestureContainer;

  @NonNull
  public final ImageView gestureLogo;

  @NonNull
  public final TextView tipText;

  private ActivityGestureVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountText, @NonNull TextView forgetText,
      @NonNull FrameLayout gestureContainer, @NonNull ImageView gestureLogo,
      @NonNull TextView tipText) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.forgetText = forgetText;
    this.gestureContainer = gestureContainer;
    this.gestureLogo = gestureLogo;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGestureVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGestureVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root correct layout params. addView
    // then attaches it only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_gesture_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGestureVerifyBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id is missing.
    int id;
    // The five lookups run in the order account_text, forget_text, gesture_container,
    // gesture_logo, tip_text. Each lookup sets id before its null check, so the first missing view
    // is the one reported even if later ones are also absent.
    missingId: {
      id = R.id.account_text;
      TextView accountText = rootView.findViewById(id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.forget_text;
      TextView forgetText = rootView.findViewById(id);
      if (forgetText == null) {
        break missingId;
      }

      id = R.id.gesture_container;
      FrameLayout gestureContainer = rootView.findViewById(id);
      if (gestureContainer == null) {
        break missingId;
      }

      id = R.id.gesture_logo;
      ImageView gestureLogo = rootView.findViewById(id);
      if (gestureLogo == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      // Every looked-up view is non-null at this point, which keeps the NonNull fields true. The
      // root must be a LinearLayout or the cast throws.
      return new ActivityGestureVerifyBinding((LinearLayout) rootView, accountText, forgetText,
          gestureContainer, gestureLogo, tipText);
    }
    // The thrown message names the missing id by its resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
