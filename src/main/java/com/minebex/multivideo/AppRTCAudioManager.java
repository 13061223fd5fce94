/*
 * Switches the device's audio into communication mode for the length of a call and routes it to
 * the speaker or a wired headset. init saves the current mode and speaker state, applies the call
 * settings and starts listening for headset plug events. close stops listening and puts the saved
 * values back.
 */
package com.minebex.multivideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Puts the device into call audio for the time of a call: the speaker is on unless a wired headset
 * is plugged in. close() restores the previous audio mode and speaker state.
 */
public class AppRTCAudioManager {
    /**
     * Holds the last value this class applied. A speaker change made elsewhere on the AudioManager
     * does not update it.
     */
    public boolean isOnSpeaker;
    private final Context context;
    private final AudioManager audioManager;
    private int savedAudioMode;
    private boolean savedIsSpeakerPhoneOn;
    private BroadcastReceiver wiredHeadsetReceiver;

    private AppRTCAudioManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    public void init() {
        // Both values are read before setMode so that close can restore the state from before the
        // call.
        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // A headset already plugged in keeps the speaker off from the start.
        setSpeakerphoneOn(!audioManager.isWiredHeadsetOn());
        wiredHeadsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // state 1: a headset was plugged in, 0: unplugged.
                setSpeakerphoneOn(intent.getIntExtra("state", 0) == 0);
            }
        };
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the current headset
        // state once right away. That delivery repeats the choice made above from
        // isWiredHeadsetOn.
        context.registerReceiver(wiredHeadsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public void close() {
        // The null check makes close do nothing if init never ran, and makes a second close do
        // nothing.
        if (wiredHeadsetReceiver != null) {
            context.unregisterReceiver(wiredHeadsetReceiver);
            wiredHeadsetReceiver = null;
            // Settings are restored in reverse order: the speaker first, then the mode that init
            // replaced.
            audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
            audioManager.setMode(savedAudioMode);
        }
    }

    private void setSpeakerphoneOn(boolean on) {
        isOnSpeaker = on;
        audioManager.setSpeakerphoneOn(on);
    }
}
