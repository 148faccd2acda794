package mil.pelroria.capapp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text helpers of the loaders (reading a stream or a cached file as UTF-8, saving text to the
 * cache) and of the share screens.
 */
public class Utils {

    /**
     * Reads to the end, decodes as UTF-8, and closes is even when reading fails.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(is, out);
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }

    /** The file's text, or "" when it cannot be read (no cached copy yet). */
    public static String fileToString(File file) {
        try {
            return convertStreamToString(new FileInputStream(file));
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Overwrites the file; writing UTF-8 lets fileToString read the same text back.
     */
    public static void saveTextToFile(File file, String text) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * Copies until end of stream in 8 KB chunks; neither stream is closed here.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
    }

    /** The non-empty parts, joined with spaces. */
    public static String joinText(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            // Null and empty parts are skipped, so no doubled spaces: ("a", null, "", "b") gives
            // "a b".
            if (part != null && part.length() > 0) {
                text.append(text.length() > 0 ? " " : "").append(part);
            }
        }
        return text.toString();
    }

    /**
     * An intent that hands a post to a service: its app (appPackage), given the post's extras and
     * text, when one is installed; else its web share page.
     */
    public static Intent shareIntent(Context context, String appPackage, Intent post, String text,
            String webPage) {
        // The post's extras go along so the app gets every field; EXTRA_TEXT is put after them, so
        // text replaces any text extra in post.
        Intent app = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(appPackage)
                .putExtras(post).putExtra(Intent.EXTRA_TEXT, text);
        // Null when no activity in appPackage handles ACTION_SEND of text/plain; then the web
        // share page opens instead.
        if (app.resolveActivity(context.getPackageManager()) != null) {
            return app;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(webPage));
    }
}
