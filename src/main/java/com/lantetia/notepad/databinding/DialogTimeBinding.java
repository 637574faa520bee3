/*
 * Gives typed, final handles to the six named children of the dialog_time layout and to its
 * LinearLayout root. Instances come only from bind, which the inflate overloads reach after
 * building the layout. bind looks each child up once and throws if any is absent, so every field
 * is non-null after construction. The two YearWheelView fields come from separate ids, dpv_year
 * and dpv_year_2.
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
import com.lantetia.notepad.widget.YearWheelView;
import com.zyyoona7.picker.DatePickerView;

public final class DialogTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final DatePickerView dpvDefault;

  @NonNull
  public final YearWheelView dpvYear;

  @NonNull
  public final YearWheelView dpvYear2;

  @NonNull
  public final LinearLayout llDefault;

  @NonNull
  public final TextView ok;

  private DialogTimeBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull DatePickerView dpvDefault, @NonNull YearWheelView dpvYear,
      @NonNull YearWheelView dpvYear2, @NonNull LinearLayout llDefault, @NonNull TextView ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.dpvDefault = dpvDefault;
    this.dpvYear = dpvYear;
    this.dpvYear2 = dpvYear2;
    this.llDefault = llDefault;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root, which is what bind needs.
    // Attaching is done separately below, and it throws NullPointerException if it is requested
    // with a null parent.
    View root = inflater.inflate(R.layout.dialog_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id naming the first missing child. If
    // cancel and dpv_default exist but dpv_year does not, the error names dpv_year and the later
    // ids are not searched.
    missingId: {
      id = R.id.cancel;
      TextView cancel = (TextView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dpv_default;
      DatePickerView dpvDefault = (DatePickerView) rootView.findViewById(id);
      if (dpvDefault == null) {
        break missingId;
      }

      id = R.id.dpv_year;
      YearWheelView dpvYear = (YearWheelView) rootView.findViewById(id);
      if (dpvYear == null) {
        break missingId;
      }

      id = R.id.dpv_year_2;
      YearWheelView dpvYear2 = (YearWheelView) rootView.findViewById(id);
      if (dpvYear2 == null) {
        break missingId;
      }

      id = R.id.ll_default;
      LinearLayout llDefault = (LinearLayout) rootView.findViewById(id);
      if (llDefault == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = (TextView) rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      return new DialogTimeBinding((LinearLayout) rootView, cancel, dpvDefault, dpvYear, dpvYear2,
          llDefault, ok);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
