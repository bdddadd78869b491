/*
 * Gates app startup on network access, refreshes a stored account name from a remote endpoint, and
 * then opens MainActivity, showing a preloaded Facebook interstitial first when one is ready.
 * onCreate starts loading the interstitial. When online, it also fires the ad-detail request and
 * schedules startApp on the shared handler. When offline, it shows a non-cancelable dialog whose
 * buttons either finish the activity or open Wi-Fi settings. Returning from settings re-runs the
 * connectivity check through checkConnection, which either schedules startApp or shows the dialog
 * again. startApp leads to displayfbInterstitial, which opens MainActivity at once or from the
 * ad's dismiss callback, after which the splash finishes.
 */
package com.fenneno.cmspinner.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fenneno.cmspinner.R;
import com.fenneno.cmspinner.SFT.Constant;
import com.fenneno.cmspinner.SFT.MyApplication;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import khangtran.preferenceshelper.PrefHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen: checks connectivity, fetches ad details, then shows an interstitial if one has
 * loaded before opening MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Created in onCreate before any network check, so it has the whole splash delay to finish
     * loading; destroyed in onDestroy.
     */
    InterstitialAd interstitialAd;
    private String success = null;
    /**
     * Shared main-thread handler for the runnables the splash schedules, which lets onDestroy drop
     * all of them in one call.
     */
    Handler handler = new Handler();

    /**
     * Request code for the Wi-Fi settings screen, matched in onActivityResult to trigger a new
     * connectivity check.
     */
    public static final int REQ_CODE_SETTING = 555;

    String check_ad;

    Dialog nointernetdialog;

    /**
     * Posted with the splash delay; it leads through PassHomeActivity into displayfbInterstitial.
     */
    Runnable startApp = new Runnable() {
        public void run() {
            //Start the app once the splash delay has elapsed
            handler.removeCallbacks(startApp);

            PassHomeActivity();
        }
    };
    /**
     * Showing the dialog through the handler lets it be delayed, and a pending show is dropped
     * with the other callbacks in onDestroy.
     */
    Runnable mPostInternetConDialog = new Runnable() {//Internet Connection Dialog Runnable
        @Override
        public void run() {
            nointernetdialog.show();
        }
    };
    Runnable checkConnection = new Runnable() {//Check Connection Dialog Runnable
        @Override
        public void run() {
            // Online schedules the app start, while offline shows the dialog again after 1 s so
            // the user can retry.
            if (isInternetConnected(SplashActivity.this)) {
                handler.removeCallbacks(checkConnection);
                if (isInternetConnected(SplashActivity.this)) {
                    // This path runs after returning from settings, so it fetches the ad details
                    // that an offline launch skipped, and uses a shorter 1 s delay than the 3 s at
                    // launch.
                    getAdsDetail();
                    startApplication(1000);//Start Application
                } else {
                    handler.post(mPostInternetConDialog);//Application Internet Connection not Available
                }
            } else {
                handler.postDelayed(mPostInternetConDialog, 1000);//Application Internet Connection not Available
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PrefHelper.initHelper(this);
        nointernetDialog();

        loadInterstitialAd();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        if (isInternetConnected(SplashActivity.this)) {
            getAdsDetail();
            startApplication(3000);
        } else {
            handler.post(mPostInternetConDialog);
        }

    }

    /**
     * Returns true as soon as any network the system reports is connected. A null context or any
     * exception while querying leaves the result false, so failures count as offline.
     */
    public static boolean isInternetConnected(Context mcontext) {
        boolean boolConnected = false;
        if (mcontext != null) {
            try {
                final ConnectivityManager connMgr = (ConnectivityManager) mcontext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);


                NetworkInfo[] ni = connMgr.getAllNetworkInfo();
                for (NetworkInfo netInfo : ni) {
                    if (netInfo.isConnected()) {
                        boolConnected = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return boolConnected;
    }

    /**
     * Posts the app's package name as a form field. A reply goes to setAdsResponse, and any
     * network or server error falls back to the stored account name through SetAllAdData. The
     * request is queued without waiting, so the splash delay runs in parallel and may end before
     * the reply arrives.
     */
    private void getAdsDetail() {
        try {
            StringRequest request = new StringRequest(Request.Method.POST, "http://www.api.example/appmanager/api/adddetail", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    setAdsResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                    SetAllAdData();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("packagename", getPackageName());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            MyApplication.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects JSON like {"status":"true","data":{"accountname":...}}. A missing key or malformed
     * body throws JSONException and falls back to the stored value. A status other than "true"
     * leaves Constant.account_name unchanged.
     */
    private void setAdsResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);

            success = obj.getString("status");
            if (success.equals("true")) {
                JSONObject Json_Response = obj.getJSONObject("data");

                String account_name = PrefHelper.getStringVal(Constant.PREF_ACCOUNTNAME, "0");

                // Writes the preference only when the value differs from what is stored; on first
                // run it is compared against the default "0".
                if (!account_name.equals(Json_Response.getString("accountname"))) {
                    PrefHelper.setVal(Constant.PREF_ACCOUNTNAME, Json_Response.getString("accountname"));
                }
                SetAllAdData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SetAllAdData();
        }
    }

    /**
     * Copies the stored account name into the static Constant.account_name, giving "0" when
     * nothing has been saved yet.
     */
    public void SetAllAdData() {
        Constant.account_name = PrefHelper.getStringVal(Constant.PREF_ACCOUNTNAME, "0");
    }

    /**
     * The delay is in milliseconds: 3000 from onCreate, 1000 after returning from settings.
     */
    private void startApplication(long time) {
        handler.postDelayed(startApp, time);
    }

    public void PassHomeActivity() {
        check_ad = "start";
        displayfbInterstitial();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
//Returning from the internet settings screen: check the connection again
        if (requestCode == REQ_CODE_SETTING) {
            // Waits 2 s before checking, which gives a newly enabled network time to connect.
            handler.postDelayed(checkConnection, 2000);
        }
        // A result for request code 255 sends the user on through PassHomeActivity, the same as
        // the end of the splash delay.
        if (requestCode == 255) {
            PassHomeActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // Back during the delays finishes the splash, so what it posted must not open a screen
        // after it; its interstitial goes with it.
        handler.removeCallbacksAndMessages(null);
        interstitialAd.destroy();
        super.onDestroy();
    }

    //Set Dialog Internet Connection (NO Internet)
    public void nointernetDialog() {
        //Alert Dialog For No Internet Connection
        nointernetdialog = new Dialog(SplashActivity.this);
        nointernetdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nointernetdialog.setContentView(R.layout.internet_alert_dialog);
        nointernetdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Non-cancelable, so Back or an outside tap cannot close it; the user has to pick one of
        // the two buttons.
        nointernetdialog.setCancelable(false);
        //Dialog Cancel Button
        nointernetdialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nointernetdialog.dismiss();
                // Cancel closes the splash without ever opening MainActivity.
                finish();
            }
        });

        //Dialog Enable Button
        nointernetdialog.findViewById(R.id.btn_enable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nointernetdialog.dismiss();
                // Open the Wi-Fi settings; the connection is checked again on return
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                // Starting for a result is what routes the return through onActivityResult with
                // REQ_CODE_SETTING.
                SplashActivity.this.startActivityForResult(intent, REQ_CODE_SETTING);
            }
        });
    }
///////////////////////// Facebook Interstitial Ad /////////////////////////////////////////////

    private void loadInterstitialAd() {
        // The load starts at once, and displayfbInterstitial shows the ad only if loading has
        // finished by the time startApp runs.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_ads_inter_id));
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }

                            // When an ad was shown, this callback is the only place that moves on
                            // to MainActivity, once the user closes the ad.
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Interstitial dismissed callback
                                Passactivity();
                                requestNewfbInterstitial();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        })
                        .build());
    }

