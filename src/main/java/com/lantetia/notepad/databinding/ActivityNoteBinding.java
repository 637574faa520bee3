/*
 * Binds the views of the activity_note layout to typed final fields, so callers can reach them
 * without their own lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind finds each required child by id in a fixed order and builds the binding only when
 * every one is found; otherwise it throws, naming the first missing id. The root must be a
 * TitleBarLayout, and it serves both as getRoot() and as the titlebar field. Every field is set
 * once in the private constructor and never changes.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;
import com.lantetia.notepad.widget.TitleBarLayout;
import com.yuruiyin.richeditor.RichEditText;

public final class ActivityNoteBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is the same object as titlebar, so getRoot() and titlebar return
   * one view.
   */
  @NonNull
  private final TitleBarLayout rootView;

  /**
   * The nine ImageView fields from here through undo take their views from ids prefixed iv
   * (ivAddDivider, iv_big_size and so on), while the field names drop that prefix; search the
   * layout by the id, not by the field name.
   */
  @NonNull
  public final ImageView addDivider;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final ImageView audioInput;

  @NonNull
  public final ImageView bigSize;

  @NonNull
  public final ImageView bold;

  @NonNull
  public final ImageView color;

  @NonNull
  public final ImageView italic;

  @NonNull
  public final ImageView redo;

  @NonNull
  public final ImageView undo;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llContainer2;

  @NonNull
  public final RichEditText richEditText;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final TextView time;

  @NonNull
  public final EditText title;

  @NonNull
  public final TitleBarLayout titlebar;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final ImageView weather;

  /**
   * Only bind calls this, after every view has been checked non-null. Keep the parameter order in
   * step with the argument order in bind: many neighbouring parameters share a type, so a swap
   * would still compile and silently bind the wrong view.
   */
  private ActivityNoteBinding(@NonNull TitleBarLayout rootView, @NonNull ImageView ivAddDivider,
      @NonNull ImageView ivAddImage, @NonNull ImageView ivAudioInput, @NonNull ImageView ivBigSize,
      @NonNull ImageView ivBold, @NonNull ImageView ivColor, @NonNull ImageView ivItalic,
      @NonNull ImageView ivRedo, @NonNull ImageView ivUndo, @NonNull TextView label,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llContainer2, @NonNull RichEditText richEditText,
      @NonNull NestedScrollView scrollview, @NonNull TextView time, @NonNull EditText title,
      @NonNull TitleBarLayout titlebar, @NonNull TextView tvLoading, @NonNull ImageView weather) {
    this.rootView = rootView;
    this.addDivider = ivAddDivider;
    this.addImage = ivAddImage;
    this.audioInput = ivAudioInput;
    this.bigSize = ivBigSize;
    this.bold = ivBold;
    this.color = ivColor;
    this.italic = ivItalic;
    this.redo = ivRedo;
    this.undo = ivUndo;
    this.label = label;
    this.llBottom = llBottom;
    this.llContainer = llContainer;
    this.llContainer2 = llContainer2;
    this.richEditText = richEditText;
    this.scrollview = scrollview;
    this.time = time;
    this.title = title;
    this.titlebar = titlebar;
    this.tvLoading = tvLoading;
    this.weather = weather;
  }

  @Override
  @NonNull
  public TitleBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params suited to it. Attaching is
    // left false here and done below, so the inflater returns the layout's own root rather than
    // the parent, and bind always searches the right tree.
    View root = inflater.inflate(R.layout.activity_note, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoteBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id is missing.
    int id;
    missingId: {
      // Lookups run in this order, and the first null stops the search, so id always holds the id
      // that failed. For example, if ivBold is absent, the checks through iv_big_size pass, id
      // becomes R.id.ivBold, and no later view is looked for.
      id = R.id.ivAddDivider;
      ImageView ivAddDivider = rootView.findViewById(id);
      if (ivAddDivider == null) {
        break missingId;
      }

      id = R.id.ivAddImage;
      ImageView ivAddImage = rootView.findViewById(id);
      if (ivAddImage == null) {
        break missingId;
      }

      id = R.id.ivAudioInput;
      ImageView ivAudioInput = rootView.findViewById(id);
      if (ivAudioInput == null) {
        break missingId;
      }

      id = R.id.iv_big_size;
      ImageView ivBigSize = rootView.findViewById(id);
      if (ivBigSize == null) {
        break missingId;
      }

      id = R.id.ivBold;
      ImageView ivBold = rootView.findViewById(id);
      if (ivBold == null) {
        break missingId;
      }

      id = R.id.iv_color;
      ImageView ivColor = rootView.findViewById(id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.ivItalic;
      ImageView ivItalic = rootView.findViewById(id);
      if (ivItalic == null) {
        break missingId;
      }

      id = R.id.ivRedo;
      ImageView ivRedo = rootView.findViewById(id);
      if (ivRedo == null) {
        break missingId;
      }

      id = R.id.ivUndo;
      ImageView ivUndo = rootView.findViewById(id);
      if (ivUndo == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_container_2;
      LinearLayout llContainer2 = rootView.findViewById(id);
      if (llContainer2 == null) {
        break missingId;
      }

      id = R.id.richEditText;
      RichEditText richEditText = rootView.findViewById(id);
      if (richEditText == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      EditText title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The title bar is not looked up but taken as the root itself. A layout whose root is not a
      // TitleBarLayout fails here with ClassCastException, not with the missing-view message.
      TitleBarLayout titlebar = (TitleBarLayout) rootView;

      id = R.id.tv_loading;
      TextView tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.weather;
      ImageView weather = rootView.findViewById(id);
      if (weather == null) {
        break missingId;
      }

      // rootView goes in twice in effect: once as the root and once, through the same cast, as
      // titlebar.
      return new ActivityNoteBinding((TitleBarLayout) rootView, ivAddDivider, ivAddImage,
          ivAudioInput, ivBigSize, ivBold, ivColor, ivItalic, ivRedo, ivUndo, label, llBottom,
          llContainer, llContainer2, richEditText, scrollview, time, title, titlebar, tvLoading,
          weather);
    }
    // Reached only through a break. getResourceName turns the failed integer id into its full name
    // for the message, in package:id/name form, for example ending in id/ivBold.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, in keeping with every field being
    // declared non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
