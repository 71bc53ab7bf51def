/*
 * Implements the picture selector's image loading with Glide, behind a lazily created singleton.
 * Plain previews load straight into the view. The long-image variant loads a Bitmap, sends it to
 * the SubsamplingScaleImageView when that view is visible and otherwise to the ImageView, and
 * drives the callback's loading indicator. Folder covers and grid cells are cropped to fixed pixel
 * sizes.
 */
package app.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Picture selector image loading through Glide: previews, folder covers and grid thumbnails.
 */
public class PictureImageEngine implements ImageEngine {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PictureImageEngine instance;

    public static PictureImageEngine getInstance() {
        if (instance == null) {
            synchronized (PictureImageEngine.class) {
                if (instance == null) {
                    instance = new PictureImageEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Shows the loading state before the request starts. Both callback and longImageView may
        // be null.
        if (callback != null) {
            callback.onShowLoading();
        }
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            protected void setResource(Bitmap resource) {
                // The subsampling view is used only when it is visible. A null bitmap or a hidden
                // subsampling view falls back to imageView.
                if (resource != null && longImageView != null && longImageView.getVisibility() == View.VISIBLE) {
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    imageView.setImageBitmap(resource);
                }
                // Loading is hidden only when a bitmap arrived; a null resource leaves the
                // indicator showing.
                if (resource != null && callback != null) {
                    callback.onHideLoading();
                }
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Decodes at 180×180 px with a center crop for folder covers. asBitmap shows an animated
        // image as a still frame.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Decodes at 200×200 px with a center crop for grid cells. Without asBitmap, animated
        // images keep their animated form here.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
