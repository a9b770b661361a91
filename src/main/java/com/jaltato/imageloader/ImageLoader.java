/*
 * Shows remote images in ImageViews. DisplayImage records which URL each view last asked for and
 * serves a cached bitmap at once; otherwise a two-thread pool downloads the image, caches it and
 * posts it to the main thread. The view-to-URL map has weak keys, so it does not keep views alive.
 * A final check against that map stops a slow download from replacing a newer URL's image. Cached
 * bitmaps stay for the life of the singleton.
 */
package com.jaltato.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.jaltato.utils.L;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs off the main thread, keeps them in memory, and shows them in image
 * views. A view shows the image of the URL it was last given.
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";
    private static ImageLoader instance;

    private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created on first use; synchronized so that two threads cannot each build an instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Shows the image at url in imageView; until it is loaded the view shows stubResId (-1: no
     * stub image).
     */
    public void DisplayImage(final String url, final ImageView imageView, int stubResId) {
        // Recorded before any return, so the latest call decides what the view shows, even on a
        // cache hit.
        imageViews.put(imageView, url);
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        if (stubResId != -1) {
            imageView.setImageResource(stubResId);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = download(url);
                // A failed download is not cached, so a later call for the same URL tries again;
                // meanwhile the view keeps the stub.
                if (loaded == null) {
                    return;
                }
                cache.put(url, loaded);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a recycled row asks for A and then for B; when A finishes, the
                        // map holds B, so A is cached but not shown in that view.
                        if (url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    private Bitmap download(String url) {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(new HttpGet(url));
            // Anything other than HTTP 200, or a reply without a body, counts as a failure;
            // decodeByteArray also returns null for data it cannot decode.
            if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
                return null;
            }
            byte[] data = EntityUtils.toByteArray(response.getEntity());
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            L.e(TAG, e.toString());
            return null;
        } finally {
            // Each download has its own client, which is shut down on every path.
            client.getConnectionManager().shutdown();
        }
    }
}
