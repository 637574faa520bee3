/*
 * Binds the seven required children of the activity_open_vip layout to typed fields under a
 * TitleBarLayout root. inflate produces the tree and hands its root to bind. bind finds desc1,
 * desc2 and s1 through s5 in that order, and throws with the resource name of the first one
 * missing. The root has no field of its own and is reached only through getRoot().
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

public final class ActivityOpenVipBinding implements ViewBinding {
  @NonNull
  private final TitleBarLayout rootView;

  @NonNull
  public final TextView desc1;

  @NonNull
  public final TextView desc2;

  /**
   * s1 through s3 are declared LinearLayout and s4 and s5 TextView. The views in the layout must
   * have these types, or the assignments in bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout s1;

  @NonNull
  public final LinearLayout s2;

  @NonNull
  public final LinearLayout s3;

  @NonNull
  public final TextView s4;

  @NonNull
  public final TextView s5;

  private ActivityOpenVipBinding(@NonNull TitleBarLayout rootView, @NonNull TextView desc1,
      @NonNull TextView desc2, @NonNull LinearLayout s1, @NonNull LinearLayout s2,
      @NonNull LinearLayout s3, @NonNull TextView s4, @NonNull TextView s5) {
    this.rootView = rootView;
    this.desc1 = desc1;
    this.desc2 = desc2;
    this.s1 = s1;
    this.s2 = s2;
    this.s3 = s3;
    this.s4 = s4;
    this.s5 = s5;
  }

  @Override
  @NonNull
  public TitleBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is done below, so bind gets the
    // layout root.
    View root = inflater.inflate(R.layout.activity_open_vip, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenVipBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id is missing.
    int id;
    missingId: {
      // The lookup order decides which id is reported: with desc2 and s3 both absent, id stops at
      // desc2 and s3 is never searched.
      id = R.id.desc1;
      TextView desc1 = rootView.findViewById(id);
      if (desc1 == null) {
        break missingId;
      }

      id = R.id.desc2;
      TextView desc2 = rootView.findViewById(id);
      if (desc2 == null) {
        break missingId;
      }

      id = R.id.s1;
      LinearLayout s1 = rootView.findViewById(id);
      if (s1 == null) {
        break missingId;
      }

      id = R.id.s2;
      LinearLayout s2 = rootView.findViewById(id);
      if (s2 == null) {
        break missingId;
      }

      id = R.id.s3;
      LinearLayout s3 = rootView.findViewById(id);
      if (s3 == null) {
        break missingId;
      }

      id = R.id.s4;
      TextView s4 = rootView.findViewById(id);
      if (s4 == null) {
        break missingId;
      }

      id = R.id.s5;
      TextView s5 = rootView.findViewById(id);
      if (s5 == null) {
        break missingId;
      }

      // The cast to TitleBarLayout happens only after every lookup succeeds, so a wrong root type
      // shows up as ClassCastException, not as a missing-view error.
      return new ActivityOpenVipBinding((TitleBarLayout) rootView, desc1, desc2, s1, s2, s3, s4,
          s5);
    }
    // id holds the first of desc1, desc2 or s1 through s5 that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
