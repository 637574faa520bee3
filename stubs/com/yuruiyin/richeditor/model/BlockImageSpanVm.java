// Stands in for com.yuruiyin.richeditor.model.BlockImageSpanVm (rich editor library, not served):
// the object an image-like block carries, and the size it is shown at (0 = editor width / no cap).
package com.yuruiyin.richeditor.model;

public class BlockImageSpanVm {
    private final Object spanObject;
    private final int width;
    private final int maxHeight;
    private boolean fromDraft;

    public BlockImageSpanVm(Object spanObject) { this(spanObject, 0, 0); }

    public BlockImageSpanVm(Object spanObject, int width, int maxHeight) {
        this.spanObject = spanObject;
        this.width = width;
        this.maxHeight = maxHeight;
    }

    public Object getSpanObject() { return spanObject; }
    public int getWidth() { return width; }
    public int getMaxHeight() { return maxHeight; }
    public boolean isFromDraft() { return fromDraft; }
    public void setFromDraft(boolean fromDraft) { this.fromDraft = fromDraft; }
}
