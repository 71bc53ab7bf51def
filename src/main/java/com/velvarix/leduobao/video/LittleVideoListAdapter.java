/*
 * Drives the pages of a vertically paged short-video list, binding each page's overlay (author,
 * description, counts, like, follow, share and comment controls) to a BaseVideoSourceModel. For
 * items other than type 100, onBindViewHolder wires the click handlers, fills the views from
 * cached model data via bindItemViews, and (except for type 101) calls fetchVideoInfo, which
 * refreshes the model from the server and binds again. onViewAttachedToWindow records the page
 * that just attached as currentHolder and, for type 100 items, moves the model's express ad view
 * into the video area in place of the normal overlay. Holder and model point at each other
 * (holder.model and item.currentHolder), so likeOnDoubleTap can find a model's views and async
 * callbacks can check that a holder still shows the same model before writing to it.
 */
package com.velvarix.leduobao.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aliyun.apsara.alivclittlevideo.net.data.LittleMineVideoInfo;
import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;
import com.aliyun.apsara.alivclittlevideo.view.video.videolist.BaseVideoListAdapter;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.flyco.roundview.RoundLinearLayout;
import com.lxj.xpopup.XPopup;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.FocusType;
import com.velvarix.leduobao.bean.ToggleLikeBean;
import com.velvarix.leduobao.bean.VideoInfo;
import com.velvarix.leduobao.ui.home.ShareVideoPopup;
import com.velvarix.leduobao.ui.mine.FriendsDetailsActivity;
import com.velvarix.leduobao.ui.mine.LoginActivity;

import app.ui.kit.base.text.CountFormatter;
import net.callback.ApiCallback;
import ad.reward.AdFrequencyLimiter;
import app.config.ApiClient;
import app.config.BaseResponseHandler;
import app.config.UserPrefs;
import app.analytics.event.EventReporter;
import app.util.ToastUtils2;
import app.util.ImageLoader2;
import app.main.core.video.LikeCallback;
import app.main.core.video.FollowCallback;

/**
 * 小视频列表的adapter
 */
public class LittleVideoListAdapter extends BaseVideoListAdapter<LittleVideoListAdapter.MyHolder, BaseVideoSourceModel> {

    public static final String TAG = "LittleVideoListAdapter";

    //点击的事件
    public VideoAdapterListener listener;
    /**
     * Context given to the constructor, used for starting activities, showing popups and toasts,
     * and loading avatars.
     */
    public final Context context;
    /**
     * Holder most recently attached to the window, set in onViewAttachedToWindow even when its
     * model is null; reloadCurrentItem and the type 101 checks in bindItemViews and fetchVideoInfo
     * read it.
     */
    public MyHolder currentHolder;
    // 0：正常状态，1：视频播放状态
    public int itemState = 0;

    public LittleVideoListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public MyHolder getCurrentHolder() {
        return currentHolder;
    }

    /**
     * itemState is reset to 0 each time a holder with a model attaches, so this reports false
     * right after every page change.
     */
    public boolean isVideoPlaying() {
        return itemState == 1;
    }

    /**
     * Re-fetches server data for the attached page, passing love=false so no like animation plays;
     * type 100 and 101 items are skipped because they have no video info to load.
     */
    public void reloadCurrentItem() {
        if (currentHolder == null || currentHolder.getModel() == null) return;

        if(currentHolder.getModel().getType() != 100 && currentHolder.getModel().getType() != 101)
            fetchVideoInfo(currentHolder.getModel().getId(), currentHolder, currentHolder.getModel(), false);
    }

    @Override
    @NonNull
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        MyHolder holder = new MyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_pager, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        BaseVideoSourceModel item = getDataList().get(position);
        // The holder and model reference each other: the holder learns which item it shows, and
        // the model can later find its views (likeOnDoubleTap reads item.currentHolder).
        holder.setModel(item);
        item.currentHolder = holder;

        // The tag holds the video id, which VideoPlayActivity matches comment-count events against.
        holder.itemView.setTag(item.getId());

