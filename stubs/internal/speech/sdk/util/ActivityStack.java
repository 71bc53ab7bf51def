/*
 * Stand-in for the voice-read SDK's stack of its open pages (not in the first commit); ExitHelper
 * finishes them all when the user leaves the ad.
 */
package internal.speech.sdk.util;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    public final Stack<Activity> activities = new Stack<>();

    public static class Holder {
        public static final ActivityStack INSTANCE = new ActivityStack();
    }
}
