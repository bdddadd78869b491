/*
 * Drives the launcher splash screen. It fetches the account name for the app's package, keeps it
 * in Constant.account_name and the preferences, waits, shows a loading dialog while an
 * interstitial runs, then starts the list and finishes. Other tests cover a reply with another
 * status, a failed request falling back to the stored name, the offline dialog with its Wi-Fi
 * settings and cancel buttons, and pressing back during the wait.
 */
package com.fenneno.cmspinner;

import static com.fenneno.cmspinner.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.fenneno.cmspinner.Activity.MainActivity;
import com.fenneno.cmspinner.Activity.SplashActivity;
import com.fenneno.cmspinner.SFT.Constant;

import dmax.dialog.SpotsDialog;

import khangtran.preferenceshelper.PrefHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void defaultData() {
        System.clearProperty("stubserver.data");
    }

    @Test
    public void launchStoresAccountThenShowsLoadingAndInterstitialBeforeList() {
        // Cleared so that await passes only once the reply has set the name.
        Constant.account_name = null;
        Activity splash = Screens.launch();
        Screens.await(() -> "spinrewards".equals(Constant.account_name));
        assertEquals("spinrewards", PrefHelper.getStringVal(Constant.PREF_ACCOUNTNAME, "0"));

        // At 3000 ms the loading SpotsDialog is up and nothing has started. By 5000 ms the dialog
        // has closed and the list is started.
        Screens.idleFor(3000);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof SpotsDialog && loading.isShowing());
        assertNull(shadowOf(app()).getNextStartedActivity());

        Screens.idleFor(2000);
        assertFalse(loading.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void accountNameStaysOnOtherStatusAndFallsBackToStoredOnFailure() throws Exception {
        // No account for the package makes the server reply status false, and the name is left as
        // it was.
        Screens.serve("{\"accounts\":{},\"events\":{}}");
        Constant.account_name = "before";
        Screens.launch();
        Screens.settle();
        assertEquals("before", Constant.account_name);

        // A deleted data file fails the request. With nothing stored, the name falls back to the
        // preference default "0".
        Screens.serve(null);
        Screens.launch();
        Screens.await(() -> "0".equals(Constant.account_name));

        // Once a name is stored, a failed request (the file is still deleted) gives that stored
        // name instead.
        PrefHelper.setVal(Constant.PREF_ACCOUNTNAME, "stored");
        Screens.launch();
        Screens.await(() -> "stored".equals(Constant.account_name));
    }

    @Test
    public void offlineShowsDialogWhoseEnableOpensWifiSettings() {
        setOnline(false);
        Activity splash = Screens.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.btn_enable).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.intent.getAction());
        assertEquals(555, settings.requestCode);
    }

    @Test
    public void offlineCancelClosesAndReturnFromSettingsRetries() {
        Constant.account_name = null;
        setOnline(false);
        Activity splash = Screens.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());

        splash = Screens.launch();
        dialog = ShadowDialog.getLatestDialog();
        // Returning from settings while still offline keeps the same dialog up, and 3000 ms later
        // nothing has started.
        returnFromSettings(splash, dialog);
        Screens.idleFor(3000);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Once online, the same return from settings lets the splash reach the list within 6000 ms
        // and fetch the account.
        setOnline(true);
        returnFromSettings(splash, dialog);
        Screens.idleFor(6000);
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        Screens.await(() -> "spinrewards".equals(Constant.account_name));
    }

    @Test
    public void backDuringDelayOpensNothing() {
        // Built directly so the controller can pause, stop and destroy it. The checks after 6000
        // ms show that back followed by destroy leaves no dialog and no started activity.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        Screens.idleFor(6000);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    private static void returnFromSettings(Activity splash, Dialog dialog) {
        dialog.findViewById(R.id.btn_enable).performClick();
        // Delivers RESULT_CANCELED for the settings intent, as when the user comes back from the
        // settings screen.
        shadowOf(splash).receiveResult(shadowOf(app()).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets every NetworkInfo that Robolectric reports to connected or disconnected, which is
        // how these tests switch the splash between online and offline.
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }
}
