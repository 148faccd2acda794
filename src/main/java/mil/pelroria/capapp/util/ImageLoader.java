/*
 * DisplayImage records which URL each view should show. A shared pool of three threads then reads
 * the image from its cache file, downloading the file first when it is missing. The decoded bitmap
 * is posted back to the main thread. There it is set only if the view still maps to the same URL,
 * so a recycled list cell does not get an image meant for its earlier row.
 */
package mil.pelroria.capapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread, from the FileCache or else from their URL into the cache, and
 * sets each on its view, unless the view has been given another URL meanwhile.
 */
public class ImageLoader {

    /**
     * Static, so every ImageLoader shares these three workers.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    private final FileCache fileCache;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Read and written on the main thread only.
    private final Map<ImageView, String> imageViews = new WeakHashMap<ImageView, String>();

    public ImageLoader(Context context) {
        fileCache = new FileCache(context);
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        if (url == null) {
            return;
        }
        imageViews.put(imageView, url);
        executor.execute(new Runnable() {
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                handler.post(new Runnable() {
                    public void run() {
                        // A null bitmap, from a failed download or an undecodable file, leaves the
                        // view's current image in place.
                        if (bitmap != null && url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url) {
        File file = fileCache.getFile(url);
        if (!file.exists()) {
            try {
                InputStream is = new URL(url).openStream();
                OutputStream os = new FileOutputStream(file);
                try {
                    Utils.copyStream(is, os);
                } finally {
                    is.close();
                    os.close();
                }
            } catch (IOException e) {
                // A failed copy can leave a partial file; deleting it keeps the next call from
                // decoding it as if it were cached.
                file.delete();
                return null;
            }
        }
        return BitmapFactory.decodeFile(file.getPath());
    }
}
