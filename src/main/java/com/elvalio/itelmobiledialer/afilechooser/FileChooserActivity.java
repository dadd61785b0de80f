package com.elvalio.itelmobiledialer.afilechooser;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the files of a directory, starting at the external storage root. A tap on a directory lists it; a tap on a file returns it as
 * a file: Uri in getData().
 */
public class FileChooserActivity extends ListActivity {
    File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDirectory(Environment.getExternalStorageDirectory());
    }

    void showDirectory(File directory) {
        setTitle(directory.getAbsolutePath());
        files = directory.listFiles();
        Arrays.sort(files);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].isDirectory() ? files[i].getName() + "/" : files[i].getName();
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        if (files[position].isDirectory()) {
            if (files[position].canRead()) {
                showDirectory(files[position]);
            }
        } else {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(files[position])));
            finish();
        }
    }
}
