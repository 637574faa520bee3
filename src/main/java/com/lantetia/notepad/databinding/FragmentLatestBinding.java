/*
 * Binds the fragment_latest layout, whose root is a NestedScrollView rather than a LinearLayout,
 * so getRoot returns that scroll view type. It exposes a SmoothProgressBar, a RecyclerView and a
 * TextView, which bind looks up in that order. inflate builds the tree and delegates to bind,
 * which throws NullPointerException naming the first absent id.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public final class FragmentLatestBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final SmoothProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvEmpty;

  private FragmentLatestBinding(@NonNull NestedScrollView rootView,
      @NonNull SmoothProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLatestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLatestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. It receives the root solely when attachToParent is
    // true, and a null parent in that case fails at addView.
    View root = inflater.inflate(R.layout.fragment_latest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLatestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_bar;
      // If the view under progress_bar is of another class, this cast fails with
      // ClassCastException before the null check is reached.
      SmoothProgressBar progressBar = (SmoothProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = (TextView) rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new FragmentLatestBinding((NestedScrollView) rootView, progressBar, recyclerView,
          tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
