// Stand-in for Umeng's UMWeb: a web link to share, with title and description (the thumbnail is not sent).
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
    }

    /** The text a share of this link carries: title, description and url. */
    @Override
    public String toString() {
        return title + "\n" + description + "\n" + url;
    }
}
