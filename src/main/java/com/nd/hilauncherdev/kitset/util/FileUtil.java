/*
 * Reads a whole file or asset into one UTF-8 string. Both go through readAll, and any IOException,
 * including a missing file or asset, turns into null.
 */
package com.nd.hilauncherdev.kitset.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * A file's text (UTF-8), null when it can't be read.
     */
    public static String readFileContent(String path) {
        try {
            return readAll(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * An asset's text (UTF-8), null when the app has no such asset.
     */
    public static String readAssetsContent(Context context, String name) {
        try {
            return readAll(context.getAssets().open(name));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies the stream in 4096-byte chunks to end of stream, closing it in finally even when a
     * read throws; the exception still reaches the public callers.
     */
    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding only after all bytes are gathered keeps a multi-byte character whole when
            // it spans two chunks.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
