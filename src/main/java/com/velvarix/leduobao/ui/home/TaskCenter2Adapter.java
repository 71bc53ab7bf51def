/*
 * Binds task center rows: a title, reward text with a coin-type icon, a times/limit progress bar,
 * and an action button whose colours follow the task status. Types 6 and 8 get a dedicated icon
 * and title view; every other type gets a plain title. A task still cooling down runs a per-row
 * CountDownTimer that shows the remaining seconds until the normal button returns. Each timer is
 * kept on its view holder and in the shared timers list, so cancelTimers can stop them all.
 */
package com.velvarix.leduobao.ui.home;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.TaskCenterInfo;

import app.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class TaskCenter2Adapter extends BaseQuickAdapter<TaskCenterInfo, TaskCenter2Adapter.TaskTimerViewHolder> {
    /**
     * Every timer started by convert; an entry is removed when its holder is rebound.
     */
    public List<CountDownTimer> timers = new ArrayList<>();

    public TaskCenter2Adapter(@Nullable List<TaskCenterInfo> data) {
        super(R.layout.item_tab_task1, data);
    }

    /**
     * Caches the row views and the row's running timer, so a rebind can cancel that timer.
     */
    public class TaskTimerViewHolder extends BaseViewHolder {
        public ProgressBar progressBar;
        public TextView actionButton;
        public CountDownTimer timer;
        public ImageView iconView;
        public TextView normalTitleView;
        public TextView titleView;

        public TaskTimerViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.pro_task);
            actionButton = view.findViewById(R.id.tv_item_btn);
            iconView = view.findViewById(R.id.img_icon);
            titleView = view.findViewById(R.id.tv_item_title);
            normalTitleView = view.findViewById(R.id.tv_item_title_normal);
        }
    }

    /**
     * setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its minimum
     * size first; without them the icon would have no size.
     */
    private void setLeftDrawable(TextView textView, int resId) {
        Drawable drawable = mContext.getResources().getDrawable(resId, null);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void convert(@NonNull TaskTimerViewHolder holder, TaskCenterInfo item) {
        try {
            holder.titleView.setText(item.getTitle_android());
            holder.normalTitleView.setText(item.getTitle_android());
            holder.setText(R.id.tv_item_reward, item.getDesc());
            holder.setText(R.id.tv_pro, item.getTimes() + "/" + item.getLimit());
            // Clears text left by a previous item before the countdown's first tick or the final
            // button text replaces it.
            holder.actionButton.setText("");
            // Max is the limit and progress is the times done, so 3/5 fills three fifths of the
            // bar.
            holder.progressBar.setMax(AppHelper.toInt(item.getLimit()));
            holder.progressBar.setProgress(AppHelper.toInt(item.getTimes()));
            // Only types 6 and 8 use the icon layout, so the switch default is never reached.
            if (item.getType() == 6 || item.getType() == 8) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.normalTitleView.setVisibility(View.GONE);
                switch (item.getType()) {
                    case 6:
                        holder.iconView.setImageResource(R.mipmap.ic_smlb);
                        break;
                    case 8:
                        holder.iconView.setImageResource(R.mipmap.ic_xrjl);
                        break;
                    default:
                        break;
                }
            } else {
                holder.iconView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
                holder.normalTitleView.setVisibility(View.VISIBLE);
            }

            // icon_cat 1 selects one reward icon, and every other value selects the other.
            if (item.getIcon_cat() == 1) {
                setLeftDrawable(holder.getView(R.id.tv_item_reward), R.mipmap.ic_s_hb);
            } else {
                setLeftDrawable(holder.getView(R.id.tv_item_reward), R.mipmap.ic_s_yb);
            }
            // A recycled holder may still run the timer of its previous item
            if (holder.timer != null) {
                holder.timer.cancel();
                timers.remove(holder.timer);
            }
            // A cooldown runs only when the status is not 4 and cool_time is positive; until it
            // ends the button is grey with white text.
            if (item.getStatus() != 4 && item.getCool_time() > 0) {
                holder.actionButton.setBackgroundResource(R.drawable.shape_grey_btn);
                holder.actionButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                // cool_time is in seconds, so 90 gives a 90000 ms countdown. Each tick divides the
                // remaining milliseconds by 1000, rounding down, so 89999 ms shows as 89.
                holder.timer = new CountDownTimer(item.getCool_time() * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int seconds = (int) (millisUntilFinished / 1000);
                        holder.actionButton.setText(AppHelper.formatSeconds(seconds));
                    }

                    @Override
                    public void onFinish() {
                        // Same status-to-style mapping as the no-cooldown branch: 4 is grey, 2 or
                        // 3 is red, and anything else is yellow.
                        if (item.getStatus() == 4) {
                            holder.actionButton.setBackgroundResource(R.drawable.shape_grey_btn);
                            holder.actionButton.setTextColor(ContextCompat.getColor(mContext, R.color.col_bg_999999));
                        } else if (item.getStatus() == 2 || item.getStatus() == 3) {
                            holder.actionButton.setBackgroundResource(R.drawable.shape_red_btn);
                            holder.actionButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        } else {
                            holder.actionButton.setBackgroundResource(R.drawable.shape_yel_btn);
                            holder.actionButton.setTextColor(ContextCompat.getColor(mContext, R.color.col_da5d01));
                        }
                        holder.actionButton.setText(item.getButton_text());
                        // Zeroing the cooldown on the item means a later rebind shows the button
                        // directly instead of restarting the countdown.
                        item.setCool_time(0);
                    }
                }.start();
                // Tracked so cancelTimers can stop it before it finishes.
                timers.add(holder.timer);
            } else {
                holder.actionButton.setText(item.getButton_text());
                if (item.getStatus() == 4) {
                    holder.actionButton.setBackgroundResource(R.drawable.shape_grey_btn);
                    holder.actionButton.setTextColor(ContextCompat.getColor(mContext, R.color.col_bg_999999));
                } else if (item.getStatus() == 2 || item.getStatus() == 3) {
                    holder.actionButton.setBackgroundResource(R.drawable.shape_red_btn);
                    holder.actionButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    holder.actionButton.setBackgroundResource(R.drawable.shape_yel_btn);
                    holder.actionButton.setTextColor(ContextCompat.getColor(mContext, R.color.col_da5d01));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cancels every tracked timer and skips null entries; holders keep their timer references
     * until rebound.
     */
    public void cancelTimers() {
        if (timers == null)
            return;
        int count = timers.size();
        for (int i = 0; i < count; i++) {
            CountDownTimer timer = timers.get(i);
            if (timer == null)
                continue;
            timer.cancel();
        }
    }
}
