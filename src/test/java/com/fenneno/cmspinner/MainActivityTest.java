/*
 * Drives the reward list once the splash has handed over and the first page has loaded. That page
 * holds five rewards, an ad row at position 5 and a footer at 6, and the footer loads the next
 * page in place of the current one. The tests cover the footer past the total, opening a row with
 * and without a loaded interstitial, the banner and native ads, the no-data view for other status,
 * bad data or a failed request, and the back arrows.
 */
package com.fenneno.cmspinner;

import static com.fenneno.cmspinner.Screens.app;
import static com.fenneno.cmspinner.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdView;
import com.fenneno.cmspinner.Activity.DetailActivity;
import com.fenneno.cmspinner.Activity.MainActivity;
import com.fenneno.cmspinner.Model.MyDataModel;

import dmax.dialog.SpotsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void defaultData() {
        System.clearProperty("stubserver.data");
    }

    @Test
    public void listShowsFirstPageWithAdRowAndFooter() {
        MainActivity main = Screens.list();
        assertEquals("Loading...", ((ShadowProgressDialog) shadowOf(ShadowDialog.getLatestDialog())).getMessage());
        // Seven adapter items: five rewards, one ad row and one footer.
        assertEquals(7, ((RecyclerView) main.findViewById(R.id.rv_main)).getAdapter().getItemCount());
        View first = row(main, 0);
        assertEquals("25 Free Spins", text(first, R.id.tv_name));
        assertEquals("Collect 25 spins", text(first, R.id.coin_message));
        assertEquals("2026-12-01", text(first, R.id.tv_date));
        assertEquals("10 Free Spins", text(row(main, 4), R.id.tv_name));
        assertTrue(row(main, 5).getId() == R.id.native_ad_container);
        assertEquals(View.VISIBLE, row(main, 6).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txt_no_data).getVisibility());
    }

    @Test
    public void footerReplacesListWithNextPageAndStopsPastTotal() {
        MainActivity main = Screens.list();
        // The footer asks for the next page. Of the 7 records, 5 were shown, so the new page holds
        // the other 2, followed by a footer that is now hidden.
        row(main, 6).performClick();
        Screens.awaitLoaded();
        RecyclerView list = main.findViewById(R.id.rv_main);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("1M Coins", text(row(main, 0), R.id.tv_name));
        assertEquals("75 Free Spins", text(row(main, 1), R.id.tv_name));
        assertEquals(View.GONE, row(main, 2).getVisibility());

        // Tapping the hidden footer once the total is reached shows no loading dialog. settle
        // gives any late answer a second to arrive, and the count stays 3.
        row(main, 2).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Screens.settle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void rowOpensDetailAtOnceWithoutAdAndAfterLoadedInterstitial() {
        MainActivity main = Screens.list();
        // While no interstitial has loaded, a row opens the detail at once and passes the record
        // as the Serializable extra "data".
        row(main, 0).performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("25 Free Spins", ((MyDataModel) detail.getSerializableExtra("data")).getName());

        // After 500 ms the interstitial has loaded, so the next row tap first shows a SpotsDialog.
        // The detail starts only once the clock moves on, within 2000 ms.
        Screens.idleFor(500);
        row(main, 1).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof SpotsDialog && loading.isShowing());
        assertNull(shadowOf(app()).getNextStartedActivity());
        Screens.idleFor(2000);
        assertFalse(loading.isShowing());
        detail = shadowOf(app()).getNextStartedActivity();
        assertEquals("2M Coins", ((MyDataModel) detail.getSerializableExtra("data")).getName());
    }

    @Test
    public void bannerAdSitsInBannerContainer() {
        LinearLayout banner = Screens.list().findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void adRowGetsNativeAdWithCallToActionOptionsAndClicks() {
        MainActivity main = Screens.list();
        // The first call lays the list out so the ad row is bound and its native ad starts
        // loading. After 500 ms the ad has loaded, and the row is fetched again to see the filled
        // views.
        row(main, 5);
        Screens.idleFor(500);
        View ad = row(main, 5);
        TextView title = ad.findViewById(R.id.native_ad_title);
        TextView callToAction = ad.findViewById(R.id.native_ad_call_to_action);
        assertTrue(title.getText().length() > 0);
        assertEquals(View.VISIBLE, callToAction.getVisibility());
        assertTrue(callToAction.getText().length() > 0);
        LinearLayout options = ad.findViewById(R.id.ad_choices_container);
        // The ad-choices mark is the container's only child, and the title and call to action were
        // registered as clickable.
        assertEquals(1, options.getChildCount());
        assertTrue(options.getChildAt(0) instanceof AdOptionsView);
        assertTrue(title.hasOnClickListeners() && callToAction.hasOnClickListeners());
    }

    @Test
    public void otherStatusBadJsonAndFailedRequestShowNoData() throws Exception {
        String missingDate = "{\"accounts\":{},\"events\":{\"CM Reward\":[{\"id\":1,\"name\":\"a\",\"url\":\"u\",\"description\":\"d\"}]}}";
        // Three cases in turn: no event under the name (the server replies status fail), a record
        // with no date field, and a deleted data file that makes the request fail.
        for (String data : new String[] {"{\"accounts\":{},\"events\":{}}", missingDate, null}) {
            Screens.serve(data);
            MainActivity main = Screens.list();
            assertEquals(View.VISIBLE, main.findViewById(R.id.txt_no_data).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.rv_main).getVisibility());
        }
    }

    @Test
    public void backArrowsCloseDetailAndList() {
        MainActivity main = Screens.list();
        row(main, 0).performClick();
        // Starts the detail from the intent that the row tap queued.
        DetailActivity detail = (DetailActivity) Screens.next();
        detail.findViewById(R.id.iv_back).performClick();
        assertTrue(detail.isFinishing());
        main.findViewById(R.id.iv_back).performClick();
        assertTrue(main.isFinishing());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
