package com.elvalio.itelmobiledialer.media;

// Media state shared with the engine; each new call screen sets it back to 0.
public class MediaState {

    public static int state = 0;
}
