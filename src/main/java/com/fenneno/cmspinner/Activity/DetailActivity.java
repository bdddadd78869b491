/*
 * Detail screen for one list entry. It reads the MyDataModel passed under the "data" extra, shows
 * its name, description and date, and keeps its url, and it loads a native ad into the page's
 * container on creation. The copy-link view opens a confirmation dialog with its own native ad.
 * Confirming opens the stored url only when a given package is installed and otherwise shows a
 * toast.
 */
package com.fenneno.cmspinner.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenneno.cmspinner.Model.MyDataModel;
import com.fenneno.cmspinner.R;

public class DetailActivity extends BaseActivity {

    ImageView iv_back, ivuserimage;
    TextView tvName, tvDetail, tvDate;
    Context context;
    String url;
    int position;
    TextView btnCopy;
    Dialog confirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // Views are looked up before any field is set from the intent, because the text setters
        // below need them.
        FindID();

        context = DetailActivity.this;
        // Defaults to 0 when the caller sent no position.
        position = getIntent().getIntExtra("position", 0);

        LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);

        LOADNativeAd(nativeAdContainer);
        MyDataModel myDataModel = (MyDataModel) getIntent().getSerializableExtra("data");
        // Without a data extra, the texts keep their layout defaults and url stays null.
        if (myDataModel != null) {
            tvName.setText(myDataModel.getName());
            tvDetail.setText(myDataModel.getDescription());
            tvDate.setText(myDataModel.getCreatedAt());
            url = myDataModel.getUrl();
        }
    }

    private void FindID() {
        iv_back = findViewById(R.id.iv_back);
        ivuserimage = findViewById(R.id.userimage);
        tvName = findViewById(R.id.tv_name);
        tvDetail = findViewById(R.id.coin_message);
        tvDate = findViewById(R.id.coin_date);
        btnCopy = findViewById(R.id.copy_link);

        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitNextActivityDialog();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not present, so reaching
     * the next line means it was found. The GET_ACTIVITIES flag only adds activity details to the
     * result, which is discarded.
     */
    public boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public void InitNextActivityDialog() {
        // Each click builds a new dialog and starts a new native ad load for it.
        confirmDialog = new Dialog(this);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(R.layout.confirm_popup);
        // A transparent window background lets the popup layout's own shape show instead of the
        // default dialog frame.
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Not cancelable, so back presses and outside touches do not close it; only the yes and no
        // buttons do.
        confirmDialog.setCancelable(false);

        final TextView btn_no = confirmDialog.findViewById(R.id.btn_no);
        final TextView btn_yes = confirmDialog.findViewById(R.id.btn_yes);
        LinearLayout nativeAdContainer = confirmDialog.findViewById(R.id.popup_native_ad_container);

        LOADNativeAd(nativeAdContainer);

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before either outcome, so it never stays open behind the
                // opened link or the toast.
                confirmDialog.dismiss();
                // The reward link is only opened when the game app is installed
                if (appInstalledOrNot("com.moonactive.coinmaster")) {
                    // ACTION_VIEW with the parsed url lets the system pick an app that handles
                    // that link; the return skips the toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return;
                }
                Toast.makeText(context, "You are not eligible for reward Or App is not installed on your phone", Toast.LENGTH_SHORT).show();
            }
        });
        confirmDialog.show();
    }

}
