package com.cs.csgamesdk.entity;

/**
 * One entry of the service info: a text or link, and an image for some entries.
 */
public class KefuEntitiy {

    /**
     * Both fields stay null until set.
     */
    private String content;
    private String image;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
