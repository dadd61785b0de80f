/*
 * Runs the in-call screen for a single call, from ringing or dialing to hang-up. onCreate inflates
 * the layout, wires the toggles and keypad so each user action becomes a command sent through
 * sendGuiEvent, and registers two receivers for engine updates. callReceiver and the seek bar
 * listeners share inControlId and outControlId to keep the highlighted volume label and the
 * engine's level in step. Bluetooth enabling passes through onActivityResult or onResume before a
 * headset proxy is asked for. The proximity sensor hides the content view while the phone is near
 * the ear, and onDestroy releases the locks and turns off any toggle still checked.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elvalio.itelmobiledialer.customview.MultiDirectionSlidingDrawer;
import com.elvalio.itelmobiledialer.media.MediaCounter;
import com.elvalio.itelmobiledialer.media.MediaQualityMonitor;
import com.elvalio.itelmobiledialer.media.MediaState;
import com.elvalio.itelmobiledialer.util.AnalyticsTracker;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.itelmobiledialer.util.DtmfGenerator;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

/**
 * In-call screen. It sends commands to the call engine as local broadcasts with action
 * "com.elvalio.itelmobiledialer.dialerguiintent", and it takes updates from the engine on
 * "com.elvalio.dialer.broadcastfromdialer" through the "from_gui" extra.
 */
public class CallFrameGUIActivity extends Activity implements SensorEventListener
{

