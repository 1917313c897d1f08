/*
 * Stand-in for ijkplayer's IjkMediaPlayer: the player's state machine without decoding or sound.
 * prepareAsync reports, on the main thread, onPrepared for a URL or an existing file, and
 * onError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO) for an empty source or a missing file; a listener set
 * right after prepareAsync still gets it. start/pause/stop switch isPlaying(). Nothing ends by itself
 * (a live stream). Each change is logged under the tag "IjkMediaPlayer".
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Unlike ijkplayer, nothing is opened or decoded: whether prepareAsync succeeds depends only on
 * the shape of the source and, for a local path, on whether the file exists.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private static final String TAG = "IjkMediaPlayer";

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, ERROR, END }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.IDLE;
    private String dataSource;
    private int generation;
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;

    public IjkMediaPlayer() {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = path;
        state = State.INITIALIZED;
        Log.d(TAG, "source " + path);
    }

    @Override
    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        final int myGeneration = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A reset or release before this runs bumps generation, so a stale prepare reports
                // nothing.
                if (myGeneration != generation || state != State.PREPARING) {
                    return;
                }
                if (playable(dataSource)) {
                    state = State.PREPARED;
                    Log.d(TAG, "prepared " + dataSource);
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(IjkMediaPlayer.this);
                    }
                } else {
                    state = State.ERROR;
                    Log.d(TAG, "cannot open " + dataSource);
                    if (onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    }
                }
            }
        });
    }

    private static boolean playable(String source) {
        if (source == null || source.trim().isEmpty()) {
            return false;
        }
        if (source.contains("://") && !source.startsWith("file://")) {
            return true;
        }
        String path = source.startsWith("file://") ? source.substring("file://".length()) : source;
        return new File(path).isFile();
    }

    @Override
    public void start() {
        if (state == State.PREPARED || state == State.PAUSED || state == State.STARTED) {
            state = State.STARTED;
            Log.d(TAG, "start " + dataSource);
        } else {
            Log.d(TAG, "start ignored in state " + state);
        }
    }

    @Override
    public void pause() {
        if (state == State.STARTED) {
            state = State.PAUSED;
            Log.d(TAG, "pause");
        }
    }

    @Override
    public void stop() {
        if (state == State.PREPARED || state == State.STARTED || state == State.PAUSED) {
            state = State.STOPPED;
            Log.d(TAG, "stop");
        }
    }

    @Override
    public void reset() {
        generation++;
        dataSource = null;
        if (state != State.END) {
            state = State.IDLE;
        }
    }

    @Override
    public void release() {
        generation++;
        state = State.END;
        onPreparedListener = null;
        onErrorListener = null;
        Log.d(TAG, "release");
    }

    @Override
    public boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }
}
