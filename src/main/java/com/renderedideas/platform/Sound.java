/*
 * Loads one WAV resource into a Player when built and keeps it ready; play and stop act only while
 * that Player exists, and any failure drops it so later calls do nothing.
 */
package com.renderedideas.platform;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * One sound over a Player; a sound that the device can't play stays silent.
 */
public final class Sound {
    private Player player;

    public Sound(String path, int volume, int loops) {
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/x-wav");
            // realize and then prefetch come before the loop count and volume are set; a loops of
            // -1 repeats until stopped.
            player.realize();
            player.prefetch();
            player.setLoopCount(loops);
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
        } catch (Exception e) {
            player = null;
        }
    }

    public void play() {
        try {
            // The state check keeps a repeated play from restarting a sound already running.
            if (player != null && player.getState() != Player.STARTED) {
                player.start();
            }
        } catch (Exception e) {
            player = null;
        }
    }

    public void stop() {
        try {
            if (player != null && player.getState() == Player.STARTED) {
                player.stop();
                // Rewinding makes the next play start from the beginning.
                player.setMediaTime(0);
            }
        } catch (Exception e) {
            player = null;
        }
    }

    public void release() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
