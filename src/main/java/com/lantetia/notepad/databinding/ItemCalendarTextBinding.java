/*
 * Wraps the item_calendar_text layout, a LinearLayout root holding one TextView with id text, in a
 * typed binding. Both inflate methods inflate the layout and pass its root to bind, which looks
 * the text view up and returns the binding, or throws a NullPointerException naming the id when
 * the view is absent.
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

public final class ItemCalendarTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView text;

    private ItemCalendarTextBinding(@NonNull LinearLayout rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCalendarTextBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout parameters from, so the
        // root's own layout parameters are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCalendarTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters for the root, and
        // false keeps inflate returning the root rather than the parent, which is what bind needs.
        // A true attachToParent then adds the root and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_calendar_text, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCalendarTextBinding bind(@NonNull View rootView) {
        // On a missing view, the block is left with its id so the error can name it.
        int id;
        missingId: {
            TextView text = rootView.findViewById(R.id.text);
            if (text == null) {
                id = R.id.text;
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException once the
            // lookup has passed.
            return new ItemCalendarTextBinding((LinearLayout) rootView, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
