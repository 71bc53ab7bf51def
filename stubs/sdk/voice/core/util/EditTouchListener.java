/*
 * Stand-in for the voice-read SDK's touch listener of the comment field (not in the first commit):
 * touching the field while the emoji panel is open closes the panel so the keyboard takes its place.
 */
package sdk.voice.core.util;

import android.view.MotionEvent;
import android.view.View;

import com.meltara.speech.emoji.EmojiPanel;

public class EditTouchListener implements View.OnTouchListener {

    public final EmojiPanel emojiPanel;

    public EditTouchListener(EmojiPanel emojiPanel) {
        this.emojiPanel = emojiPanel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && emojiPanel.panelView.isShown()) {
            emojiPanel.hide(true);
        }
        // Not consumed, so the field still takes focus and opens the keyboard.
        return false;
    }
}
