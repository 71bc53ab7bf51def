/*
 * Holds an AppContext and builds a FileLoader from it at construction. It also offers public slots
 * for a DownloadTask and for a ProgressListener that receives progress as an int.
 */
package app.loader;

import androidx.annotation.NonNull;

import app.context.AppContext;
import app.download.DownloadTask;
import app.file.FileLoader;

/**
 * 页面加载器
 *
 * 持有上下文，并基于上下文创建文件加载器
 */
public class PageLoader {

    /**
     * Null after construction, since nothing here assigns it.
     */
    public DownloadTask task;

    /** 进度变化监听器 */
    public ProgressListener listener;

    /** 上下文引用 */
    public AppContext context;

    /** 文件加载器 */
    public FileLoader loader;

    /**
     * 构造函数
     *
     * @param context 应用上下文
     */
    public PageLoader(@NonNull AppContext context){
        this.context = context;
        // Built eagerly from the same context, so loader and context start out sharing one
        // AppContext.
        this.loader = new FileLoader(context);
    }

    /**
     * 进度监听器接口
     */
    public interface ProgressListener{
        /**
         * 进度更新回调
         *
         * @param progress 进度
         */
        void onProgress(int progress);
    }
}
