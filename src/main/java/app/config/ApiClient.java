/*
 * Every endpoint method turns into one POST: it names a path and gives name/value pairs, form
 * builds the fields from them, and service() supplies the Retrofit proxy. For callback methods,
 * call or deliver reads the answer type from the callback's generic superclass. send then runs the
 * request on the io scheduler, parses the answer there and posts the result or failure to the main
 * thread. Paged methods instead return a cold Observable that sends nothing until subscribed. The
 * shared state is the Service proxy, cached per Retrofit instance, plus one Gson and one
 * main-thread Handler used by every call.
 */
package app.config;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.svideo.base.sts.StsInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvarix.leduobao.bean.AddBlack;
import com.velvarix.leduobao.bean.AdvertInfo;
import com.velvarix.leduobao.bean.AdvertList;
import com.velvarix.leduobao.bean.AdvertReport;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.BaseListData;
import com.velvarix.leduobao.bean.BindWX;
import com.velvarix.leduobao.bean.BlackList;
import com.velvarix.leduobao.bean.ButtleDoubleStatus;
import com.velvarix.leduobao.bean.CommentBean;
import com.velvarix.leduobao.bean.EditMe;
import com.velvarix.leduobao.bean.FansList;
import com.velvarix.leduobao.bean.FocusList;
import com.velvarix.leduobao.bean.FocusType;
import com.velvarix.leduobao.bean.ForwardIncreaseBean;
import com.velvarix.leduobao.bean.GoldBean;
import com.velvarix.leduobao.bean.GroMoreAction;
import com.velvarix.leduobao.bean.HomeBubbleReward;
import com.velvarix.leduobao.bean.HomeConfig;
import com.velvarix.leduobao.bean.HomeLuckyInfo;
import com.velvarix.leduobao.bean.InviteStatus;
import com.velvarix.leduobao.bean.LikeVideo;
import com.velvarix.leduobao.bean.ListVideo;
import com.velvarix.leduobao.bean.LoginBean;
import com.velvarix.leduobao.bean.Me;
import com.velvarix.leduobao.bean.NotificationInfo;
import com.velvarix.leduobao.bean.Notificattuonpraise;
import com.velvarix.leduobao.bean.OtherLoginBean;
import com.velvarix.leduobao.bean.ReplyStoreBean;
import com.velvarix.leduobao.bean.Reward;
import com.velvarix.leduobao.bean.RewardPoint;
import com.velvarix.leduobao.bean.SignDayBean;
import com.velvarix.leduobao.bean.SignRewardInfo;
import com.velvarix.leduobao.bean.SimStatus;
import com.velvarix.leduobao.bean.StoreBean;
import com.velvarix.leduobao.bean.TaskCenterBean;
import com.velvarix.leduobao.bean.TaskCenterInfo;
import com.velvarix.leduobao.bean.ThirdAdvertBean;
import com.velvarix.leduobao.bean.ToggleLikeBean;
import com.velvarix.leduobao.bean.UpImage;
import com.velvarix.leduobao.bean.UpdateVerInfo;
import com.velvarix.leduobao.bean.UserSignBean;
import com.velvarix.leduobao.bean.VerifyCode;
import com.velvarix.leduobao.bean.VideoInfo;
import com.velvarix.leduobao.bean.VideoPointInfo;
import com.velvarix.leduobao.bean.VoiceReportBean;
import com.velvarix.leduobao.bean.VoiceReward;
import com.velvarix.leduobao.bean.VoiceStatus;
import com.velvarix.leduobao.bean.Wallet;
import com.velvarix.leduobao.bean.WalletInfo;
import com.velvarix.leduobao.bean.WithdrawData;
import com.velvarix.leduobao.bean.WithdrawInfo;
import com.velvarix.leduobao.bean.advert.ActivityPopupConfigBean;
import com.velvarix.leduobao.bean.advert.AdvertConfigList;
import com.velvarix.leduobao.bean.advert.AdvertDelayBean;
import com.velvarix.leduobao.bean.advert.MistakeConfigBean;
import com.velvarix.leduobao.bean.comment.CommentEntity;
import com.velvarix.leduobao.bean.comment.VideoCommentEntity;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import net.callback.ApiCallback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * The app server's API. Every call is a form-encoded POST to
 * {@code AppConfig.baseUrl + "api/" + path}, where path is the snake_case name of the method
 * (the first argument of each call/page below); the login token goes in the {@code token} header
 * and RequestSignInterceptor signs the form. Answers are parsed with Gson into the callback's type
 * and delivered on the main thread; paged lists return the raw answer as Observable<String>.
 */
