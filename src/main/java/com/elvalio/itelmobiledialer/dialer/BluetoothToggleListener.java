/*
 * Handles the headset proxy when the call screen's Bluetooth toggle is used. With exactly one
 * connected headset it starts Bluetooth audio; otherwise it stops Bluetooth audio and unchecks the
 * toggle. Unlike the connect listener it never opens settings and reports the problem with a toast
 * instead.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.util.Log;
import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.util.List;

final class BluetoothToggleListener implements BluetoothProfile.ServiceListener {

    final CallFrameGUIActivity activity;

    BluetoothToggleListener(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        // Profile 1 is BluetoothProfile.HEADSET; callbacks for any other profile are ignored.
        if (profile == 1) {
            this.activity.headset = (BluetoothHeadset) proxy;
            Log.d("Jdoe", "Enters");
            List connectedDevices = this.activity.headset.getConnectedDevices();
            // The proxy is closed right after the device list is fetched, leaving the activity's
            // headset field pointing at a released proxy.
            this.activity.bluetoothAdapter.closeProfileProxy(1, this.activity.headset);
            Log.d("Jdoe", "Connected headset count : " + connectedDevices.size());
            this.activity.connectedHeadsetCount = connectedDevices.size();

            // Zero or several connected devices both count as failure, so the toggle is reset to
            // unchecked to match the stop_bluetooth event.
            if (this.activity.connectedHeadsetCount == 1) {
                Toast.makeText(this.activity, R.string.bluetooth_on, Toast.LENGTH_LONG).show();
                this.activity.sendGuiEvent("from_call", "start_bluetooth");
            } else {
                Toast.makeText(this.activity, R.string.no_connected_device, Toast.LENGTH_LONG).show();
                this.activity.sendGuiEvent("from_call", "stop_bluetooth");
                this.activity.bluetoothButton.setChecked(false);
            }
        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        if (profile == 1)
            this.activity.headset = null;

        return;
    }
}
