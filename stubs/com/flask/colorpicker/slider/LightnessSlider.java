// Stands in for com.flask.colorpicker.slider.LightnessSlider (colour picker library, not served): a SeekBar that
// sets the lightness of the ColorPickerView in the same view tree (the library links them by an XML attribute).
package com.flask.colorpicker.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;

public class LightnessSlider extends SeekBar {
    public LightnessSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setProgress(100);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Links to the first picker in the view tree, not to the one the library's XML
                // attribute names.
                ColorPickerView picker = findPicker(getRootView());
                if (picker != null) picker.setLightness(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private static ColorPickerView findPicker(View view) {
        if (view instanceof ColorPickerView) return (ColorPickerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPickerView picker = findPicker(((ViewGroup) view).getChildAt(i));
                if (picker != null) return picker;
            }
        }
        return null;
    }
}
