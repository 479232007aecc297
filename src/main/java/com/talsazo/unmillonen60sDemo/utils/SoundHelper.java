/*
 * Plays one of two raw sounds on a new MediaPlayer per call and lets that player release itself on
 * completion. Nothing is shared between calls, and overlapping sounds each get their own player.
 */
package com.talsazo.unmillonen60sDemo.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.talsazo.unmillonen60sDemo.R;

/**
 * Plays the game's short sounds. The callers check SharedPreferencesGeneral.isSoundEnabled first.
 */
public class SoundHelper {

    public enum SOUND {
        TIC,
        TRAPDOOR
    }

    public static void playSound(Context context, SOUND sound) {
        // Any value other than TIC plays the trapdoor sound.
        int resId = (sound == SOUND.TIC) ? R.raw.tic : R.raw.trapdoor;

        // create() gives null when the device cannot prepare the sound
        MediaPlayer mediaPlayer = MediaPlayer.create(context, resId);
        if (mediaPlayer == null) {
            Logg.w("SoundHelper", "No se puede reproducir " + sound);
            return;
        }
        // Each sound frees its player when it ends
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }
}
