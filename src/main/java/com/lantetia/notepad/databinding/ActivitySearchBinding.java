/*
 * Binds the activity_search layout, a TitleBarLayout root holding a query field, a RecyclerView
 * and two TextViews. inflate builds the tree and passes its root to bind. bind looks up
 * edit_query, recyclerView, start_search and tv_empty in that order, and throws with the first
 * missing id's resource name. The root is reached only through getRoot(), which returns it typed
 * as TitleBarLayout.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;
import com.lantetia.notepad.widget.TitleBarLayout;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final TitleBarLayout rootView;

  @NonNull
  public final EditText editQuery;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView startSearch;

  @NonNull
  public final TextView tvEmpty;

  private ActivitySearchBinding(@NonNull TitleBarLayout rootView, @NonNull EditText editQuery,
      @NonNull RecyclerView recyclerView, @NonNull TextView startSearch,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.editQuery = editQuery;
    this.recyclerView = recyclerView;
    this.startSearch = startSearch;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public TitleBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to build layout params; attaching is done below, so bind searches the
    // layout root.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id is missing.
    int id;
    missingId: {
      // Lookup order fixes the report: if edit_query and tv_empty are both absent, the message
      // names edit_query.
      id = R.id.edit_query;
      EditText editQuery = rootView.findViewById(id);
      if (editQuery == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.start_search;
      TextView startSearch = rootView.findViewById(id);
      if (startSearch == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root cast happens after all four lookups, so a root of another type throws
      // ClassCastException even though every child is present.
      return new ActivitySearchBinding((TitleBarLayout) rootView, editQuery, recyclerView,
          startSearch, tvEmpty);
    }
    // id is whichever of the four ids first returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
