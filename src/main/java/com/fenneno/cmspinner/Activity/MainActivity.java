/*
 * Home screen that loads reward entries from the server in pages of five and shows them in a
 * RecyclerView, with empty placeholder items spaced out for native ads. Tapping an entry opens
 * DetailActivity. A banner and an interstitial ad are requested in onCreate before any list data.
 * A tap records the position and goes through displayfbInterstitial. If the interstitial is ready,
 * it is shown after a two-second loading dialog and navigation happens when it is dismissed;
 * otherwise navigation happens at once. The three paging counters are strings, parsed to ints on
 * each use and updated around each request.
 */
package com.fenneno.cmspinner.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fenneno.cmspinner.Adapter.ListAdapter;
import com.fenneno.cmspinner.Model.MyDataModel;
import com.fenneno.cmspinner.R;
import com.fenneno.cmspinner.callApi;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    Context context;
    ImageView iv_back;

    /**
     * END is the upper record bound sent with the next request, START the lower one, and TOTAL the
     * server's totalRecord. The starting TOTAL of 5 lets the first request through.
     */
    String PAGE_RECORD_END = "0";
    String PAGE_RECORD_START = "0";
    String PAGE_RECORD_TOTAL = "5";

    RecyclerView rvMain;
    TextView txtNoData;
    ListAdapter listAdapter;
    ArrayList<MyDataModel> arrayList = new ArrayList<>();

    int selectedPosition = 0;
    /**
     * Passactivity only navigates while this equals "detail"; each item tap sets it to that value.
     */
    String str_check_ad = "detail";
    InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadInterstitialAd();

        LOADFBBanner(findViewById(R.id.banner_container));

        context = MainActivity.this;
        init();


        callApi();
    }

    private void init() {
        iv_back = findViewById(R.id.iv_back);
        rvMain = findViewById(R.id.rv_main);
        txtNoData = findViewById(R.id.txt_no_data);
        rvMain.setLayoutManager(new LinearLayoutManager(context));
        listAdapter = new ListAdapter(this, arrayList);
        rvMain.setAdapter(listAdapter);
        initListener();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void callApi() {

        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage("Loading...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();

        String eventName = "CM Reward";
        // Spaces are percent-encoded by hand because the name goes straight into the request URL's
        // query string.
        eventName = eventName.replace(" ", "%20");
        // Example: on the first call END is 0 and TOTAL is 5, so END becomes 5 and records 0 to 5
        // are requested; with a totalRecord of 20, the next call sends 5 to 10. Once END exceeds
        // TOTAL, no request is made and only the progress dialog is closed.
        if (Integer.parseInt(PAGE_RECORD_END) <= Integer.parseInt(PAGE_RECORD_TOTAL)) {
            PAGE_RECORD_END = String.valueOf(Integer.parseInt(PAGE_RECORD_END) + 5);

            new callApi(context, eventName, PAGE_RECORD_START, PAGE_RECORD_END, new callApi.MyListener() {
                @Override
                public void onSuccess(String message) {
                    // START advances by five only after a response arrives, while END advanced
                    // before sending.
                    PAGE_RECORD_START = String.valueOf(Integer.parseInt(PAGE_RECORD_START) + 5);
                    Log.e("response", message);
                    try {
                        // A fresh list is built here, so the adapter is given only the entries
                        // from this response plus placeholders.
                        arrayList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(message);

                        String status = jsonObject.getString("status");
                        // TOTAL is updated even when status is not success, so it still bounds
                        // later calls.
                        PAGE_RECORD_TOTAL = jsonObject.getString("totalRecord");

                        if (status.equals("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mjsonObject = jsonArray.getJSONObject(i);
                                int categoryId = mjsonObject.getInt("id");
                                String categoryName = mjsonObject.getString("name");
                                String url = mjsonObject.getString("url");
                                String categoryDescription = mjsonObject.getString("description");
                                String categoryDate = mjsonObject.getString("updatedAt");


                                MyDataModel myDataModel = new MyDataModel();
                                myDataModel.setName(categoryName);
                                myDataModel.setDescription(categoryDescription);
                                myDataModel.setCreatedAt(categoryDate);
                                myDataModel.setUrl(url);
                                arrayList.add(myDataModel);
                            }

                            // Example: END 5 with a totalRecord of 5 hides the footer; END 5 with
                            // a totalRecord of 20 shows it.
                            if (Integer.parseInt(PAGE_RECORD_END) >= Integer.parseInt(PAGE_RECORD_TOTAL)) {
                                listAdapter.setHideFooter(true);
                            } else {
                                listAdapter.setHideFooter(false);
                            }

                            // Placeholders are inserted before the list goes to the adapter, and
                            // callNextActivity later indexes this same arrayList with the tapped
                            // position.
                            AddNativeAds();

                            listAdapter.setItems(arrayList);
                            listAdapter.notifyDataSetChanged();
                            txtNoData.setVisibility(View.GONE);
                            rvMain.setVisibility(View.VISIBLE);
                        } else {
                            txtNoData.setVisibility(View.VISIBLE);
                            rvMain.setVisibility(View.GONE);
                        }
                        progress.dismiss();
                    } catch (JSONException e) {
                        // A malformed response or a missing key lands here and shows the no-data
                        // text instead of the list.
                        e.printStackTrace();
                        txtNoData.setVisibility(View.VISIBLE);
                        rvMain.setVisibility(View.GONE);
                        progress.dismiss();
                    }
                }

                @Override
                public void onFail(String message) {
                    // Any network or server error shows the no-data text and closes the progress
                    // dialog.
                    Log.e("fail", message);
                    txtNoData.setVisibility(View.VISIBLE);
                    rvMain.setVisibility(View.GONE);
                    progress.dismiss();
                }
            });
        } else {
            progress.dismiss();
        }
    }

    /**
     * Inserts an empty MyDataModel at every multiple of HOME_ITEMS_PER_AD above zero, checking the
     * bound against the growing size. Example with 5 per ad and 12 entries: index 5 inserts (size
     * 13), index 10 inserts (size 14), and index 15 exceeds 14, so the loop stops. With 5 entries,
     * one placeholder goes at index 5, the end of the list.
     */
    private void AddNativeAds() {
        // Add an empty object for each ad in the RecyclerView.
        for (int index = 0; index <= arrayList.size(); index += MaraVariable.HOME_ITEMS_PER_AD) {
            // Index 0 is skipped so the list never starts with a placeholder.
            if (index != 0) {
                MyDataModel myDataModel = new MyDataModel();
                arrayList.add(index, myDataModel);
            }
        }
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_ads_inter_id));

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Navigation waits for dismissal so the detail screen opens after the ad,
                        // and a new ad is requested for the next tap.
                        Passactivity();
                        requestNewfbInterstitial();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Interstitial ad failed to load
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                })
                .build());
    }

    /**
     * Shows a loading dialog before the loaded interstitial, or moves on when no ad is ready
     */
    public void displayfbInterstitial() {
        // The loading dialog is made non-cancelable so the two-second wait before the ad cannot be
        // skipped.
        final AlertDialog dialog = new SpotsDialog(this, R.style.Custom);
        final Handler handler = new Handler();
        dialog.setCancelable(false);
        if (interstitialAd.isAdLoaded()) {
            dialog.show();
            handler.postDelayed(new Runnable() {
                public void run() {
                    dialog.dismiss();
                    interstitialAd.show();
                }
            }, 2000);
        } else {
            // With no ad ready, a load is started for a later tap and the detail screen opens
            // immediately.
            requestNewfbInterstitial();
            Passactivity();
        }
    }

    public void requestNewfbInterstitial() {
        // Loading is skipped while an ad is already loaded, and any exception from loadAd is
        // discarded so callers carry on to navigation.
        if (!interstitialAd.isAdLoaded()) {
            try {
                interstitialAd.loadAd();
            } catch (Exception e) {
            }
        }
    }

    private void Passactivity() {
        if (str_check_ad.equals("detail")) {
            callNextActivity();
        }
    }

    private void initListener() {

        listAdapter.setItemClickListener(new ListAdapter.ListItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                str_check_ad = "detail";
                // position is the tapped adapter position, which callNextActivity uses as an index
                // into arrayList.
                selectedPosition = position;
                displayfbInterstitial();
            }
        });

    }

    public void callNextActivity() {
        // The selected MyDataModel is passed as a Serializable extra under "data", the key
        // DetailActivity reads.
        Intent nextactivity = new Intent(MainActivity.this, DetailActivity.class);
        nextactivity.putExtra("data", arrayList.get(selectedPosition));
        startActivity(nextactivity);
    }
}
