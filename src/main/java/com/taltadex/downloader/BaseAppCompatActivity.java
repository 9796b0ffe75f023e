package com.taltadex.downloader;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that talk to the server: one progress dialog per screen and a network check.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    /**
     * Creates the dialog on the first show and reuses it. Showing it while it is already up does
     * nothing, and hiding it before any show does nothing.
     */
    public void showHideProgressDialog(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
            }
            // The show is skipped while the screen is finishing.
            if (!progressDialog.isShowing() && !isFinishing()) {
                progressDialog.show();
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isNetworkAvailable() {
        return AppUtility.isNetworkAvailable(this);
    }
}
