/*
 * Caches one advert's details in the private "ad" SharedPreferences file and downloads its video
 * to external storage. clearAdCache deletes the old files and preferences, fetches a new advert,
 * and stores its fields under the KEY_ constants. For a video advert it enqueues a DownloadManager
 * download and registers a DownloadReceiver on the application context. When that download reports
 * success, the receiver writes the local video path under KEY_ORIGINAL_URL through the shared
 * instance, so every getter returns "" for a field until it has been written. One shared instance
 * is reached through getManager, and the receiver field holds the latest registered receiver.
 */
package ad.reward;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.AdvertInfo;
import com.velvarix.leduobao.bean.BaseData;

import app.config.ApiClient;
import net.callback.ApiCallback;
import app.util.AdUtils;

import java.io.File;

/**
 * AdManager类：用于管理广告的下载、缓存和获取。
 * <p>
 * 该类通过单例模式提供广告管理功能，包括广告视频的下载、缓存、链接获取等。
 */
public class AdManager {
    /**
     * Preference keys; each getter below reads its key with "" as the default.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_THUMBNAIL = "thumbnail";
    public static final String KEY_ORIGINAL_URL = "original_url";
    public static final String KEY_CLICK_URL = "click_url";
    public static final String KEY_LINK_TYPE = "link_type";
    /**
     * Read from ShuaApplication.getContext() when the instance is constructed, which for the
     * shared instance happens on the first getManager call.
     */
    public SharedPreferences prefs = ShuaApplication.getContext().getSharedPreferences("ad", Context.MODE_PRIVATE);
    /**
     * The receiver registered for the latest video download, or null when none is registered.
     */
    public DownloadReceiver receiver;


    public AdManager() {
    }

    /**
     * The holder class is initialized on first access, so the JVM creates the shared instance
     * lazily and only once.
     */
    public static AdManager getManager() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 刷新视频路径，并将路径写入SharedPreferences。
     */
    private void writeVideoPath() {
        // The path is fixed and matches the destination set in downloadVideo (public directory
        // "ad", file "video.mp4"), so it names the downloaded file; the advert's remote origin_url
        // is never stored.
        String path = Environment.getExternalStorageDirectory() + "/ad/video.mp4";
        prefs.edit().putString(KEY_ORIGINAL_URL, path).apply();
    }

    /**
     * 获取广告的原始链接。
     *
     * @return 广告的原始链接
     */
    public String getOriginalUrl() {
        // Despite the key name this holds the local video path, and it stays "" after clearAdCache
        // until a download has completed successfully.
        return prefs.getString(KEY_ORIGINAL_URL, "");
    }

    /**
     * 获取广告ID。
     *
     * @return 广告ID
     */
    public String getAdId() {
        return prefs.getString(KEY_ID, "");
    }

    /**
     * 获取广告缩略图链接。
     *
     * @return 广告缩略图链接
     */
    public String getThumbnail() {
        return prefs.getString(KEY_THUMBNAIL, "");
    }

    /**
     * 获取广告的UUID。
     *
     * @return 广告的UUID
     */
    public String getUuid() {
        return prefs.getString(KEY_UUID, "");
    }

