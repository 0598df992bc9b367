/*
 * Converts between a 0-100 volume and the device's step range for one stream, through the
 * AudioManager fetched at construction. The stream (music by default) and the flags sent with each
 * change can be swapped at any time and apply to later calls.
 */
package com.jaltalin.workplace.visitor_kiosk;

import android.content.Context;
import android.media.AudioManager;

/**
 * Volume of one audio stream on a 0-100 scale.
 */
public class AudioContorl {
    private AudioManager audioManager;
    private int audioType = AudioManager.STREAM_MUSIC;
    private int flag = 0;

    public AudioContorl(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setAudioType(int streamType) {
        audioType = streamType;
    }

    public void setFlag(int flags) {
        flag = flags;
    }

    public int setVoice100(int volume) {
        int max = audioManager.getStreamMaxVolume(audioType);
        // volume * max is multiplied as int before the float division: 50 with a max of 15 gives
        // 750 / 100f = 7.5, which rounds to 8 steps.
        audioManager.setStreamVolume(audioType, Math.round(volume * max / 100f), flag);
        return get100CurrentVolume();
    }

    public void addVoiceSystem() {
        audioManager.adjustStreamVolume(audioType, AudioManager.ADJUST_RAISE, flag);
    }

    public void subVoiceSystem() {
        audioManager.adjustStreamVolume(audioType, AudioManager.ADJUST_LOWER, flag);
    }

    public int get100CurrentVolume() {
        int max = audioManager.getStreamMaxVolume(audioType);
        // A max of 0 would divide by zero, so it reads as 0. Reading back is lossy: 8 of 15 steps
        // gives round(53.33) = 53, not the 50 that was set.
        return max == 0 ? 0 : Math.round(audioManager.getStreamVolume(audioType) * 100f / max);
    }
}
