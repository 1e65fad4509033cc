/*
 * Plays one looping MediaPlayer track and short SoundPool effects through a lazily created shared
 * instance. The mute flag gates every start: playMusic and resumeMusic won't start the track while
 * muted, playEffect returns at once, and setMute pauses or resumes the current track. FruitFall's
 * onPause and onResume call pauseMusic and resumeMusic, so the track follows the activity.
 */
package com.velrevex.fallingstar.common;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.velrevex.fallingstar.FruitFall;

import java.util.HashMap;

/**
 * One looping background music and short effects. While muted nothing sounds; unmuting lets the
 * music play again. A sound that can't be opened stays silent.
 */
public class SoundManager {
    /**
     * Created on first use and never cleared, so the mute state and current track outlive any one
     * screen.
     */
    private static SoundManager sharedManager;

    MediaPlayer music;
    int musicId;
    boolean mute;
    private SoundPool effects;
    private final HashMap<Integer, Integer> effectIds = new HashMap<Integer, Integer>();

    public static SoundManager sharedSoundManager() {
        if (sharedManager == null) {
            sharedManager = new SoundManager();
        }
        return sharedManager;
    }

    /** Starts the music resId, or goes on with it when it is the current one. */
    public void playMusic(int resId) {
        if (music == null || musicId != resId) {
            if (music != null) {
                music.release();
            }
            musicId = resId;
            // create returns null when the resource can't be opened; music then stays null, so the
            // next playMusic call tries again.
            music = MediaPlayer.create(FruitFall.getMainActivity(), resId);
            if (music != null) {
                music.setLooping(true);
            }
        }
        resumeMusic();
    }

    public void resumeMusic() {
        if (music != null && !mute && !music.isPlaying()) {
            music.start();
        }
    }

    public void pauseMusic() {
        if (music != null && music.isPlaying()) {
            music.pause();
        }
    }

    public void playEffect(int resId) {
        if (mute) {
            return;
        }
        if (effects == null) {
            // At most four effects sound at once.
            effects = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            effects.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    // A newly loaded sample plays once loading finishes, so the first request for
                    // an effect sounds slightly late; later requests play the cached id directly.
                    pool.play(sampleId, 1, 1, 0, 0, 1);
                }
            });
        }
        Integer id = effectIds.get(resId);
        if (id == null) {
            effectIds.put(resId, effects.load(FruitFall.getMainActivity(), resId, 1));
        } else {
            effects.play(id, 1, 1, 0, 0, 1);
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (mute) {
            pauseMusic();
        } else {
            resumeMusic();
        }
    }
}
