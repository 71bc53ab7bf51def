/*
 * Stand-in for the voice-read SDK's player factory (not in the first commit): the SDK's own decoder is
 * not in the first commit, so its players keep their position with the clock (ClockVideoPlayer).
 */
package com.meltara.speech.voicereadsdk.component.media.video;

import android.content.Context;

public class VideoPlayerFactory {

    public static IVideoPlayer create(Context context) {
        return new ClockVideoPlayer(ClockVideoPlayer.DURATION_MS);
    }

    /** A player for a live stream, which has no end. */
    public static IVideoPlayer createLive(Context context) {
        return new ClockVideoPlayer(ClockVideoPlayer.LIVE);
    }
}
