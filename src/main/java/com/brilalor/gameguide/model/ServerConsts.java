/*
 * Maps the app's guide type enum to the server's numbers: VIDEO gives 2, and anything else, null
 * included, gives 1.
 */
package com.brilalor.gameguide.model;

/**
 * Values as the server names them.
 */
public class ServerConsts {

    public static final int GUIDE_TYPE_TEXT = 1;
    public static final int GUIDE_TYPE_VIDEO = 2;

    public static int guideTypeToInt(Guide.GuideType type) {
        return Guide.GuideType.VIDEO == type ? GUIDE_TYPE_VIDEO : GUIDE_TYPE_TEXT;
    }
}
