/*
 * Binds the item_weather layout, a FrameLayout root holding two ImageViews with ids image and
 * iv_weather. Both inflate methods inflate the layout and pass the root to bind. bind looks up
 * image, then iv_weather, and returns the binding when both exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;

public final class ItemWeatherBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView image;

    /**
     * Filled from the view with id iv_weather.
     */
    @NonNull
    public final ImageView ivWeather;

    private ItemWeatherBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
            @NonNull ImageView ivWeather) {
        this.rootView = rootView;
        this.image = image;
        this.ivWeather = ivWeather;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWeatherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWeatherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout parameters for the root, and false keeps
        // the returned view as that root rather than the parent. attachToParent true then needs a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.item_weather, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWeatherBinding bind(@NonNull View rootView) {
        // On a missing view, the block is left with its id so the error can name it.
        int id;
        missingId: {
            // The order of lookups decides which id is reported. If both views are absent, only
            // image is named.
            ImageView image = rootView.findViewById(R.id.image);
            if (image == null) {
                id = R.id.image;
                break missingId;
            }

            ImageView ivWeather = rootView.findViewById(R.id.iv_weather);
            if (ivWeather == null) {
                id = R.id.iv_weather;
                break missingId;
            }

            // The root must be a FrameLayout. This cast runs only after both children are found.
            return new ItemWeatherBinding((FrameLayout) rootView, image, ivWeather);
        }
        // getResourceName gives a package:id/entry name, so a missing iv_weather yields a message
        // ending in id/iv_weather.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