public class ApiClient {

    /**
     * volatile is needed for the double-checked lock, so another thread never sees a partly built
     * instance.
     */
    private static volatile ApiClient instance;

    /**
     * The first test without the lock keeps later calls lock-free; the second test inside the lock
     * stops two threads that both saw null from each creating a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * One generic endpoint serves every form call and one serves every multipart call; encoded =
     * true keeps the slash in a path such as "api/login" instead of escaping it as %2F.
     */
    interface Service {
        @FormUrlEncoded
        @POST("{path}")
        Observable<ResponseBody> post(@Path(value = "path", encoded = true) String path,
                                      @Header("token") String token, @FieldMap Map<String, String> fields);

        /**
         * Parts are sent as given: uploadImage passes one file part, publishVideo a file part plus
         * a description part.
         */
        @Multipart
        @POST("{path}")
        Observable<ResponseBody> upload(@Path(value = "path", encoded = true) String path,
                                        @Header("token") String token, @Part MultipartBody.Part... parts);
    }

    /**
     * Shared by all calls; parsing runs on io threads, and a Gson instance can be used from
     * several threads at once.
     */
    private final Gson gson = new Gson();
    /**
     * Bound to the main looper, so every success and failure callback of send runs on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The last Retrofit seen by service(), compared by identity to decide when the proxy must be
     * rebuilt.
     */
    private Retrofit retrofit;
    /**
     * Created from retrofit; read and replaced only inside the synchronized service().
     */
    private Service service;

    // ---------------------------------------------------------------- account and login

    public void sendVerifyCode(String mobile, ApiCallback<VerifyCode> callback) {
        call("send_verify_code", callback, "mobile", mobile);
    }

    /** Phone login with the SMS code; loginType/openId bind a third-party account when given. */
    public void login(String mobile, String code, String loginType, String openId, ApiCallback<LoginBean> callback) {
        // form drops null loginType and openId, so a plain phone login sends only mobile and code.
        call("login", callback, "mobile", mobile, "code", code, "login_type", loginType, "openid", openId);
    }

    public void loginByThirdParty(String loginType, String openId, String nickname, String avatar, String gender,
                                  String city, String unionid, String accessToken, String refreshToken,
                                  String nickName, BaseResponseHandler<BaseData<OtherLoginBean>> handler) {
        // Both overloads send the same fields; the static type of the last argument picks the
        // overload, and the answer goes to that type's own methods.
        call("login_by_third_party", handler, thirdPartyFields(loginType, openId, nickname, avatar, gender, city,
                unionid, accessToken, refreshToken, nickName));
    }

    public void loginByThirdParty(String loginType, String openId, String nickname, String avatar, String gender,
                                  String city, String unionid, String accessToken, String refreshToken,
                                  String nickName, ApiCallback<BaseData<OtherLoginBean>> callback) {
        call("login_by_third_party", callback, thirdPartyFields(loginType, openId, nickname, avatar, gender, city,
                unionid, accessToken, refreshToken, nickName));
    }

    /** Binds a third-party account (WeChat...) to the logged-in user. */
    public void bindAccount(String loginType, String openId, String nickname, String avatar, String gender,
                            String city, String unionid, String accessToken, String refreshToken,
                            String nickName, ApiCallback<BindWX> callback) {
        // Handing the array from thirdPartyFields to the varargs parameter spreads it as the pairs
        // themselves rather than as one nested value.
        call("bind_account", callback, thirdPartyFields(loginType, openId, nickname, avatar, gender, city,
                unionid, accessToken, refreshToken, nickName));
    }

    private static Object[] thirdPartyFields(String loginType, String openId, String nickname, String avatar,
                                             String gender, String city, String unionid, String accessToken,
                                             String refreshToken, String nickName) {
        // Ten pairs in a fixed order; nickname and nick_name are separate fields, and each is sent
        // only when it is non-null.
        return new Object[]{"login_type", loginType, "openid", openId, "nickname", nickname, "avatar", avatar,
                "gender", gender, "city", city, "unionid", unionid, "access_token", accessToken,
                "refresh_token", refreshToken, "nick_name", nickName};
    }

