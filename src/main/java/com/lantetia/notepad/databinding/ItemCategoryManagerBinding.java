/*
 * Wraps the item_category_manager layout, a LinearLayout root with ImageViews delete, iv_color and
 * modify and a TextView text, in a typed binding. Both inflate methods inflate the layout and pass
 * the root to bind. bind looks each child up in a fixed order and returns the binding. The first
 * id it cannot find ends the lookup and is reported by name in a NullPointerException.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;

public final class ItemCategoryManagerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView delete;

    /**
     * Filled from the view with id iv_color.
     */
    @NonNull
    public final ImageView color;

    /**
     * This is the root itself, not a child, so it is the same object that getRoot returns.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView modify;

    @NonNull
    public final TextView text;

    /**
     * The ivColor and llContainer parameters are stored in the fields color and container.
     */
    private ItemCategoryManagerBinding(@NonNull LinearLayout rootView, @NonNull ImageView delete,
            @NonNull ImageView ivColor, @NonNull LinearLayout llContainer,
            @NonNull ImageView modify, @NonNull TextView text) {
        this.rootView = rootView;
        this.delete = delete;
        this.color = ivColor;
        this.container = llContainer;
        this.modify = modify;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCategoryManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCategoryManagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters, and attaching happens below, so the call
        // returns the layout root for bind. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_category_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCategoryManagerBinding bind(@NonNull View rootView) {
        // On a missing view, the block is left with its id so the error can name it.
        int id;
        missingId: {
            ImageView delete = rootView.findViewById(R.id.delete);
            if (delete == null) {
                id = R.id.delete;
                break missingId;
            }

            ImageView ivColor = rootView.findViewById(R.id.iv_color);
            if (ivColor == null) {
                id = R.id.iv_color;
                break missingId;
            }

            // The root is cast only after delete and iv_color are found. A missing delete or
            // iv_color is therefore reported before a root that is not a LinearLayout raises
            // ClassCastException.
            LinearLayout llContainer = (LinearLayout) rootView;

            ImageView modify = rootView.findViewById(R.id.modify);
            if (modify == null) {
                id = R.id.modify;
                break missingId;
            }

            TextView text = rootView.findViewById(R.id.text);
            if (text == null) {
                id = R.id.text;
                break missingId;
            }

            // The root is passed twice, as rootView and as container.
            return new ItemCategoryManagerBinding((LinearLayout) rootView, delete, ivColor, llContainer, modify,
                    text);
        }
        // For example, if modify is missing, the message ends with the resource name
        // package:id/modify.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
