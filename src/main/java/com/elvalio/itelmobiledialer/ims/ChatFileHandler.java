package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Opens a chat's files with a viewer app. MessageAdapter gives one to the file rows'
 * FileOpenClickListener and FileViewClickListener.
 */
final class ChatFileHandler {
    final Context context;

    ChatFileHandler(Context context) {
        this.context = context;
    }

    /** The MIME type of the path's extension, e.g. "image/jpeg" for "a.JPG"; null when unknown. */
    static String getMimeType(String path) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                path.substring(path.lastIndexOf('.') + 1).toLowerCase());
    }

    /** Nothing is started when no installed app views this kind of file. */
    static void openFile(ChatFileHandler owner, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), getMimeType(file.getName()));
        if (intent.resolveActivity(owner.context.getPackageManager()) != null) {
            owner.context.startActivity(intent);
        }
    }
}
