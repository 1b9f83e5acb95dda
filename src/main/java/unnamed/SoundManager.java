package unnamed;

import com.renderedideas.platform.Sound;
import com.renderedideas.platform.SoundPool;

// All calls are quiet while sound is off: the pool is then never built.
public final class SoundManager {
    public static SoundPool player;

    /**
     * Needs the pool built first: unlike play and stop, there is no null check.
     */
    public static void load(int id, int volume, String path, int loops) {
        player.put(id, new Sound(path, volume, loops));
    }

    // A sound already playing is not restarted.
    public static void play(int id) {
        // An id that was never loaded is ignored.
        if (player != null && player.get(id) != null) {
            player.get(id).play();
        }
    }

    public static void stop(int id) {
        if (player != null && player.get(id) != null) {
            player.get(id).stop();
        }
    }

    public static void stopAll() {
        if (player != null) {
            // Every entry in the pool is cast to Sound.
            Object[] sounds = player.getSounds();
            for (int i = 0; i < sounds.length; i++) {
                ((Sound) sounds[i]).stop();
            }
        }
    }
}
