// Stands in for com.yuruiyin.richeditor.model.VideoVm (rich editor library, not served): marks a video block.
package com.yuruiyin.richeditor.model;

public class VideoVm {
}
