package com.elvalio.itelmobiledialer.customview;

/**
 * Told when a DTMF pad has been shown.
 */
public interface DtmfPadListener
{
    void onPadShown();
}
