package com.elvalio.itelmobiledialer.signalling;

/**
 * The state of the dialer engine that the screens read. The engine (a host, not part of this
 * code) writes these fields.
 */
public class SIPProvider {

    public static boolean registered;

    private static SIPProvider instance;

    public boolean FILE_TRANSFER;

    // Empty when the server takes no profile pictures.
    public String profilePictureBaseUrl = "";

    public static synchronized SIPProvider getInstance() {
        if (instance == null) {
            instance = new SIPProvider();
        }
        return instance;
    }
}
