/*
 * Animates a row of coin items inside a FrameLayout, where the last child is always treated as the
 * newest item. An entry animation scales the newest child up and lifts it by jumpHeight, then
 * chains into a move that slides it to the left edge at baseY. During that move, older items shift
 * right by itemSpacing + offsetX and the oldest fades out once the row is full. When the move
 * ends, excess children are trimmed, a gap correction may slide the newest item, and an endless
 * bobbing loop starts. Shared fields carry state between these stages: startXs and needsShift are
 * set at move start and read every frame, and animating tells the loop whether it may move the
 * newest child. removeChildAnimated fades one item out and slides the items after it before
 * removing it.
 */
package com.velvarix.leduobao.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velvarix.leduobao.R;

import java.util.ArrayList;
import java.util.List;

public class GoldLayoutView extends FrameLayout {

    public int viewWidth;       // 当前View的宽度
    public int viewHeight;       // 当前View的高度
    /**
     * Y where a new item begins its entry jump; initDefaults sets it to 210 dp in pixels.
     */
    public int startHeight = 0;
    /**
     * X where the newest item begins its move; the move slides it to 16 dp, which with the default
     * of 16 dp means no horizontal travel.
     */
    public int startWidth = 0;
    public int maxChildren = 7; // 最大显示子布局的个数
    public int offsetX = 0; // 每个子View之间的间距
    /**
     * Added to offsetX to give the per-move rightward shift of older items; both default to 0, so
     * by default older items don't shift horizontally.
     */
    public int itemSpacing = 0;

    public int baseY; // 基准高度
    public int step; // 每次移动步长
    public int jumpHeight; // 跳动高度
    /**
     * Drives the grow-and-fade of dropped items: with 6, alpha 1 - 6 * progress hits 0 one sixth
     * of the way through, while scale reaches 4x in the move and 3.4x in a removal.
     */
    public int scaleBoost = 6;

    /**
     * X of each child captured at move start; each frame adds the current offset to these captured
     * values, so the shift does not compound across frames.
     */
    public List<Float> startXs = new ArrayList<>(); // 每个item开始的X位置
    /**
     * Same snapshot idea as startXs, but taken when a removal starts.
     */
    public List<Float> targetXs = new ArrayList<>();

    public ValueAnimator loopAnimator; // 循环动画
    public ValueAnimator moveAnimator; // 移动动画
    public ValueAnimator entryAnimator; // 入场动画
    public ValueAnimator removeAnimator; // item删除动画
    public ValueAnimator shiftAnimator; // 补偿移动动画

    /**
     * False while a move runs and true once it ends; the loop bobs the newest child only when this
     * is true, so it doesn't fight the move over that child's Y.
     */
    public boolean animating = false;

    /**
     * Set at move start when the newest item sits more than 2 px farther from its neighbour than
     * itemSpacing + offsetX; while true, the move leaves older items in place.
     */
    public boolean needsShift = false;
    public int shiftAmount = 0;

    public interface OnItemClickListener {
        void onItemClick(int index,String item, boolean isSuper,String superNumber);
    }

    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public GoldLayoutView(Context context) {
        this(context, null);
    }

