package mil.pelroria.capapp.util;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folder: one file per URL, holding the last copy fetched from it.
 */
public class FileCache {

    private final File cacheDir;

    public FileCache(Context context) {
        cacheDir = context.getCacheDir();
    }

    public File getFile(String url) {
        // The name is url.hashCode(), so a given URL always maps to the same file; a null url
        // throws NullPointerException.
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }
}