        // Type 100 items get no click handlers or text here; their content is the express ad view
        // that onViewAttachedToWindow inserts.
        if(item.getType() != 100) {//非广告

            // Made visible again because a recycled holder may have been hidden by a type 100 item
            // it showed earlier.
            holder.videoRoot.setVisibility(View.VISIBLE);

            holder.praiseLayout.setTag("praise");
            // Like toggle: checks login first, then updates the count, icon and color locally
            // before the server answers, so the tap shows at once.
            holder.praiseLayout.setOnClickListener(v -> {
                if (!UserPrefs.getInstance().isLoggedIn()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // Disabled so repeated taps while the request is in flight cannot send overlapping
                // toggles.
                v.setEnabled(false);
                boolean like = !item.isLove();
                // 先在本地更新点赞数
                int count = item.getPraiseCount();
                // For example a count of 5 becomes 6 on like; a count of 0 that is unliked would
                // become -1 and is stored as 0 by the clamp.
                if (like) {
                    count += 1;
                    item.setPraiseCount(count);
                } else {
                    count -= 1;
                    item.setPraiseCount(Math.max(count, 0));//喜欢后，取消喜欢后不能小于0
                }
                item.setLove(like);
                holder.praiseCountText.setText(CountFormatter.INSTANCE.format(item.getPraiseCount()));
                holder.loveIcon.setBackgroundResource(item.isLove() ? R.drawable.like_selected : R.drawable.love);
                holder.praiseCountText.setTextColor(Color.parseColor(item.isLove() ? "#FFF54B64" : "#FFFFFFFF"));
                trackEvent("Home_like");

                // The callback receives the intended state (like) together with the holder, item
                // and tapped view, so it can reconcile the optimistic change with the server
                // reply.
                ApiClient.getInstance().toggleLike(item.getId(), new LikeCallback(this, holder, item, v, like));
            });

            // Opens the author's profile; type 101 items and items without a user do nothing.
            holder.nameText.setOnClickListener(v -> {
                if(item
                         .getType() == 101) {
                    return;
                }
                if (item
                        .getUser() == null) {
                    return;
                }
                // The analytics event is sent only when the author is someone other than the
                // logged-in user; the profile opens in both cases.
                if (!UserPrefs
                        .getInstance()
                        .getUserId()
                        .equals(item
                                .getUser()
                                .getUserId())) {
                    trackEvent("Home_message");
                }
                context.startActivity(new Intent(context, FriendsDetailsActivity.class)
                        .putExtra("USER_ID", item.getUser().getUserId()));
            });
            holder.shareLayout.setTag("share");
            // Share requires login; the video id is written to UserPrefs as a string before the
            // popup is shown, and the listener is told afterwards.
            holder.shareLayout.setOnClickListener(v -> {
                if(!UserPrefs.getInstance().isLoggedIn()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                trackEvent("Home_share");
                UserPrefs.getInstance().setVideoId(String.valueOf(item.getId()));
               new XPopup.Builder(context)
                       .hasShadowBg(false)
                       .asCustom(new ShareVideoPopup(context,item.getDescription(),item.getDescription(),item.getId()+""))
                       .show();
                if (listener != null) {
                    listener.onShared();
                }
            });
            // Ignored when there is no listener or the item has no user; getAdapterPosition can be
            // -1 if the holder is being removed from the list.
            holder.commentLayout.setOnClickListener(v -> {
                if (listener != null && item.getUser() != null) {
                    listener.onCommentClick(item.getId() + "", item.getUser().getAvatarUrl(),
                            item.getCommentCount(), holder.getAdapterPosition());
                    trackEvent("Home_comment");
                }
            });

            // Follow request: checks login, then needs a non-empty author id before anything is
            // disabled or sent.
            holder.followLayout.setOnClickListener(v -> {
                if (!UserPrefs.getInstance().isLoggedIn()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                if (item.getUser() == null ||
                        TextUtils.isEmpty(item.getUser().getUserId())) {
                    return;
                }
                // Only the icon is disabled; setFollowButton re-enables it the next time the item
                // is bound.
                holder.followIcon.setEnabled(false);

                // The author id is stored as a string and parsed here, so a non-numeric id throws
                // NumberFormatException before any request is made.
                ApiClient.getInstance().followUser(Integer.parseInt(item.getUser().getUserId()),new FollowCallback(this, holder, item));

                trackEvent("Home_attention");
            });

            // Cached model values are shown immediately; fetchVideoInfo overwrites them when the
            // server replies.
            bindItemViews(holder, item);

            // Type 101 items skip the server lookup and keep the data they arrived with.
            if(item.getType() != 101) fetchVideoInfo(item.getId(), holder, item, false);//广告不需要这个接口
        }
    }

    @Override
    public void onViewRecycled(@NonNull MyHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * 广告点击上报（CPC/CPM 计费用）
     */
    private void reportAdClick(BaseVideoSourceModel model) {
        // Both callbacks are empty, so the report is sent and its outcome ignored.
        ApiClient.getInstance().reportAdClick(model.getId() + "", new ApiCallback<BaseData>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }

            @Override
            public void onSuccess(BaseData data) {
            }
        });
    }

    /**
     * 上报埋点
     */
    private void trackEvent(String tag) {
        EventReporter.getInstance().reportEvent(tag);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MyHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Recorded before the null check, so currentHolder may point at a holder without a model.
        currentHolder = holder;
        if(holder.getModel() == null)
            return;

        itemState = 0;
        // Removes any ad view attached earlier from both videoLayout and whatever parent it has
        // now; the cast assumes that parent is a FrameLayout.
        View view = holder.getAttachedView();
        if (view != null) {
            holder.setAttachedView(null);
            holder.videoLayout.removeView(view);
            ViewParent parent = view.getParent();
            if (parent != null) ((FrameLayout) parent).removeView(view);
        }

        // Type 100 items display the model's express ad view instead of the video overlay.
        if (currentHolder.getModel().getType() == 100) {
            TTNativeExpressAd ad = currentHolder.getModel().getAd();
            if (ad != null) {
                View adView = ad.getExpressAdView();
                // A view can have only one parent, so the ad view is detached from any previous
                // holder first; otherwise addView would throw IllegalStateException.
                ViewParent parent = adView.getParent();
                if (parent != null) ((FrameLayout) parent).removeView(adView);

                // Remembered so the next attach of this holder can detach it again.
                holder.setAttachedView(adView);

                holder.videoLayout.removeView(adView);
                // Inserted at index 0 so it sits beneath the other children of videoLayout.
                holder.videoLayout.addView(adView, 0);

                holder.videoRoot.setVisibility(View.GONE);
            }
        } else {
            holder.videoRoot.setVisibility(View.VISIBLE);

            // Type 3 items charged per impression (CPM) are reported on every attach, so scrolling
            // back to the same page reports it again.
            if(holder.getModel().getType() == 3)//广告列表
                if("CPM".equals(holder.getModel().getAdvert_charge_type())) {//cpm类型上报
                    reportAdClick(holder.getModel());
                }
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindItemViews(MyHolder holder, BaseVideoSourceModel item) {
        if (item.isLove()) {
            holder.loveIcon.setBackgroundResource(R.drawable.like_selected);
        } else {
            holder.loveIcon.setBackgroundResource(R.drawable.love);
        }

        // Type 3 items show their title instead of an author name, hide follow, and show a button
        // that opens the advert URL.
        if(item.getType() == 3) {//广告
            holder.nameText.setText(item.getTitle());
            holder.followIcon.setVisibility(View.GONE);
            holder.understandButton.setVisibility(View.VISIBLE);
            holder.understandButton.setOnClickListener(v -> {
                try {
                    String url  = item.getAdvert_url();
                    // An empty advert URL is replaced by a fixed fallback address before
                    // launching.
                    if(TextUtils.isEmpty(url)) {
                        url = "www.baidu.com";
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // NEW_TASK is added because context may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Items charged per click (CPC) are reported on each tap of the button, even when
                // the launch above failed.
                if("CPC".equals(item.getAdvert_charge_type())) {//cpc类型上报
                    reportAdClick(item);
                }
            });
        } else {
            // Without a user the name, music text and avatar keep whatever a recycled holder
            // showed before.
            if(item.getUser() != null) {
                String name = item.getUser().getUserName();
                if(name == null) name = "";

                // Type 1 items append a creator suffix to the music line; other types show only
                // the name.
                if(item.getType() == 1) {
                    holder.musicText.setText("@" + name + "创作");
                } else {
                    holder.musicText.setText("@" + name);
                }

                holder.nameText.setText("@" + name);
                ImageLoader2.loadImage(context, item.getUser().getAvatarUrl(), holder.avatarImage);
            }
            holder.understandButton.setVisibility(View.GONE);
        }

        holder.informText.setText(item.getDescription());
        holder.commentCountText.setText(CountFormatter.INSTANCE.format(item.getCommentCount()));
        holder.praiseCountText.setText(CountFormatter.INSTANCE.format(item.getPraiseCount()));
        holder.forwardCountText.setText(CountFormatter.INSTANCE.format(item.getForwardCount()));
        int type = item.getType();
        boolean isoutVideo = item.isPublish();
        // Published videos, type 3 ads and type 101 items never show the follow control.
        if (isoutVideo || type == 3 || type == 101) {
            // 不显示关注
            holder.followIcon.setVisibility(View.GONE);
        } else {
            // 普通视频显示关注状态
            int followStatus = item.getFollow_status();
            // Status 0 means not followed; any other value is shown as followed.
            if (followStatus == 0) {
                // 未关注 - 显示"关注"按钮
                setFollowButton(holder, "关注", R.mipmap.ic_home_is_love, "#FF8258AF");
            } else {
                // 已关注 - 显示"已关注"按钮
                setFollowButton(holder, "已关注", R.mipmap.ic_home_love, "#66E9D5FF");
            }
        }
        // Type 101 shows the ad label and detail text and hides like, share and comment; other
        // types do the reverse.
        holder.adDetailText.setVisibility(type == 101 ? View.VISIBLE : View.GONE);
        holder.praiseLayout.setVisibility(type == 101 ? View.GONE : View.VISIBLE);
        // When AdFrequencyLimiter reports a limit, share is hidden for every item type.
        holder.shareLayout.setVisibility(AdFrequencyLimiter.isLimited() ? View.GONE : (type == 101 ? View.GONE : View.VISIBLE));
        holder.commentLayout.setVisibility(type == 101 ? View.GONE : View.VISIBLE);
        holder.adSignIcon.setVisibility(type == 101 ? View.VISIBLE : View.GONE);
        if (type == 101) {
            // link_type "2" selects the download label and anything else the details label;
            // link_type must be non-null here or equals throws.
            holder.adDetailText.setText(item.link_type.equals("2")? "立即下载" : "查看详情");
            holder.informText.setText(item.getDescription());
            holder.videoRoot.setOnClickListener(v -> {
                // onAdClick fires only when both this item and the attached page are type 101;
                // otherwise the listener gets onAdDetailClick.
                if(listener != null && item.getType() == 101 &&
                        getCurrentHolder() != null &&
                        getCurrentHolder().getModel() != null &&
                        getCurrentHolder().getModel().getType() == 101) {
                    // 广告：交给监听方按 link_type 处理 jump_url
                    listener.onAdClick(item.link_type, item.jump_url);
                } else {
                    if (listener != null) listener.onAdDetailClick();
                }
            });
        } else if (holder.videoRoot.hasOnClickListeners()) {
            holder.videoRoot.setOnClickListener(null);
            holder.videoRoot.setClickable(false);
        }
    }

    /**
     * 设置关注按钮状态
     * @param holder ViewHolder
     * @param followText 按钮文字
     * @param iconRes 图标资源
     * @param bgColor 背景颜色
     */
    private void setFollowButton(MyHolder holder, String followText, int iconRes, String bgColor) {
        // Re-enables the icon that the follow click disabled while its request ran.
        holder.followIcon.setEnabled(true);
        holder.followIcon.setVisibility(View.VISIBLE);
        holder.followText.setText(followText);
        holder.followIcon.setImageResource(iconRes);
        // RoundLinearLayout draws its background through its delegate, so the color is set there
        // and the layout redrawn.
        holder.followLayout
                .getDelegate()
                .setBackgroundColor(Color.parseColor(bgColor));
        holder.followLayout.requestLayout();
        holder.followLayout.invalidate();
    }

    /**
     * 向服务器请求视频喜欢
     */
    private void requestToggleLike(BaseVideoSourceModel model, MyHolder holder) {
        // On a reply with data it re-fetches the video with love=true, which plays the like
        // animation when the refreshed item is liked; a missing body shows a system error toast.
        ApiClient.getInstance().toggleLike(model.getId(), new BaseResponseHandler<BaseData<ToggleLikeBean>>() {
            @Override
            public void onDataReceived(BaseData<ToggleLikeBean> response) {
                if (response == null || response.getData() == null) {
                    ToastUtils2.showMessage(context, "系统错误");
                } else {
                    //刷新当前页
                    fetchVideoInfo(model.getId(), holder, model, true);
                }
            }

            @Override
            public void onRequestError(int statusCode, String message) {
            }
        });
    }

    /**
     * 请求关注
     */
    private void requestFollow(int uid, View v) {
        // The view stays disabled if the request fails, since onRequestError does nothing; status
        // 1 also hides the view.
        v.setEnabled(false);
        ApiClient.getInstance().followUser(uid, new BaseResponseHandler<BaseData<FocusType>>() {
            @Override
            public void onDataReceived(BaseData<FocusType> response) {
                v.setEnabled(true);
                if (response != null && response.getData() != null) {
                    int followStatus = response.getData().getFollow_status();
                    if (followStatus == 0) {
                        // 取消关注
                        ToastUtils2.showMessage(context, "您已取消关注该用户");
                    } else if (followStatus == 1) {
                        // 关注成功
                        ToastUtils2.showMessage(context, "您已成功关注该用户");
                        v.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onRequestError(int statusCode, String message) {
            }
        });
    }

    /**
     * 请求单个视频给业务方的对应视图们增加数据
     */
    private void fetchVideoInfo(int vid, MyHolder holder, BaseVideoSourceModel item, boolean love) {
        // Loads server data for one video, copies it into the model and rebinds; love=true
        // additionally plays the like animation before rebinding.
        ApiClient.getInstance().getVideoInfo(vid, new ApiCallback<BaseData<VideoInfo>>() {
            @Override
            public void onSuccess(BaseData<VideoInfo> response) {
                // Each guard drops the reply without touching the views: failed status, no data, a
                // holder no longer in the list, a holder rebound to another item while the request
                // ran, or any type 101 item on this or the attached page.
                if (response == null || !response.isStatus()) return;
                if (response.getData() == null || item == null) return;
                if(holder == null || holder.getAdapterPosition() < 0) return;
                // Identity check: RecyclerView may have reused this holder for a different item
                // before the reply arrived.
                if(holder.getModel() != item) return;
                if(holder.getModel() != null && holder.getModel().getType() == 101) return;
                if(item.getType() == 101) return;
                if(getCurrentHolder() != null && getCurrentHolder().getModel() != null && getCurrentHolder().getModel().getType() == 101) return;
                try {
                    //用接口返回的数据更新视频信息

                    VideoInfo info = response.getData();
                    // Only VideoListBean models are updated and rebound; other model classes are
                    // left as they were.
                    if (item instanceof LittleMineVideoInfo.VideoListBean) {
                        LittleMineVideoInfo.VideoListBean bean = (LittleMineVideoInfo.VideoListBean) item;
                        bean.setVideoId(info.getMedia_id());
                        bean.setVideoUrl(info.getMedia_url());
                        bean.setFirstFrameUrl(info.getAvatar());
                        bean.setDescription(info.getDescription());
                        // A fresh UserBean replaces the old one; if the reply has no user, the
                        // call throws and the catch below rebinds with the fields copied so far.
                        BaseVideoSourceModel.UserBean user = new BaseVideoSourceModel.UserBean();
                        user.setAvatarUrl(info.getUser().getAvatar());
                        user.setUserId(info.getUser().getId() + "");
                        user.setUserName(info.getUser().getName());
                        bean.setUser(user);
                        bean.setType(info.getType());
                        bean.setId(info.getId());
                        bean.setShareUrl(info.getMedia_url());
                        bean.setTitle(info.getTitle());
                        bean.setLocation(info.getLocation());
                        bean.setCommentCount(info.getComment_count());
                        bean.setPraiseCount(info.getPraise_count());
                        bean.setForwardCount(info.getForward_count());
                        bean.setFollow_status(info.getFollow_status());
                        bean.setLove(info.getIs_praise_user());
                        bean.setServer_time(info.getServer_time());
                        bean.setAdvert_url(info.getAdvert_url());
                        bean.setAdvert_html(info.getAdvert_html());
                        bean.setAdvert_charge_type(info.getAdvert_charge_type());
                        // The animation plays only when the refreshed state is liked; for example
                        // after unliking, love is true but isLove is false, so the views are
                        // rebound at once.
                        if(love && item.isLove()) {
                            holder.loveIcon.setBackgroundResource(R.drawable.love_animation_list);
                            AnimationDrawable drawable = (AnimationDrawable) holder.loveIcon.getBackground();
                            drawable.start();
                            // Handler() binds to the calling thread's looper; after 900 ms the
                            // animation stops and bindItemViews restores the static icon.
                            new Handler().postDelayed(() -> {
                                drawable.stop();
                                bindItemViews(holder, item);
                            }, 900L);
                        } else {
                            bindItemViews(holder, item);
                        }
                    }
                } catch(Exception e) {
                    // Even on failure the views are rebound, showing whatever fields were already
                    // updated.
                    e.printStackTrace();
                    bindItemViews(holder, item);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Double tap only likes, never unlikes, and goes through performClick so the login check,
     * optimistic update and request follow the same path as a tap.
     */
    public void likeOnDoubleTap(BaseVideoSourceModel model) {
        if(model.getType() == 101) return;
        // currentHolder on the model is set in onBindViewHolder; it is null for items never bound.
        MyHolder holder = (MyHolder) model.currentHolder;
        if (holder == null) return;

        if (!model.isLove()) {
            trackEvent("Home_doublelike");
            holder.praiseLayout.performClick();//模拟点击喜欢
        }
    }

    /**
     * Holds the item's views, looked up once in the constructor, plus the bound model and any ad
     * view placed in videoLayout.
     */
    public final class MyHolder extends BaseHolder {

        /**
         * Ad view currently inserted into videoLayout by onViewAttachedToWindow, or null.
         */
        public View attachedView;
        public BaseVideoSourceModel model;
        // 填充内容的根节点
        public ViewGroup rootView;
        // 封面显示 进行隐藏与显示
        public ImageView thumbImage;
        // 视频显示容器
        public FrameLayout playerView;
        public ConstraintLayout videoRoot;//视频的根布局
        public FrameLayout videoLayout;//视频区域
        //点赞的图片
        public ImageView loveIcon;
        //关注按钮下的爱心
        public ImageView followIcon;
        //关注的文字
        public TextView followText;
        public Button understandButton;//了解
        //用户昵称
        public TextView nameText;
        //简介
        public TextView informText;
        //背景音乐
        public TextView musicText;
        //头像
        public ImageView avatarImage;
        //头像区域
        public LinearLayout avatarLayout;
        //关注区域
        public RoundLinearLayout followLayout;
        /**
         * praiseBar, shareBar and commentBar look up the same ids as praiseLayout, shareLayout and
         * commentLayout, so each pair refers to the same view.
         */
        public LinearLayout praiseBar;
        public LinearLayout shareBar;
        public LinearLayout commentBar;
        public LinearLayout addLayout;
        public TextView commentCountText;
        public TextView praiseCountText;
        public TextView forwardCountText;
        // 立即下载
        public TextView adDetailText;
        // "广告"角标
        public ImageView adSignIcon;
        public LinearLayout praiseLayout;//点赞的区域--
        public LinearLayout shareLayout;//分享的区域--
        public LinearLayout commentLayout;//评论的区域

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            videoRoot = itemView.findViewById(R.id.video_root);
            videoLayout = itemView.findViewById(R.id.video_layout);
            thumbImage = itemView.findViewById(R.id.img_thumb);
            playerView = itemView.findViewById(R.id.player_view);
            rootView = itemView.findViewById(R.id.root_view);
            praiseLayout = itemView.findViewById(R.id.layout_praise);
            loveIcon = itemView.findViewById(R.id.love_icon);
            shareLayout = itemView.findViewById(R.id.layout_share);
            commentLayout = itemView.findViewById(R.id.layout_comment);
            nameText = itemView.findViewById(R.id.tv_name);
            informText = itemView.findViewById(R.id.tv_inform);
            understandButton = itemView.findViewById(R.id.bt_understand);
            musicText = itemView.findViewById(R.id.tv_music);
            avatarImage = itemView.findViewById(R.id.iv_icon);
            praiseCountText = itemView.findViewById(R.id.tv_praise_count);
            forwardCountText = itemView.findViewById(R.id.tv_forward_count);
            commentCountText = itemView.findViewById(R.id.tv_comment_number);
            adDetailText = itemView.findViewById(R.id.tv_ad_detail);
            followIcon = itemView.findViewById(R.id.iv_follow);
            followText = itemView.findViewById(R.id.tv_follow);
            avatarLayout = itemView.findViewById(R.id.iv_icon_layout);
            followLayout = itemView.findViewById(R.id.ll_follow);
            praiseBar = itemView.findViewById(R.id.layout_praise);
            shareBar = itemView.findViewById(R.id.layout_share);
            commentBar = itemView.findViewById(R.id.layout_comment);
            addLayout = itemView.findViewById(R.id.add_layout);
            adSignIcon = itemView.findViewById(R.id.iv_ad_sign);
        }

        /**
         * Returned to the base adapter as the container view for this page.
         */
        @Override
        public ViewGroup getContainerView() {
            return rootView;
        }

        @Override
        public ImageView getCoverView() {
            return thumbImage;
        }

        public void setModel(BaseVideoSourceModel model) {
            this.model = model;
        }

        public BaseVideoSourceModel getModel() {
            return model;
        }

        public View getAttachedView() {
            return attachedView;
        }

        public void setAttachedView(View attachedView) {
            this.attachedView = attachedView;
        }
    }

    /**
     * Callbacks from the list to its host; this adapter raises onCommentClick, onAdClick,
     * onAdDetailClick and onShared, and each call site checks that a listener is set.
     */
    public interface VideoAdapterListener {
        /**
         * 点击
         */
        void onVideoClick();

        /**
         * 视频评论
         */
        void onCommentClick(String vid, String avatarUrl, int count, int position);

        /**
         * 点击广告
         */
        void onAdClick(String linkType, String jumpUrl);

        /**
         * 广告详情
         */
        void onAdDetailClick();

        /**
         * 视频分享
         */
        void onShared();

        /**
         * 下载回调
         */
        void onDownloadClick(int adapterPosition);

        /**
         * 切换页面
         */
        void onPageChanged();

        /**
         * 加载更多
         */
        void onLoadMore();
    }

    /**
     * May be null; every click path checks for a listener before calling it.
     */
    public void setListener(VideoAdapterListener listener) {
        this.listener = listener;
    }

    public void release() {

    }
}
