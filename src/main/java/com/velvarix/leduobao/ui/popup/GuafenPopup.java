/*
 * Shows a centered image popup that loads a picture from imageUrl and reacts to taps according to
 * type and link. A tap on the image reports the click to the API. For type 3 it then hands over to
 * VoiceRewardManager; otherwise it installs or launches an app for .apk links or opens H5Activity
 * with the link, and then dismisses. When type isn't 3 and link is null, a long press saves the
 * image to the Download folder on a background AsyncTask, which shows a toast with the result and
 * dismisses. The close icon only dismisses.
 */
package com.velvarix.leduobao.ui.popup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.ui.gift.H5Activity;

import net.callback.ApiCallback;
import app.config.ApiClient;
import app.promo.AppInstaller;
import app.promo.VoiceRewardManager;
import app.util.ImageLoader2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GuafenPopup extends CenterPopupView {

    public ImageView backdropView;

    public  String adId;

    public String imageUrl;

    public Activity activity;

    public String link;

    public String linkTitle;

    public int type;


    public GuafenPopup(@NonNull Activity context, String adId, String link, String linkTitle,String imageUrl,int type) {
        super(context);

        this.adId =  adId;
        this.activity = context;
        this.link = link;
        this.linkTitle = linkTitle;
        this.imageUrl = imageUrl;
        this.type = type;

    }




    @Override
    public void onCreate() {
        super.onCreate();
        if(!TextUtils.isEmpty(imageUrl)){
            if(imageUrl.toLowerCase().endsWith(".gif")){

            }
        }

        backdropView = findViewById(R.id.img_backdrop);
        ImageLoader2.loadImage(activity, imageUrl , backdropView);



        ImageView closeView = findViewById(R.id.btn_close);
        closeView.setOnClickListener(v -> {
            dismiss();

        });


        backdropView.setOnClickListener(v -> {
            // type 为 3 时交由 VoiceRewardManager 处理
            if (type == 3) {
                reportClick(adId);
                VoiceRewardManager.getInstance().checkAndShowReward(activity);
                return;
            }

            // A null or empty link makes the tap do nothing for other types, not even a report.
            if (!TextUtils.isEmpty(link)) {
                reportClick(adId);
                if(link.contains(".apk")){
                    // AppInstaller gets a fixed package name only when the link contains a fixed
                    // marker; otherwise it gets an empty string.
                    String packageName = "";
                    if(link.contains("shuashua")){
                        packageName = "com.zf.shuashua";
                    }
                    AppInstaller.getInstance().installOrLaunch(activity, link, packageName);
                }else{
                    // The link is passed to H5Activity in the extra named money, together with the
                    // title.
                    activity.startActivity(new Intent(activity, H5Activity.class)
                            .putExtra("money", link).putExtra("title", linkTitle));
                }
                this.dismiss();
            }
        });


        // Saving on long press is set up only for popups that aren't type 3 and have no link.
        // Returning false leaves the long press unconsumed.
        if(type != 3 && link == null){
            backdropView.setOnLongClickListener(v -> {
                new ImageDownloadTask().execute();
                return false;
            });
        }

    }

    /**
     * 上报广告点击
     */
    private void reportClick(String adId) {
        // The click is reported with kind "1" and the id as text, so a null adId is sent as
        // "null". Both callbacks are empty, so success and failure are both ignored.
        ApiClient.getInstance().reportAd("1", "" + adId, new ApiCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData result) {
            }
            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_guafen;
    }

    /**
     * An inner class, so it reads imageUrl and activity from the popup that created it.
     */
    public class ImageDownloadTask extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... params) {
            String msg;
            try {
                // The Download folder under the external storage root is created if it is missing.
                // Each save gets a random UUID name ending in .jpg, whatever the image's real
                // format.
                String rootPath = Environment.getExternalStorageDirectory().toString();
                File saveFile = new File(rootPath + "/Download");
                if (!saveFile.exists()) {
                    saveFile.mkdirs();
                }

                String fileName = java.util.UUID.randomUUID() + ".jpg";
                File filePath = new File(rootPath + "/Download/" + fileName);


                URL url = new java.net.URL(imageUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(20000);
                InputStream input = null;
                FileOutputStream outStream = null;
                boolean saved = false;
                try {
                    // Any status other than 200 throws; the finally block cleans up, and the outer
                    // catch returns the failure message.
                    if (conn.getResponseCode() != 200) {
                        throw new java.io.IOException("HTTP " + conn.getResponseCode());
                    }
                    input = conn.getInputStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    outStream = new FileOutputStream(filePath);
                    while ((len = input.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                    // The stream is closed and nulled on success so the finally block doesn't
                    // close it twice; saved becomes true only after every byte has been written.
                    outStream.close();
                    outStream = null;
                    saved = true;
                } finally {
                    if (outStream != null) {
                        try { outStream.close(); } catch (Exception ignored) { }
                    }
                    if (input != null) {
                        try { input.close(); } catch (Exception ignored) { }
                    }
                    conn.disconnect();
                    // A partly written or empty file is deleted whenever the copy didn't finish.
                    if (!saved) {
                        filePath.delete();
                    }
                }
                msg = "图片保存成功!";

                // Asks the media scanner to index the new file so it shows up in gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(filePath));
                activity.sendBroadcast(intent);


            } catch (Exception e) {
                msg = "保存失败!";

            }
            return msg;
        }

        @Override
        public void onPostExecute(String s) {
            // Runs on the main thread: it shows the success or failure message and then dismisses
            // in both cases.
            ToastUtils.showShort(s);
            GuafenPopup.this.dismiss();
        }
    }
}
