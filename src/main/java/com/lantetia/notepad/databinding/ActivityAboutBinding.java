/*
 * Holds typed references to the about screen's views, each looked up once by id. Both inflate
 * overloads end in bind. bind checks every required id in turn and either builds the holder or
 * throws, naming the first id it could not find. getRoot returns the TitleBarLayout that the
 * layout was inflated into.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;
import com.lantetia.notepad.widget.TitleBarLayout;

/**
 * Binds R.layout.activity_about: the three link rows, the version text and its row, inside a
 * TitleBarLayout root.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final TitleBarLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final FrameLayout flVersion;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  private ActivityAboutBinding(@NonNull TitleBarLayout rootView, @NonNull TextView firstText,
      @NonNull FrameLayout flVersion, @NonNull TextView fourthText, @NonNull TextView secondText,
      @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.flVersion = flVersion;
    this.fourthText = fourthText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public TitleBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params. The view is added
    // afterwards only when attachToParent is true, and in that case parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id is missing.
    int id;
    // The ids are checked in a fixed order: first_text, fl_version, fourth_text, second_text,
    // third_text. Because id always holds the id being checked, it names the missing view after a
    // break.
    missingId: {
      id = R.id.first_text;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.fl_version;
      FrameLayout flVersion = rootView.findViewById(id);
      if (flVersion == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = rootView.findViewById(id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      // The root itself is cast, so the layout's top view must be a TitleBarLayout or a
      // ClassCastException is thrown here.
      return new ActivityAboutBinding((TitleBarLayout) rootView, firstText, flVersion, fourthText,
          secondText, thirdText);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
