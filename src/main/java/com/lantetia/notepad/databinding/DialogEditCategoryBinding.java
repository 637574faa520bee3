/*
 * Holds typed references to the category-editing dialog built from R.layout.dialog_edit_category.
 * Its children are a cancel and an ok TextView, an EditText, a ColorPickerView and a
 * LightnessSlider, under a LinearLayout root. inflate builds the tree and passes it to bind, which
 * looks up the five children in a fixed order and stops at the first one missing. The private
 * constructor then stores them in final fields, so a returned binding never holds a null view.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.slider.LightnessSlider;
import com.lantetia.notepad.R;

public final class DialogEditCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * Looked up as R.id.color_picker_view. editText comes from R.id.edit and lightnessSlider from
   * R.id.v_lightness_slider, so a search for the field names finds nothing.
   */
  @NonNull
  public final ColorPickerView colorPicker;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView ok;

  @NonNull
  public final LightnessSlider lightnessSlider;

  private DialogEditCategoryBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull ColorPickerView colorPickerView, @NonNull EditText edit, @NonNull TextView ok,
      @NonNull LightnessSlider vLightnessSlider) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.colorPicker = colorPickerView;
    this.editText = edit;
    this.ok = ok;
    this.lightnessSlider = vLightnessSlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the dialog root is returned. It is attached to parent
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_edit_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order is cancel, color_picker_view, edit, ok, v_lightness_slider. For example,
      // if edit and ok are both absent, the exception names only edit, because the block is left
      // at the first null.
      id = R.id.cancel;
      TextView cancel = (TextView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.color_picker_view;
      ColorPickerView colorPicker = (ColorPickerView) rootView.findViewById(id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.edit;
      EditText editText = (EditText) rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = (TextView) rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.v_lightness_slider;
      // Each result is cast to its field type. A view with the right ID but the wrong class throws
      // ClassCastException, not the missing-ID NullPointerException.
      LightnessSlider vLightnessSlider = (LightnessSlider) rootView.findViewById(id);
      if (vLightnessSlider == null) {
        break missingId;
      }

      return new DialogEditCategoryBinding((LinearLayout) rootView, cancel, colorPicker, editText,
          ok, vLightnessSlider);
    }
    // id still holds the ID of the lookup that failed, and getResourceName turns it into the
    // "package:type/entry" name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
