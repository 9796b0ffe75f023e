/*
 * Takes a pasted video link and, after a server check for the signed-in email, saves the media it
 * resolves to under Downloads/Downloader through the system DownloadManager. onCreate wires the
 * views, banner and interstitial ads, and click handlers, then sends a first check in mode 0,
 * which only refreshes the shared fields enable, enableytube, storeUrl and hint. Links containing
 * "youtu" go through callVideoCode or callAudioCode to getCheck in mode 1 or 2. Its success
 * callback rebuilds a watch URL and calls getSocialDownloadUrlVideo or getSocialDownloadUrlAudio.
 * Video links containing "facebook" go straight to a separate extractor, and every route ends in
 * downloadFromUrl.
 */
package com.taltadex.downloader;

import a.a.a.b;
import a.a.a.d;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.taltadex.downloader.networking.CustomVolley;
import com.taltadex.downloader.networking.VolleyTaskListener;
import com.taltadex.downloader.reqresponse.CheckDownloadRequest;
import com.taltadex.downloader.reqresponse.EnableResponse;
import com.taltadex.downloader.reqresponse.LoginResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadActivity extends BaseAppCompatActivity {

    private EditText urlET;
    private TextView downVideo, downAudio;
    /**
     * Set to this activity in onCreate; the network callbacks cast it to BaseAppCompatActivity to
     * test isFinishing, so it must stay an activity instance.
     */
    private Context context;
    private ImageView share, logout;
    /**
     * Parsed from the stored login data; its email goes into every CheckDownloadRequest, so the
     * check paths need it set before they run.
     */
    LoginResponse loginResponse;
    /**
     * Raw login JSON read from preferences under the same domain and key that logout removes.
     */
    private String loginData;
    /**
     * ytube is shown only when the server's enableytube flag is "1", and its click needs storeUrl
     * from a successful check.
     */
    private TextView headtext, view, versionTv, ytube, downloads, helpTv, pasteTv;
    private AdView mAdView;
    /**
     * Last parsed server reply, overwritten by each getCheck response.
     */
    private EnableResponse enableResponse;
    /** Characters that would break a file name or add path levels: \ > < " | * ? % : # and /. */
    private static final String FILE_NAME_UNSAFE = "[\\\\><\"|*?%:#/]";
    /**
     * enable and enableytube start as "0" and storeUrl as null, and all of them are replaced only
     * by a check reply with status 101; hint starts as a single space.
     */
    private String TAG = "DOWNLOAD ADS", enable = "0", enableytube = "0", storeUrl, version,hint=" ";
    RewardedVideoAd mAd;
    /**
     * Loaded in onCreate, then shown and replaced by a fresh instance each time the OK button of a
     * download dialog is tapped.
     */
    InterstitialAd interstitialAd;
    /**
     * Created fresh on each logout call from the options built there.
     */
    public com.google.android.gms.auth.api.signin.GoogleSignInClient mGoogleApiClient;

    /**
     * Clear button for urlET, shown only while the field holds text.
     */
    Button mClearText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        context = this;
        getSupportActionBar().hide();
        urlET = findViewById(R.id.urlET);
        mClearText=findViewById(R.id.clearText);
        ytube = findViewById(R.id.ytube);
        // Null means no stored login, in which case loginResponse stays unset.
        loginData = ProjectPrefrence.getSharedPrefrenceData("DownloaderDomain", "DownloaderLoginData", context);
        if (loginData!=null) {
            loginResponse = LoginResponse.create(loginData);
        }
        // Fixed value shown in versionTv as "Version - 1.0.1".
        version = "1.0.1";
        // The completion listener is empty, so the ad loads below start without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        //Ad banner
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Ad interstitial
        interstitialAd = new InterstitialAd(this);
        // Both this load and every reload in downloadFromUrl use the sampleInter ad unit id.
        interstitialAd.setAdUnitId(getResources().getString(R.string.sampleInter));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);

        // Starts INVISIBLE, which keeps its layout space; the watcher and the clear click later
        // switch it to GONE, which removes that space.
        mClearText.setVisibility(View.INVISIBLE);
        urlET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for every text change, including setText from paste or from
                // onActivityResult, so the button follows whatever the field holds.
                if(s.length()!=0)
                    mClearText.setVisibility(View.VISIBLE);
                else
                    mClearText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text already fires onTextChanged with length 0, which hides the
                // button; the next line sets GONE again directly.
                urlET.setText("");
                mClearText.setVisibility(View.GONE);
            }
        });
        versionTv = findViewById(R.id.versionTv);
        headtext = findViewById(R.id.headtext);
        helpTv = findViewById(R.id.helpTv);
        pasteTv = findViewById(R.id.pasteTv);
        headtext.setText(getResources().getString(R.string.app_name));
        downVideo = findViewById(R.id.downVideo);
        share = findViewById(R.id.share);
        logout = findViewById(R.id.logout);
        downloads = findViewById(R.id.downloads);
        downAudio = findViewById(R.id.downAudio);
        view = findViewById(R.id.view);
        versionTv.setText("Version - " + version);
        pasteTv.setPaintFlags(pasteTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        downloads.setPaintFlags(downloads.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        helpTv.setPaintFlags(helpTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Mode 0 with a null link: the success callback updates flags, hint and ytube visibility
        // but starts no download.
        if (isNetworkAvailable()) {
            // Dereferences loginResponse, so this relies on login data having been stored before
            // the activity opens.
            CheckDownloadRequest checkDownloadRequest = new CheckDownloadRequest(loginResponse.getEmail());
            getCheck(checkDownloadRequest, 0,null);
        } else {
            CustomAlert.alertWithOk(context, "Please connect to internet.");
        }

        ytube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before a check has succeeded do nothing, because storeUrl is still null.
                if (storeUrl != null) {
                    Intent i = new Intent(DownloadActivity.this, WebViewActivity.class);
                    i.putExtra("storeUrl", storeUrl);
                    // Request code 2 is the only code onActivityResult handles; the returned
                    // "copied" extra is written into urlET.
                    startActivityForResult(i, 2);
                }

            }
        });

        helpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DownloadActivity.this, HelpActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_up, R.anim.stay);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Intent> targetedShareIntents = new ArrayList<>();

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("text/plain");

                // Lists every activity that can take a plain-text ACTION_SEND, which the loop then
                // filters.
                List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(share, 0);

                for (ResolveInfo resolveInfo : resInfos) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    String className = resolveInfo.activityInfo.name;
                    // Keeps only activities whose package name contains one of the three
                    // fragments; each match gets an explicit-component intent carrying share_text.
                    if (packageName.contains("com.whatsapp") || packageName.contains("com.facebook") || packageName.contains("com.google.android.gm")) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(packageName, className));
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
                        targetedShareIntents.add(intent);
                    }

                }
                // With no match the user only sees a toast and no chooser opens.
                if (targetedShareIntents.isEmpty()) {
                    Toast.makeText(DownloadActivity.this, "No apps to share !", Toast.LENGTH_SHORT).show();
                } else {
                    // The first match becomes the chooser's main intent and the rest become
                    // EXTRA_INITIAL_INTENTS, so three matches give one main entry plus two extras.
                    // remove(0) runs before toArray so the main one is not listed twice.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share via");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivity(chooserIntent);
                }
            }
        });
        pasteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure while reading the clip, such as a clip item with no text, is caught
                // and logged, and the field is left unchanged.
                try {
                    ClipboardManager clipboard = (ClipboardManager)
                            getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard.hasPrimaryClip()) {
                        // Only plain-text clips are pasted, and only the first item is used.
                        if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                            String clipText = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                            Log.d("PASTE DATA", clipText + "-yes-");
                            urlET.setText(clipText);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout is refused while a download is running, as the alert text describes.
                if (AppUtility.checkStatus(DownloadActivity.this, DownloadManager.STATUS_RUNNING)) {
                    CustomAlert.alertWithOk(DownloadActivity.this, "You can not logout because your download is in progress now.");
                } else {
                    logout();
                }
            }
        });
        downloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DownloadActivity.this, MyDownloadsActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        downVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String vid = urlET.getText().toString();
                if (!vid.equalsIgnoreCase("")) {
                    if (vid.contains("http")) {
                        if (vid.contains("youtu")) {
                            callVideoCode(vid);
                        } else if (vid.contains("facebook")) {
                            // When permission is missing, isStoragePermissionGranted raises the
                            // request dialog and returns false at once, so the user must tap again
                            // after granting.
                            if (!isStoragePermissionGranted()) {
                                Toast.makeText(context,"Please grant storage permission and retry to download", Toast.LENGTH_LONG).show();
                                return;
                            }
                            try {
                                if (AppUtility.isNetworkAvailable(context)) {
                                    // The progress dialog is shown before the extractor starts and
                                    // hidden in both its success and failure callbacks.
                                    showHideProgressDialog(true);
                                    new com.a.a.a_2() {
                                        @Override
                                        protected void onExtractionComplete(com.a.a.b fbDownloader) {
                                            showHideProgressDialog(false);
                                            // A null result only hides the progress dialog; no
                                            // alert is shown.
                                            if (fbDownloader != null) {
                                                Log.d(TAG, fbDownloader.b() + fbDownloader.c() + fbDownloader.d());
                                                // Concatenating with "" turns a null value into the
                                                // text "null" rather than throwing.
                                                String url = "" + fbDownloader.b();
                                                String thumbnail = "" + fbDownloader.a();
                                                String title = "" + fbDownloader.d();

                                                // A title longer than 10 characters is cut to its
                                                // first 8, then a space and the thumbnail string are
                                                // appended. For example, "abcdefghijkl" becomes
                                                // "abcdefgh " followed by the thumbnail.
                                                if (title.length() > 10) {
                                                    title = title.substring(0, 8) + " " + thumbnail;
                                                }
                                                // A millisecond timestamp is put in front of both
                                                // the title and the file name, giving a name like
                                                // "<ms> <title>facebook.<ext>". This keeps repeat
                                                // downloads from landing on an existing file. Each
                                                // call reads the clock separately, so the two
                                                // timestamps can differ. The file name gets the
                                                // YouTube paths' character filter.
                                                downloadFromUrl(url, System.currentTimeMillis() + " " + title, (System.currentTimeMillis() + " " + title + "facebook." + fbDownloader.c()).replaceAll(FILE_NAME_UNSAFE, ""), "Facebook -URL-" + vid);

                                            }
                                        }

                                        @Override
                                        protected void onExtractionFail(String error) {
                                            showHideProgressDialog(false);
                                            CustomAlert.alertWithOk(context, "Enter valid video URL");
                                        }
                                    }.Extractor(context, vid);

                                } else {
                                    CustomAlert.alertWithOk(context, "Please connect to internet.");
                                }
                            } catch (Exception e) {
                                // This catch covers only exceptions thrown while the extractor is
                                // being set up and started.
                                CustomAlert.alertWithOk(context, getResources().getString(R.string.server_issue));
                            }

                        } else {
                            CustomAlert.alertWithOk(context, "Enter social site video URL");
                        }
                    } else {
                        CustomAlert.alertWithOk(context, "Enter valid video URL containing http");
                    }
                } else {
                    CustomAlert.alertWithOk(context, "Enter valid video URL");
                }
            }
        });
        downAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order of checks as the video button, but a link containing "facebook" is
                // turned away because no audio path exists for it.
                String vid = urlET.getText().toString();
                if (!vid.equalsIgnoreCase("")) {
                    if (vid.contains("http")) {
                        if (vid.contains("youtu")) {
                            callAudioCode(vid);
                        } else if (vid.contains("facebook")) {
                            CustomAlert.alertWithOk(context, "Audio does not support for facebook URL");
                        } else {
                            CustomAlert.alertWithOk(context, "Enter social site video URL ");
                        }
                    } else {
                        CustomAlert.alertWithOk(context, "Enter valid video URL containing http");
                    }
                } else {
                    CustomAlert.alertWithOk(context, "Enter valid video URL");
                }
            }
        });
    }

    /**
     * check selects the mode: 0 only refreshes server flags, 1 resolves a video download for vid,
     * and 2 resolves an audio download. The request is posted to CHECK_URL through CustomVolley,
     * and both callbacks do nothing visible if the activity is finishing.
     */
    private void getCheck(CheckDownloadRequest checkDownloadRequest, final int check, final String vid) {

        // If the activity is already finishing, no request is sent and no progress dialog is
        // shown.
        if (!((BaseAppCompatActivity) context).isFinishing()) {
            showHideProgressDialog(true);
            String url = AppConstants.CHECK_URL;
            VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
                @Override
                public void onError(VolleyError volleyError) {
                    if (!((BaseAppCompatActivity) context).isFinishing()) {
                        showHideProgressDialog(false);
                        // A message naming UnknownHostException gets the connection alert; any
                        // other error, including a null message, gets the server-issue alert.
                        if (volleyError.getMessage() != null && volleyError.getMessage().contains("java.net.UnknownHostException")) {
                            CustomAlert.alertWithOk(context, getResources().getString(R.string.internet_connection_message));
                        } else
                            CustomAlert.alertWithOk(context, getResources().getString(R.string.server_issue));
                    }
                }

                @Override
                public void postExecute(JSONObject jsonObject) {
                    // The response is parsed and stored before the finishing check, so
                    // enableResponse is updated even when nothing else is done.
                    enableResponse = EnableResponse.create(jsonObject.toString());
                    if (!((BaseAppCompatActivity) context).isFinishing()) {
                        if (enableResponse != null) {
                            // Only status 101 counts as success. Any other status, or a reply that
                            // cannot be parsed, just hides the progress dialog without an alert.
                            if (enableResponse.getStatus() == 101) {
                                showHideProgressDialog(false);
                                enable = enableResponse.getEnabledownload();
                                enableytube = enableResponse.getEnableytube();
                                storeUrl = enableResponse.getUrll();
                                hint=enableResponse.getHint();
                                // The server hint is shown only when downloads are enabled;
                                // otherwise a fixed prompt is used.
                                if(enable.equals("1")) {
                                    Log.d("YESSS","hintt");
                                    urlET.setHint(hint);
                                }else {
                                    Log.d("YESSS","not hintt");
                                    urlET.setHint("Enter social site video URL");
                                }

                                if (enableytube.equals("1"))
                                    ytube.setVisibility(View.VISIBLE);
                                else
                                    ytube.setVisibility(View.GONE);

                                // In both download modes the flags were just refreshed by this
                                // same reply, so enable reflects the current server state and not
                                // a cached value.
                                if (check == 1) {
                                    if (enable.equals("0")) {
                                        CustomAlert.alertWithOk(context, "Enter social site valid video URL ");
                                    } else {
                                        // When permission is missing the progress dialog has
                                        // already been hidden, so returning here leaves the screen
                                        // idle.
                                        if (!isStoragePermissionGranted()) {
                                            Toast.makeText(context,"Please grant storage permission and retry to download", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        // Video id from a watch, short-link or embed URL
                                        String link, videoId = null;
                                        if (vid.contains("v=")) {
                                            String sp[] = vid.split("=");
                                            if (sp.length > 1) {
                                                link = sp[1];
                                                if (link == null) {
                                                    CustomAlert.alertWithOk(context, "Enter valid video URL");
                                                    return;
                                                }
                                            } else {
                                                CustomAlert.alertWithOk(context, "Enter valid video URL");
                                                return;
                                            }
                                            // Removes all whitespace, so "abc 123 " becomes
                                            // "abc123".
                                            videoId = link.replaceAll("\\s+", "");
                                        } else if (vid.contains("be/")) {
                                            String sp[] = vid.split("be/");
                                            if (sp.length > 1) {
                                                link = sp[1];
                                                if (link == null) {
                                                    CustomAlert.alertWithOk(context, "Enter valid video URL");
                                                    return;
                                                }
                                            } else {
                                                CustomAlert.alertWithOk(context, "Enter valid video URL");
                                                return;
                                            }
                                            videoId = link.replaceAll("\\s+", "");
                                        } else if (vid.contains("ed/")) {
                                            String sp[] = vid.split("ed/");
                                            if (sp.length > 1) {
                                                link = sp[1];
                                                if (link == null) {
                                                    CustomAlert.alertWithOk(context, "Enter valid video URL");
                                                    return;
                                                }
                                            } else {
                                                CustomAlert.alertWithOk(context, "Enter valid video URL");
                                                return;
                                            }
                                            videoId = link.replaceAll("\\s+", "");
                                        }
                                        // Whichever form was matched, the id is put back into one
                                        // watch URL, so the extractor always receives the same
                                        // shape of link.
                                        link = "http://youtube.com/watch?v=" + videoId;
                                        if (AppUtility.isNetworkAvailable(context)) {
                                            getSocialDownloadUrlVideo(link);
                                        } else {
                                            CustomAlert.alertWithOk(context, "Please connect to internet.");
                                        }
                                    }
                                } else if (check == 2) {
                                    if (enable.equals("0")) {
                                        CustomAlert.alertWithOk(context, "Enter social site valid video URL ");
                                    } else {
                                        if (!isStoragePermissionGranted()) {
                                            Toast.makeText(context,"Please grant storage permission and retry to download", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        String link, videoId = null;
                                        if (vid.contains("v=")) {
                                            String sp[] = vid.split("=");
                                            if (sp.length > 1) {
                                                link = sp[1];
                                            } else {
                                                CustomAlert.alertWithOk(context, "Enter valid video URL");
                                                return;
                                            }
                                            videoId = link.replaceAll("\\s+", "");
                                        } else if (vid.contains("be/")) {
                                            String sp[] = vid.split("be/");
                                            if (sp.length > 1) {
                                                link = sp[1];
                                            } else {
                                                CustomAlert.alertWithOk(context, "Enter valid video URL");
                                                return;
                                            }
                                            videoId = link.replaceAll("\\s+", "");
                                        } else if (vid.contains("ed/")) {
                                            String sp[] = vid.split("ed/");
                                            if (sp.length > 1) {
                                                link = sp[1];
                                                if (link == null) {
                                                    CustomAlert.alertWithOk(context, "Enter valid video URL");
                                                    return;
                                                }
                                            } else {
                                                CustomAlert.alertWithOk(context, "Enter valid video URL");
                                                return;
                                            }
                                            videoId = link.replaceAll("\\s+", "");
                                        }

                                        link = "http://www.youtube.com/watch?v=" + videoId;
                                        if (AppUtility.isNetworkAvailable(context)) {
                                            getSocialDownloadUrlAudio(link);
                                        } else {
                                            CustomAlert.alertWithOk(context, "Please connect to internet.");
                                        }
                                    }
                                }

                            } else {
                                showHideProgressDialog(false);
                            }
                        } else {
                            showHideProgressDialog(false);
                        }
                    }
                }
            };
            // The request body is the serialized CheckDownloadRequest carrying the user's email;
            // the callbacks above handle the reply.
            CustomVolley customVolley = new CustomVolley(volleyTaskListener, url, checkDownloadRequest.serialize(), null, null, context);
            customVolley.execute();
        }
    }

    /**
     * Resolves a watch URL with the extractor. Every entry whose b().b() equals -1 is passed to
     * downloadFromUrl, so one link can enqueue several downloads. Exceptions thrown while starting
     * extraction show the server-issue alert.
     */
    private void getSocialDownloadUrlAudio(String socialLink) {
        try {
            showHideProgressDialog(true);
            a.a.a.c ytEx = new a.a.a.c(this) {
                @Override
                public void onExtractionComplete(SparseArray<d> ytFiles, b videoMeta) {
                    showHideProgressDialog(false);
                    // A null result means nothing was resolved, so the user is asked for a valid
                    // URL.
                    if (ytFiles == null) {
                        CustomAlert.alertWithOk(context, "Enter valid video URL");
                        return;
                    }
                    // Entries are visited in key order of the SparseArray, and no break follows a
                    // download, so every matching entry is used.
                    for (int i = 0; i < ytFiles.size(); i++) {
                        int itag = ytFiles.keyAt(i);
                        d ytFile = ytFiles.get(itag);
                        Log.d(TAG, "FILENAME HEIGHT" + ytFile.b().b());
                        // Audio-only streams have no height
                        if (ytFile.b().b() == -1) {
                            Log.d(TAG, videoMeta.a()+ytFile.b().a());
                            Log.d(TAG, "FILENAME TYPE" + ytFile.b());
                            String videoName = videoMeta.a();
                            String shortName = videoName;
                            // Titles over 55 characters are cut for the file name only. For
                            // example, a 60-character title keeps its first 55 characters,
                            // followed by "youtube." and the extension string.
                            if (videoName.length() > 55) {
                                shortName = videoName.substring(0, 55);
                            }
                            String fileName = shortName +
                                "youtube." + ytFile.b().a();

                            // The filter runs after concatenation, so characters from the title
                            // are removed too; for example, "A/B: C" becomes "AB C".
                            fileName = fileName.replaceAll(FILE_NAME_UNSAFE, "");
                            Log.d(TAG, "FILENAME" + fileName);
                            Log.d(TAG, "URL" + ytFile.a());
                            // The full title becomes the notification title, the cleaned short
                            // name becomes the file name, and the original link is kept in the
                            // description.
                            downloadFromUrl(ytFile.a(), videoName, fileName, "Youtube -URL-" + socialLink);
                        }
                    }
                }
            };
            ytEx.extract(socialLink, true, false);
        } catch (Exception e) {
            e.printStackTrace();
            CustomAlert.alertWithOk(context, getResources().getString(R.string.server_issue));
        }

    }

    /**
     * Same extraction as the audio path, but it downloads at most one entry: the first in key
     * order whose b().b() is -1 or at least 360 and whose b().a() equals "mp4".
     */
    private void getSocialDownloadUrlVideo(String socialLink) {
        try {
            showHideProgressDialog(true);
            a.a.a.c ytEx = new a.a.a.c(this) {
                @Override
                public void onExtractionComplete(SparseArray<d> ytFiles, b videoMeta) {
                    showHideProgressDialog(false);
                    if (ytFiles == null) {
                        CustomAlert.alertWithOk(context, "Enter valid video URL");
                        return;
                    }
                    // ifFound and the break after the download both stop further entries from
                    // being used once one has been enqueued.
                    boolean ifFound = false;
                    for (int i = 0; i < ytFiles.size(); i++) {
                        if (ifFound == false) {
                            int itag = ytFiles.keyAt(i);
                            d ytFile = ytFiles.get(itag);
                            Log.d(TAG, "FILENAME HEIGHT" + ytFile.b().b());
                            // For example, a value of 240 is skipped, while 360, 720 or -1 pass on
                            // to the "mp4" test.
                            if (ytFile.b().b() == -1 || ytFile.b().b() >= 360) {
                                Log.d(TAG, videoMeta.a()+ytFile.b().a());
                                if (ytFile.b().a().equals("mp4")){
                                    ifFound = true;
                                    Log.d(TAG, "FILENAME TYPE" + ytFile.b());
                                    String videoName = videoMeta.a();
                                    String shortName = videoName;
                                    if (videoName.length() > 55) {
                                        shortName = videoName.substring(0, 55);
                                    }
                                    // Produces names such as "<title up to 55 chars>youtube.mp4"
                                    // before the unsafe characters are removed.
                                    String fileName = shortName + "youtube" + "." + ytFile.b().a();
                                    fileName = fileName.replaceAll(FILE_NAME_UNSAFE, "");
                                    Log.d(TAG, "FILENAME" + fileName);
                                    Log.d(TAG, "URL" + ytFile.a());
                                    downloadFromUrl(ytFile.a(), videoName,fileName, "Youtube -URL-" + socialLink);
                                    break;
                                }
                            }
                        }
                    }
                }
            };
            // Exceptions thrown while starting extraction fall to the catch below, which shows the
            // server-issue alert.
            ytEx.extract(socialLink, true, false);
        } catch (Exception e) {
            e.printStackTrace();
            CustomAlert.alertWithOk(context, getResources().getString(R.string.server_issue));
        }

    }

    /**
     * Sends a new check for the current email in mode 2, so the server flags are re-read before
     * every audio download.
     */
    public void callAudioCode(String vid) {
        CheckDownloadRequest checkDownloadRequest = new CheckDownloadRequest(loginResponse.getEmail());
        getCheck(checkDownloadRequest, 2,vid);
    }

    /**
     * Same as callAudioCode but in mode 1, which leads to the video resolver.
     */
    public void callVideoCode(String vid) {
        CheckDownloadRequest checkDownloadRequest = new CheckDownloadRequest(loginResponse.getEmail());
        getCheck(checkDownloadRequest, 1,vid);
    }

    /**
     * On API 23 and above, returns the current grant. If not granted, it sends a request with code
     * 1 and returns false without waiting for the answer. Below API 23, storage permission is
     * granted at install, so it returns true.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Signs out of Google Sign-In, then clears the stored login, opens LoginActivity and finishes
     * this activity. It is reached only when no download is running.
     */
    public void logout() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.gmail_clientid))
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .requestServerAuthCode(getString(R.string.gmail_clientid))
                .build();

        // A new client is built from these options on every call and kept in mGoogleApiClient.
        mGoogleApiClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(this, gso);
        // Because the listener is tied to this activity, it is dropped if the activity stops
        // before sign-out completes.
        mGoogleApiClient.signOut().addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // onComplete runs whether sign-out succeeded or failed, and the task result is not
                // checked, so local login data is always cleared once it fires.
                ProjectPrefrence.removeSharedPrefrenceData("DownloaderDomain", "DownloaderLoginData", context);
                Intent i = new Intent(DownloadActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 2) {
                String copied = data.getStringExtra("copied");
                urlET.setText(copied);
            }
        }
    }

    /**
     * Saves to Downloads/Downloader/fileName. The existence check and
     * setDestinationInExternalPublicDir build the same relative path, so both must change
     * together. The notice dialog and the enqueue happen in the same call; the dialog's OK button
     * only handles the ad.
     */
    private void downloadFromUrl(String url, final String title, String fileName, final String descr) {

        final File storageDirLoc = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);

        File file = new File(storageDirLoc, "Downloader/" + fileName);
        // Only a file already on disk blocks the download; a download still in progress for the
        // same name has not necessarily created the file yet.
        if (file.exists()) {
            CustomAlert.alertWithOk(context, getResources().getString(R.string.already));
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            alertDialogBuilder.setTitle(context.getResources().getString(R.string.alert))
                    .setMessage("Check download progress in notification bar.")
                    .setCancelable(false)
                    .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The ad is shown only if it has finished loading; either way a new
                            // instance is created and loaded, so the next download has a fresh ad.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                            interstitialAd = new InterstitialAd(context);
                            interstitialAd.setAdUnitId(context.getResources().getString(R.string.sampleInter));
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            Toast.makeText(this, "Downloading...", Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(title);
            request.setDescription(descr);
            // Lets the media scanner index the saved file once the download finishes.
            request.allowScanningByMediaScanner();
            // The notification stays visible while downloading and after completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Downloader/" + fileName);
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // The id returned by enqueue is not kept; the DownloadManager runs the transfer
            // independently of this activity.
            dm.enqueue(request);
        }
    }

}
