/*
 * Shows the current user's profile, passed in through the launching intent, and lets the user
 * change one field per tap. initView reads the Me.DataBean extra, fills the text views, builds a
 * province-city-district picker and seeds the birthday date, then initEvent wires up the tap
 * handlers. The name, sex, signature and address edits each call ApiClient.editUserInfo with only
 * their own arguments filled and the rest empty. Address replies are handled here and set
 * RESULT_OK. Name, sex and signature replies go to separate callback classes, and the birthday
 * result goes to BirthdayPickerListener. An avatar tap opens a cropping image picker, and its
 * result, request 188, is uploaded as a file.
 */
package com.velvarix.leduobao.ui.mine;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lxj.xpopup.XPopup;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.base.BaseActivity1;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.EditMe;
import com.velvarix.leduobao.bean.Me;
import com.velvarix.leduobao.bean.UpImage;

import app.config.ApiClient;
import app.config.BaseResponseHandler;
import app.util.ImageLoader2;
import app.util.ToastUtils2;
import net.callback.ApiCallback;
import app.main.core.ui.mine.BirthdayPickerListener;
import app.main.core.ui.mine.NameUpdateCallback;
import app.main.core.ui.mine.SexUpdateCallback;
import app.main.core.ui.mine.SignUpdateCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditPersonalActivity extends BaseActivity1 {


    /**
     * Replaced by the picker result in onActivityResult, where only the first entry is used.
     */
    public List<LocalMedia> selectMedia = new ArrayList<>();

    public JDCityConfig.ShowType showType = JDCityConfig.ShowType.PRO_CITY_DIS;
    public JDCityConfig cityConfig  = new JDCityConfig.Builder().build();

    /**
     * Created and configured in initView before initEvent wires tvAddr, which opens it.
     */
    public JDCityPicker cityPicker ;

    public Toolbar mToolbar;
    /**
     * initView dereferences this without a null check, so the launching intent must carry the
     * extra.
     */
    public Me.DataBean me;

    public ImageView imgAvatar;
    public TextView tvSex,tvName,tvSign,tvBirthday,tvAddr,titleView;

    public String[] birthdays;
    /**
     * birthMonth is zero-based, the form DatePickerDialog expects, so 0 is January and 11 is
     * December.
     */
    public int birthYear,birthMonth,birthDay;

    /**
     * Style resource handed to PictureSelector.theme when the avatar picker opens.
     */
    public int theme;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_personal;
    }

    private void initTheme() {
        theme = R.style.picture_WeChat_style;
    }

    @Override
    public void initView() {
        // The theme and style fields must be set before the avatar picker can be opened with them.
        initTheme();
        initColor();
        // The profile arrives under the extra key "EditPersonalActivity".
        me = (Me.DataBean) getIntent().getSerializableExtra("EditPersonalActivity");
        mToolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_title);
        tvSex = findViewById(R.id.tvSex);
        tvName = findViewById(R.id.tvName);
        tvSign = findViewById(R.id.tvSign);
        tvBirthday = findViewById(R.id.tvBirthday);
        tvAddr = findViewById(R.id.tvAddr);
        imgAvatar = findViewById(R.id.imgAvatar);

        initToolbar(mToolbar,true,"");
        titleView.setText("编辑个人资料");

        ImageLoader2.loadImage(this,me.getAvatar(),imgAvatar);

        tvName.setText(me.getName());
        // Null sex, city and birthday are shown as empty text, while name and signature are passed
        // straight to setText.
        tvSex.setText(me.getSex() == null?"":me.getSex());
        tvAddr.setText(me.getCity()==null?"":me.getCity());
        tvBirthday.setText(me.getBirthday() == null?"":me.getBirthday());
        tvSign.setText(me.getSignature());
        showType = JDCityConfig.ShowType.PRO_CITY_DIS;
        cityConfig.setShowType(showType);
        cityPicker=new JDCityPicker();
        // init(this) runs before setConfig, and the picker then works in province-city-district
        // mode.
        cityPicker.init(this);
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean county) {
                // A selection is ignored unless both province and city are present, while the
                // district is optional.
                if ((province != null)&&(city != null)){
                    // Only the fifth to eighth arguments are filled: province id, city id,
                    // district id and a label. For example, with no district the label is
                    // "Province-City" and the district id is "", and with a district it becomes
                    // "Province-City-District".
                    ApiClient.getInstance().editUserInfo("","","",
                            "",province.getId(),city.getId(),county == null ? "" : county.getId(),province.getName()+"-"+city.getName()+(county == null ? "" : "-"+county.getName()),
                            "",new BaseResponseHandler<BaseData<EditMe>>(){

                                @Override
                                public void onDataReceived(BaseData<EditMe> data) {
                                    // Shows the city string the server returns rather than the
                                    // locally built label.
                                    tvAddr.setText(data.getData().getCity());
                                    // Marks the result so the caller can tell the profile changed.
                                    setResult(RESULT_OK);
                                }

                        @Override
                        public void onRequestError(int code, String msg) {
                            ToastUtils2.showToast(EditPersonalActivity.this,msg);
                        }
                    });
                }
            }

            @Override
            public void onCancel() {

            }
        });

        // 生日缺失或格式不完整时使用默认日期
        if (me.getBirthday() == null ||me.getBirthday().split("-").length<3){
            // Used when the birthday is missing or has fewer than three dash-separated parts, so
            // the picker opens on 25 December 1989 (month 11 is December in zero-based months).
            birthYear = 1989;
            birthMonth = 11;
            birthDay = 25;
        }else {
            // For example, "1995-07-03" gives year 1995, month 6 and day 3. Parts after the third
            // are ignored, and a non-numeric part makes parseInt throw NumberFormatException.
            birthdays = me.getBirthday().split("-");
            birthYear = Integer.parseInt(birthdays[0]);
            // Subtracting one converts the stored 1-based month to the picker's zero-based month.
            birthMonth = Integer.parseInt(birthdays[1]) - 1;
            birthDay = Integer.parseInt(birthdays[2]);
        }


        // Its handlers read cityPicker, me and the birth fields, which are all set above.
        initEvent();
        // If write access is already granted, the picker's whole cache directory is cleared now.
        // Otherwise the permission is requested with code 1, and onRequestPermissionsResult clears
        // the image cache once it is granted.
        if (PermissionChecker.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)) {
            // 清除图片缓存目录
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 1);
        }

    }

    private void initEvent(){
        tvSex.setOnClickListener(view -> {
            // Index 2 is the cancel entry, so only positions 0 and 1 send a request.
            String[] items = {"男", "女","取消"};
            new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .asBottomList("", items, (position, text) -> {
                        if (position != 2) {
                            // The chosen label itself is sent as the second argument, and the
                            // reply is handled by SexUpdateCallback.
                            ApiClient.getInstance().editUserInfo("",text, "", "", "", "", "", "", "", new SexUpdateCallback(this));
                        }
                    })
                    .show();
        });
        // The popup is prefilled with the current name from me, which is not refreshed here after
        // an edit.
        tvName.setOnClickListener(view -> new XPopup.Builder(this)
                .autoOpenSoftInput(true)
                .isRequestFocus(false)
                .hasShadowBg(false)
                .asInputConfirm("", "", me.getName(), "1-10中英文字符", name -> {
                    // Empty input is dropped silently. length() counts UTF-16 units, so ten
                    // Chinese or ten Latin characters both pass, while eleven show the toast.
                    if (name.equals("")) return;
                    if (name.length() > 10) {
                        ToastUtils.show(this, "不能超过10个中英文字符");
                    } else {
                        // The name goes in the first argument of editUserInfo.
                        ApiClient.getInstance().editUserInfo(name, "", "", "", "", "", "", "", "", new NameUpdateCallback(this));
                    }
                }).show());

        tvSign.setOnClickListener(view -> new XPopup.Builder(this)
                .autoOpenSoftInput(true)
                .hasShadowBg(false)
                .isRequestFocus(false)
                .asInputConfirm("", "", me.getSignature(), "最多30中英文字符", name -> {
                    // Same rule as the name, with a 30-character limit. The signature goes in the
                    // third argument.
                    if (name.equals("")) return;
                    if (name.length() > 30) {
                        ToastUtils.show(this, "不能超过30个中英文字符");
                    } else {
                        ApiClient.getInstance().editUserInfo("", "", name, "", "", "", "", "", "", new SignUpdateCallback(this));
                    }
                }).show());
        tvBirthday.setOnClickListener(view -> {
            // Opens on the seeded date, and BirthdayPickerListener receives whatever date the user
            // sets.
            DatePickerDialog dialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new BirthdayPickerListener(this), birthYear, birthMonth, birthDay);
            dialog.show();
        });
        tvAddr.setOnClickListener(view -> {
            // The chosen place is delivered to the OnCityItemClickListener set in initView.
            cityPicker.showCityPicker();
        });
        // The avatar opens the picture selector in the styles initColor builds; the result comes
        // back as request 188.
        imgAvatar.setOnClickListener(view -> PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(app.ui.common.PictureImageEngine.getInstance())
                .theme(theme).setPictureStyle(mPictureParameterStyle).setPictureCropStyle(mCropParameterStyle)
                .selectionMode(com.luck.picture.lib.config.PictureConfig.SINGLE)
                .enableCrop(true).circleDimmedLayer(true)
                .forResult(188));
    }


    /**
     * 设置样式参数
     */
    public PictureParameterStyle mPictureParameterStyle;
    /**
     * Built by initColor and read only when the avatar picker opens.
     */
    public PictureCropParameterStyle mCropParameterStyle;
    /**
     * Fills both picker style fields. The crop style reuses the gallery's status-bar font setting
     * so the two screens match.
     */
    private void initColor() {
        // 相册主题
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册父容器背景色
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(this, R.color.app_color_black);
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        // 相册文件夹列表选中圆点
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 相册列表已完成按钮字体默认颜色
        mPictureParameterStyle.pictureRightDefaultTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 相册列表已完成按钮字体选中颜色
        mPictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册列表已完成按钮背景样式
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        // 相册列表已完成按钮可点击背景样式
        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 相册列表勾选图片样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        // 微信样式 选择相册目录背景样式
        mPictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        // 微信样式 相册列表勾选图片样式
        mPictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        // 微信样式 左侧返回按钮样式
        mPictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;

        // 底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);
        // 选择数字样式背景
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;

        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_half_grey);
        // 预览界面原图按钮勾选样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 预览界面原图文字颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.app_color_white);
        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 预览界面文字颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 预览界面未选中图片文字颜色
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        // 预览界面已完成按钮文字颜色字体选中颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_fa632d);
        // 预览界面已完成按钮文字颜色（未选中）
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);

        // Uses the same colour as the status bar and title bar.
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");

        // 裁剪主题
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(this, R.color.app_color_grey),
                ContextCompat.getColor(this, R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(this, R.color.app_color_white),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }

    /**
     * Requested in initView with code 1 when it is not already granted.
     */
    private static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String TAG = "PictureSelector";
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Each granted entry clears the image cache and each denied entry shows a toast.
                // An empty result array does nothing.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // 清除图片缓存文件
                        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
                    } else {
                        Toast.makeText(this,
                                getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 选图结果回调
            case 188:
                // A cancelled pick returns any other result code and is ignored.
                if (resultCode == RESULT_OK) {
                    selectMedia = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准
                    LocalMedia media = selectMedia.get(0);
                    // Stops if the first selected item is null or has no original path.
                    if (media == null || TextUtils.isEmpty(media.getPath())) {
                        return;
                    }
                    String path = "";
                    // The upload path depends on how the image was processed. For example, cut and
                    // not compressed gives the cut path, compressed (cut or not) gives the
                    // compressed path, and anything else gives the original path.
                    if (media.isCut() && !media.isCompressed()) {
                        // 裁剪过
                        path = media.getCutPath();
                        if (media.isCut()) {
                            String cutPathLog = "裁剪地址::" + media.getCutPath();
                        }
                        String cutPathLog = "裁剪地址::" + media.getCutPath();
                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        path = media.getCompressPath();
                        if (media.isCompressed()) {
                            String compressPathLog = "压缩地址::" + media.getCompressPath();
                            String compressSizeLog = "压缩后文件大小::" + new File(media.getCompressPath()).length() / 1024L + "k";
                        }
                    } else {
                        // 原图
                        path = media.getPath();
                        String originalPathLog = "原图地址::" + media.getPath(); }
                    if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                        // AndroidQ特有path
                        String androidQPathLog = "Android Q特有地址::" + media.getAndroidQToPath();
                    }

                    // Uploads the chosen file. On status true the returned URL is shown in
                    // imgAvatar; otherwise the server message, or on failure the error message, is
                    // shown as a toast.
                    ApiClient.getInstance().uploadImage(new File(path), new ApiCallback<UpImage>() {
                        @Override
                        public void onSuccess(UpImage data) {
                            if (data.isStatus()){
                                ImageLoader2.loadImage(context,data.getData().getUrl(),imgAvatar);
                            }else {
                                ToastUtils2.showToast(EditPersonalActivity.this,data.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            ToastUtils2.showToast(EditPersonalActivity.this,msg);
                        }
                    });
                }
                break;
        }
    }
}
