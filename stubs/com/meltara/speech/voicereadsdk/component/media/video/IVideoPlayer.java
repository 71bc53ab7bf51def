/*
 * Stand-in for the voice-read SDK's video player contract (not in the first commit). Positions and
 * durations are in milliseconds.
 */
package com.meltara.speech.voicereadsdk.component.media.video;

import voice.sdk.core.player.PlayerListener;

public interface IVideoPlayer {

    void setMediaUrl(String url);

    void setPlayerListener(PlayerListener listener);

    void prepare();

    void start();

    void pause();

    void release();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();
}
