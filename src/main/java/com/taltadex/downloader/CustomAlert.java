package com.taltadex.downloader;

import android.app.AlertDialog;
import android.content.Context;

public class CustomAlert {

    /**
     * Shows the message under the "alert" title with a single OK button that just closes it.
     */
    public static void alertWithOk(Context context, String message) {
        // The dialog is shown at once and nothing is returned, so the caller cannot close it. The
        // context must be able to show a window.
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.alert))
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.ok), null)
                .show();
    }
}
