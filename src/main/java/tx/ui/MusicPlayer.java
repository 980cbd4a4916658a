/*
 * A single shared background music player. setPlaying starts or stops playback, and setTrack
 * changes the track and the looping mode. Each start stops and releases the previous MediaPlayer
 * and builds a new one from an asset. MusicCompletionListener shares the player and playing fields
 * and clears playing when a non-looping track finishes. pause and resume only act while playing is
 * true and a player exists.
 */
package tx.ui;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.game.app.GameEngine;

import java.io.IOException;

/**
 * ui背景音乐
 * */
public final class MusicPlayer {

    public static final MusicPlayer instance = new MusicPlayer();

    /**
     * trackIndex indexes this array, so only 0 and 1 are valid; a wrong index fails only when
     * playback starts.
     */
    public static final String TRACKS[] = {"wxMusic_test/scene1.mp3", "wxMusic_test/battle.mp3"};
    
    MediaPlayer player;
    /**
     * Tracks the state the user asked for; playback itself can be paused while this stays true.
     */
    boolean playing;
    private AssetManager assets;
    private boolean looping = true;
    private int trackIndex = 0;
    
    private final MediaPlayer.OnCompletionListener completionListener =new MusicCompletionListener(this);
    
    private MusicPlayer() {
        trackIndex = 0;
    }

    /**
     * Each call reads the assets again and replaces any existing player. On an IOException the
     * error is only logged, and the new unprepared player is kept.
     */
    private void startPlayback() {
        assets = GameEngine.getInstance().getContext().getAssets();
        if (player != null) {
            stopPlayback();
        }
        player = new MediaPlayer();
        try {
            AssetFileDescriptor afd = assets.openFd(TRACKS[trackIndex]);
            player.reset();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            player.setOnCompletionListener(completionListener);
            player.setLooping(looping);
            player.prepare();
            player.start();
        } catch (IOException ioe) {
        	ioe.printStackTrace();
        	Log.d("misucN", "IOException"+ioe.toString());
        }
    }

    private void stopPlayback() {
        if (player != null) {
            player.stop();
            player.release();
        }
        player = null;
    }

    /**
     * Changing the track or the looping mode while stopped only stores the values; the new
     * settings take effect at the next start.
     */
    public void setTrack(int index, boolean looping) {
        if (index != trackIndex || this.looping != looping) {
            trackIndex = index;
            this.looping = looping;
            if (playing) {
                stopPlayback();
                startPlayback();
            }
        }
    }

    /**
     * Calls that would not change the state do nothing, so repeated setPlaying(true) calls do not
     * restart the track.
     */
    public void setPlaying(boolean playing) {
        if (this.playing != playing) {
            this.playing = playing;
            if (this.playing) {
                startPlayback();
            } else {
                stopPlayback();
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        if (playing && player != null) {
            player.pause();
        }
    }

    public void resume() {
        if (playing && player != null) {
            player.start();
        }
    }

}
