package com.elvalio.itelmobiledialer.media;

// Media counter shared with the engine; each new call screen sets it back to 0.
public class MediaCounter {

    public static int count = 0;
}
