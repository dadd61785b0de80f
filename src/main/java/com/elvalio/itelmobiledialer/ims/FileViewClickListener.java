/*
 * Same click behaviour as the open listener. A non-null path whose file exists is passed to
 * ChatFileHandler.openFile, and a missing file produces a short toast.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;
import android.widget.Toast;

import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.io.File;

final class FileViewClickListener implements View.OnClickListener {
  final ChatFileHandler owner;
  final String path;

  FileViewClickListener(ChatFileHandler handler, String s) {
    owner = handler;
    path = s;
  }

  @Override
  public final void onClick(View view) {
    // A null path is ignored silently.
    if(path!=null) {
            File file = new File(path);
      if (file.exists()) {
        ChatFileHandler.openFile(owner, file);
      } else {
          android.widget.Toast.makeText(owner.context.getApplicationContext(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
      }
    }
  }
}
