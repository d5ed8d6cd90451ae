package com.brilalor.gameguide.model;

/**
 * An ad row: its image, and the page that a tap opens.
 */
public class ContentBanner implements IGuide {

    public String thumbUrl;
    public String clickUrl;

    @Override
    public Type getObjectType() {
        return Type.AD;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }
}
