/*
 * Holds typed references to the views of the user-setting screen, built from
 * R.layout.activity_user_setting. Callers either call inflate, which builds the view tree and
 * passes it to bind, or call bind on a tree they already have. bind looks up each required child
 * by ID, and the private constructor runs only after every lookup has succeeded, so every public
 * field is set. The root must itself be a TitleBarLayout, and it is stored twice, as rootView and
 * as titleBar.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;
import com.lantetia.notepad.widget.TitleBarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityUserSettingBinding implements ViewBinding {
  @NonNull
  private final TitleBarLayout rootView;

  @NonNull
  public final LinearLayout avatar;

  @NonNull
  public final TextView cancellation;

  @NonNull
  public final LinearLayout exitLogin;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView name;

  /**
   * This is the same object as rootView. bind gets it by casting the root rather than by an ID
   * lookup, so it can never be the view reported as missing.
   */
  @NonNull
  public final TitleBarLayout titleBar;

  private ActivityUserSettingBinding(@NonNull TitleBarLayout rootView,
      @NonNull LinearLayout avatar, @NonNull TextView cancellation,
      @NonNull LinearLayout exitLogin, @NonNull CircleImageView ivavatar,
      @NonNull LinearLayout llName, @NonNull TextView name, @NonNull TitleBarLayout titlebar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.cancellation = cancellation;
    this.exitLogin = exitLogin;
    // The constructor's parameter names follow the layout IDs (ivavatar, llName), while the fields
    // use other names. Searching the layout for the field names finds nothing.
    this.avatarImage = ivavatar;
    this.nameLayout = llName;
    this.name = name;
    this.titleBar = titlebar;
  }

  @Override
  @NonNull
  public TitleBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is built without layout params from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, but attachToRoot is false
    // so that the inflated root, not the parent, comes back. Attaching is then done by addView
    // only when asked.
    View root = inflater.inflate(R.layout.activity_user_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before calling findViewById, so breaking out leaves id holding the first
    // ID whose lookup returned null. The lookups run in the order written, and a later missing
    // view goes unreported while an earlier one is missing.
    missingId: {
      id = R.id.avatar;
      LinearLayout avatar = (LinearLayout) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.cancellation;
      TextView cancellation = (TextView) rootView.findViewById(id);
      if (cancellation == null) {
        break missingId;
      }

      id = R.id.exitLogin;
      LinearLayout exitLogin = (LinearLayout) rootView.findViewById(id);
      if (exitLogin == null) {
        break missingId;
      }

      id = R.id.ivavatar;
      CircleImageView ivavatar = (CircleImageView) rootView.findViewById(id);
      if (ivavatar == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = (LinearLayout) rootView.findViewById(id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The root is cast, not searched. A root of another type throws ClassCastException instead
      // of the missing-ID error.
      TitleBarLayout titlebar = (TitleBarLayout) rootView;

      return new ActivityUserSettingBinding((TitleBarLayout) rootView, avatar, cancellation,
          exitLogin, ivavatar, llName, name, titlebar);
    }
    // getResourceName returns the full "package:type/entry" name. For example, a failed avatar
    // lookup yields a message ending in "id/avatar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
