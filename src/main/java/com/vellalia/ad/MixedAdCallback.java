/*
 * Events a rewarded video reports back to the game, from load to error.
 */
package com.vellalia.ad;

/**
 * Rewarded-video events for the game.
 */
public interface MixedAdCallback {

    void videoLoad();

    void videoStart();

    void videoClick();

    void videoComplete();

    void videoError(String msg);
}
