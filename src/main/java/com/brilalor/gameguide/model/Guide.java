/*
 * A server guide exposed as a GUIDE list row; the subtitle is the view count as text, so 1500
 * views show as "1500".
 */
package com.brilalor.gameguide.model;

/**
 * A guide as the server sends it.
 */
public class Guide implements IGuide {

    public enum GuideType {
        TEXT, VIDEO
    }

    public long id;
    public String title;
    public int viewsCount;
    public String thumbUrl;

    @Override
    public Type getObjectType() {
        return Type.GUIDE;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubTitle() {
        return String.valueOf(viewsCount);
    }

    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }
}