    public void getUserInfo(ApiCallback<Me> callback) {
        // This overload sends no user_id field at all, rather than an empty one.
        call("get_user_info", callback);
    }

    public void getUserInfo(String userId, ApiCallback<Me> callback) {
        call("get_user_info", callback, "user_id", userId);
    }

    /** Edits the profile; empty fields are left unchanged. */
    public void editUserInfo(String name, String sex, String signature, String birthday, String provinceId,
                             String cityId, String countyId, String address, String avatar,
                             BaseResponseHandler<BaseData<EditMe>> handler) {
        // Null arguments are left out of the form entirely, while empty strings are still sent as
        // empty fields.
        call("edit_user_info", handler, "name", name, "sex", sex, "signature", signature, "birthday", birthday,
                "province_id", provinceId, "city_id", cityId, "county_id", countyId, "address", address,
                "avatar", avatar);
    }

    /** Uploads a new avatar image (multipart part "file"). */
    public void uploadImage(File file, ApiCallback<UpImage> callback) {
        // Bypasses call and request, so the path carries its own "api/" prefix here; the answer
        // still goes through deliver and its type lookup.
        deliver(service().upload("api/upload_image", token(), filePart(file, "image/*")), callback);
    }

    /** Publishes the video as a work of the logged-in user, the description as its title. */
    public void publishVideo(File file, String description, ApiCallback<BaseData> callback) {
        deliver(service().upload("api/publish_video", token(), filePart(file, "video/*"),
                MultipartBody.Part.createFormData("description", description)), callback);
    }

