/*
 * Stand-in for the voice-read SDK's image loader (not in the first commit). One class for the
 * ImageLoaderHolder of internal.speech.sdk.util (getImageLoader), sdk.voice.core.util (getLoader,
 * getInstance), speech.sdk.core.util and voice.sdk.core.util (get): fetches an image with OkHttp off
 * the main thread, keeps it in a small memory cache and sets it on the view on the main thread.
 */
package sdk.voice.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ImageLoaderHolder {

    private static final ImageLoaderHolder INSTANCE = new ImageLoaderHolder();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);

    public static ImageLoaderHolder getInstance() {
        return INSTANCE;
    }

    /** Preloads the image into the cache. */
    public void loadImage(Context context, String url) {
        loadImage(context, url, null);
    }

    public void loadImage(Context context, final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            if (imageView != null) {
                imageView.setImageBitmap(cached);
            }
            return;
        }
        if (imageView != null) {
            // The view remembers the last url asked for, so a late answer for an older one is dropped.
            imageView.setTag(url);
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                byte[] bytes = body == null ? null : body.bytes();
                response.close();
                final Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(() -> {
                    cache.put(url, bitmap);
                    if (imageView != null && url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
