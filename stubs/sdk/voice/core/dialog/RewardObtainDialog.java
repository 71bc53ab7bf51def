/*
 * Stand-in for the voice-read SDK's "reward obtained" dialog (not in the first commit): a title image
 * and the reward, in a layout the read page flies to its reward text before dismissing the dialog.
 */
package sdk.voice.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RewardObtainDialog extends Dialog {

    public ImageView titleImage;
    public TextView rewardInfoText;
    public LinearLayout rewardLayout;

    public RewardObtainDialog(Context context) {
        super(context);
        LinearLayout root = DialogViews.column(context);
        titleImage = new ImageView(context);
        root.addView(titleImage);
        rewardLayout = DialogViews.column(context);
        root.addView(rewardLayout);
        rewardInfoText = DialogViews.text(rewardLayout, 22);
        setContentView(root);
    }
}