    private static MultipartBody.Part filePart(File file, String mediaType) {
        // The part is always named "file" and carries the file's own name; OkHttp reads the file
        // only when the request body is written, so it must still exist then.
        return MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse(mediaType), file));
    }

    public void checkSimStatus(BaseResponseHandler<BaseData<SimStatus>> handler) {
        call("check_sim_status", handler);
    }

    public void getInviteStatus(String code, BaseResponseHandler<BaseData<InviteStatus>> handler) {
        call("get_invite_status", handler, "code", code);
    }

    public void userSign(String id, ApiCallback<BaseData<UserSignBean>> callback) {
        call("user_sign", callback, "id", id);
    }

    // ---------------------------------------------------------------- follows, fans, blacklist

    public void followUser(int userId, BaseResponseHandler<BaseData<FocusType>> handler) {
        // The int id is sent as its decimal text, e.g. 42 becomes "42".
        call("follow_user", handler, "user_id", userId);
    }

    /** Fans of a user (the logged-in one when userId is empty). */
    public Observable<String> getFansList(String userId, int page) {
        // An empty userId is still sent as an empty field; only a null one is dropped by form.
        return page("get_fans_list", "user_id", userId, "page", page);
    }

    /** New fans of the logged-in user (message centre). */
    public Observable<String> getFansList(int page) {
        // The same path with no user_id field at all.
        return page("get_fans_list", "page", page);
    }

    public void getFansList(String userId, int page, ApiCallback<FansList> callback) {
        // Callback form of the same page: the answer is parsed into FansList instead of being
        // returned raw.
        call("get_fans_list", callback, "user_id", userId, "page", page);
    }

    public Observable<String> getFocusList(String userId, int page) {
        return page("get_focus_list", "user_id", userId, "page", page);
    }

    public void getFocusList(String userId, int page, ApiCallback<FocusList> callback) {
        call("get_focus_list", callback, "user_id", userId, "page", page);
    }

    public void addBlack(String userId, ApiCallback<AddBlack> callback) {
        call("add_black", callback, "user_id", userId);
    }

    public void cancelBlack(String userId, ApiCallback<AddBlack> callback) {
        call("cancel_black", callback, "user_id", userId);
    }

    public Observable<String> getBlackListPage(int page) {
        return page("get_black_list_page", "page", page);
    }

    public void getBlackListPage(int page, ApiCallback<BlackList> callback) {
        call("get_black_list_page", callback, "page", page);
    }

    /** Reports a user or a video: type is the reason (1-based), target "user" or "video". */
    public void report(String type, String target, String targetId, ApiCallback<AddBlack> callback) {
        call("report", callback, "type", type, "target", target, "target_id", targetId);
    }

    // ---------------------------------------------------------------- videos

    public void getVideoList(int page, int limit, ApiCallback<BaseListData<VideoInfo>> callback) {
        call("get_video_list", callback, "page", page, "limit", limit);
    }

    /** Videos of the followed users, from a cursor. */
    public void loadVideoList(int cursor, ApiCallback<BaseListData<VideoInfo>> callback) {
        call("load_video_list", callback, "cursor", cursor);
    }

    public void getVideoInfo(String videoId, ApiCallback<BaseData<VideoInfo>> callback) {
        call("get_video_info", callback, "video_id", videoId);
    }

    public void getVideoInfo(int videoId, ApiCallback<BaseData<VideoInfo>> callback) {
        // The int id is sent as its text, so both overloads produce the same form field.
        getVideoInfo(String.valueOf(videoId), callback);
    }

    /** Videos published by a user (the logged-in one when userId is empty). */
    public Observable<String> getUserVideoList(String userId, int page) {
        return page("get_user_video_list", "user_id", userId, "page", page);
    }

    public void getUserVideoList(String userId, int page, ApiCallback<ListVideo> callback) {
        call("get_user_video_list", callback, "user_id", userId, "page", page);
    }

    /** Videos liked by a user (the logged-in one when userId is empty). */
    public Observable<String> getLikeVideoList(String userId, int page) {
        return page("get_like_video_list", "user_id", userId, "page", page);
    }

    public void getLikeVideoList(String userId, int page, ApiCallback<LikeVideo> callback) {
        call("get_like_video_list", callback, "user_id", userId, "page", page);
    }

    public Observable<String> searchVideos(int page, String keyword) {
        return page("search_videos", "page", page, "keyword", keyword);
    }

    public Observable<String> searchUsers(int page, String keyword) {
        return page("search_users", "page", page, "keyword", keyword);
    }

    public void toggleLike(int videoId, BaseResponseHandler<BaseData<ToggleLikeBean>> handler) {
        call("toggle_like", handler, "video_id", videoId);
    }

    /**
     * A null stored id drops the video_id field, since form skips null values.
     */
    public void forwardIncrease(BaseResponseHandler<BaseData<ForwardIncreaseBean>> handler) {
        // The shared video's id, stored by the list before the share popup opens.
        call("forward_increase", handler, "video_id", UserPrefs.getInstance().getVideoId());
    }

    /** Share domain/landing data. */
    public void getDomain(ApiCallback<BaseData> callback) {
        call("get_domain", callback);
    }

    public void requestStsToken(ApiCallback<BaseData<StsInfo>> callback) {
        call("request_sts_token", callback);
    }

    // ---------------------------------------------------------------- comments

    /** Comments of a video, one page. */
    public Observable<String> getCommentList(int page, String videoId) {
        return page("get_comment_list", "page", page, "video_id", videoId);
    }

    /** Comments on the logged-in user's videos (message centre). */
    public Observable<String> getCommentList(int page) {
        return page("get_comment_list", "page", page);
    }

    public void getReplyList(String commentId, int page, int limit, ApiCallback<String> callback) {
        // ApiCallback<String> makes send pass the raw answer text on, with no Gson parsing.
        call("get_reply_list", callback, "comment_id", commentId, "page", page, "limit", limit);
    }

    public void postComment(String videoId, String content, ApiCallback<BaseData<VideoCommentEntity>> callback) {
        call("post_comment", callback, "video_id", videoId, "content", content);
    }

    /** A reply under the top-level comment commentId, addressed to the user toUserId. */
    public void replyComment(String commentId, String toUserId, String content,
                             ApiCallback<BaseData<VideoCommentEntity>> callback) {
        call("reply_comment", callback, "comment_id", commentId, "to_user_id", toUserId, "content", content);
    }

    public void replyComment(int commentId, String content, BaseResponseHandler<BaseData<ReplyStoreBean>> handler) {
        // Posts to the same reply_comment path as the overload above, but with an int id and no
        // to_user_id field.
        call("reply_comment", handler, "comment_id", commentId, "content", content);
    }

    /** Toggles the caller's praise of a comment (isReply: the comment is a reply). */
    public void praiseComment(boolean isReply, String commentId, ApiCallback<BaseData<CommentEntity>> callback) {
        // The boolean goes out as the text "true" or "false".
        call("praise_comment", callback, "is_reply", isReply, "comment_id", commentId);
    }

    public void deleteComment(boolean isReply, String commentId, ApiCallback<BaseData<String>> callback) {
        call("delete_comment", callback, "is_reply", isReply, "comment_id", commentId);
    }

    /** Reports a comment or reply: type is the reason (1-based), target "comment" or "reply". */
    public void reportComment(String type, String target, String commentId, ApiCallback<AddBlack> callback) {
        call("report_comment", callback, "type", type, "target", target, "comment_id", commentId);
    }

    public void getComments(int videoId, ApiCallback<CommentBean> callback) {
        call("get_comments", callback, "video_id", videoId);
    }

    public void addComment(int videoId, String content, BaseResponseHandler<BaseData<StoreBean>> handler) {
        call("add_comment", handler, "video_id", videoId, "content", content);
    }

    // ---------------------------------------------------------------- messages and notices

    public void getNotificationInfo(BaseResponseHandler<BaseData<NotificationInfo>> handler) {
        call("get_notification_info", handler);
    }

    public void getNotifications(int page, ApiCallback<Notificattuonpraise> callback) {
        call("get_notifications", callback, "page", page);
    }

    public void getPraiseNotifications(int page, ApiCallback<Notificattuonpraise> callback) {
        call("get_praise_notifications", callback, "page", page);
    }

    /** Likes on the logged-in user's videos (message centre). */
    public Observable<String> getLoveList(int page) {
        return page("get_love_list", "page", page);
    }

    public Observable<String> getNoticeList(int page) {
        return page("get_notice_list", "page", page);
    }

    public void getNoticeReward(String noticeId, ApiCallback<RewardPoint> callback) {
        call("get_notice_reward", callback, "notice_id", noticeId);
    }

    public void reportNotice(String type, String noticeId, ApiCallback<BaseData> callback) {
        call("report_notice", callback, "type", type, "notice_id", noticeId);
    }

    /** Marks a notice as read. */
    public void sendNotice(String noticeId, ApiCallback<BaseData> callback) {
        call("send_notice", callback, "notice_id", noticeId);
    }

    public void getOpenNoticeReward(BaseResponseHandler<BaseData<GoldBean>> handler) {
        call("get_open_notice_reward", handler);
    }

    // ---------------------------------------------------------------- wallet, gold and withdraw

    public void getWallet(BaseResponseHandler<BaseData<Wallet>> handler) {
        call("get_wallet", handler);
    }

    public void getWalletInfo(BaseResponseHandler<BaseData<WalletInfo>> handler) {
        call("get_wallet_info", handler);
    }

    public void getWithdrawInfo(BaseResponseHandler<BaseData<WithdrawInfo>> handler) {
        call("get_withdraw_info", handler);
    }

    /** Withdraws money (in fen) with the chosen amount index. */
    public void withdraw(int money, String index, ApiCallback<BaseData<WithdrawData>> callback) {
        // money is an int count of fen, so an amount of 1 yuan is sent as "100".
        call("withdraw", callback, "money", money, "index", index);
    }

    public void superDoubleWithdraw(String times, String money, String advertPosition, String index,
                                    BaseResponseHandler<BaseData<HomeBubbleReward>> handler) {
        call("super_double_withdraw", handler, "times", times, "money", money, "advert_position", advertPosition,
                "index", index);
    }

    public void addExtraGold(String gold, boolean isDouble, BaseResponseHandler<BaseData<GoldBean>> handler) {
        // isDouble is sent as "true" or "false"; gold is passed on as the caller's text.
        call("add_extra_gold", handler, "gold", gold, "is_double", isDouble);
    }

    /** Creates a payment order; it stays unpaid until the payment is confirmed. */
    public void createOrder(int goodsId, int num, String payType, int couponCash, ApiCallback<BaseData<String>> callback) {
        call("create_order", callback, "goods_id", goodsId, "num", num, "pay_type", payType, "coupon_cash", couponCash);
    }

    // ---------------------------------------------------------------- home, bubbles and tasks

    public void getHomeConfig(BaseResponseHandler<BaseData<HomeConfig>> handler) {
        call("get_home_config", handler);
    }

    public void getLuckyInfo(BaseResponseHandler<BaseData<HomeLuckyInfo>> handler) {
        call("get_lucky_info", handler);
    }

    public void getTaskCenter(BaseResponseHandler<BaseData<TaskCenterInfo>> handler) {
        call("get_task_center", handler);
    }

    public void requestTaskCenter(BaseResponseHandler<BaseData<TaskCenterBean>> handler) {
        call("request_task_center", handler);
    }

    public void requestTask(int type, ApiCallback<BaseData> callback) {
        call("request_task", callback, "type", type);
    }

    public void receiveBubbleReward(String taskId, String type, String advertPosition, boolean isDouble,
                                    BaseResponseHandler<BaseData<HomeBubbleReward>> handler) {
        call("receive_bubble_reward", handler, "task_id", taskId, "type", type, "advert_position", advertPosition,
                "is_double", isDouble);
    }

    public void getBubbleReward(String bubbleId, BaseResponseHandler<BaseData<GoldBean>> handler) {
        call("get_bubble_reward", handler, "bubble_id", bubbleId);
    }

    public void getBubbleDoubleStatus(BaseResponseHandler<BaseData<ButtleDoubleStatus>> handler) {
        call("get_bubble_double_status", handler);
    }

    public void claimBubble(BaseResponseHandler<BaseData<HomeBubbleReward>> handler) {
        call("claim_bubble", handler);
    }

    public void fetchHomeBubble(BaseResponseHandler<BaseData<HomeBubbleReward>> handler) {
        call("fetch_home_bubble", handler);
    }

    public void submitVideoReward(String uid, String token, String advertPosition, boolean isDouble,
                                  BaseResponseHandler<BaseData<HomeBubbleReward>> handler) {
        // The token parameter is the reward token and goes out as reward_token; the login token
        // still travels separately in the header.
        call("submit_video_reward", handler, "uid", uid, "reward_token", token, "advert_position", advertPosition,
                "is_double", isDouble);
    }

    public void submitTaskReward(String uid, String token, String advertPosition, String rewardScene,
                                 BaseResponseHandler<BaseData<HomeBubbleReward>> handler) {
        call("submit_task_reward", handler, "uid", uid, "reward_token", token, "advert_position", advertPosition,
                "reward_scene", rewardScene);
    }

    public void getVideoPoints(int limit, long time, String sign, int page,
                               BaseResponseHandler<BaseData<VideoPointInfo>> handler) {
        // time is a long and is sent as its decimal text; sign goes out under the name point_sign.
        call("get_video_points", handler, "limit", limit, "time", time, "point_sign", sign, "page", page);
    }

    public void getRewardPopup(ApiCallback<BaseData<Reward>> callback) {
        call("get_reward_popup", callback);
    }

    public void getActivityPopupConfig(BaseResponseHandler<BaseData<ActivityPopupConfigBean>> handler) {
        call("get_activity_popup_config", handler);
    }

    public void requestSignDay(BaseResponseHandler<BaseData<SignDayBean>> handler) {
        call("request_sign_day", handler);
    }

    public void requestSignReward(int day, BaseResponseHandler<BaseData<SignRewardInfo>> handler) {
        call("request_sign_reward", handler, "day", day);
    }

    public void checkVoiceStatus(BaseResponseHandler<BaseData<VoiceStatus>> handler) {
        call("check_voice_status", handler);
    }

    public void reportVoiceAd(String slotId, int action, String data, float reward, int cost, String extra,
                              BaseResponseHandler<BaseData<VoiceReportBean>> handler) {
        // reward is a float, so String.valueOf gives text such as "0.5" or "2.0"; a null extra is
        // dropped.
        call("report_voice_ad", handler, "slot_id", slotId, "action", action, "data", data, "reward", reward,
                "cost", cost, "extra", extra);
    }

    public void submitVoiceReward(String slotId, int watchTime, String rewardId, float reward,
                                  BaseResponseHandler<BaseData<VoiceReward>> handler) {
        call("submit_voice_reward", handler, "slot_id", slotId, "watch_time", watchTime, "reward_id", rewardId,
                "reward", reward);
    }

    // ---------------------------------------------------------------- ads and app settings

    public void getAdvertConfig(BaseResponseHandler<BaseData<AdvertConfigList>> handler) {
        // Parsed into BaseData<AdvertConfigList> because the anonymous handler in
        // SessionManager.refreshSession names that type as its type argument.
        call("get_advert_config", handler);
    }

    public void getAdvertList(String slotId, ApiCallback<BaseData<AdvertList>> callback) {
        call("get_advert_list", callback, "slot_id", slotId);
    }

    public void getAdvertInfo(ApiCallback<BaseData<AdvertInfo>> callback) {
        call("get_advert_info", callback);
    }

    public void getAdvertDelay(String scene, ApiCallback<BaseData<AdvertDelayBean>> callback) {
        call("get_advert_delay", callback, "scene", scene);
    }

    public void fetchThirdAdvert(int seconds, int count, String adKey, ApiCallback<BaseData<ThirdAdvertBean>> callback) {
        call("fetch_third_advert", callback, "seconds", seconds, "count", count, "ad_key", adKey);
    }

    public void reportAdvert(String uuid, String planId, AdvertReport.EventType eventType, String financeType,
                             String year, String price, ApiCallback<BaseData> callback) {
        // eventType goes out as String.valueOf of the enum constant, that is its toString.
        call("report_advert", callback, "uuid", uuid, "plan_id", planId, "event_type", eventType,
                "finance_type", financeType, "year", year, "price", price);
    }

    public void reportAdClick(String id, ApiCallback<BaseData> callback) {
        call("report_ad_click", callback, "id", id);
    }

    public void reportAd(String type, String adId, ApiCallback<BaseData> callback) {
        call("report_ad", callback, "type", type, "ad_id", adId);
    }

    public void reportAction(GroMoreAction action, ApiCallback<BaseData> callback) {
        // beanFields flattens the action, so the field names sent are the names Gson gives its
        // fields.
        call("report_action", callback, beanFields(action));
    }

    public void reportBidAction(GroMoreAction action, ApiCallback<BaseData> callback) {
        call("report_bid_action", callback, beanFields(action));
    }

    /** Reports the last rewarded-video request; the answer is not needed. */
    public void reportLastEvent(String type, String pos, String uuid, String advertPosition, int advertType) {
        // Subscribed with empty handlers: the request still runs on io, but the answer and any
        // error are both dropped, so a failure never reaches the UI.
        request("report_last_event", form("type", type, "pos", pos, "uuid", uuid, "advert_position", advertPosition,
                "advert_type", advertType)).subscribe(body -> { }, error -> { });
    }

    public void requestMistakeConfig(String city, BaseResponseHandler<BaseData<MistakeConfigBean>> handler) {
        call("request_mistake_config", handler, "city", city);
    }

    public void requestSettings(ApiCallback<? extends BaseData> callback) {
        // A wildcard callback still works, because typeOf reads the type argument from the
        // callback object's own class, not from this signature.
        call("request_settings", callback);
    }

    public void checkAppVersion(ApiCallback<BaseData<UpdateVerInfo>> callback) {
        call("check_app_version", callback);
    }

    // ---------------------------------------------------------------- plumbing

    private synchronized Service service() {
        // When the isInitialized check fails, the setup calls below run with the current API base
        // URL and a RequestSignInterceptor; the method is synchronized, so two threads cannot both
        // run them.
        if (!d.w.c.f.a.isInitialized()) {
            d.w.c.f.a.a(null);
            d.w.c.f.a.a().a(AppConfig.getApiBaseUrl()).a(new RequestSignInterceptor());
        }
        // If the Retrofit returned now is a different object from the cached one, a new proxy is
        // created from it; otherwise the cached proxy is reused.
        Retrofit current = d.w.c.f.a.getRetrofit();
        if (current != retrofit) {
            retrofit = current;
            service = current.create(Service.class);
        }
        return service;
    }

    private static String token() {
        // Any runtime failure while reading the token yields an empty header value instead of
        // failing the request.
        try {
            return UserPrefs.getInstance().getToken();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The raw answer of one call, on the io scheduler. */
    private Observable<String> request(String path, Map<String, String> fields) {
        // Cold: nothing is sent until subscribed, and each subscription sends the request again;
        // ResponseBody::string reads and closes the body on the io thread.
        return service().post("api/" + path, token(), fields)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io());
    }

    /** A paged list: the raw answer, delivered on the main thread. */
    private Observable<String> page(String path, Object... nameValues) {
        // observeOn only moves delivery to the main thread; sending and reading still run on io,
        // as set up in request.
        return request(path, form(nameValues)).observeOn(AndroidSchedulers.mainThread());
    }

    private <T> void call(String path, ApiCallback<T> callback, Object... nameValues) {
        // The path gets its "api/" prefix here; deliver derives the answer type from the callback.
        deliver(service().post("api/" + path, token(), form(nameValues)), callback);
    }

    private <T> void call(String path, BaseResponseHandler<T> handler, Object... nameValues) {
        // Computed on the calling thread before sending: for an anonymous handler of
        // BaseResponseHandler<BaseData<Me>> the result is BaseData<Me>.
        Type type = typeOf(handler, BaseResponseHandler.class);
        // A parsed answer goes to handleResult, not straight to onDataReceived; every failure goes
        // straight to onRequestError.
        send(service().post("api/" + path, token(), form(nameValues)), type,
                result -> handler.handleResult((T) result), handler::onRequestError);
    }

    private <T> void deliver(Observable<ResponseBody> answer, ApiCallback<T> callback) {
        Type type = typeOf(callback, ApiCallback.class);
        // A parsed answer goes to onSuccess and every failure, whether HTTP, network or parse,
        // goes to onFailure, both on the main thread.
        send(answer, type, result -> callback.onSuccess((T) result), callback::onFailure);
    }

    /**
     * Together with Failure, lets send serve both ApiCallback and BaseResponseHandler without
     * knowing which kind it was given.
     */
    private interface Success {
        void accept(Object result);
    }

    private interface Failure {
        void accept(int code, String msg);
    }

    /** Runs the request on io, parses the answer there and calls back on the main thread. */
    private void send(Observable<ResponseBody> answer, Type type, Success success, Failure failure) {
        // The returned subscription is not kept, so a request cannot be cancelled here and runs to
        // its end even after the screen that asked for it is gone.
        answer.subscribeOn(Schedulers.io()).subscribe(body -> {
            Object result;
            try {
                String text = body.string();
                // Gson returns null for an empty body, and that null then reaches the success
                // callback.
                result = type == String.class ? text : gson.fromJson(text, type);
            } catch (Exception e) {
                // A read or parse error becomes code -1 with a "parse error:" message, and the
                // return skips the success path.
                mainHandler.post(() -> failure.accept(-1, "parse error: " + e.getMessage()));
                return;
            }
            mainHandler.post(() -> success.accept(result));
        }, error -> {
            // Non-2xx answers carry their HTTP status, e.g. 500; network errors such as timeouts
            // have no status and use -1.
            int code = error instanceof HttpException ? ((HttpException) error).code() : -1;
            // Some throwables carry no message; toString then gives at least the class name.
            String msg = error.getMessage() != null ? error.getMessage() : error.toString();
            mainHandler.post(() -> failure.accept(code, msg));
        });
    }

    /** Form fields from name/value pairs; null values are left out, other values sent as text. */
    private static Map<String, String> form(Object... nameValues) {
        // LinkedHashMap keeps the fields in the order the pairs were given.
        Map<String, String> fields = new LinkedHashMap<>();
        // Stops at the last complete pair, so with an odd count the trailing name is ignored; for
        // example, form("page", 2, "user_id", null) gives {page=2}.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            if (nameValues[i + 1] != null) {
                // Names and values both go through String.valueOf, so ints, longs, floats,
                // booleans and enums are sent as their text.
                fields.put(String.valueOf(nameValues[i]), String.valueOf(nameValues[i + 1]));
            }
        }
        return fields;
    }

    /** Name/value pairs of a bean's top-level simple fields, as Gson names them. */
    private Object[] beanFields(Object bean) {
        // A null bean sends no fields at all instead of making the request fail.
        if (bean == null) {
            return new Object[0];
        }
        // By default Gson leaves null fields out, so they send nothing; a bean that does not
        // serialise to a JSON object makes getAsJsonObject throw.
        JsonObject json = gson.toJsonTree(bean).getAsJsonObject();
        // Exactly two slots per serialised field, so the filled array has no gaps.
        Object[] pairs = new Object[json.size() * 2];
        int i = 0;
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            pairs[i++] = e.getKey();
            // Primitives give their plain text, such as 3, true or abc without quotes; nested
            // objects and arrays are sent as their JSON text.
            pairs[i++] = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
        }
        return pairs;
    }

    /** The type argument the callback's class gives to base (e.g. BaseData<Me>). */
    private static Type typeOf(Object callback, Class<?> base) {
        // Starts at the runtime class, so an anonymous subclass created at the call site supplies
        // the type argument.
        Class<?> c = callback.getClass();
        // Only the superclass chain is searched, not implemented interfaces; when no superclass
        // matches, Object.class is returned.
        while (c != null && c != Object.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() == base) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                // A type variable, as in a generic subclass that passes its T through, cannot be
                // resolved here, so Object.class is used and Gson then yields its generic maps,
                // lists and numbers.
                return arg instanceof TypeVariable ? Object.class : arg;
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }
}
