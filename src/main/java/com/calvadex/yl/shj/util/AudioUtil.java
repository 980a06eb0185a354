/*
 * Static helpers over a caller-supplied AudioManager for the wired headset check, microphone mute
 * and the music stream volume.
 */
package com.calvadex.yl.shj.util;

import android.media.AudioManager;

public class AudioUtil {

    public static boolean getHeadState(AudioManager audioManager) {
        if (audioManager.isWiredHeadsetOn()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only this path checks for a null manager; the other methods call it directly.
     */
    private static void resetMic(AudioManager audioManager, boolean isMute) {
        if (audioManager != null) {
            // Both openMic and closeMic switch the mode to in-communication before muting or
            // unmuting, and nothing here sets the mode back.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setMicrophoneMute(isMute);
        }
    }

    public static void openMic(AudioManager audioManager) {
        resetMic(audioManager, false);
    }

    public static void closeMic(AudioManager audioManager) {
        resetMic(audioManager, true);
    }

    public static void setStreamVolume(AudioManager audioManager,int volume){
        // Always targets STREAM_MUSIC; the flag asks the system not to play a sound or vibrate on
        // the change.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    public static void setStreamVolumeMax(AudioManager audioManager){
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setStreamVolume(audioManager,maxVolume);
    }

    public static int getStreamVolume(AudioManager audioManager){
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return currentVolume;
    }
}
