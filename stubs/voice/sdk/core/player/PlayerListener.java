/*
 * Stand-in for the voice-read SDK's player listener (not in the first commit): what the video player
 * reports; every callback does nothing unless overridden. playEnd's type 0 is a finished play.
 */
package voice.sdk.core.player;

public abstract class PlayerListener {

    public static final int END_COMPLETE = 0;

    public void onPlayBuffering() {
    }

    public void onPlayRepeat(int playCount) {
    }

    public void playReady() {
    }

    public void playEnd(int endType) {
    }
}
