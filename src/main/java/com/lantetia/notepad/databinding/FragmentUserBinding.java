/*
 * Binds the fragment_user layout, giving typed access to its LinearLayout root and fourteen
 * fields: ten TextViews, an ImageView, a CircleImageView and two LinearLayouts. bind, reached
 * directly or through inflate, looks up thirteen of them by id in declaration order and throws
 * NullPointerException naming the first one absent. The multipleStatusView field is not looked up
 * at all; it is the root itself, so it and getRoot refer to the same object.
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

import com.lantetia.notepad.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView about;

  @NonNull
  public final TextView categoryManager;

  @NonNull
  public final TextView connect;

  @NonNull
  public final TextView giveStar;

  /**
   * This is the same instance as rootView, so changes made through this field, such as visibility,
   * affect the whole layout.
   */
  @NonNull
  public final LinearLayout multipleStatusView;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView notepadCategory;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final LinearLayout setingpassword;

  @NonNull
  public final TextView share;

  @NonNull
  public final TextView tvSetdesc;

  @NonNull
  public final CircleImageView userIcon;

  @NonNull
  public final TextView vip;

  @NonNull
  public final TextView vipTips;

  private FragmentUserBinding(@NonNull LinearLayout rootView, @NonNull TextView about,
      @NonNull TextView categoryManager, @NonNull TextView connect, @NonNull TextView giveStar,
      @NonNull LinearLayout multipleStatusView, @NonNull TextView nickname,
      @NonNull TextView notepadCategory, @NonNull ImageView refresh,
      @NonNull LinearLayout setingpassword, @NonNull TextView share, @NonNull TextView tvSetdesc,
      @NonNull CircleImageView userIcon, @NonNull TextView vip, @NonNull TextView vipTips) {
    this.rootView = rootView;
    this.about = about;
    this.categoryManager = categoryManager;
    this.connect = connect;
    this.giveStar = giveStar;
    this.multipleStatusView = multipleStatusView;
    this.nickname = nickname;
    this.notepadCategory = notepadCategory;
    this.refresh = refresh;
    this.setingpassword = setingpassword;
    this.share = share;
    this.tvSetdesc = tvSetdesc;
    this.userIcon = userIcon;
    this.vip = vip;
    this.vipTips = vipTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned View is the layout root, which bind requires,
    // rather than the parent. Attaching is then done by hand.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so at the throw it holds the id whose search returned
    // null. With about, category_manager and connect present but give_star absent, the message
    // names give_star.
    missingId: {
      id = R.id.about;
      TextView about = (TextView) rootView.findViewById(id);
      if (about == null) {
        break missingId;
      }

      id = R.id.category_manager;
      TextView categoryManager = (TextView) rootView.findViewById(id);
      if (categoryManager == null) {
        break missingId;
      }

      id = R.id.connect;
      TextView connect = (TextView) rootView.findViewById(id);
      if (connect == null) {
        break missingId;
      }

      id = R.id.give_star;
      TextView giveStar = (TextView) rootView.findViewById(id);
      if (giveStar == null) {
        break missingId;
      }

      // The layout's root view doubles as the status view.
      LinearLayout multipleStatusView = (LinearLayout) rootView;

      // No null check guards the status view, so it can never trigger the missing-view error.
      // Lookups by id resume here.
      id = R.id.nickname;
      TextView nickname = (TextView) rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.notepad_category;
      TextView notepadCategory = (TextView) rootView.findViewById(id);
      if (notepadCategory == null) {
        break missingId;
      }

      id = R.id.refresh;
      ImageView refresh = (ImageView) rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.setingpassword;
      LinearLayout setingpassword = (LinearLayout) rootView.findViewById(id);
      if (setingpassword == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = (TextView) rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.tv_setdesc;
      TextView tvSetdesc = (TextView) rootView.findViewById(id);
      if (tvSetdesc == null) {
        break missingId;
      }

      id = R.id.user_icon;
      // A view under user_icon that is not a CircleImageView causes ClassCastException instead of
      // the NullPointerException used for absent views.
      CircleImageView userIcon = (CircleImageView) rootView.findViewById(id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.vip;
      TextView vip = (TextView) rootView.findViewById(id);
      if (vip == null) {
        break missingId;
      }

      id = R.id.vip_tips;
      TextView vipTips = (TextView) rootView.findViewById(id);
      if (vipTips == null) {
        break missingId;
      }

      // On a root that is not a LinearLayout, the earlier cast for multipleStatusView already
      // throws ClassCastException. That happens after the first four lookups succeed and before
      // this cast is reached.
      return new FragmentUserBinding((LinearLayout) rootView, about, categoryManager, connect,
          giveStar, multipleStatusView, nickname, notepadCategory, refresh, setingpassword, share,
          tvSetdesc, userIcon, vip, vipTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
