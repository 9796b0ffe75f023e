/*
 * Signs the user in with a Google account and registers that sign-in with the app's server. A tap
 * on the login row checks connectivity and launches the Google sign-in intent. onActivityResult
 * passes the returned task to handleSignInResult, which splits the display name and builds a
 * Loginrequest from the name, email, stored Firebase token and device SDK level, then calls
 * loginflow. loginflow posts the request to the login endpoint, and on status 101 it saves the
 * login in shared preferences and moves on to DownloadActivity.
 */
package com.taltadex.downloader;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.taltadex.downloader.networking.CustomVolley;
import com.taltadex.downloader.networking.VolleyTaskListener;
import com.taltadex.downloader.reqresponse.LoginResponse;
import com.taltadex.downloader.reqresponse.Loginrequest;

import org.json.JSONObject;

public class LoginActivity extends BaseAppCompatActivity {
    /**
     * Log tag taken from the class's simple name.
     */
    private String TAG = LoginActivity.class.getSimpleName();

    private Context context;
    private RelativeLayout gmaillogin;
    //gmail
    private static final int RC_SIGN_IN = 0;
    /**
     * Sign-in client built in onCreate from the options below; signIn asks it for the intent that
     * starts the Google account picker.
     */
    public GoogleSignInClient mGoogleApiClient;
    GoogleSignInAccount acct;
    private String name;
    private String email;
    private String fname;
    private String lname;
    private LoginResponse loginResponse;
    private int sdkVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        gmaillogin = findViewById(R.id.gmaillogin);

        getSupportActionBar().hide();

        // The sign-in options ask for an ID token, email, profile, two extra scopes and a server
        // auth code. The ID token and the server auth code both use the gmail_clientid string
        // resource as the client ID.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.gmail_clientid))
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .requestServerAuthCode(getString(R.string.gmail_clientid))
                .build();

        mGoogleApiClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(this, gso);
        gmaillogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network, only a long toast is shown and no sign-in intent is started.
                if (AppUtility.isNetworkAvailable(context)) {
                    signIn();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_connection_message), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //------------------------------------Gmail-----------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Inside", "ONA RESULT");

        // Only the request code used by signIn is handled; results from any other request code are
        // ignored here.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> result = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * A failed sign-in clears acct, so no login is sent with an earlier account.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
                // getResult throws ApiException when sign-in failed or was cancelled, and that
                // case falls to the catch below.
                acct = completedTask.getResult(ApiException.class);
                Log.w(TAG, "signInResult:suxccess code=" + acct.getEmail());
        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            acct = null;
        }
        if (acct != null) {
            // The token and display name are local and are used only in this call; email is stored
            // in the field.
            String token = acct.getIdToken();
            String name = acct.getDisplayName();
            email = acct.getEmail();
            Log.d("Data from Google", name + email);
            Log.d("TOKEN Google", "" + (token != null ? "received" : "null"));

            // For a display name with whitespace, the first two words become the first and last
            // name. For example, "Jo Ann Smith" splits into "Jo", "Ann" and "Smith", so fname is
            // "Jo" and lname is "Ann", and the third word is dropped.
            if (containsSpaceName(name)) {
                String[] separated = name.split("\\s+"); // this is regex
                fname = separated[0];
                lname = separated[1];
            } else {
                fname = name;
                lname = "";
            }
            try {
                // SDK_INT is the device's API level, for example 29, and is sent below as its
                // string form "29".
                sdkVersion = Build.VERSION.SDK_INT;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The request carries the full display name, the Firebase token that
            // MyFirebaseMessagingService.onNewToken saved, the email, a fixed version string and
            // the SDK level.
            Loginrequest loginrequest = new Loginrequest(name, ProjectPrefrence.getFirebaseToken(getApplicationContext()), email, "1.0.1",sdkVersion+"");
            Log.d("LOGIN REQ", loginrequest.serialize());
            loginflow(loginrequest);

        } else {
            Log.d("Sign Out", "Already");
        }
    }

    /**
     * Wraps AppUtility.containsSpace; the split above relies on it returning true only when the
     * name has whitespace between words.
     */
    private static boolean containsSpaceName(String name) {
        return AppUtility.containsSpace(name);
    }

    /**
     * Does nothing if the activity is already finishing. Every callback checks the same condition
     * again, so no dialog or alert is touched on an activity that is going away.
     */
    private void loginflow(final Loginrequest loginrequest) {
        if (!((BaseAppCompatActivity) context).isFinishing()) {
            showHideProgressDialog(true);
            VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
                @Override
                public void onError(VolleyError volleyError) {

                    // The dialog is hidden only while the activity is alive. The error text is the
                    // internet-connection message for an UnknownHostException and the server-issue
                    // message for anything else.
                    if (!((BaseAppCompatActivity) context).isFinishing()) {
                        showHideProgressDialog(false);
                        int string_id = R.string.server_issue;

                        if (volleyError.getMessage() != null && volleyError.getMessage().contains("java.net.UnknownHostException")) {
                            string_id = R.string.internet_connection_message;
                            CustomAlert.alertWithOk(context, getResources().getString(string_id));
                        } else {
                            CustomAlert.alertWithOk(context, getResources().getString(string_id));
                        }

                    }

                }

                @Override
                public void postExecute(JSONObject jsonObject) {
                    // LoginResponse.create gives null for a reply that can't be parsed, and that
                    // case only hides the dialog.
                    loginResponse = LoginResponse.create(jsonObject.toString());
                    if (!((BaseAppCompatActivity) context).isFinishing() && loginResponse != null) {
                        // Only status 101 stores the login and moves on; any other status hides
                        // the dialog and leaves the user on this screen.
                        if (loginResponse.getStatus() == 101) {
                            // The stored record combines the email and full name from the request
                            // with the uid from the server reply. HelpActivity later reads this
                            // record back from the same domain and key.
                            LoginResponse storedLogin=new LoginResponse();
                            storedLogin.setEmail(loginrequest.getUser_email());
                            storedLogin.setUid(loginResponse.getUid());
                            storedLogin.setName(loginrequest.getUser_fullname());
                            ProjectPrefrence.saveSharedPrefrenceData("DownloaderDomain", "DownloaderLoginData",storedLogin.serialize(), context);
                            Intent intent = new Intent(context, DownloadActivity.class);
                            startActivity(intent);
                            // Finishing removes the login screen, so pressing back from
                            // DownloadActivity does not return here.
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                        showHideProgressDialog(false);
                    } else if (!((BaseAppCompatActivity) context).isFinishing()) {
                        showHideProgressDialog(false);
                    }

                }
            };
            new CustomVolley(volleyTaskListener, AppConstants.LOGIN_URL, loginrequest.serialize(), null, null, context).execute();
        }
    }

    private void signIn() {
        // The result comes back through onActivityResult under RC_SIGN_IN.
        Intent signInIntent = mGoogleApiClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


}
