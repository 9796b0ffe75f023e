/*
 * Shows a single-column list of help entries fetched from the help endpoint, with a banner ad
 * above or below it. onCreate sets up the header and back button, reads any stored login, and
 * binds an adapter to the shared data list. It then calls getHelp only when a network is
 * available. getHelp shows a progress dialog and posts an empty request through CustomVolley. Its
 * listener either shows an alert on error, or appends each parsed result to the list and refreshes
 * the adapter, which sets each row's text and loads its image with Picasso.
 */
package com.taltadex.downloader;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.squareup.picasso.Picasso;
import com.taltadex.downloader.networking.CustomVolley;
import com.taltadex.downloader.networking.VolleyTaskListener;
import com.taltadex.downloader.reqresponse.EmptyRequest;
import com.taltadex.downloader.reqresponse.EnableResponse;
import com.taltadex.downloader.reqresponse.LoginResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HelpActivity extends BaseAppCompatActivity {
    private Context context;
    private AdView mAdView;
    private HelpResponse helpResponse;
    /**
     * Holds "0" and is not changed anywhere in this activity.
     */
    private String enable="0";

    private String loginData;
    /**
     * Static list that the adapter also holds by reference, so rows added to it in postExecute
     * show up once the adapter is notified. onCreate replaces it with a new empty list each time
     * the activity is created.
     */
    private static ArrayList<HelpModel> data;
    private RecyclerView helprecyclerView;
    StaggeredGridLayoutManager staggeredGridLayoutManagerVertical;
    HelpAdapter adapter;
    private ImageView back;
    private EnableResponse enableResponse;

    private TextView delete;
    private TextView headtext;
    LoginResponse loginResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        getSupportActionBar().hide();
        context=this;
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        delete=findViewById(R.id.delete);
        delete.setVisibility(View.GONE);
        back=findViewById(R.id.back);
        headtext=findViewById(R.id.headtext);
        headtext.setText("Help");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);

            }
        });
        // Reads the serialized login that LoginActivity saves under this same domain and key. The
        // value is null when no login has been stored yet.
        loginData=ProjectPrefrence.getSharedPrefrenceData("DownloaderDomain","DownloaderLoginData",context);

        // When no login is stored, loginResponse stays null.
        if(loginData!=null){
            loginResponse=LoginResponse.create(loginData);
        }

        helprecyclerView = findViewById(R.id.helprecyclerView);
        // A staggered grid with one span and vertical orientation lays rows out as a plain
        // single-column list.
        staggeredGridLayoutManagerVertical = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        data = new ArrayList<>();
        helprecyclerView.setLayoutManager(staggeredGridLayoutManagerVertical);
        helprecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // The adapter must get the same list object that postExecute fills; if it got a copy, the
        // fetched rows would never appear.
        adapter = new HelpAdapter(context, data);
        helprecyclerView.setAdapter(adapter);
        // Without a network, the user only gets an alert and the list stays empty; no request is
        // sent.
        if(isNetworkAvailable())
        {
            getHelp(AppConstants.HELP_URL);
        }else{
          CustomAlert.alertWithOk(context,"Please connect to internet.");
        }

    }


    /**
     * Renders HelpModel rows from the list passed into its constructor. The list is used in place,
     * so any change to it needs a notify call before it shows on screen.
     */
    public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.MyViewHolder> {

        private ArrayList<HelpModel> dataSet;
        Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView helpTv;
            private ImageView img;
            RelativeLayout lay2;


            public MyViewHolder(View itemView) {
                super(itemView);
                helpTv = itemView.findViewById(R.id.helpTv);
                img = itemView.findViewById(R.id.img);
                lay2 = itemView.findViewById(R.id.lay2);


            }


        }

        public HelpAdapter(Context context, ArrayList<HelpModel> data) {
            this.dataSet = data;
            this.context = context;
        }

        @Override
        public HelpAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.help_layout, parent, false);
            return new HelpAdapter.MyViewHolder(view);
        }

        /**
         * Appends the given items and redraws every row; if listdata is null, addAll throws.
         */
        public void addAll(List<HelpModel> listdata) {
            dataSet.addAll(listdata);
            HelpAdapter.this.notifyDataSetChanged();
        }

        /**
         * Empties the list and redraws, which leaves the RecyclerView with zero rows.
         */
        public void clearDataSource() {
            dataSet.clear();
            HelpAdapter.this.notifyDataSetChanged();

        }


        @Override
        public void onBindViewHolder(final HelpAdapter.MyViewHolder holder, final int position) {
            // The position comes from RecyclerView and is always below getItemCount, so
            // get(position) stays in range while the list is changed only on the main thread.
            holder.helpTv.setText(dataSet.get(position).getText());
            Picasso.with(context).load(dataSet.get(position).getImg()).into(holder.img);

        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }

    /**
     * Shows the progress dialog before sending the request. Both listener paths hide it again, so
     * a dialog stays up only if the activity's context is gone.
     */
    private void getHelp(String url) {
        showHideProgressDialog(true);
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void onError(VolleyError volleyError) {
                // A null context skips all UI work, including hiding the dialog.
                if (context != null) {
                    showHideProgressDialog(false);
                    int string_id = R.string.server_issue;

                    // Volley reports DNS failures with an UnknownHostException message. That case
                    // shows the internet-connection text, and any other error, including one with
                    // a null message, shows the server-issue text.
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
                // The progress dialog is hidden whether or not the reply parses.
                helpResponse = HelpResponse.create(jsonObject.toString());
                // HelpResponse.create gives null when the reply can't be parsed; then no rows are
                // added.
                if (helpResponse != null) {
                    // Each result entry becomes one HelpModel built from its text and url, and
                    // entries are appended after any rows already in the list.
                    for (int i = 0; i <helpResponse.getResult().size(); i++) {
                        data.add(new HelpModel(helpResponse.getResult().get(i).getText(),helpResponse.getResult().get(i).getUrl()));

                    }
                    // A single full refresh after the loop redraws every added row at once,
                    // instead of one refresh per item.
                    adapter.notifyDataSetChanged();
                    showHideProgressDialog(false);

                } else {
                    showHideProgressDialog(false);
                }

            }
        };
        // Sends a serialized EmptyRequest as the body; the two null arguments are passed through
        // to CustomVolley as given.
        new CustomVolley(volleyTaskListener, url, new EmptyRequest().serialize(), null, null, context).execute();
    }

}
