/*
 * Wraps the item_rich_editor_image layout, a RelativeLayout root holding a RoundedImageView, an
 * ImageView and a TextView, in a typed binding. Both inflate methods inflate the layout and pass
 * the root to bind. bind finds the three views in order and returns the binding, or names the
 * first missing id in a NullPointerException.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lantetia.notepad.R;

public final class ItemRichEditorImageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The RoundedImageView found under id image.
     */
    @NonNull
    public final RoundedImageView image;

    /**
     * Filled from the view with id ivVideoIcon.
     */
    @NonNull
    public final ImageView videoIcon;

    /**
     * Filled from the view with id tvGifOrLongImageMark.
     */
    @NonNull
    public final TextView imageMark;

    /**
     * The field names differ from the layout ids. bind maps ivVideoIcon to videoIcon and
     * tvGifOrLongImageMark to imageMark.
     */
    private ItemRichEditorImageBinding(@NonNull RelativeLayout rootView,
            @NonNull RoundedImageView image, @NonNull ImageView videoIcon,
            @NonNull TextView imageMark) {
        this.rootView = rootView;
        this.image = image;
        this.videoIcon = videoIcon;
        this.imageMark = imageMark;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRichEditorImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRichEditorImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters, and false keeps the returned view as the
        // layout root for bind. A true attachToParent adds the root and requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_rich_editor_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRichEditorImageBinding bind(@NonNull View rootView) {
        // On a missing view, the block is left with its id so the error can name it.
        int id;
        missingId: {
            // The variable's type makes findViewById return a RoundedImageView. A view with id
            // image of another class fails here with ClassCastException rather than the
            // missing-view error.
            RoundedImageView image = rootView.findViewById(R.id.image);
            if (image == null) {
                id = R.id.image;
                break missingId;
            }

            ImageView videoIcon = rootView.findViewById(R.id.ivVideoIcon);
            if (videoIcon == null) {
                id = R.id.ivVideoIcon;
                break missingId;
            }

            TextView imageMark = rootView.findViewById(R.id.tvGifOrLongImageMark);
            if (imageMark == null) {
                id = R.id.tvGifOrLongImageMark;
                break missingId;
            }

            // The root must be a RelativeLayout. The cast runs after all three lookups succeed.
            return new ItemRichEditorImageBinding((RelativeLayout) rootView, image, videoIcon, imageMark);
        }
        // getResourceName gives a package:id/entry name. A missing tvGifOrLongImageMark view, for
        // example, yields a message ending in id/tvGifOrLongImageMark.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
