/*
 * Stand-in for the voice-read SDK's click callback (not in the first commit). One class for the
 * ClickCallback of speech.sdk.core.util (onClick), sdk.voice.core.util (onClicked) and
 * voice.sdk.core.util (onViewClick): the SDK's click listener, whose subclasses implement onClick.
 */
package speech.sdk.core.util;

import android.view.View;

public abstract class ClickCallback implements View.OnClickListener {
}
