/*
 * Binds the item_label layout, a FrameLayout root holding an ImageView with id image and a
 * TextView with id text. Both inflate methods inflate the layout and pass the root to bind. bind
 * checks image first and then text, returning the binding once both are found. Otherwise it throws
 * a NullPointerException that names the first missing id.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;

public final class ItemLabelBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView text;

    private ItemLabelBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
            @NonNull TextView text) {
        this.rootView = rootView;
        this.image = image;
        this.text = text;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout parameters for the root. With false the
        // call returns that root instead of the parent. attachToParent true then attaches it and
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.item_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLabelBinding bind(@NonNull View rootView) {
        // On a missing view, the block is left with its id so the error can name it.
        int id;
        missingId: {
            // Lookup order decides which id is reported. If both views are missing, only image is
            // named.
            ImageView image = rootView.findViewById(R.id.image);
            if (image == null) {
                id = R.id.image;
                break missingId;
            }

            TextView text = rootView.findViewById(R.id.text);
            if (text == null) {
                id = R.id.text;
                break missingId;
            }

            // The root must be a FrameLayout. This cast comes after both lookups, so any missing
            // child is reported first.
            return new ItemLabelBinding((FrameLayout) rootView, image, text);
        }
        // getResourceName yields a package:id/entry name, so a missing text view produces a
        // message ending in id/text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
