/*
 * Bottom sheet that shares a video link to social platforms through the Umeng share SDK, copies a
 * link to the clipboard, or files a report on the video. Each share button goes through getDomain,
 * which asks the server for a domain and builds the video URL from it. It falls back to
 * AppConfig.gatewayUrlBackup with fixed texts when the reply is not code 200, has no data, or the
 * request fails. The shared shareListener shows result toasts and counts a forward when a share
 * starts. The context must be a MainActivity or a VideoPlayActivity, because onClick and getDomain
 * cast it to set the activity field.
 */
package com.velvarix.leduobao.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.github.dfqin.grantor.PermissionsUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.AddBlack;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.ForwardIncreaseBean;
import com.velvarix.leduobao.video.VideoPlayActivity;

import shared.permission.api.listener.PermissionCallback;
import net.callback.ApiCallback;
import app.config.BaseResponseHandler;
import app.config.AppConfig;
import app.config.ApiClient;
import app.config.UserPrefs;
import app.common.log.AppLogger;
import app.util.ToastUtils2;

/***
 * 分享弹窗
 */
public class ShareVideoPopup extends BottomPopupView implements View.OnClickListener {

    /**
     * Kept only to attach the click listener in onCreate; its clicks open the report type list in
     * onClick.
     */
    public LinearLayout henglebaoLayout;
    /**
     * Assigned only in onClick and getDomain by casting context; shareToQZONE,
     * shareToWeChatCircle, shareToWeibo and shareToQq read it and so rely on one of those having
     * run first.
     */
    public Activity activity;
    public String title;
    public String description;
    /**
     * Used as the id query value of the video URL in getDomain and as the target id sent with a
     * report.
     */
    public String videoId;
    public Context context;

