package com.elvalio.itelmobiledialer.media;

/**
 * Packet counters behind the call screen's link-quality bar. The engine counts each voice packet
 * that arrives and each one that is missing; the call screen reads and resets them every fifth
 * timer tick.
 */
public class MediaQualityMonitor {

    private static int receivedPackets = 0;
    private static int missingPackets = 0;

    // The call is connected: counting starts from zero.
    public static synchronized void start() {
        receivedPackets = 0;
        missingPackets = 0;
    }

    public static synchronized void packetReceived() {
        receivedPackets++;
    }

    public static synchronized void packetMissing() {
        missingPackets++;
    }

    public static synchronized int getReceivedPacketCount() {
        return receivedPackets;
    }

    public static synchronized int getMissingPacketCount() {
        return missingPackets;
    }

    public static synchronized void resetReceivedPacketCount() {
        receivedPackets = 0;
    }

    public static synchronized void resetMissingPacketCount() {
        missingPackets = 0;
    }
}