    /**
     * 取消注册下载广播接收器。
     *
     * @param context 上下文对象
     */
    public void unregisterDownloadReceiver(Context context) {
        try {
            // The null check makes repeated calls do nothing once the field has been cleared.
            if (receiver != null) {
                // The receiver is registered on the application context. The catch absorbs the
                // exception thrown when the receiver is not registered.
                context.getApplicationContext().unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理广告缓存，并重新获取广告信息。
     *
     * @param context 上下文对象
     */
    public void clearAdCache(Context context) {
        try {
            // 删除文件
            String path = Environment.getExternalStorageDirectory() + "/ad";
            // Removes the whole ad directory, including any previous video, before a new one is
            // downloaded under the same name.
            AdUtils.deleteFile(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears every key, including the stored video path, so the getters return "" until the
        // new advert's values arrive.
        try {
            // 重置所有配置
            prefs.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request is asynchronous, so this method returns before anything is stored; on
        // failure the preferences stay cleared.
        ApiClient.getInstance().getAdvertInfo(new ApiCallback<BaseData<AdvertInfo>>() {
            @Override
            public void onSuccess(BaseData<AdvertInfo> baseData) {
                // A response with null data leaves the cache empty.
                if (baseData.getData() != null) {
                    // plan_id is stored as text by concatenation with "", so a plan_id of 42 is
                    // saved as "42".
                    AdvertInfo advert = baseData.getData();

                    // 写配置
                    prefs.edit().putString(KEY_ID, advert.plan_id + "").apply();
                    prefs.edit().putString(KEY_UUID, advert.getUuid()).apply();
                    prefs.edit().putString(KEY_THUMBNAIL, advert.thumbnail).apply();
                    prefs.edit().putString(KEY_CLICK_URL, advert.getClick_url()).apply();
                    prefs.edit().putString(KEY_LINK_TYPE, advert.link_type).apply();

                    // Only video adverts trigger a download; other adverts leave KEY_ORIGINAL_URL
                    // empty.
                    if (advert.isVideo()) {
                        // 广告视频
                        downloadVideo(context, advert);
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * 获取广告链接类型。
     *
     * @return 广告链接类型
     */
    public String getLinkType() {
        return prefs.getString(KEY_LINK_TYPE, "");
    }

    /**
     * 获取广告点击链接。
     *
     * @return 广告点击链接
     */
    public String getClickUrl() {
        return prefs.getString(KEY_CLICK_URL, "");
    }

    /**
     * 开始下载广告视频。
     *
     * @param context 上下文对象
     * @param advert  广告信息
     */
    private void downloadVideo(Context context, AdvertInfo advert) {
        // Any exception while parsing, enqueuing or registering is caught and printed, and the
        // video path then stays unset.
        try {
            Uri uri = Uri.parse(advert.origin_url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // 下载时不显示通知栏
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

            // 在系统下载界面中可见
            request.setVisibleInDownloadsUi(true);

            // 设置下载目录
            request.setDestinationInExternalPublicDir("ad", "/video.mp4");
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The id returned by enqueue is the value the receiver later compares against the
            // broadcast's EXTRA_DOWNLOAD_ID.
            long id = dm.enqueue(request);

            // An earlier receiver is unregistered first, so only the most recent one stays
            // registered, on the application context.
            Context appContext = context.getApplicationContext();
            unregisterDownloadReceiver(appContext);
            receiver = new DownloadReceiver();
            receiver.downloadId = id;
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // ACTION_DOWNLOAD_COMPLETE is broadcast for every finished download, not just this
            // one, which is why onReceive filters by id.
            appContext.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告视频下载广播接收器
     */
    public static class DownloadReceiver extends BroadcastReceiver {
        /**
         * Stays -1 until downloadVideo sets it; -1 is also the default for a missing extra, and
         * onReceive rejects it.
         */
        private long downloadId = -1;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Records the path only when this receiver's download completed successfully.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == -1 || id != downloadId) {
                    return;
                }
                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // The download's row is queried because the completion broadcast alone does not
                // say whether the download succeeded.
                Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
                if (cursor == null) {
                    return;
                }
                try {
                    // An empty cursor, or any status other than STATUS_SUCCESSFUL, writes nothing.
                    if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        getManager().writeVideoPath();
                    }
                } finally {
                    // The finally block closes the cursor on every path once the query has
                    // returned one.
                    cursor.close();
                }
            }
        }
    }

    /**
     * 静态内部类，用于实现单例模式。
     */
    public static class InstanceHolder {
        /**
         * Created when this holder class is first loaded, which is triggered by getManager.
         */
        public static final AdManager INSTANCE = new AdManager();
    }
}