//if interstitial ad is loaded on the device then we will show it
    public void displayfbInterstitial() {
        // A local handler, separate from the activity's field, times the 2 s spinner shown before
        // the ad.
        final AlertDialog alertDialog = new SpotsDialog(SplashActivity.this, R.style.Custom);
        Handler handler = new Handler();
        alertDialog.setCancelable(false);

        // When the ad is ready, the spinner shows for 2 s and then the ad appears; MainActivity
        // opens later from onInterstitialDismissed.
        if (interstitialAd.isAdLoaded()) {
            alertDialog.show();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alertDialog.dismiss();
                    interstitialAd.show();
                }
            }, 2000);

            /*pass intent if ad not loaded*/
        } else {
            // When no ad is ready, another load starts and MainActivity opens at once, so the
            // splash never waits on the ad network.
            requestNewfbInterstitial();
            Passactivity();

        }
    }

//request again & again new interstitial ad if previous is not loaded
    public void requestNewfbInterstitial() {
        // Skips the load when an ad is already held, and any exception thrown by the load is
        // swallowed.
        if (!interstitialAd.isAdLoaded()) {
            try {

                interstitialAd.loadAd();
            } catch (Exception e) {
            }
        }
    }

    /**
     * finish() removes the splash from the back stack, so Back from MainActivity does not return
     * here.
     */
    private void Passactivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
