/*
 * Handles a download-finished broadcast from DownloadManager by looking up that download's row and
 * checking its status. On success it passes the row's title and description to SampleService,
 * which reports the download. On any other status it shows a failure toast and returns. In every
 * other case, including a query that finds no row, it shows "Download Completed".
 */
package com.taltadex.downloader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class OnDownloadComplerereceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        DownloadManager dmgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        Bundle extras=intent.getExtras();
        DownloadManager.Query q=new DownloadManager.Query();
        // The id comes from the broadcast's extras, so the query matches at most the one download
        // that triggered this call.
        q.setFilterById(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID));
        Cursor cursor=dmgr.query(q);
        // With no row for the id (for example a download already removed), the status checks are
        // skipped and the code falls through to the completed toast.
        if (cursor.moveToFirst()) {
            int status=cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Only STATUS_SUCCESSFUL counts as success; running, paused, pending and failed all
            // take the failure branch.
            if (status==DownloadManager.STATUS_SUCCESSFUL) {
                String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                // The description is passed on unparsed; SampleService splits it on "-URL-" into a
                // type and a download URL.
                String description = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
                Log.d("TITLE DOWNLOADED FILE",title);
                // From API 26 on, a background start goes through ContextCompat.startForegroundService,
                // because startService from the background is refused there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Intent pushIntent = new Intent(context, SampleService.class);
                    pushIntent.putExtra("title",title);
                    pushIntent.putExtra("description",description);
                    context.startService(pushIntent);
                } else {
                    Intent pushIntent = new Intent(context,SampleService.class);
                    pushIntent.putExtra("title",title);
                    pushIntent.putExtra("description",description);
                    ContextCompat.startForegroundService(context,pushIntent);
                }
            } else {
                Toast.makeText(context,"Download Failed",Toast.LENGTH_SHORT).show();
                // The cursor is closed here because the early return skips the close below and
                // also keeps the completed toast from showing.
                cursor.close();
                return;
            }
        }
        cursor.close();

        // Shown for every broadcast but a failed download's, which has its own toast.
        Toast.makeText(context,"Download Completed",Toast.LENGTH_SHORT).show();
    }
}
