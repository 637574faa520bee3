// Stands in for com.yuruiyin.richeditor.RichEditText (rich editor library, not served): an EditText whose lines are
// text blocks, or image/divider blocks (a placeholder character under a BlockImageSpan), with inline styles
// bold, italic, color and big_size toggled by style buttons, and an undo/redo history of text states.
package com.yuruiyin.richeditor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.yuruiyin.richeditor.model.BlockImageSpanVm;
import com.yuruiyin.richeditor.model.ImageVm;
import com.yuruiyin.richeditor.model.InlineStyleEntity;
import com.yuruiyin.richeditor.model.RichEditorBlock;
import com.yuruiyin.richeditor.model.StyleBtnVm;
import com.yuruiyin.richeditor.span.BlockImageSpan;
import com.yuruiyin.richeditor.utils.RichEditorGlobalHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RichEditText extends AppCompatEditText {
    private static final String PLACEHOLDER = "\uFFFC";
    private static final int STYLE_COLOR = 0xFFE53935;
    private static final float BIG_SIZE = 1.4f;
    private static final int MAX_HISTORY = 100;

    private final Set<String> activeStyles = new HashSet<>();
    private final List<State> history = new ArrayList<>();
    private int historyIndex = -1;
    private boolean undoRedoEnable;
    // Set while the editor changes its own text, so the change is neither styled nor recorded as typing.
    private boolean quiet;
    private int changeStart = -1;
    private int changeEnd;

    private static class State {
        final CharSequence text;
        final int selection;

        State(CharSequence text, int selection) {
            this.text = text;
            this.selection = selection;
        }
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A replacement of the whole non-empty text is a setText, not typing: it gets no styles.
                boolean whole = start == 0 && before > 0 && count == s.length();
                changeStart = whole ? -1 : start;
                changeEnd = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (quiet) return;
                if (changeStart >= 0 && changeEnd > changeStart) {
                    for (String type : activeStyles) setStyle(s, type, changeStart, changeEnd, true);
                }
                record();
            }
        });
    }

    public void setUndoRedoEnable(boolean enable) {
        undoRedoEnable = enable;
        resetHistory();
    }

    /** The button's view toggles its style: on an active style the icon lights, new text gets it, and a selection
     *  gets it (or loses it when the style is switched off). */
    public void initStyleButton(StyleBtnVm vm) {
        vm.getIvIcon().setImageResource(vm.getIconNormalResId());
        vm.getClickedView().setOnClickListener(v -> {
            String type = vm.getType();
            boolean on = !activeStyles.remove(type);
            if (on) activeStyles.add(type);
            vm.getIvIcon().setImageResource(on ? vm.getIconLightResId() : vm.getIconNormalResId());
            int start = getSelectionStart(), end = getSelectionEnd();
            if (start < end) {
                setStyle(getText(), type, start, end, on);
                record();
            }
        });
    }

    public void undo() {
        if (historyIndex > 0) restore(history.get(--historyIndex));
    }

    public void redo() {
        if (historyIndex < history.size() - 1) restore(history.get(++historyIndex));
    }

    public void clearContent() {
        quiet = true;
        setText("");
        quiet = false;
        resetHistory();
    }

    /** Inserts a text block (its text and inline styles) as a line of its own at the cursor; restoring a saved
     *  block is not an undoable edit, so the history starts again from here. */
    public void insertBlockText(RichEditorBlock block) {
        Editable e = getText();
        quiet = true;
        int pos = lineStart(e);
        e.insert(pos, block.getText() + "\n");
        if (block.getInlineStyleEntityList() != null) {
            for (InlineStyleEntity s : block.getInlineStyleEntityList()) {
                setStyle(e, s.getInlineType(), pos + s.getOffset(), pos + s.getOffset() + s.getLength(), true);
            }
        }
        setSelection(pos + block.getText().length() + 1);
        quiet = false;
        resetHistory();
    }

    /** An image block showing the picture file at path; listener (may be null) is called when it is tapped. */
    public void insertBlockImage(String path, BlockImageSpanVm vm, BlockImageSpan.OnClickListener listener) {
        insertBlock(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(path)), vm, listener);
    }

    /** An image-like block (a divider, say) showing a drawable resource. */
    public void insertBlockImage(int resId, BlockImageSpanVm vm, BlockImageSpan.OnClickListener listener) {
        insertBlock(ContextCompat.getDrawable(getContext(), resId), vm, listener);
    }

    /** The blocks in order: each image/divider placeholder is one block, every other line a "block_normal_text". */
    public List<RichEditorBlock> getContent() {
        Editable e = getText();
        List<RichEditorBlock> blocks = new ArrayList<>();
        BlockImageSpan[] spans = e.getSpans(0, e.length(), BlockImageSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(e::getSpanStart));
        int from = 0;
        for (BlockImageSpan span : spans) {
            addTextBlocks(blocks, e, from, e.getSpanStart(span));
            Object object = span.getBlockImageSpanVm().getSpanObject();
            RichEditorBlock block = new RichEditorBlock();
            block.setBlockType(object instanceof ImageVm ? "image" : "divider");
            block.setBlockImageSpanObtainObject(object);
            blocks.add(block);
            from = e.getSpanEnd(span);
            if (from < e.length() && e.charAt(from) == '\n') from++;
        }
        addTextBlocks(blocks, e, from, e.length());
        if (RichEditorGlobalHelper.isLogEnable()) Log.d("RichEditText", "content: " + blocks.size() + " blocks");
        return blocks;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getLayout() != null) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            for (BlockImageSpan span : getText().getSpans(offset, offset, BlockImageSpan.class)) {
                if (span.getOnClickListener() != null) {
                    span.getOnClickListener().onClick(span);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void insertBlock(Drawable drawable, BlockImageSpanVm vm, BlockImageSpan.OnClickListener listener) {
        int width = vm.getWidth() > 0 ? vm.getWidth()
                : (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) - getPaddingLeft() - getPaddingRight();
        int iw = drawable.getIntrinsicWidth(), ih = drawable.getIntrinsicHeight();
        int height = iw > 0 && ih > 0 ? ih * width / iw : width / 2;
        if (vm.getMaxHeight() > 0 && height > vm.getMaxHeight()) {
            width = width * vm.getMaxHeight() / height;
            height = vm.getMaxHeight();
        }
        drawable.setBounds(0, 0, width, height);
        Editable e = getText();
        quiet = true;
        int pos = lineStart(e);
        e.insert(pos, PLACEHOLDER + "\n");
        e.setSpan(new BlockImageSpan(drawable, vm, listener), pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(pos + 2);
        quiet = false;
        if (vm.isFromDraft()) resetHistory();
        else record();
    }

    /** The cursor position, moved onto a new line first when it is not at the start of one. */
    private int lineStart(Editable e) {
        int pos = getSelectionStart() < 0 ? e.length() : getSelectionStart();
        if (pos > 0 && e.charAt(pos - 1) != '\n') e.insert(pos++, "\n");
        return pos;
    }

    /** Lines of [from, to) as text blocks; a final empty piece (after a trailing '\n') is not a line. */
    private void addTextBlocks(List<RichEditorBlock> blocks, Editable e, int from, int to) {
        for (int pos = from; pos < to; ) {
            int nl = TextUtils.indexOf(e, '\n', pos, to);
            int end = nl < 0 ? to : nl;
            List<InlineStyleEntity> entities = new ArrayList<>();
            for (Object span : e.getSpans(pos, end, Object.class)) {
                String type = styleType(span);
                int s = Math.max(e.getSpanStart(span), pos), t = Math.min(e.getSpanEnd(span), end);
                if (type != null && t > s) entities.add(new InlineStyleEntity(type, s - pos, t - s));
            }
            entities.sort(Comparator.comparingInt(InlineStyleEntity::getOffset).thenComparing(InlineStyleEntity::getInlineType));
            RichEditorBlock block = new RichEditorBlock();
            block.setBlockType("block_normal_text");
            block.setText(e.subSequence(pos, end).toString());
            block.setInlineStyleEntityList(entities);
            blocks.add(block);
            pos = end + 1;
        }
    }

    /** Puts style type on [start, end) (merged with the spans it touches), or takes it off that range. */
    private static void setStyle(Editable e, String type, int start, int end, boolean on) {
        for (Object span : e.getSpans(0, e.length(), Object.class)) {
            if (!type.equals(styleType(span))) continue;
            int s = e.getSpanStart(span), t = e.getSpanEnd(span);
            if (on ? (s > end || t < start) : (s >= end || t <= start)) continue;
            e.removeSpan(span);
            if (on) {
                start = Math.min(start, s);
                end = Math.max(end, t);
            } else {
                if (s < start) e.setSpan(newStyleSpan(type), s, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (t > end) e.setSpan(newStyleSpan(type), end, t, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (on) e.setSpan(newStyleSpan(type), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static Object newStyleSpan(String type) {
        switch (type) {
            case "bold": return new StyleSpan(Typeface.BOLD);
            case "italic": return new StyleSpan(Typeface.ITALIC);
            case "color": return new ForegroundColorSpan(STYLE_COLOR);
            default: return new RelativeSizeSpan(BIG_SIZE);
        }
    }

    private static String styleType(Object span) {
        if (span instanceof StyleSpan) {
            int style = ((StyleSpan) span).getStyle();
            return style == Typeface.BOLD ? "bold" : style == Typeface.ITALIC ? "italic" : null;
        }
        if (span instanceof ForegroundColorSpan) return "color";
        if (span instanceof RelativeSizeSpan) return "big_size";
        return null;
    }

    private void resetHistory() {
        history.clear();
        historyIndex = -1;
        record();
    }

    private void record() {
        if (!undoRedoEnable) return;
        while (history.size() > historyIndex + 1) history.remove(history.size() - 1);
        history.add(new State(new SpannableStringBuilder(getText()), getSelectionEnd()));
        if (history.size() > MAX_HISTORY) history.remove(0);
        historyIndex = history.size() - 1;
    }

    private void restore(State state) {
        quiet = true;
        setText(state.text);
        setSelection(Math.min(Math.max(state.selection, 0), length()));
        quiet = false;
    }
}
