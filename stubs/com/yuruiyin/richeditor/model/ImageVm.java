// Stands in for com.yuruiyin.richeditor.model.ImageVm (rich editor library, not served): an image block's paths.
package com.yuruiyin.richeditor.model;

public class ImageVm {
    private String localPath;
    private String remotePath;

    public ImageVm(String localPath, String remotePath) {
        this.localPath = localPath;
        this.remotePath = remotePath;
    }

    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public String getRemotePath() { return remotePath; }
    public void setRemotePath(String remotePath) { this.remotePath = remotePath; }
}
