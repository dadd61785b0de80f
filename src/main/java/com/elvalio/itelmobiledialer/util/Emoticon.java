package com.elvalio.itelmobiledialer.util;

/** One emoticon: the text symbol typed into a message and the image shown for it. */
public final class Emoticon {
    public final String symbol;
    public final int imageRes;

    Emoticon(String symbol, int imageRes) {
        this.symbol = symbol;
        this.imageRes = imageRes;
    }
}