    public GoldLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Width and height are 0 until the first layout pass, so they are read in a posted
        // runnable; nothing shown updates them afterwards.
        post(() -> {
            viewWidth = getWidth();
            viewHeight = getHeight();
        });
        initDefaults();
    }

    /**
     * Negative values are ignored and the previous value is kept; setDefaultStartWidth below
     * follows the same rule.
     */
    public void setDefaultStartHeight(int height) {
        if (height >= 0) {
            startHeight = height;
        }
    }

    public void setDefaultStartWidth(int width) {
        if (width >= 0) {
            startWidth = width;
        }
    }

    /**
     * Slides the newest child right by shiftAmount over 2 s, overshooting 32 px before settling,
     * e.g. X 100 with shift 40 goes 100 to 172 and back to 140.
     */
    private void shiftLastChild(int shiftAmount) {
        View child = getChildAt(getChildCount() - 1);
        int startX = (int) child.getX();
        int endX = startX + shiftAmount;


        shiftAnimator = ValueAnimator.ofInt(startX, endX + 32, endX);
        shiftAnimator.setDuration(2000);
        shiftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        shiftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                child.setX(value);
            }
        });

        shiftAnimator.start();
    }

    /**
     * All values are density dependent, e.g. at density 2 startHeight is 420, jumpHeight 96, baseY
     * 128 and step 8 pixels.
     */
    private void initDefaults() {
        // Set predefined default values
        startHeight = dpToPixels(210);
        startWidth = scaleDp(16);
        jumpHeight = dpToPixels(48);
        offsetX = dpToPixels(0); // 每个子View之间的间距
        baseY = dpToPixels(64); // 基准高度
        step = dpToPixels(4); // 每次移动步长
    }

    public int scaleDp(float value) {
        return dpToPixels(value);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3 dp at density 2.75 is
     * 8.25 + 0.5, truncated to 8.
     */
    public int dpToPixels(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Builds a size-by-size square holding an image that fills it plus a label; the caller must
     * add the returned container to this layout.
     */
    private FrameLayout createItemView(int size, String text, boolean isSuper,String superNumberText) {
        FrameLayout container = new FrameLayout(getContext());
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(size, size);
        container.setLayoutParams(containerParams);

        // This tag is what getSuperCount looks for.
        if (isSuper) {
            container.setTag("isSuper");
        }

        // Image
        ImageView imageView = new ImageView(getContext());
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        container.addView(imageView);

        // Text
        TextView textView = new TextView(getContext());
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        textParams.bottomMargin = dpToPixels(4);

        // With only END gravity and no vertical gravity, FrameLayout puts the super label at the
        // top-right corner.
        FrameLayout.LayoutParams superParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        superParams.gravity = Gravity.END;
        // The float overload is in sp, so the label scales with the user's font size.
        textView.setTextSize(15);

        if (isSuper){
            imageView.setImageResource(R.mipmap.icon_top_gold_super);
            imageView.setPadding(scaleDp(0),scaleDp(0),scaleDp(0),scaleDp(0));
            textView.setTextColor(Color.parseColor("#FFFCC945"));
            textView.setGravity(Gravity.CENTER);
            // Fixed 40 x 16 dp box for the super number, regardless of the WRAP_CONTENT params.
            textView.setWidth(dpToPixels(40));
            textView.setHeight(dpToPixels(16));
            textView.setLayoutParams(superParams);
            textView.setText(superNumberText);
        }else{
            textView.setGravity(Gravity.CENTER);
            imageView.setPadding(scaleDp(5),scaleDp(5),scaleDp(5),scaleDp(5));
            imageView.setImageResource(R.mipmap.icon_top_gold);
            textView.setTextColor(Color.parseColor("#FFFFFF"));

            // shadow effect
            textView.setShadowLayer(2, 4, 4, Color.parseColor("#FE6100"));

            textView.setText("+" + text);
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(true); // 加粗文字
            textView.setLayoutParams(textParams);
            textView.setVisibility(View.VISIBLE);
        }

        container.addView(textView);

        return container;
    }

    /**
     * Ends and drops only the loop animator, so the next completed move starts a fresh loop; the
     * entry, move, shift and remove animators are not touched here.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loopAnimator != null) {
            loopAnimator.end();
            loopAnimator = null;
        }

    }

    /**
     * Only delegates to the superclass; viewWidth and viewHeight keep the values read in the
     * posted runnable.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * Even and odd indices move in opposite directions, so neighbours bob out of phase, e.g. baseY
     * 128 and offset 8 put index 0 at 136 and index 1 at 120.
     */
    private void setChildY(int index,int offset, View child){
        if (index % 2 == 0) {
            child.setY(baseY + offset);
        } else {
            child.setY(baseY - offset);
        }
    }


    /**
     * Acts on the last child, so the new item must already be added. Over 500 ms it scales from 0
     * to 1.2 and rises from startHeight by jumpHeight (420 to 324 at density 2), then chains into
     * the move.
     */
    private void startEntryAnimation(){
        entryAnimator = ValueAnimator.ofFloat(0, 1);
        entryAnimator.setDuration(500);
        entryAnimator.setInterpolator(new DecelerateInterpolator());

        entryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float progress = (float) animator.getAnimatedValue();
                View child = getChildAt(getChildCount() - 1);

                child.setScaleX(1.2f * progress);
                child.setScaleY(1.2f * progress);

                int offset = (int)(jumpHeight * progress);
                child.setY(startHeight - offset);
            }
        });

        entryAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startMoveAnimation();
            }
        });

        entryAnimator.start();
    }

    private void startMoveAnimation() {
        // If a move is already running, the call just returns and no second move is queued.
        if (moveAnimator != null && moveAnimator.isRunning()) {
            return; // 防止动画冲突
        }
        startXs = new ArrayList<>();

        needsShift = false;
        shiftAmount = 0;

        final int _size = getChildCount();

        for (int i = 0; i < _size; i++) {
            View child = getChildAt(i);
            startXs.add(child.getX());
        }

        if (_size > 1) {
            View lastChild = getChildAt(_size - 1);
            View prevChild = getChildAt(_size - 2);

            int currentGap = (int)(prevChild.getX() - lastChild.getX());
            int targetGap = itemSpacing + offsetX;

            // Example: previous child at X 200, newest at 100 and target 60 give a gap of 100,
            // which exceeds 62, so the newest child is later shifted by 40.
            needsShift = currentGap > targetGap + 2;
            shiftAmount = currentGap - targetGap;
        } else {
            needsShift = false;
            shiftAmount = 0;
        }

        moveAnimator = ValueAnimator.ofFloat(0, 1);
        moveAnimator.setInterpolator(new LinearInterpolator());
        moveAnimator.setDuration(1000);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float progress = (float) animator.getAnimatedValue();
                // Drops from the entry's end height to baseY: at progress 1 the expression reduces
                // to exactly baseY, e.g. 324 down to 128.
                int newY = (int)(startHeight - jumpHeight - (startHeight - baseY - jumpHeight) * progress);
                int newX = (int)((itemSpacing + offsetX) * progress);

                int idealEndPos = dpToPixels(16); // 目标位置
                // Interpolates from startWidth to 16 dp; since the default startWidth is also 16
                // dp, X stays constant unless setDefaultStartWidth changed it.
                int movingX =(int) (startWidth - ((startWidth - idealEndPos) * progress)) ;

                if (getChildCount() > 0){
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (i == getChildCount() - 1){
                            child.setY(newY);
                            child.setX(movingX);

                            // Continues from the entry's 1.2 scale back down to 1.0.
                            child.setScaleX(1.2f - 0.2f * progress);
                            child.setScaleY(1.2f - 0.2f * progress);

                        }else if(i == 0 && getChildCount() == maxChildren){
                            // 第0个放大并淡出
                            child.setScaleX(1f + scaleBoost * 0.5f * progress);
                            // Only when the row holds exactly maxChildren items does the oldest
                            // grow toward 4x and fade out, ahead of trimChildren removing it at
                            // the end.
                            child.setScaleY(1f + scaleBoost * 0.5f * progress);
                            child.setAlpha(1f - scaleBoost * progress);
                        }
                        else{
                            if (!needsShift){
                                child.setX(startXs.get(i) + newX);
                            }
                        }
                    }
                }
            }
        });

        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);

                // The order matters: trimming first makes the last child the same newest item that
                // shiftLastChild and the loop then act on.
                trimChildren();
                animating = true;
                if (needsShift && shiftAmount != 0) {
                    shiftLastChild(shiftAmount);
                }
                startLoopAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A cancelled move still trims, but it neither sets animating nor starts the loop.
                trimChildren();
            }
        });

        moveAnimator.start();
    }

    /**
     * Counts only children carrying the "isSuper" tag set by createItemView.
     */
    public int getSuperCount(){
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object _tag = child.getTag();
            if (_tag instanceof String && "isSuper".equals(_tag)){
                count++;
            }
        }
        return count;
    }
    private void startLoopAnimation() {
        if (loopAnimator != null && loopAnimator.isRunning()) {
            return; // 防止动画冲突
        }

        // Over each 2 s cycle the value runs linearly 0, 1, 0, -1, 0, so every child swings step
        // pixels each way around baseY, repeating forever.
        loopAnimator = ValueAnimator.ofFloat(
                0, 1, 0, -1, 0
        );
        loopAnimator.setDuration(2000);
        loopAnimator.setInterpolator(new LinearInterpolator());
        loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float progress = (float) animator.getAnimatedValue();
                int totalItem = getChildCount();
                for (int i = 0; i < totalItem; i++) {
                    int newY = (int)(step * progress);
                    View child = getChildAt(i);
                    if (i == totalItem - 1){
                        if (animating){
                            setChildY(i, newY, child);
                        }
                    }else{
                        setChildY(i, newY, child);
                    }
                }
            }
        });
        loopAnimator.start();
    }

    public void pauseAnimation() {
        // Animator pause and resume exist only from API 19, so on older devices both calls do
        // nothing; resumeAnimation below uses the same guard.
        if (loopAnimator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            loopAnimator.pause(); // pause loop animation
        }
    }

    public void resumeAnimation() {
        if (loopAnimator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            loopAnimator.resume(); // 恢复循环动画
        }
    }

    /**
     * Removes size - maxChildren + 1 views from the front, leaving maxChildren - 1, e.g. 7
     * children become 6 and 9 become 6, while 6 stay untouched.
     */
    private void trimChildren() {
        final int _size = getChildCount();
        if (_size >= maxChildren) {
            for (int i = 0; i <= _size - maxChildren; i++) {
                removeViewAt(0);
            }
        }
    }

    /**
     * Out-of-range indices and calls made while another removal runs are ignored. Over 1 s the
     * target grows and fades, and the children after it slide right by itemSpacing + offsetX from
     * their recorded X.
     */
    public void removeChildAnimated(int childIndex) {
        if (removeAnimator != null && removeAnimator.isRunning()) {
            return; // 防止动画冲突
        }
        if (childIndex < 0 || childIndex >= getChildCount()) return;

        targetXs = new ArrayList<>(); // 记录当前位置

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            targetXs.add(child.getX());
        }

        // 缩放淡出后移除
        removeAnimator = ValueAnimator.ofFloat(0, 1);
        removeAnimator.setInterpolator(new LinearInterpolator());
        removeAnimator.setDuration(1000);
        removeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float progress = (float) animator.getAnimatedValue();

                int newX = (int)((itemSpacing + offsetX) * progress);
                int totalItem = getChildCount();
                for (int i = childIndex; i < totalItem; i++) {
                    View child = getChildAt(i);
                    if (i == childIndex){
                        child.setScaleX(1f + scaleBoost * 0.4f * progress);
                        child.setScaleY(1f + scaleBoost * 0.4f * progress);
                        child.setAlpha(1f - scaleBoost * progress);
                    }else{
                        child.setX(targetXs.get(i) + newX);
                    }
                }
            }
        });

        removeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Re-checks the bounds, since children may have been removed while the animation
                // ran.
                if (childIndex < getChildCount()) {
                    removeViewAt(childIndex);
                }

            }
        });
        removeAnimator.start();
    }

    public void onItemAction(String item, boolean isSuper, String superNumber){
    }

}
