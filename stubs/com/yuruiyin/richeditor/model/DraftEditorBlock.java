// Stands in for com.yuruiyin.richeditor.model.DraftEditorBlock (rich editor library, not served): a block as saved
// with Gson. Fields are declared in the order of the saved JSON ({"blockType":..,"inlineStyleEntities":[],"text":..}).
package com.yuruiyin.richeditor.model;

import java.util.List;

public class DraftEditorBlock {
    private String blockType;
    private DividerVm divider;
    private GameVm game;
    private ImageVm image;
    private List<InlineStyleEntity> inlineStyleEntities;
    private String text;
    private VideoVm video;

    public String getBlockType() { return blockType; }
    public void setBlockType(String blockType) { this.blockType = blockType; }
    public DividerVm getDivider() { return divider; }
    public void setDivider(DividerVm divider) { this.divider = divider; }
    public GameVm getGame() { return game; }
    public void setGame(GameVm game) { this.game = game; }
    public ImageVm getImage() { return image; }
    public void setImage(ImageVm image) { this.image = image; }
    public List<InlineStyleEntity> getInlineStyleEntities() { return inlineStyleEntities; }
    public void setInlineStyleEntities(List<InlineStyleEntity> list) { this.inlineStyleEntities = list; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public VideoVm getVideo() { return video; }
    public void setVideo(VideoVm video) { this.video = video; }
}
