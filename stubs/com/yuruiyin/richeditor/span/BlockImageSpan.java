// Stands in for com.yuruiyin.richeditor.span.BlockImageSpan (rich editor library, not served): the picture of an
// image or divider block, drawn over its placeholder character.
package com.yuruiyin.richeditor.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.yuruiyin.richeditor.model.BlockImageSpanVm;

public class BlockImageSpan extends ImageSpan {
    public interface OnClickListener {
        void onClick(BlockImageSpan span);
    }

    private final BlockImageSpanVm blockImageSpanVm;
    private final OnClickListener onClickListener;

    public BlockImageSpan(Drawable drawable, BlockImageSpanVm blockImageSpanVm, OnClickListener onClickListener) {
        super(drawable);
        this.blockImageSpanVm = blockImageSpanVm;
        this.onClickListener = onClickListener;
    }

    public BlockImageSpanVm getBlockImageSpanVm() { return blockImageSpanVm; }

    public OnClickListener getOnClickListener() { return onClickListener; }
}