    /**
     * Fields get their defaults here, before onCreate runs. Both volume ids start at level 1, so a
     * seek bar reaching progress 4 at start-up is treated as no change and sends nothing.
     * callReceiver is created here so it exists by the time onCreate registers it.
     */
    public CallFrameGUIActivity()
    {
        reservedFlag = false;
        bluetoothAdapter = null;
        bluetoothPending = false;
        connectedHeadsetCount = 0;
        bluetoothDevice = null;
        soundControlExpanded = false;
        inControlId = "in_control_1";
        outControlId = "out_control_1";
        qualityCounter = 0;
        maxQualityLevel = 5;
        callReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent)
            {
                // Only "call_ended" and the six volume-level strings are acted on here; a null
                // extra or any other value falls through and does nothing in this receiver.
                String s = intent.getStringExtra("from_gui");
                if(s != null)
                    if(s.equals("call_ended"))
                    {
                        // Finishing leads to onDestroy, which sends the stop commands and releases
                        // the wake lock and Wi-Fi lock.
                        finish();
                    } else
                    {
                        if(s.equals("in_control_1"))
                        {
                            // The old label is turned white and the id stored, with its label
                            // green, before setProgress. The seek bar listener then finds the
                            // level equal to inControlId and sends nothing back, so an update from
                            // the engine is not echoed to it.
                            resetControlLabel(CallFrameGUIActivity.this, inControl);
                            highlightControlLabel(CallFrameGUIActivity.this, inControl, 1);
                            // Incoming levels 1, 2 and 3 map to progress 4, 5 and 6, the same
                            // values the inControl listener decodes. If one table changes, the
                            // other must change with it.
                            inControl.setProgress(4);
                            return;
                        }
                        if(s.equals("in_control_2"))
                        {
                            resetControlLabel(CallFrameGUIActivity.this, inControl);
                            highlightControlLabel(CallFrameGUIActivity.this, inControl, 2);
                            inControl.setProgress(5);
                            return;
                        }
                        if(s.equals("in_control_3"))
                        {
                            resetControlLabel(CallFrameGUIActivity.this, inControl);
                            highlightControlLabel(CallFrameGUIActivity.this, inControl, 3);
                            inControl.setProgress(6);
                            return;
                        }
                        if(s.equals("out_control_1"))
                        {
                            resetControlLabel(CallFrameGUIActivity.this, outControl);
                            highlightControlLabel(CallFrameGUIActivity.this, outControl, 1);
                            // Outgoing levels use progress 4, 6 and 8, unlike the incoming bar,
                            // matching the outControl listener's switch.
                            outControl.setProgress(4);
                            return;
                        }
                        if(s.equals("out_control_2"))
                        {
                            resetControlLabel(CallFrameGUIActivity.this, outControl);
                            highlightControlLabel(CallFrameGUIActivity.this, outControl, 2);
                            outControl.setProgress(6);
                            return;
                        }
                        if(s.equals("out_control_3"))
                        {
                            resetControlLabel(CallFrameGUIActivity.this, outControl);
                            highlightControlLabel(CallFrameGUIActivity.this, outControl, 3);
                            outControl.setProgress(8);
                            return;
                        }
                    }
            }

        };
    }

    /**
     * Sets the bar to INVISIBLE (4) at once and schedules HideQualityBarRunnable on the handler
     * 200 ms later. handler is only created in onCreate, so this must not run earlier.
     */
    final void hideQualityBar()
    {
        qualityBar.setVisibility(4);
        handler.postDelayed(new HideQualityBarRunnable(this, (byte) 0), 200L);
    }

    // Turns the label of the previously selected volume level back to white
    static void resetControlLabel(CallFrameGUIActivity activity, SeekBar bar)
    {
        String s;
        // The id comparison is the only test, so any seek bar other than inControl is treated as
        // the outgoing bar.
        if(bar.getId() == R.id.in_control)
            s = activity.inControlId;
        else
            s = activity.outControlId;
        // The stored id is a resource name such as "in_control_2", resolved at run time to a
        // TextView id, so each label in the layout must carry exactly that name. A null id means
        // no label is highlighted, and this step is skipped.
        if(s != null)
            ((TextView)activity.findViewById(activity.getResources().getIdentifier(s, "id", activity.getPackageName()))).setTextColor(Color.WHITE);
    }

    // Remembers the selected volume level and shows its label in green
    static void highlightControlLabel(CallFrameGUIActivity activity, SeekBar bar, int level)
    {
        String s;
        if(bar.getId() == R.id.in_control)
        {
            // For level 2 on the incoming bar this builds "in_control_2". Storing it before the
            // color change is what lets the seek bar listener see the level as already current.
            s = "in_control_" + level;
            activity.inControlId = s;
        } else
        {
            s = "out_control_" + level;
            activity.outControlId = s;
        }
        ((TextView)activity.findViewById(activity.getResources().getIdentifier(s, "id", activity.getPackageName()))).setTextColor(Color.GREEN);
    }

    /**
     * true means muted and sends "start_mute"; false sends "stop_mute". This is the mute toggle's
     * check listener.
     */
    static void setMute(CallFrameGUIActivity activity, boolean flag)
    {
        if(flag)
            activity.sendGuiEvent("from_call", "start_mute");
        else
            activity.sendGuiEvent("from_call", "stop_mute");
    }

    /**
     * Each command is one string extra on the engine's action. State commands use the key
     * "from_call", and keypad digits use "send_dtmf".
     */
    final void sendGuiEvent(String s, String s1)
    {
        Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        intent.putExtra(s, s1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Turning on with the adapter disabled asks the system to enable it under request code 100,
     * and onActivityResult resumes the flow. From API 11 a headset profile proxy (profile 1,
     * HEADSET) is requested, and BluetoothConnectListener handles the connection. Older releases
     * send "start_bluetooth" directly. Turning off always shows a toast and sends
     * "stop_bluetooth".
     */
    final void toggleBluetooth(boolean flag)
    {
        if(flag)
        {
            if(!bluetoothAdapter.isEnabled())
            {
                startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 100);
            } else
            if(Build.VERSION.SDK_INT >= 11)
            {
                bluetoothListener = new BluetoothConnectListener(this);
                bluetoothAdapter.getProfileProxy(this, bluetoothListener, 1);
            } else
            {
                Toast.makeText(this, getString(R.string.bluetooth_on), Toast.LENGTH_LONG).show();
                sendGuiEvent("from_call", "start_bluetooth");
            }
        } else
        {
            Toast.makeText(this, getString(R.string.bluetooth_off), Toast.LENGTH_SHORT).show();
            sendGuiEvent("from_call", "stop_bluetooth");
        }
    }

    private void acceptCall()
    {
        sendGuiEvent("from_call", "accept");
    }

    /**
     * Besides asking the engine to reject or end the call, this hides the link quality bar.
     */
    private void rejectCall()
    {
        sendGuiEvent("from_call", "reject");
        hideQualityBar();
    }

    /**
     * speakerOn is a static volatile flag, so its last value can be read without an instance of
     * this activity.
     */
    static void setSpeaker(CallFrameGUIActivity activity, boolean flag)
    {
        if(flag)
        {
            activity.sendGuiEvent("from_call", "start_speaker");
            speakerOn = true;
        } else
        {
            activity.sendGuiEvent("from_call", "stop_speaker");
            speakerOn = false;
        }
    }

    /**
     * Stream 0 is the voice call stream, so the volume keys control call audio. The accept/decline
     * row becomes INVISIBLE (4) and the end-call row VISIBLE (0).
     */
    final void showOutgoingLayout()
    {
        setVolumeControlStream(0);
        findViewById(R.id.accept_decline_button_space).setVisibility(4);
        findViewById(R.id.endcall_button_space).setVisibility(0);
    }

    /**
     * The flag is inverted compared with the other toggles: checked means sound is off, and
     * "stop_sound" is sent.
     */
    static void setSoundOff(CallFrameGUIActivity activity, boolean flag)
    {
        if(flag)
            activity.sendGuiEvent("from_call", "stop_sound");
        else
            activity.sendGuiEvent("from_call", "start_sound");
    }

    /**
     * Rates the link from MediaQualityMonitor's counters. With no packets received it shows a
     * network error and resets neither counter, so missing packets carry into the next reading.
     * Otherwise it divides the missing count by five with integer division: 100 gives 20 (good),
     * 104 gives 20 (good), 150 gives 30 (medium), 205 gives 41 (poor).
     */
    static void updateLinkQuality(CallFrameGUIActivity activity)
    {
        if(MediaQualityMonitor.getReceivedPacketCount() == 0)
        {
            activity.linkQuality.setText(activity.getString(R.string.quality_network_error));
            activity.linkQualityImage.setBackgroundResource(android.R.drawable.presence_busy);
        } else
        {
            int i = MediaQualityMonitor.getMissingPacketCount() / 5;
            // Both counters are cleared once they have been read, so each rating covers only the
            // packets since the previous rating.
            MediaQualityMonitor.resetMissingPacketCount();
            MediaQualityMonitor.resetReceivedPacketCount();
            Log.i("CallQuality", "missing % is " + i);
            if(i <= 20)
            {
                activity.linkQuality.setText(activity.getString(R.string.quality_good));
                activity.linkQualityImage.setBackgroundResource(android.R.drawable.presence_online);
            } else
            if(i <= 40)
            {
                activity.linkQuality.setText(activity.getString(R.string.quality_medium));
                activity.linkQualityImage.setBackgroundResource(android.R.drawable.presence_away);
            } else
            {
                activity.linkQuality.setText(activity.getString(R.string.quality_poor));
                activity.linkQualityImage.setBackgroundResource(android.R.drawable.presence_busy);
            }
        }
    }

    /**
     * Returns the new value, 0, so a caller can reset the counter inside an expression.
     */
    static int resetQualityCounter(CallFrameGUIActivity activity)
    {
        activity.qualityCounter = 0;
        return 0;
    }

    /**
     * The flag is checked and then cleared in onResume.
     */
    static boolean markBluetoothPending(CallFrameGUIActivity activity)
    {
        activity.bluetoothPending = true;
        return true;
    }

    public void onAccuracyChanged(Sensor sensor, int i)
    {
    }

    /**
     * Only request code 100, from toggleBluetooth, is handled. RESULT_OK (-1) calls
     * toggleBluetooth again with the adapter now enabled. Any other result unchecks the button,
     * which fires its check listener with false and so sends "stop_bluetooth".
     */
    protected void onActivityResult(int i, int j, Intent intent)
    {
        if(i == 100)
            if(j == -1)
                toggleBluetooth(true);
            else
                bluetoothButton.setChecked(false);
    }

    public void onClick(View view)
    {
        boolean flag = true;
        switch(view.getId())
        {
        case R.id.endcall_button:
            rejectCall();
            break;

        case R.id.accept_button:
            acceptCall();
            break;

        case R.id.decline_button:
            rejectCall();
            break;

        // The gain button and the panel's close button both toggle the same panel. Collapsing sets
        // it to GONE (8), so it takes no space in the layout.
        case R.id.sound_control_button:
        case R.id.close_button:
            if(!soundControlExpanded)
            {
                soundControlButton.setImageResource(R.drawable.gain_on);
                soundControlPanel.setVisibility(0);
            } else
            {
                soundControlButton.setImageResource(R.drawable.gain_off);
                soundControlPanel.setVisibility(8);
            }
            // These two lines set soundControlExpanded to the opposite of its previous value, to
            // match the image and panel just switched.
            if(soundControlExpanded)
                flag = false;
            soundControlExpanded = flag;
            break;

        // Each key does three things: it sends the character as a DTMF command, appends it to the
        // dialed digits view, and plays the tone locally. Digits use their own value as the tone
        // index, star uses 10 and hash uses 11.
        case R.id.cp_one:
            sendGuiEvent("send_dtmf", "1");
            dialedNumberView.setText((new StringBuilder()).append(dialedNumberView.getText().toString()).append("1").toString());
            dtmfGenerator.playTone(1);
            break;

        case R.id.cp_two:
            sendGuiEvent("send_dtmf", "2");
            dialedNumberView.setText((new StringBuilder()).append(dialedNumberView.getText().toString()).append("2").toString());
            dtmfGenerator.playTone(2);
            break;

        case R.id.cp_three:
            sendGuiEvent("send_dtmf", "3");
            dialedNumberView.setText((new StringBuilder()).append(dialedNumberView.getText().toString()).append("3").toString());
            dtmfGenerator.playTone(3);
            break;

        case R.id.cp_four:
            sendGuiEvent("send_dtmf", "4");
            dialedNumberView.setText((new StringBuilder()).append(dialedNumberView.getText().toString()).append("4").toString());
            dtmfGenerator.playTone(4);
            break;

        case R.id.cp_five:
            sendGuiEvent("send_dtmf", "5");
            dialedNumberView.setText((new StringBuilder()).append(dialedNumberView.getText().toString()).append("5").toString());
            dtmfGenerator.playTone(5);
            break;

        case R.id.cp_six:
            sendGuiEvent("send_dtmf", "6");
            dialedNumberView.setText((new StringBuilder()).append(dialedNumberView.getText().toString()).append("6").toString());
            dtmfGenerator.playTone(6);
            break;

        case R.id.cp_seven:
            sendGuiEvent("send_dtmf", "7");
            dialedNumberView.setText((new StringBuilder()).append(dialedNumberView.getText().toString()).append("7").toString());
            dtmfGenerator.playTone(7);
            break;

        case R.id.cp_eight:
            sendGuiEvent("send_dtmf", "8");
            dialedNumberView.setText((new StringBuilder()).append(dialedNumberView.getText().toString()).append("8").toString());
            dtmfGenerator.playTone(8);
            break;

        case R.id.cp_nine:
            sendGuiEvent("send_dtmf", "9");
            dialedNumberView.setText((new StringBuilder()).append(dialedNumberView.getText().toString()).append("9").toString());
            dtmfGenerator.playTone(9);
            break;

        case R.id.cp_star:
            sendGuiEvent("send_dtmf", "*");
            dialedNumberView.setText((new StringBuilder()).append(dialedNumberView.getText().toString()).append("*").toString());
            dtmfGenerator.playTone(10);
            break;

        case R.id.cp_zero:
            sendGuiEvent("send_dtmf", "0");
            dialedNumberView.setText((new StringBuilder()).append(dialedNumberView.getText().toString()).append("0").toString());
            dtmfGenerator.playTone(0);
            break;

        case R.id.cp_hash:
            sendGuiEvent("send_dtmf", "#");
            dialedNumberView.setText((new StringBuilder()).append(dialedNumberView.getText().toString()).append("#").toString());
            dtmfGenerator.playTone(11);
            break;

        default:
            break;
        }
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Static state shared with other classes is reset, so values left over from an earlier
        // call do not carry into this one.
        speakerOn = false;
        qualityCounter = 0;
        MediaCounter.count = 0;
        MediaState.state = 0;
        // Saved so onDestroy can hand volume-key control back to the stream in use before this
        // screen.
        previousVolumeStream = getVolumeControlStream();
        setContentView(R.layout.callframe);
        handler = new Handler();
        qualityBar = (LinearLayout)findViewById(R.id.quality_bar);
        qualityBar.setVisibility(4);
        linkQuality = (TextView)findViewById(R.id.link_quality);
        linkQualityImage = (ImageView)findViewById(R.id.link_quality_image);
        soundControlButton = (ImageView)findViewById(R.id.sound_control_button);
        soundControlPanel = (LinearLayout)findViewById(R.id.sound_control_panel);
        dialpadDrawer = (MultiDirectionSlidingDrawer)findViewById(R.id.dialpad_drawer);
        handle = (ImageView)findViewById(R.id.handle);
        // Closing the dialpad drawer clears the digits typed during the call and turns the handle
        // icon back to its "up" image.
        dialpadDrawer.setOnDrawerCloseListener(new com.elvalio.itelmobiledialer.customview.MultiDirectionSlidingDrawer.OnDrawerCloseListener() {

            public void onDrawerClosed()
            {
                dialedNumberView.setText("");
                handle.setImageResource(R.drawable.handle_up);
            }

        });
        dialpadDrawer.setOnDrawerOpenListener(new com.elvalio.itelmobiledialer.customview.MultiDirectionSlidingDrawer.OnDrawerOpenListener() {

            public void onDrawerOpened()
            {
                handle.setImageResource(R.drawable.handle_down);
            }

        });
        endCallButtonSpace = (LinearLayout)findViewById(R.id.endcall_button_space);
        acceptDeclineButtonSpace = (LinearLayout)findViewById(R.id.accept_decline_button_space);
        statusView = (TextView)findViewById(R.id.statustview);
        timerView = (TextView)findViewById(R.id.timertview);
        numberView = (TextView)findViewById(R.id.numtview);
        nameView = (TextView)findViewById(R.id.nametview);
        dialedNumberView = (TextView)findViewById(R.id.enternumber);
        contactImage = (ImageView)findViewById(R.id.contact_image);
        muteButton = (ToggleButton)findViewById(R.id.mute_button);
        muteButton.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
            {
                setMute(CallFrameGUIActivity.this, flag);
            }

        });
        bluetoothButton = (ToggleButton)findViewById(R.id.bluetooth_button);
        bluetoothButton.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
            {
                toggleBluetooth(flag);
            }

        });
        speakerButton = (ToggleButton)findViewById(R.id.speaker_button);
        speakerButton.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
            {
                setSpeaker(CallFrameGUIActivity.this, flag);
            }

        });
        soundButton = (ToggleButton)findViewById(R.id.sound_button);
        soundButton.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
            {
                setSoundOff(CallFrameGUIActivity.this, flag);
            }

        });
        muteButtonBack = (LinearLayout)findViewById(R.id.mute_button_back);
        bluetoothButtonBack = (LinearLayout)findViewById(R.id.bluetooth_button_back);
        speakerButtonBack = (LinearLayout)findViewById(R.id.speaker_button_back);
        soundButtonBack = (LinearLayout)findViewById(R.id.sound_button_back);
        inControl = (SeekBar)findViewById(R.id.in_control);
        inControl.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {

            // Only progress 4, 5 and 6 map to levels 1 to 3. Any other position returns early,
            // leaving the label and the engine at the last level. Example: dragging to 5 gives
            // "in_control_2"; if the current id is "in_control_1", the old label turns white, the
            // new one green, and "in_control_2" is sent.
            public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
            {
                int level;
                switch(i)
                {
                case 4:
                    level = 1;
                    break;

                case 5:
                    level = 2;
                    break;

                case 6:
                    level = 3;
                    break;

                default:
                    return;
                }
                if(("in_control_" + level).compareTo(inControlId) != 0)
                {
                    resetControlLabel(CallFrameGUIActivity.this, seekbar);
                    highlightControlLabel(CallFrameGUIActivity.this, seekbar, level);
                    // The command sent is the newly stored id, so the engine receives the same
                    // string it uses to report levels back.
                    sendGuiEvent("from_call", inControlId);
                }
            }

            public void onStartTrackingTouch(SeekBar seekbar)
            {
            }

            public void onStopTrackingTouch(SeekBar seekbar)
            {
            }

        });
        outControl = (SeekBar)findViewById(R.id.out_control);
        outControl.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {

            // Same scheme as the incoming bar, but the valid positions are 4, 6 and 8. Odd
            // positions such as 5 or 7 are ignored.
            public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
            {
                int level;
                switch(i)
                {
                case 4:
                    level = 1;
                    break;

                case 6:
                    level = 2;
                    break;

                case 8:
                    level = 3;
                    break;

                default:
                    return;
                }
                if(("out_control_" + level).compareTo(outControlId) != 0)
                {
                    resetControlLabel(CallFrameGUIActivity.this, seekbar);
                    highlightControlLabel(CallFrameGUIActivity.this, seekbar, level);
                    sendGuiEvent("from_call", outControlId);
                }
            }

            public void onStartTrackingTouch(SeekBar seekbar)
            {
            }

            public void onStopTrackingTouch(SeekBar seekbar)
            {
            }

        });
        // Which toggles show depends on the API level. Below 9: mute and sound. From 9 to 10: mute
        // and bluetooth. From 11: mute, speaker and bluetooth. Each button's background container
        // is shown or hidden together with it.
        if(Build.VERSION.SDK_INT < 9)
        {
            muteButtonBack.setVisibility(0);
            soundButtonBack.setVisibility(0);
            speakerButtonBack.setVisibility(8);
            bluetoothButtonBack.setVisibility(8);
            muteButton.setVisibility(0);
            soundButton.setVisibility(0);
            speakerButton.setVisibility(8);
            bluetoothButton.setVisibility(8);
        } else
        if(Build.VERSION.SDK_INT >= 9 && Build.VERSION.SDK_INT < 11)
        {
            muteButton.setVisibility(0);
            speakerButton.setVisibility(8);
            bluetoothButton.setVisibility(0);
            soundButton.setVisibility(8);
            muteButtonBack.setVisibility(0);
            speakerButtonBack.setVisibility(8);
            bluetoothButtonBack.setVisibility(0);
            soundButtonBack.setVisibility(8);
        } else
        {
            muteButton.setVisibility(0);
            speakerButton.setVisibility(0);
            bluetoothButton.setVisibility(0);
            soundButton.setVisibility(8);
            muteButtonBack.setVisibility(0);
            speakerButtonBack.setVisibility(0);
            bluetoothButtonBack.setVisibility(0);
            soundButtonBack.setVisibility(8);
        }
        dtmfGenerator = new DtmfGenerator();
        // getDefaultAdapter returns null on a device with no Bluetooth support.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The screen starts in the incoming layout. Only an "outgoing" extra switches it to the
        // end-call button.
        acceptDeclineButtonSpace.setVisibility(0);
        endCallButtonSpace.setVisibility(8);
        // Both receivers listen on the same action. Both must be unregistered in onDestroy, which
        // is done there.
        LocalBroadcastManager.getInstance(this).registerReceiver(callReceiver, new IntentFilter("com.elvalio.dialer.broadcastfromdialer"));
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, new IntentFilter("com.elvalio.dialer.broadcastfromdialer"));
        // "incoming" points the volume keys at the ring stream (2). "outgoing" uses the call
        // stream through showOutgoingLayout. With no extra or any other value, the status text is
        // left unchanged.
        String s = getIntent().getStringExtra("from_dialer");
        if(s != null)
        {
            if(s.compareTo("incoming") == 0)
            {
                statusView.setText(getString(R.string.incoming_call));
                setVolumeControlStream(2);
                findViewById(R.id.endcall_button_space).setVisibility(4);
                findViewById(R.id.accept_decline_button_space).setVisibility(0);
            } else
            if(s.compareTo("outgoing") == 0)
            {
                statusView.setText(getString(R.string.calling));
                showOutgoingLayout();
            }
        }
        String s1 = getIntent().getStringExtra("number");
        numberView.setText(s1);
        // A number with no matching contact shows the "unknown" string. For the picture, a bitmap
        // is tried first and then a photo URI; if neither is found, the layout's default image
        // stays.
        String s2 = ContactLookup.getContactName(this, s1);
        if(s2 == null)
            s2 = getString(R.string.unknown);
        nameView.setText(s2);
        Bitmap bitmap = ContactLookup.lookupImage(this, s1);
        if(bitmap == null)
        {
            Uri uri = ContactLookup.lookupPhotoUri(this, s1);
            if(uri != null)
                contactImage.setImageURI(uri);
        } else
        {
            contactImage.setImageBitmap(bitmap);
        }
        PowerManager powermanager = (PowerManager)getSystemService("power");
        try
        {
            // Any exception is swallowed and wakeLock stays null, which the null checks below and
            // in onDestroy allow for.
            wakeLock = powermanager.newWakeLock(0x10000006, "MobileDialer");
        }
        catch(Exception exception) { }
        sensorManager = (SensorManager)getSystemService("sensor");
        // Type 8 is the proximity sensor. It is registered below at rate 3 (SENSOR_DELAY_NORMAL),
        // with callbacks delivered on handler's thread.
        proximitySensor = sensorManager.getDefaultSensor(8);
        // A caller that already answered in a dialog sets this extra, and the call is accepted at
        // once without the accept button.
        if(getIntent().getBooleanExtra("fromDialogue", false))
            acceptCall();
        sensorManager.registerListener(this, proximitySensor, 3, handler);
        if(wakeLock != null)
            wakeLock.acquire();
        // These flags dismiss the keyguard, show the screen over the lock screen, turn the screen
        // on and keep it on while the call screen is visible.
        getWindow().addFlags(0x400000);
        getWindow().addFlags(0x80000);
        getWindow().addFlags(0x200000);
        getWindow().addFlags(128);
        try
        {
            // Mode 1 is a full Wi-Fi lock, which keeps the radio awake for call media. The return
            // only skips the log line; if creating or acquiring the lock fails, the error is
            // logged and the call screen still runs.
            wifiLock = ((WifiManager)getSystemService("wifi")).createWifiLock(1, "MobileDialer");
            wifiLock.acquire();
            return;
        }
        catch(Exception exception1)
        {
            Log.e("MobileDialer", "WifiLock: ", exception1);
        }
    }

    protected void onDestroy()
    {
        // Undoes the onCreate setup. Any speaker, mute or bluetooth toggle still checked sends its
        // stop command, so the engine is not left in that state. Each lock is released only if it
        // exists and is still held.
        setVolumeControlStream(previousVolumeStream);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        if(speakerButton.isChecked())
            sendGuiEvent("from_call", "stop_speaker");
        if(muteButton.isChecked())
            sendGuiEvent("from_call", "stop_mute");
        if(bluetoothButton.isChecked())
            sendGuiEvent("from_call", "stop_bluetooth");
        sensorManager.unregisterListener(this);
        if(wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
        if(wifiLock != null && wifiLock.isHeld())
            wifiLock.release();
        super.onDestroy();
    }

    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // The key is mapped through the device's key map to a dialpad character. Digits, '#', '*'
        // and keycode 67 (DEL) are consumed and return true without any action. CALL (5) accepts
        // and ENDCALL (6) rejects. Every other key returns false, so the system handles it as
        // usual.
        char c = KeyCharacterMap.load(keyevent.getDeviceId()).getNumber(i);
        if((c < '0' || c > '9') && c != '#' && c != '*' && i != 67)
        {
            if(i == 5)
            {
                acceptCall();
            } else
            {
                if(i != 6)
                    return false;
                rejectCall();
            }
        }
        return true;
    }

    protected void onPause()
    {
        super.onPause();
    }

    protected void onResume()
    {
        super.onResume();
        AnalyticsTracker.trackScreen();
        // bluetoothPending marks that Bluetooth may have been switched on while the screen was
        // away. From API 11 with the adapter now on, a headset proxy is requested through
        // BluetoothToggleListener. If the adapter is still off, the button is unchecked, which
        // sends "stop_bluetooth". The flag is cleared on every resume, so each request is handled
        // once.
        if(bluetoothPending && Build.VERSION.SDK_INT >= 11 && bluetoothAdapter.isEnabled())
        {
            bluetoothListener = new BluetoothToggleListener(this);
            bluetoothAdapter.getProfileProxy(this, bluetoothListener, 1);
        } else
        if(bluetoothPending && !bluetoothAdapter.isEnabled())
            bluetoothButton.setChecked(false);
        bluetoothPending = false;
    }

    public void onSensorChanged(SensorEvent sensorevent)
    {
        Window window = getWindow();
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        View view = ((ViewGroup)window.getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        // A reading above 0 means nothing is near, so the fullscreen flag (1024) is cleared and
        // the layout shown. A reading of 0 sets fullscreen and hides the first child of the
        // content view, so a cheek cannot press buttons. -1025 is the bitwise complement of 1024.
        // The screen itself stays on.
        if((double)sensorevent.values[0] > 0.0D)
        {
            layoutparams.flags = -1025 & layoutparams.flags;
            view.setVisibility(0);
        } else
        {
            layoutparams.flags = 1024 | layoutparams.flags;
            view.setVisibility(4);
        }
        window.setAttributes(layoutparams);
    }

    /**
     * Static and volatile so its last value can be read without an instance of this activity. Set
     * by setSpeaker and cleared in onCreate.
     */
    public static volatile boolean speakerOn = false;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private final boolean reservedFlag;
    private BroadcastReceiver callReceiver;
    /**
     * Created with a reference to this activity and registered alongside callReceiver on the same
     * action.
     */
    private final BroadcastReceiver statusReceiver = new CallStatusReceiver(this);
    TextView statusView;
    TextView timerView;
    private TextView numberView;
    private TextView nameView;
    private TextView dialedNumberView;
    private ImageView contactImage;
    private ToggleButton muteButton;
    private ToggleButton speakerButton;
    ToggleButton bluetoothButton;
    private ToggleButton soundButton;
    private LinearLayout muteButtonBack;
    private LinearLayout bluetoothButtonBack;
    private LinearLayout speakerButtonBack;
    private LinearLayout soundButtonBack;
    private SeekBar inControl;
    private SeekBar outControl;
    private LinearLayout endCallButtonSpace;
    private LinearLayout acceptDeclineButtonSpace;
    private MultiDirectionSlidingDrawer dialpadDrawer;
    ImageView handle;
    private ImageView soundControlButton;
    private ViewGroup soundControlPanel;
    PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;
    private BluetoothProfile.ServiceListener bluetoothListener;
    BluetoothHeadset headset;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Set through markBluetoothPending and acted on and cleared in onResume.
     */
    boolean bluetoothPending;
    int connectedHeadsetCount;
    private BluetoothDevice bluetoothDevice;
    private boolean soundControlExpanded;
    /**
     * Resource name of the highlighted incoming label. It is also the exact command string for
     * that level.
     */
    String inControlId;
    String outControlId;
    /**
     * The volume control stream saved in onCreate and restored in onDestroy.
     */
    private int previousVolumeStream;
    private int mode = 1;
    TextView linkQuality;
    ImageView linkQualityImage;
    LinearLayout qualityBar;
    private Handler handler;
    DtmfGenerator dtmfGenerator;
    int reservedS;
    int reservedR;
    /**
     * Set to 0 in the constructor, in onCreate and by resetQualityCounter.
     */
    int qualityCounter;
    private final int maxQualityLevel;

}
