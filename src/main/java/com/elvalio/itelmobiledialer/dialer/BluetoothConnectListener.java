/*
 * Handles the headset profile proxy requested from the call screen. It counts the connected
 * headsets, then either turns on Bluetooth call audio or sends the user to the system Bluetooth
 * settings. The proxy is stored on the activity, read once and closed straight away, so the
 * activity's headset field refers to a closed proxy after each connect.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.util.List;

final class BluetoothConnectListener implements BluetoothProfile.ServiceListener {

    final CallFrameGUIActivity activity;

    BluetoothConnectListener(CallFrameGUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        // Profile 1 is BluetoothProfile.HEADSET; callbacks for any other profile are ignored.
        if (profile == 1) {
            this.activity.headset = (BluetoothHeadset) proxy;
            Log.d("Jdoe", "Enters in is checked");
            List devices = this.activity.headset.getConnectedDevices();

            // The proxy is released as soon as the device list has been read; the list already
            // fetched is still used below.
            this.activity.bluetoothAdapter.closeProfileProxy(1, this.activity.headset);
            Log.d("Jdoe", "Connected headset count : " + devices.size());

            this.activity.connectedHeadsetCount = devices.size();
            Log.d("Jdoe", "Connected headset count var: " + this.activity.connectedHeadsetCount);
            // Only exactly one headset turns on Bluetooth audio. Zero devices and two or more
            // devices both take the settings branch, so two connected headsets open settings
            // rather than one being picked.
            if (this.activity.connectedHeadsetCount == 1) {
                Toast.makeText(this.activity, this.activity.getString(R.string.bluetooth_on), Toast.LENGTH_SHORT).show();
                this.activity.sendGuiEvent("from_call", "start_bluetooth");
            } else {
                // The activity is flagged through markBluetoothPending before the settings screen
                // is opened.
                CallFrameGUIActivity.markBluetoothPending(this.activity);
                Intent intent = new Intent();
                intent.setAction("android.settings.BLUETOOTH_SETTINGS");
                this.activity.startActivity(intent);
            }
        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        if (profile == 1)
            this.activity.headset = null;

    }
}
