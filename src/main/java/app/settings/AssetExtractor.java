/*
 * Streams a packaged asset into a file path in 8 KB chunks and starts a viewer for a file URI;
 * BundledFileButtonListener calls the two in that order.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import obfuse4.obfuse.ApiHelper;

/** Copies a bundled asset out to a file and opens a file with the app that views it. */
public class AssetExtractor {

    /** Returns false, after logging, when the asset can't be read or the path can't be written. */
    public boolean copyAsset(Context context, String assetName, String path) {
        // Try-with-resources closes both streams, even when a read or write throws. Nothing here
        // removes a file that was partly written before a failure.
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at end of stream. Only count bytes are written, because the last
            // read can fill the buffer partly.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            ApiHelper.logError(e);
            return false;
        }
    }

    public void openFile(File file, Context context) {
        // Uri.fromFile builds a file URI. If no app handles the intent, startActivity throws
        // ActivityNotFoundException, and nothing here catches it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
    }
}
