// Stands in for com.yuruiyin.richeditor.model.RichEditorBlock (rich editor library, not served): one block read from the editor.
package com.yuruiyin.richeditor.model;

import java.util.List;

public class RichEditorBlock {
    private String blockType;
    private String text;
    private List<InlineStyleEntity> inlineStyleEntityList;
    private Object blockImageSpanObtainObject;

    public String getBlockType() { return blockType; }
    public void setBlockType(String blockType) { this.blockType = blockType; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public List<InlineStyleEntity> getInlineStyleEntityList() { return inlineStyleEntityList; }
    public void setInlineStyleEntityList(List<InlineStyleEntity> list) { this.inlineStyleEntityList = list; }
    public Object getBlockImageSpanObtainObject() { return blockImageSpanObtainObject; }
    public void setBlockImageSpanObtainObject(Object object) { this.blockImageSpanObtainObject = object; }
}