    /**
     * One listener serves every share action in this class; the forward count is increased in
     * onStart, when a share begins, so shares that later fail or are cancelled are counted too.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppLogger.log("分享成功onStart");

            Toast.makeText(context, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            increaseForwardCount();
        }
    };

    /**
     * Only context is set here; title, description and videoId stay null.
     */
    public ShareVideoPopup(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ShareVideoPopup(@NonNull Context context, String mTitle, String mDescription, String mId) {
        super(context);
        this.context = context;
        this.title = mTitle;
        this.description = mDescription;
        this.videoId = mId;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.share_bottom_popup;
    }


    @Override
    public int getMaxHeight() {
        // Caps the sheet at 85% of the window height, e.g. a 2000 px window gives (int)(2000 *
        // 0.85) = 1700 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Cancel has its own listener rather than going through onClick(View), so it only tracks
        // and dismisses, without the activity cast done there.
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                track("Home_share_return");
                dismiss();
            }
        });

        findViewById(R.id.share_to_wechat).setOnClickListener(this);
        findViewById(R.id.share_to_qq).setOnClickListener(this);
        findViewById(R.id.share_to_qqzone).setOnClickListener(this);
        findViewById(R.id.share_to_weibo).setOnClickListener(this);
        findViewById(R.id.share_to_wechat_moment).setOnClickListener(this);
        findViewById(R.id.copy_link).setOnClickListener(this);
        henglebaoLayout = findViewById(R.id.henglebao);
        henglebaoLayout.setOnClickListener(this);

        // The gift guide image is made visible only while the stored flag is true.
        if (UserPrefs.getInstance().isGiftShareGuide()) {
            findViewById(R.id.imgGitfGuide).setVisibility(VISIBLE);
        }
    }

    /**
     * 弹窗消失回调
     */
    @Override
    public void onDismiss() {
        // Clearing the flag on every dismissal means that once the sheet has been dismissed, later
        // popups no longer show the gift guide image.
        UserPrefs.getInstance().setGiftShareGuide(false);

    }

    @Override
    public void onShow() {
        super.onShow();

    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed before the tapped item is handled, so the report list and any
        // permission dialog appear on their own.
        dismiss();

        // Compares the exact class, so even a subclass of MainActivity takes the else branch; any
        // context that is not exactly MainActivity must be a VideoPlayActivity or the cast throws
        // ClassCastException.
        if (context.getClass().equals(MainActivity.class)) {
            // 界面若启动了MainActivity必须是context此对象必须activity
            activity = (MainActivity) context;
        } else {
            activity = (VideoPlayActivity) context;
        }

        AppLogger.log(context.getClass().equals(MainActivity.class) + "");
        switch (v.getId()) {
            case R.id.henglebao:
                //弹窗让用户进行选择
                String[] types = new String[]{"广告欺诈", "淫秽色情", "骚扰谩骂", "反动政治", "取消"};
                new XPopup.Builder(activity)
                        .asBottomList("请选择举报类型", types,
                                null, -1,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // Picking the last entry, 取消 at index types.length - 1 =
                                        // 4, closes the list without sending a request.
                                        if (position == types.length - 1) {
                                            return;
                                        }
                                        // Sends index + 1 as the report type, e.g. 骚扰谩骂 at index 2
                                        // is sent as "3", with "video" as the target kind and
                                        // videoId as its id.
                                        ApiClient.getInstance().report(Integer.toString(position + 1), "video", videoId, new ApiCallback<AddBlack>() {
                                            @Override
                                            public void onSuccess(AddBlack addBlack) {
                                                // Code 200 shows a success toast; other codes and
                                                // request failures show a failure toast.
                                                if (addBlack.getCode() == 200) {
                                                    ToastUtils2.showToast(activity, "举报成功");
                                                } else {
                                                    ToastUtils2.showToast(activity, "举报失败");
                                                }
                                            }

                                            @Override
                                            public void onFailure(int i, String s) {
                                                ToastUtils2.showToast(activity, "举报失败");
                                            }
                                        });
                                    }
                                })
                        .show();
                break;
            // The WEIXIN, WEIXIN_CIRCLE and SINA cases share straight away; the QQ and QZONE cases
            // first check WRITE_EXTERNAL_STORAGE.
            case R.id.share_to_wechat:
                //分享微信
                getDomain(SHARE_MEDIA.WEIXIN);
                track("Home_share_wechat");
                break;
            // If the storage permission is missing, the share runs only from onGranted and denial
            // does nothing; the tracking event below is sent either way, because the permission
            // request does not block.
            case R.id.share_to_qq:
                //分享qq
                if (PermissionsUtil.hasPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    getDomain(SHARE_MEDIA.QQ);
                } else {
                    PermissionsUtil.requestPermission(activity, new PermissionCallback() {
                        @Override
                        public void onDenied(@NonNull String[] permissions) {

                        }

                        @Override
                        public void onGranted(@NonNull String[] permissions) {//同意获取权限
                            getDomain(SHARE_MEDIA.QQ);
                        }
                    }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
                track("Home_share_qq");
                break;
            // Same permission flow as the QQ case, with the QZONE platform.
            case R.id.share_to_qqzone:
                //分享qq空间
                if (PermissionsUtil.hasPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    getDomain(SHARE_MEDIA.QZONE);
                } else {
                    PermissionsUtil.requestPermission(activity, new PermissionCallback() {
                        @Override
                        public void onDenied(@NonNull String[] permissions) {

                        }

                        @Override
                        public void onGranted(@NonNull String[] permissions) {//同意获取权限
                            getDomain(SHARE_MEDIA.QZONE);
                        }
                    }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
                track("Home_share_qzone");
                break;
            case R.id.share_to_wechat_moment:
                //分享微信朋友圈
                getDomain(SHARE_MEDIA.WEIXIN_CIRCLE);
                track("Home_share_friends");
                break;
            case R.id.share_to_weibo:
                //分享微博
                getDomain(SHARE_MEDIA.SINA);
                track("Home_share_blog");
                break;
            // The toast and the forward count below run at once; the clipboard is filled later,
            // when the domain request returns.
            case R.id.copy_link:
                //复制链接
                final ClipboardManager clipboard = (ClipboardManager) ShuaApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // On code 200 with data the copied text is domain + "/#/shareqq?code=" + agent
                // code, e.g. domain D and code 123 give D/#/shareqq?code=123; any other reply, or
                // a failed request, copies AppConfig.gatewayUrlBackup instead.
                ApiClient.getInstance().getDomain(new ApiCallback<BaseData>() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        if (baseData.getCode() == 200 && baseData.getData() != null) {
                            ClipData clip = ClipData.newPlainText(null, baseData.getData() + "/#/shareqq?code=" + UserPrefs.getInstance().getAgentCode());

                            clipboard.setPrimaryClip(clip);
                        } else {
                            ClipData clip = ClipData.newPlainText(null, AppConfig.gatewayUrlBackup);

                            clipboard.setPrimaryClip(clip);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        ClipData clip = ClipData.newPlainText(null, AppConfig.gatewayUrlBackup);

                        clipboard.setPrimaryClip(clip);

                    }
                });
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();

                // Copy link never goes through a ShareAction, so shareListener's onStart never
                // runs for it and the forward count is increased here directly.
                increaseForwardCount();
                track("Home_share_copylink");
                break;
        }


    }


    /**
     * The annotation makes this callable from JavaScript once the instance is added to a WebView
     * as an interface; it shares the fixed backup URL and texts to QZONE, after a permission
     * request only when access is granted.
     */
    @JavascriptInterface
    public void shareToQZONE() {
        if (PermissionsUtil.hasPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            UMWeb web = new UMWeb(AppConfig.gatewayUrlBackup);
            web.setTitle("我用 乐多宝 看视频");//标题
            web.setThumb(new UMImage(activity, R.mipmap.logo));  //缩略图
            //描述
            web.setDescription("看视频赚零花，能提现才好玩！");//描述

            new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .withMedia(web)
                    .setCallback(shareListener)
                    .share();
        } else {
            PermissionsUtil.requestPermission(activity, new PermissionCallback() {
                @Override
                public void onDenied(@NonNull String[] permissions) {

                }

                @Override
                public void onGranted(@NonNull String[] permissions) {//同意获取权限
                    UMWeb web = new UMWeb(AppConfig.gatewayUrlBackup);
                    web.setTitle("我用 乐多宝 看视频");//标题
                    web.setThumb(new UMImage(activity, R.mipmap.logo));  //缩略图
                    //描述
                    web.setDescription("看视频赚零花，能提现才好玩！");//描述

                    new ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(web)
                            .setCallback(shareListener)
                            .share();
                }
            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }


    }


    /**
     * Sets activity the same way onClick does, so it works even when onClick has not run, then
     * builds the web share from the domain the server returns.
     */
    public void getDomain(final SHARE_MEDIA share_media) {
        if (context.getClass().equals(MainActivity.class)) {
            activity = (MainActivity) context;
        } else {
            activity = (VideoPlayActivity) context;
        }
        ApiClient.getInstance().getDomain(new ApiCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {
                // A non-200 code or null data shares the backup URL with the fixed title and
                // description, the same content that onFailure below uses.
                if (baseData.getCode() != 200 || baseData.getData() == null) {
                    //分享到视频
                    UMWeb web = new UMWeb(AppConfig.gatewayUrlBackup);

                    web.setTitle("我用 乐多宝 看视频");//标题
                    web.setThumb(new UMImage(activity, R.mipmap.share_icon));  //缩略图
                    //描述
                    String shareContent = "看视频赚零花，能提现才好玩！";
                    web.setDescription(shareContent);//描述

                    new ShareAction(activity)
                            .setPlatform(share_media)
                            .withMedia(web)
                            .setCallback(shareListener)
                            .share();
                } else {
                    //分享到视频
                    UMWeb web = new UMWeb(baseData.getData() + "/#/video/?id=" + videoId);

                    // The URL built above is domain + "/#/video/?id=" + videoId, e.g. D and 42
                    // give D/#/video/?id=42; title and description come from the constructor.
                    web.setTitle(title);//标题
                    web.setThumb(new UMImage(activity, R.mipmap.share_icon));  //缩略图
                    //描述
                    web.setDescription(description);
                    new ShareAction(activity)
                            .setPlatform(share_media)
                            .withMedia(web)
                            .setCallback(shareListener)
                            .share();
                }


            }


            // A failed domain request still opens the share with the backup URL and the fixed
            // texts, so every button tap ends in a share attempt.
            @Override
            public void onFailure(int i, String s) {
                //分享到视频
                UMWeb web = new UMWeb(AppConfig.gatewayUrlBackup);

                web.setTitle("我用 乐多宝 看视频");//标题
                web.setThumb(new UMImage(activity, R.mipmap.share_icon));  //缩略图
                //描述
                String shareContent = "看视频赚零花，能提现才好玩！";
                web.setDescription(shareContent);//描述

                new ShareAction(activity)
                        .setPlatform(share_media)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
            }
        });

    }


    /**
     * 分享到微信朋友圈
     */
    public void shareToWeChatCircle() {
        // Shares the backup URL with the logo thumbnail, whereas getDomain uses share_icon;
        // activity must already have been set by onClick or getDomain.
        UMWeb web = new UMWeb(AppConfig.gatewayUrlBackup);
        web.setTitle("我用 乐多宝 看视频");//标题
        web.setThumb(new UMImage(activity, R.mipmap.logo));  //缩略图
        //描述
        web.setDescription("看视频赚零花，能提现才好玩！");//描述

        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(shareListener)
                .share();

    }

    /**
     * 分享到微博
     */
    public void shareToWeibo() {
        // No separator is added, so the link is h5BaseUrl followed directly by "shareqq?code=" and
        // the agent code.
        UMWeb web = new UMWeb(AppConfig.h5BaseUrl + "shareqq?code=" + UserPrefs.getInstance().getAgentCode());
        web.setTitle("我用 乐多宝 看视频");//标题
        web.setThumb(new UMImage(activity, R.mipmap.logo));  //缩略图
        //描述
        web.setDescription("看视频赚零花，能提现才好玩！");//描述

        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.SINA)
                .withMedia(web)
                .setCallback(shareListener)
                .share();


    }


    /**
     * 分享到手机QQ
     */
    private void shareToQq() {
        // Uses the same storage permission check as the QQ case in onClick, but shares the backup
        // URL directly instead of going through getDomain.
        if (PermissionsUtil.hasPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            UMWeb web = new UMWeb(AppConfig.gatewayUrlBackup);
            web.setTitle("我用 乐多宝 看视频");//标题
            web.setThumb(new UMImage(activity, R.mipmap.logo));  //缩略图
            //描述
            web.setDescription("看视频赚零花，能提现才好玩！");//描述

            new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .withMedia(web)
                    .setCallback(shareListener)
                    .share();
        } else {
            PermissionsUtil.requestPermission(activity, new PermissionCallback() {
                @Override
                public void onDenied(@NonNull String[] permissions) {

                }

                @Override
                public void onGranted(@NonNull String[] permissions) {//同意获取权限
                    UMWeb web = new UMWeb(AppConfig.gatewayUrlBackup);
                    web.setTitle("我用 乐多宝 看视频");//标题
                    web.setThumb(new UMImage(activity, R.mipmap.logo));  //缩略图
                    //描述
                    web.setDescription("看视频赚零花，能提现才好玩！");//描述

                    new ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(web)
                            .setCallback(shareListener)
                            .share();
                }
            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * 埋点
     */
    private void track(String eventType) {
        // Reports the event name as given; every call site in this class passes a fixed
        // Home_share_ string.
        app.analytics.event.EventReporter.getInstance().reportEvent(eventType);
    }

    /**
     * 调用转发计数接口
     */
    private void increaseForwardCount() {
        // The result is only logged; neither success nor error changes the popup or shows a toast.
        ApiClient.getInstance().forwardIncrease(new BaseResponseHandler<BaseData<ForwardIncreaseBean>>() {
            @Override
            public void onDataReceived(BaseData<ForwardIncreaseBean> data) {
                AppLogger.log("分享成功");
            }

            @Override
            public void onRequestError(int code, String message) {
                AppLogger.log("分享失败");
            }
        });
    }
}
