/*
 * Loads images into views through one lazily built Picasso instance and exposes its memory cache
 * for direct use by string key. getImageLoader builds the loader on its first call, with an OkHttp
 * client whose interceptor adds the default request headers to every download. It also builds an
 * LruCache that the addToMemory, getFromMemory and removeFromMemory helpers read too; before that
 * first call those helpers do nothing or return null. The thumbnail helpers load a url, file path,
 * resource id or Uri with a placeholder and an error image, fitted and either cropped or inset, in
 * RGB_565; an empty url or a null Uri falls back to the default resource. The nested
 * Transformation classes resize or crop loaded bitmaps and can also resize the target view.
 */
package com.caltevan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.controller.ViewController;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class ImageController {
    private static Picasso sPicasso;
    private static LruCache memoryCache;

    /**
     * Shares the cache, and its size limit, with the bitmaps Picasso stores itself.
     */
    public static void addToMemory(String uri, Bitmap bitmap) {
        if (memoryCache != null) {
            memoryCache.set(uri, bitmap);
        }
    }

    /**
     * Returns null when the cache is not built yet, when StringUtil.isNull rejects the key, or
     * when nothing is stored under it.
     */
    public static Bitmap getFromMemory(String uri) {
        if (memoryCache != null && !StringUtil.isNull(uri)) {
            return memoryCache.get(uri);
        }
        return null;
    }

    public static void removeFromMemory(String uri) {
        if (memoryCache != null && !StringUtil.isNull(uri))
            memoryCache.clearKeyUri(uri);

    }

    /**
     * The context given on the first call is captured by the interceptor and used for the headers
     * of every later request; contexts passed on later calls are ignored.
     */
    public static Picasso getImageLoader(final Context context) {
        if (sPicasso == null) {
            OkHttpClient okHttpClient;
            //picasso memory
            Picasso.Builder builder = new Picasso.Builder(context);

            //picasso okhttpclient
            okHttpClient = new OkHttpClient();
            okHttpClient.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Add the default headers
                    Request.Builder newrequest = request.newBuilder();
                    // Headers are rebuilt for each request, so a change in what
                    // createDefaultHeaders returns applies to the next download; addHeader appends
                    // rather than replaces a header the request already has.
                    Map<String, String> headers = RequestHeaderUtils.createDefaultHeaders(context);
                    for (String key : headers.keySet()) {
                        newrequest.addHeader(key, headers.get(key));
                    }
                    request = newrequest.build();
                    return chain.proceed(request);
                }
            });
            //picasso memory cache

            memoryCache = new LruCache(context);
            builder.memoryCache(memoryCache);

            // Routing network loads through this client is what makes every Picasso download carry
            // the headers.
            builder.downloader(new OkHttpDownloader(okHttpClient));
            sPicasso = builder.build();
            return sPicasso;
        }
        return sPicasso;
    }

    /**
     * Loads url off the main thread, then shows it as the view's background, stretched to the full
     * display width with its aspect ratio kept.
     */
    public static void setImageBitmap(Context context, ImageView imageView,
                                      String url) {
        ImageAysncTask asycTask = new ImageAysncTask(context, url, imageView);
        AsyncTaskController.startTask(asycTask);

    }

    private static class ImageAysncTask extends AsyncTask<Object, Void, Bitmap> {

        private String loadUrl;


        private ImageView imageView;
        private Context mContext;

        public ImageAysncTask(Context context, String url, ImageView view) {
            mContext = context;
            this.loadUrl = url;
            this.imageView = view;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            return getBitmapByUrl(loadUrl);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            XMPPServiceController.showLog("bitmap height = " + result.getHeight());
            // For example, an 800x600 bitmap on a display 1080 pixels wide gives a height of
            // 600/800*1080 = 810.
            int displayWidth = GetResourceUtil.getDisplayWidth(imageView.getContext());
            double width = result.getWidth();
            double height = result.getHeight();
            height = (height / width) * displayWidth;

            // The view's parent must be a RelativeLayout, since its layout params are cast to that
            // type.
            RelativeLayout.LayoutParams linearParm = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            linearParm.height = (int) height;
            linearParm.width = displayWidth;
            imageView.setLayoutParams(linearParm);
            BitmapDrawable drawable = new BitmapDrawable(result);

            imageView.setBackground(drawable);

        }

        public Bitmap getBitmapByUrl(String loadUrl) {

            Bitmap map = null;
            // An empty url or a failed load gives null, and onPostExecute then leaves the view
            // untouched.
            if (!TextUtils.isEmpty(loadUrl)) {
                try {
                    map = ImageController.getImageLoader(mContext)
                            .load(loadUrl).get();

                } catch (IOException e) {

                }
            }
            return map;
        }
    }

    public static void setImageThumbnail(Context context, ImageView imageView,
                                         String url, int defaultResourceId) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // With an empty url, the default resource is used as both the image and its
            // placeholder.
            ImageController.setImageThumbnail(context, imageView,
                    defaultResourceId, defaultResourceId);
        } else {
            // fit() waits until the view has a size and scales the image to it, and centerCrop
            // fills the view and cuts off the overflow; RGB_565 uses two bytes per pixel and drops
            // transparency.
            ImageController.getImageLoader(context)
                    .load(url)
                    .placeholder(defaultResourceId)
                    .fit()
                    .centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .error(defaultResourceId).into(imageView);
        }
    }


    /**
     * Drops the memory-cache entries Picasso holds for url, so the next load of it goes back to
     * the downloader.
     */
    public static void refreshImageCache(Context context,String url) {
        ImageController.getImageLoader(context).invalidate(url);
    }
    /**
     * Same as the url setImageThumbnail, except that centerInside scales the whole image to fit
     * within the view without cropping.
     */
    public static void setImageThumbnailCenterInside(Context context, ImageView imageView,
                                                     String url, int defaultResourceId) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ImageController.setImageThumbnail(context, imageView,
                    defaultResourceId, defaultResourceId);
        } else {
            ImageController.getImageLoader(context)
                    .load(url)
                    .placeholder(defaultResourceId)
                    .fit()
                    .centerInside()
                    .config(Bitmap.Config.RGB_565)
                    .error(defaultResourceId).into(imageView);
        }
    }

    /**
     * The bar is shown before loading and hidden on success, on error, or at once when url is
     * empty.
     */
    public static void setImageThumbnailCenterInside(Context context, ImageView imageView,
                                                     String url, int defaultResourceId,
                                                     final ProgressBar progressBar) {
        if (imageView == null) {
            return;
        }

        ViewController.showView(progressBar);
        if (TextUtils.isEmpty(url)) {
            ImageController.setImageThumbnail(context, imageView,
                    defaultResourceId, defaultResourceId);
            ViewController.hideView(progressBar);
        } else {
            ImageController.getImageLoader(context)
                    .load(url)
                    .placeholder(defaultResourceId)
                    .fit()
                    .centerInside()
                    .config(Bitmap.Config.RGB_565)
                    .error(defaultResourceId).into(imageView, new Callback() {


                @Override
                public void onSuccess() {
                    ViewController.hideView(progressBar);
                }

                @Override
                public void onError() {
                    ViewController.hideView(progressBar);
                }
            });
        }
    }

    public static void setImageThumbnail(Context context, ImageView imageView,
                                         String url, int defaultResourceId,
                                         final ProgressBar progressBar) {
        if (imageView == null) {
            return;
        }

        ViewController.showView(progressBar);
        // As in the other url overloads, an empty url shows the default resource instead of going
        // to Picasso, and the progress bar is hidden again.
        if (TextUtils.isEmpty(url)) {
            ImageController.setImageThumbnail(context, imageView,
                    defaultResourceId, defaultResourceId);
            ViewController.hideView(progressBar);
            return;
        }
        // Unlike the centerInside overload, this crops the image to fill the view.
        ImageController.getImageLoader(context)
                .load(url)
                .placeholder(defaultResourceId)
                .fit()
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .error(defaultResourceId).into(imageView, new Callback() {


            @Override
            public void onSuccess() {
                ViewController.hideView(progressBar);
            }

            @Override
            public void onError() {
                ViewController.hideView(progressBar);
            }
        });

    }

    /**
     * Loads a local file; path must be non-null because it goes straight into new File, and a
     * missing or unreadable file shows the error resource.
     */
    public static void setImageThumbnailByCacheCenterInside(Context context, ImageView imageView,
                                                            String path, int defaultResourceId) {
        if (imageView == null) {
            return;
        }
        ImageController.getImageLoader(context)
                .load(new File(path))
                .placeholder(defaultResourceId)
                .fit()
                .centerInside()
                .config(Bitmap.Config.RGB_565)
                .error(defaultResourceId).into(imageView);
    }

    /**
     * As above, with the progress bar shown before the load and hidden in both callbacks.
     */
    public static void setImageThumbnailByCacheCenterInside(Context context,
                                                            ImageView imageView,
                                                            String path,
                                                            int defaultResourceId,
                                                            final ProgressBar progressBar) {
        if (imageView == null) {
            return;
        }

        ViewController.showView(progressBar);
        ImageController.getImageLoader(context)
                .load(new File(path))
                .placeholder(defaultResourceId)
                .fit()
                .centerInside()
                .config(Bitmap.Config.RGB_565)
                .error(defaultResourceId).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                ViewController.hideView(progressBar);
            }

            @Override
            public void onError() {
                ViewController.hideView(progressBar);
            }
        });
    }

    /**
     * The other overloads fall back to this one, passing the default resource as both arguments.
     */
    public static void setImageThumbnail(Context context, ImageView imageView,
                                         int resourceId, int defaultResourceId) {
        if (imageView == null) {
            return;
        }
        ImageController.getImageLoader(context).load(resourceId)
                .placeholder(defaultResourceId)
                .fit()
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .error(defaultResourceId).into(imageView);
    }

    public static void setImageThumbnail(Context context, ImageView imageView,
                                         Uri uri, int defaultResourceId) {
        if (imageView == null) {
            return;
        }

        if (uri == null) {
            ImageController.setImageThumbnail(context, imageView,
                    defaultResourceId, defaultResourceId);
        } else {
            // The loader is fetched with the view's own context; the context argument is only
            // passed to the null-Uri fallback.
            ImageController.getImageLoader(imageView.getContext()).load(uri)
                    .placeholder(defaultResourceId)
                    .fit()
                    .centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .error(defaultResourceId).into(imageView);
        }
    }

    /**
     * Loads url into imageView through the given transformation; an empty url loads nothing. The
     * memory cache is skipped, so the transformation runs (and sizes the view) on every load.
     */
    public static void setTransferImageThumbnail(Context context, ImageView imageView, String url,
                                                 Transformation transformation) {
        if (imageView == null || TextUtils.isEmpty(url))
            return;
        // NO_CACHE skips only the memory-cache lookup; the result is still stored, under a key
        // that includes the transformation's key().
        ImageController.getImageLoader(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE)
                .transform(transformation).into(imageView);
    }

    /**
     * Scales an image to a fixed height (or width, when fixedWidth) keeping its ratio, and sizes
     * the view to match, e.g. an 18dp-high community type badge.
     */
    public static class RateTransformatio implements Transformation {
        private final boolean fixedWidth;
        /**
         * Target length in pixels of the fixed side.
         */
        private final int size;
        /**
         * May be null, in which case only the bitmap is scaled.
         */
        private final ImageView imageView;

        public RateTransformatio(boolean fixedWidth, int size, ImageView imageView) {
            this.fixedWidth = fixedWidth;
            this.size = size;
            this.imageView = imageView;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // Zero-sized images and a non-positive size are passed through unchanged, which also
            // avoids dividing by zero below.
            if (source.getWidth() == 0 || source.getHeight() == 0 || size <= 0)
                return source;
            // The free side keeps the ratio using integer division, floored at 1 pixel; for
            // example, a fixed height of 54 on a 200x100 source gives a width of 54*200/100 = 108.
            final int width = fixedWidth ? size : Math.max(1, size * source.getWidth() / source.getHeight());
            final int height = fixedWidth ? Math.max(1, size * source.getHeight() / source.getWidth()) : size;
            Bitmap result = Bitmap.createScaledBitmap(source, width, height, true);
            // Picasso expects the source to be recycled when a new bitmap is returned;
            // createScaledBitmap can return the source itself when the size is unchanged, and
            // recycling it then would break the result.
            if (result != source)
                source.recycle();
            if (imageView != null) {
                // Transformations run off the main thread; the view is resized on its own thread.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        // A view that is not yet attached to a parent may have no layout params;
                        // it then keeps its current size.
                        if (params != null) {
                            params.width = width;
                            params.height = height;
                            imageView.setLayoutParams(params);
                        }
                    }
                });
            }
            return result;
        }

        @Override
        public String key() {
            // Picasso caches by this key, so it must change with every parameter that changes the
            // output; the view is not part of it, as in "rate_false_54".
            return "rate_" + fixedWidth + "_" + size;
        }
    }

    /**
     * Scales an image to the given width, keeping its ratio, and crops it to the given height,
     * keeping its top (TOP) or its bottom (BOTTOM), e.g. a festival background sized to the menu
     * header.
     */
    public static class TopOrBottomTransformation implements Transformation {
        /**
         * Any type other than BOTTOM crops like TOP.
         */
        public static final int TOP = 1;
        public static final int BOTTOM = 2;

        private final int width;
        private final int height;
        private final int type;

        public TopOrBottomTransformation(int width, int height, int type) {
            this.width = width;
            this.height = height;
            this.type = type;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            if (source.getWidth() == 0 || source.getHeight() == 0 || width <= 0 || height <= 0)
                return source;
            // For example, a width of 1080 on an 800x1200 source gives scaledHeight =
            // 1080*1200/800 = 1620.
            int scaledHeight = Math.max(1, width * source.getHeight() / source.getWidth());
            Bitmap scaled = Bitmap.createScaledBitmap(source, width, scaledHeight, true);
            if (scaled != source)
                source.recycle();
            // An image no taller than height is returned uncropped, so the result can be shorter
            // than height.
            if (scaledHeight <= height)
                return scaled;
            // Too tall: keep the top or bottom part that fits the height
            int top = type == BOTTOM ? scaledHeight - height : 0;
            // Continuing the example with a height of 400, BOTTOM starts at row 1620-400 = 1220
            // and TOP starts at row 0.
            Bitmap result = Bitmap.createBitmap(scaled, 0, top, width, height);
            if (result != scaled)
                scaled.recycle();
            return result;
        }

        @Override
        public String key() {
            // Includes every constructor argument, since each one changes the output.
            return "top_or_bottom_" + width + "_" + height + "_" + type;
        }
    }

    /**
     * Scales the decoration of the scan (QR) icon to a fixed height keeping its ratio, and sizes
     * the view to match.
     */
    public static class ScanPicTransformation extends RateTransformatio {

        /**
         * Fixes the height; key() is inherited, so Picasso treats this like a
         * RateTransformatio(false, height, ...) with the same height.
         */
        public ScanPicTransformation(int height, ImageView imageView) {
            super(false, height, imageView);
        }
    }
}
