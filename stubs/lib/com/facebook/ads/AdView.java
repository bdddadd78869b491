// Stand-in for the ad service's SDK: a banner that shows a plain placeholder once loaded.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void loadAd() {
        setText("Test banner ad");
    }
}
