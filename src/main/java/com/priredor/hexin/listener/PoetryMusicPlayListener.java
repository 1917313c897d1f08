/*
 * Callbacks telling an implementer to start, pause or stop its animation.
 */
package com.priredor.hexin.listener;

public interface PoetryMusicPlayListener {

    void startAnimation();

    void pauseAnimation();

    void stopAnimation();
}
