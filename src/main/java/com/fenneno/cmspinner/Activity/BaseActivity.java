/*
 * Gives subclasses two ways to put Facebook Audience Network ads into a LinearLayout that the
 * caller owns. LOADFBBanner adds a 50-dp-high banner and starts its load at once. LOADNativeAd
 * tags the container with a new NativeAd request. When that ad arrives, the listener checks the
 * tag and passes the ad to inflateAd, which builds the native ad layout, fills in its texts and
 * registers it for clicks. Ad unit ids come from string resources.
 */
package com.fenneno.cmspinner.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.fenneno.cmspinner.R;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {

    /**
     * Holds the most recently inflated native ad layout; each inflateAd call overwrites it, so it
     * refers only to the last container filled.
     */
    private LinearLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void LOADFBBanner(LinearLayout fbbannerContainer) {
        com.facebook.ads.AdView adViewfbbanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_id), com.facebook.ads.AdSize
                .BANNER_HEIGHT_50);

        // The banner is attached before loadAd so it appears inside the container once the ad
        // arrives; no listener is attached, so load results are not observed here.
        fbbannerContainer.addView(adViewfbbanner);
        adViewfbbanner.loadAd();
    }

    public void LOADNativeAd(LinearLayout nativeAdContainer) {
        // The container keeps its most recent request, so each container shows its own ad.
        NativeAd nativeAd = new NativeAd(this,
                getString(R.string.fb_ads_native_id));
        nativeAdContainer.setTag(nativeAd);
        // Request an ad
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            // Load errors are ignored, so the container stays as it was.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAdContainer.getTag() != ad) {
                    // Race condition, load() called again for this container before last ad was
                    // displayed
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd, nativeAdContainer);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        }).build());
    }

    private void inflateAd(NativeAd nativeAd, LinearLayout native_ad_container) {
        // Each loaded ad appends a new NativeAdLayout to the container rather than replacing its
        // earlier children.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(getApplicationContext());
        native_ad_container.addView(nativeAdLayout);
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        // Inflating with attachToRoot false returns the layout's own LinearLayout root, which the
        // cast above needs; with true it would return the NativeAdLayout parent instead.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // Clearing first keeps exactly one options view in the choices container, at index 0.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);

        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button take the ad's clicks; the body, social
        // context and sponsored label do not. The media and icon views are passed separately to
        // registerViewForInteraction so the SDK fills them, and adView is the root registered for
        // the ad.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

}
