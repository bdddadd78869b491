package com.fenneno.cmspinner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenneno.cmspinner.Activity.DetailActivity;
import com.fenneno.cmspinner.Activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helpers: the app joined as a user reaches each screen, the stand-in servers' data, and the
 * main looper run through the app's delays or until the network has answered.
 */
final class Screens {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The manifest's launcher activity, started as the launcher would. */
    static Activity launch() {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** The activity that the app last asked for, started from its Intent. */
    static Activity next() {
        return start(shadowOf(app()).getNextStartedActivity());
    }

    private static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The list, reached from the splash, with its first page loaded. */
    static MainActivity list() {
        launch();
        idleFor(5000);
        MainActivity main = (MainActivity) next();
        awaitLoaded();
        return main;
    }

    /** The detail of the list's first row. */
    static DetailActivity detail() {
        row(list(), 0).performClick();
        return (DetailActivity) next();
    }

    static View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.rv_main);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Points the stand-in servers at a data file with this text, or at none for null. */
    static void serve(String data) throws Exception {
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        if (data == null) {
            file.delete();
        } else {
            Files.writeString(file.toPath(), data);
        }
        System.setProperty("stubserver.data", file.getPath());
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs what is due on the main looper, without moving its clock, until done holds. */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the list's "Loading..." dialog has closed. */
    static void awaitLoaded() {
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits a second for an answer that should change nothing. */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() >= end);
    }
}
