// Stands in for the rich editor library's inline style entity (com.yuruiyin.richeditor, not served):
// one style ("bold", "italic", "color", "big_size") over [offset, offset + length) of a text block.
package com.yuruiyin.richeditor.model;

public class InlineStyleEntity {
    private String inlineType;
    private int offset;
    private int length;

    public InlineStyleEntity(String inlineType, int offset, int length) {
        this.inlineType = inlineType;
        this.offset = offset;
        this.length = length;
    }

    public String getInlineType() { return inlineType; }
    public int getOffset() { return offset; }
    public int getLength() { return length; }
}
