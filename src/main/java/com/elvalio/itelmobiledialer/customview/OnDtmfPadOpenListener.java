/*
 * A one-method callback, onDtmfPadOpen, for code reacting to a DTMF pad opening.
 */
package com.elvalio.itelmobiledialer.customview;

public interface OnDtmfPadOpenListener {

    void onDtmfPadOpen();
}
