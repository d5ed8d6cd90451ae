package com.brilalor.gameguide.model;

import java.util.Locale;

/**
 * A video guide; the server gives its duration in seconds.
 */
public class VideoGuide extends Guide {

    public int duration;

    /**
     * m:ss, or h:mm:ss from one hour on.
     */
    public String getFormattedDuration() {
        int hours = duration / 3600;
        int minutes = duration / 60 % 60;
        int seconds = duration % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
