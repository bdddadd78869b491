/*
 * Drives the detail screen reached by tapping the list's first row. It covers the screen's texts
 * and native ad, and the collect popup. That popup cannot be cancelled, holds its own native ad,
 * and on yes either opens the reward's link or shows a toast, depending on whether the game's
 * package is installed.
 */
package com.fenneno.cmspinner;

import static com.fenneno.cmspinner.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneno.cmspinner.Activity.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Test
    public void detailShowsItemAndNativeAd() {
        DetailActivity detail = Screens.detail();
        assertEquals("25 Free Spins", text(detail, R.id.tv_name));
        assertEquals("Collect 25 spins", text(detail, R.id.coin_message));
        assertEquals("2026-12-01", text(detail, R.id.coin_date));
        // Native ads report loaded 500 ms after loadAd on the main looper, so the clock is moved
        // past that before the container is checked.
        Screens.idleFor(500);
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.native_ad_container)).getChildCount());
    }

    @Test
    public void collectConfirmsThenOpensUrlWhenGameInstalled() {
        DetailActivity detail = Screens.detail();
        Dialog popup = collect(detail);
        assertFalse(shadowOf(popup).isCancelable());
        Screens.idleFor(500);
        assertEquals(1, ((LinearLayout) popup.findViewById(R.id.popup_native_ad_container)).getChildCount());
        popup.findViewById(R.id.btn_no).performClick();
        assertFalse(popup.isShowing());

        // Registers the game's package with Robolectric's package manager so the screen finds it
        // installed. The next test leaves this out and gets the toast instead.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.moonactive.coinmaster";
        shadowOf(app().getPackageManager()).installPackage(game);
        popup = collect(detail);
        popup.findViewById(R.id.btn_yes).performClick();
        assertFalse(popup.isShowing());
        // Yes starts an ACTION_VIEW intent for the reward's link. getNextStartedActivity also
        // takes the intent off the queue.
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://rewards.example/r/1", view.getDataString());
    }

    @Test
    public void collectWithoutGameShowsToastAndOpensNothing() {
        Dialog popup = collect(Screens.detail());
        popup.findViewById(R.id.btn_yes).performClick();
        assertFalse(popup.isShowing());
        assertEquals("You are not eligible for reward Or App is not installed on your phone", ShadowToast.getTextOfLatestToast());
        // Null shows that no activity at all was started after the toast.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    private static Dialog collect(DetailActivity detail) {
        // The copy_link view is the collect button. The latest dialog is then taken to be the
        // popup it raised.
        detail.findViewById(R.id.copy_link).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
