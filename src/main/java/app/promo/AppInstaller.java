/*
 * Opens an app when it is already installed; otherwise it downloads the package with
 * FileDownloader into the library's default save root and passes the finished file to
 * AppUtils.installApp. downloadAndInstall passes an empty package name, which fails the isEmpty
 * test, so it always downloads. Both entry points are synchronized on the singleton, but that only
 * serialises starting the task, and the download carries on under FileDownloader's control after
 * the method returns.
 */
package app.promo;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

public class AppInstaller {

    public static volatile AppInstaller instance;

    public static AppInstaller getInstance() {
        if (instance == null) {
            synchronized (AppInstaller.class) {
                if (instance == null) {
                    instance = new AppInstaller();
                }
            }
        }
        return instance;
    }

    /**
     * A non-empty packageName that AppUtils reports as installed is launched, and the method
     * returns with no toast and no download.
     */
    public synchronized void installOrLaunch(Context context, String downloadUrl, String packageName) {
        if (!TextUtils.isEmpty(packageName) && AppUtils.isAppInstalled(packageName)) {
            AppUtils.launchApp(packageName);
            return;
        }

        Toast.makeText(context, "开始下载", Toast.LENGTH_LONG).show();
        // setup runs before getImpl on every call, so the downloader is ready even if nothing
        // initialised it earlier.
        FileDownloader.setup(context);
        // The true flag makes the path a directory, so the downloader picks the file name;
        // completed() reads the final location back from task.getTargetFilePath().
        final String targetFileDirectory = FileDownloadUtils.getDefaultSaveRootPath() + File.separator;
        FileDownloader.getImpl()
                .create(downloadUrl)
                .setPath(targetFileDirectory, true)
                .setListener(new FileDownloadListener() {
                    @Override
                    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    // Only completion acts; every other callback is empty, so the start toast and
                    // the installer opening are the only user-visible signs of the download.
                    @Override
                    public void completed(BaseDownloadTask task) {
                        AppUtils.installApp(task.getTargetFilePath());
                    }

                    @Override
                    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                    }

                    @Override
                    public void blockComplete(BaseDownloadTask task) {
                    }

                    @Override
                    public void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                    }

                    @Override
                    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    public void warn(BaseDownloadTask task) {
                    }
                })
                .start();
    }

    public synchronized void downloadAndInstall(Context context, String downloadUrl) {
        installOrLaunch(context, downloadUrl, "");
    }
}
