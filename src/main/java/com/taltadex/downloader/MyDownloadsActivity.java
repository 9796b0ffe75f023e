/*
 * Shows downloaded files in two swipeable tabs, one for video and one for audio, and lets the user
 * delete the whole download folder. onCreate builds the pager adapter and the tab strip, shows the
 * delete action only when AppUtility reports stored data, and shows a toast while a download is
 * running. Deleting needs storage permission and a confirmation. It then removes the folder, waits
 * RELOAD_DELAY and starts this activity again so the tabs reload their contents.
 */
package com.taltadex.downloader;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.io.File;

public class MyDownloadsActivity extends BaseAppCompatActivity {

    private Context context;
    private ImageView back;
    private TextView delete;
    private TextView headtext;
    UpdateViewPagerAdapter adapter;
    /**
     * Tab titles in page order; Numboftabs must equal the number of titles, here 2.
     */
    CharSequence Titles[]={"Video Files","Audio Files"};
    int Numboftabs =2;
    /**
     * Delay in milliseconds before the screen reloads after a delete: 6000 ms, so the progress
     * dialog stays up for 6 seconds.
     */
    public static int RELOAD_DELAY =6000;


    SlidingTabLayout tabs;
    ViewPager pager;

    /**
     * Android M and later grant storage permission at run time, so a missing grant starts a
     * request with code 1 and returns false at once, because the answer arrives asynchronously.
     * The user then has to tap delete again. Below M the permission is granted at install, so the
     * method returns true.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_downloads);

        adapter =  new UpdateViewPagerAdapter(getSupportFragmentManager(),Titles,Numboftabs);

        context=this;
        back=findViewById(R.id.back);
        headtext=findViewById(R.id.headtext);
        delete=findViewById(R.id.delete);
        headtext.setText("My Downloads");
        getSupportActionBar().hide();
        // AppUtility.checkStatus is asked about downloads in the running state, and the toast is
        // only a notice; the screen still opens.
        if (AppUtility.checkStatus(context,DownloadManager.STATUS_RUNNING)){
            Toast.makeText(this, "Downloading...", Toast.LENGTH_SHORT).show();
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            finish();
            }

        });

        // The delete action is hidden when AppUtility reports no stored data, so there is nothing
        // to delete.
        if(AppUtility.getdataSize()>0) {
            delete.setVisibility(View.VISIBLE);
        }
        else{
            delete.setVisibility(View.GONE);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isStoragePermissionGranted()){
                    Toast.makeText(context,"Please grant storage permission and retry to deleted this data",Toast.LENGTH_LONG).show();
                }
                else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getResources().getString(R.string.alert));
                    builder.setMessage("Do you want to delete all downloaded videos/audios in this app?")
                            .setCancelable(false)
                            .setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    showHideProgressDialog(true);
                                    // The folder is the Downloader directory under the public
                                    // Downloads directory.
                                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Downloader/");
                                    // A failed delete is only logged, and the reload below still
                                    // runs.
                                    try {
                                        Log.d("FILE", "deleted" + AppUtility.deleteDirectory(dir));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The Handler posts to the main thread after RELOAD_DELAY. The
                                    // delayed task hides the dialog, starts a new copy of this
                                    // activity and finishes the current one, so the tabs are
                                    // rebuilt and the delete button's visibility is checked again.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override public void run() {
                                            // This method will be executed once the timer is over
                                            showHideProgressDialog(false);
                                            Intent intent = new Intent(MyDownloadsActivity.this, MyDownloadsActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, RELOAD_DELAY);

                                }
                            }).setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel closes the dialog and leaves the files in place.
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
        // Assiging the Sliding Tab Layout View
        pager=findViewById(R.id.pager);
        // A limit of the tab count keeps every tab page alive.
        pager.setOffscreenPageLimit(Numboftabs);
        // The adapter is attached after the offscreen limit is set.
        pager.setAdapter(adapter);

        tabs=findViewById(R.id.tabs);
        // Even distribution gives each tab an equal share of the strip's width.
        tabs.setDistributeEvenly(true);
        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setSelectedIndicatorColors(getResources().getColor(R.color.black));
        // Tabs are linked to the pager only after the pager has its adapter, since the strip
        // builds one tab for each page the adapter reports.
        tabs.setViewPager(pager);

    }
}
