/*
 * Binds the item_category layout, whose root is a CardView holding three TextViews with ids text,
 * today and total. Both inflate methods inflate the layout and hand its root to bind. bind finds
 * each view in that fixed order and stores it in a final field. The first id not found becomes a
 * NullPointerException that names it.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.lantetia.notepad.R;

public final class ItemCategoryBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * This is the same object as rootView, because bind stores the cast root here instead of a
     * looked-up child.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView today;

    @NonNull
    public final TextView total;

    private ItemCategoryBinding(@NonNull CardView rootView, @NonNull CardView cardView,
            @NonNull TextView text, @NonNull TextView today, @NonNull TextView total) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.text = text;
        this.today = today;
        this.total = total;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout parameters for the root without
        // attaching it, so bind receives the root itself. A true attachToParent then adds the root
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCategoryBinding bind(@NonNull View rootView) {
        // On a missing view, the block is left with its id so the error can name it.
        CardView cardView = (CardView) rootView;

        // The root is cast to CardView above, before any lookup. A root of another type therefore
        // fails with ClassCastException even when a child id is also missing.
        int id;
        missingId: {
            TextView text = rootView.findViewById(R.id.text);
            if (text == null) {
                id = R.id.text;
                break missingId;
            }

            TextView today = rootView.findViewById(R.id.today);
            if (today == null) {
                id = R.id.today;
                break missingId;
            }

            TextView total = rootView.findViewById(R.id.total);
            if (total == null) {
                id = R.id.total;
                break missingId;
            }

            return new ItemCategoryBinding((CardView) rootView, cardView, text, today, total);
        }
        // getResourceName turns the numeric id into a package:id/entry name. A missing today view,
        // for example, gives a message ending in id/today.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
