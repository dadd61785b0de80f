/*
 * Opens a chat file when its row is clicked. The listener keeps the owning ChatFileHandler and the
 * file path. On a click it hands an existing file to ChatFileHandler.openFile, or shows a short
 * "file does not exist" toast.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;
import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.io.File;

final class FileOpenClickListener implements View.OnClickListener {
  final ChatFileHandler owner;
  final String path;

  FileOpenClickListener(ChatFileHandler handler, String s) {
    owner = handler;
    path = s;
  }

  @Override
  public final void onClick(View view) {
        // A null path makes the click do nothing, with no toast.
        if(path!=null) {
            File file = new File(path);
            if (file.exists()) {
                ChatFileHandler.openFile(owner, file);
            } else {
                // The application context is used for the toast, so it does not depend on the
                // handler's own context staying valid.
                android.widget.Toast.makeText(owner.context.getApplicationContext(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
            }

        }
  }
}
