/*
 * Holds typed references to the web-view screen built from R.layout.activity_webview, whose root
 * must be a TitleBarLayout. inflate builds the tree and hands it to bind, which checks the one
 * required child and then builds the holder.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;
import com.lantetia.notepad.widget.TitleBarLayout;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final TitleBarLayout rootView;

  /**
   * This is the same object as rootView. bind takes it by casting the root, not by looking up an
   * ID.
   */
  @NonNull
  public final TitleBarLayout title;

  @NonNull
  public final WebView webView;

  private ActivityWebviewBinding(@NonNull TitleBarLayout rootView, @NonNull TitleBarLayout title,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.title = title;
    this.webView = webview;
  }

  @Override
  @NonNull
  public TitleBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is returned. It is added to parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup. A root of another type therefore throws
      // ClassCastException before the webview check runs.
      TitleBarLayout title = (TitleBarLayout) rootView;

      id = R.id.webview;
      WebView webView = (WebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityWebviewBinding((TitleBarLayout) rootView, title, webView);
    }
    // R.id.webview is the only ID assigned before the break, so the message always names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
