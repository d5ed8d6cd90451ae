package com.brilalor.gameguide.model;

import java.util.Locale;

/**
 * A video guide; the server gives its duration in seconds.
 */
public class VideoGuide extends Guide {

    public int duration;

    public String getFormattedDuration() {
        return String.format(Locale.US, "%d:%02d", duration / 60, duration % 60);
    }
}
