package com.brilalor.gameguide.model;

/**
 * One row of a guides list: a guide, a guide category or an ad.
 */
public interface IGuide {

    enum Type {
        GUIDE, CATEGORY, AD
    }

    Type getObjectType();

    String getTitle();

    String getSubTitle();

    String getThumbUrl();
}
