/*
 * A one-method callback, onDtmfPadClose, for code reacting to a DTMF pad closing.
 */
package com.elvalio.itelmobiledialer.customview;

public interface OnDtmfPadCloseListener {

    void onDtmfPadClose();
}
