/*
 * Wraps the item_latest layout, whose root is a ShadowLayout, in a typed binding of sixteen child
 * views. Among them are a SwipeMenuLayout with id swipeLayout, a RelativeLayout with id content,
 * menu TextViews delete and edit, and preview TextViews and ImageViews. Both inflate methods
 * inflate the layout and pass its root to bind. bind looks up every child in a fixed order and
 * stops at the first missing one with a NullPointerException naming it. Only when all sixteen are
 * found does it cast the root and build the binding.
 */
package com.lantetia.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;
import com.lantetia.notepad.R;
import com.lantetia.notepad.widget.SwipeMenuLayout;

public final class ItemLatestBinding implements ViewBinding {
    /**
     * getRoot returns this ShadowLayout. The children below are found anywhere beneath it, not
     * only among its direct children.
     */
    @NonNull
    private final ShadowLayout rootView;

    @NonNull
    public final RelativeLayout content;

    @NonNull
    public final TextView delete;

    @NonNull
    public final TextView edit;

    @NonNull
    public final LinearLayout flag;

    @NonNull
    public final ImageView ivWeather;

    @NonNull
    public final LinearLayout llMenu;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final TextView previewContent;

    @NonNull
    public final ImageView previewImage;

    /**
     * Typed as the widget.SwipeMenuLayout class, so the view with id swipeLayout must be that
     * class or a subclass of it.
     */
    @NonNull
    public final SwipeMenuLayout swipeLayout;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView top;

    /**
     * Typed as plain View, so the topweight view may be any view class and no narrower methods are
     * available without a cast.
     */
    @NonNull
    public final View topweight;

    @NonNull
    public final TextView tvCategory;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTop;

    /**
     * The arguments are stored in the same order as bind passes them, root first and then the
     * sixteen children, so changing the layout's ids means updating this signature and the call in
     * bind together.
     */
    private ItemLatestBinding(@NonNull ShadowLayout rootView, @NonNull RelativeLayout content,
            @NonNull TextView delete, @NonNull TextView edit, @NonNull LinearLayout flag,
            @NonNull ImageView ivWeather, @NonNull LinearLayout llMenu, @NonNull LinearLayout llTitle,
            @NonNull TextView previewContent, @NonNull ImageView previewImage,
            @NonNull SwipeMenuLayout swipeLayout, @NonNull TextView title, @NonNull TextView top,
            @NonNull View topweight, @NonNull TextView tvCategory, @NonNull TextView tvTime,
            @NonNull TextView tvTop) {
        this.rootView = rootView;
        this.content = content;
        this.delete = delete;
        this.edit = edit;
        this.flag = flag;
        this.ivWeather = ivWeather;
        this.llMenu = llMenu;
        this.llTitle = llTitle;
        this.previewContent = previewContent;
        this.previewImage = previewImage;
        this.swipeLayout = swipeLayout;
        this.title = title;
        this.top = top;
        this.topweight = topweight;
        this.tvCategory = tvCategory;
        this.tvTime = tvTime;
        this.tvTop = tvTop;
    }

    @Override
    @NonNull
    public ShadowLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLatestBinding inflate(@NonNull LayoutInflater inflater) {
        // This delegates with a null parent, so the root gets no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLatestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters, and false keeps the return value as the
        // layout root that bind needs. attachToParent true then adds the root and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_latest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLatestBinding bind(@NonNull View rootView) {
        // On a missing view, the block is left with its id so the error can name it.
        int id;
        missingId: {
            // Lookups run in field order, starting with content. If several ids are missing, only
            // the first one in this sequence is named in the exception.
            RelativeLayout content = rootView.findViewById(R.id.content);
            if (content == null) {
                id = R.id.content;
                break missingId;
            }

            TextView delete = rootView.findViewById(R.id.delete);
            if (delete == null) {
                id = R.id.delete;
                break missingId;
            }

            TextView edit = rootView.findViewById(R.id.edit);
            if (edit == null) {
                id = R.id.edit;
                break missingId;
            }

            LinearLayout flag = rootView.findViewById(R.id.flag);
            if (flag == null) {
                id = R.id.flag;
                break missingId;
            }

            ImageView ivWeather = rootView.findViewById(R.id.iv_weather);
            if (ivWeather == null) {
                id = R.id.iv_weather;
                break missingId;
            }

            LinearLayout llMenu = rootView.findViewById(R.id.ll_menu);
            if (llMenu == null) {
                id = R.id.ll_menu;
                break missingId;
            }

            LinearLayout llTitle = rootView.findViewById(R.id.ll_title);
            if (llTitle == null) {
                id = R.id.ll_title;
                break missingId;
            }

            TextView previewContent = rootView.findViewById(R.id.previewContent);
            if (previewContent == null) {
                id = R.id.previewContent;
                break missingId;
            }

            ImageView previewImage = rootView.findViewById(R.id.previewImage);
            if (previewImage == null) {
                id = R.id.previewImage;
                break missingId;
            }

            // findViewById returns its result typed to the local variable. A view found under
            // swipeLayout that is not a SwipeMenuLayout therefore fails with ClassCastException
            // here, not with the missing-view error.
            SwipeMenuLayout swipeLayout = rootView.findViewById(R.id.swipeLayout);
            if (swipeLayout == null) {
                id = R.id.swipeLayout;
                break missingId;
            }

            TextView title = rootView.findViewById(R.id.title);
            if (title == null) {
                id = R.id.title;
                break missingId;
            }

            TextView top = rootView.findViewById(R.id.top);
            if (top == null) {
                id = R.id.top;
                break missingId;
            }

            // Since topweight is a plain View, any view class carrying this id passes.
            View topweight = rootView.findViewById(R.id.topweight);
            if (topweight == null) {
                id = R.id.topweight;
                break missingId;
            }

            TextView tvCategory = rootView.findViewById(R.id.tv_category);
            if (tvCategory == null) {
                id = R.id.tv_category;
                break missingId;
            }

            TextView tvTime = rootView.findViewById(R.id.tv_time);
            if (tvTime == null) {
                id = R.id.tv_time;
                break missingId;
            }

            // This is the last check, so reaching the return means all sixteen lookups succeeded.
            TextView tvTop = rootView.findViewById(R.id.tv_top);
            if (tvTop == null) {
                id = R.id.tv_top;
                break missingId;
            }

            // The root is cast to ShadowLayout only after every child is found, so any missing id
            // is reported before a wrong root type.
            return new ItemLatestBinding((ShadowLayout) rootView, content, delete, edit, flag, ivWeather,
                    llMenu, llTitle, previewContent, previewImage, swipeLayout, title, top, topweight,
                    tvCategory, tvTime, tvTop);
        }
        // getResourceName turns the numeric id into package:id/entry. For instance, a missing
        // tv_time gives a message ending in id/tv_time.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
