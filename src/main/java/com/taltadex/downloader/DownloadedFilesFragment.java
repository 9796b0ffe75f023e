/*
 * Shows the download folder's files for one My Downloads tab and opens a tapped one in
 * PlayLocalActivity. newInstance stores the tab kind in the arguments, and onCreateView reads it
 * back. It then filters the folder listing into parallel file and name lists, and a click maps its
 * row position back to its file.
 */
package com.taltadex.downloader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;

/**
 * One tab of My Downloads: the .mp4 files of the download folder, or all the others.
 */
public class DownloadedFilesFragment extends Fragment {

    private static final String KEY_VIDEO = "video";

    public static DownloadedFilesFragment newInstance(boolean video) {
        DownloadedFilesFragment fragment = new DownloadedFilesFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_VIDEO, video);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean video = getArguments().getBoolean(KEY_VIDEO);
        final ArrayList<File> files = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, which leaves both lists
        // empty and the tab blank.
        File[] all = AppUtility.getDownloadLocation().listFiles();
        if (all != null) {
            for (File file : all) {
                // A true flag keeps only names ending in ".mp4" and a false flag keeps every other
                // entry, so "clip.mp4" lands in the video tab and "song.m4a" in the other.
                if (file.getName().endsWith(".mp4") == video) {
                    files.add(file);
                    names.add(file.getName());
                }
            }
        }
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getContext(), PlayLocalActivity.class);
                // Both lists were filled in step, so the row position picks the matching File.
                i.putExtra("url", Uri.fromFile(files.get(position)).toString());
                i.putExtra("pos", position);
                startActivity(i);
            }
        });
        return list;
    }
}
