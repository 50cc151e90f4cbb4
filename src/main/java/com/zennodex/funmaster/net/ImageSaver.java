/*
 * Copies an image file into the system media store, then hands the new content URI to a share
 * chooser; on failure it shows a toast and starts nothing.
 */
package com.zennodex.funmaster.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

public final class ImageSaver {

    /**
     * Saves the image file at path to the device's pictures under title, then opens the share
     * chooser for the saved copy. A missing or unreadable file shows a toast instead.
     */
    public static void save(Context context, String path, String title) {
        String uri = null;
        try {
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), path, title,
                    title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both a thrown exception and a null return from insertImage leave uri null and end here.
        if (uri == null) {
            Toast.makeText(context, "图片保存失败!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        // The share intent carries the media store URI, not the file path, so the chooser's
        // targets get the saved copy.
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        context.startActivity(Intent.createChooser(send, title));
    }
}
