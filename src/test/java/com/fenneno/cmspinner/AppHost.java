package com.fenneno.cmspinner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start under Robolectric, its host here (mvn -B test -Dtest=AppHost): starts the
 * manifest's launcher activity, runs the main looper through the app's delays, starts each
 * activity that the app asks for from its Intent, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough for every row of a page
public class AppHost {

    @Test
    public void start() throws Exception {
        Activity screen = Screens.launch();
        while (screen != null) {
            System.out.println("== " + screen.getLocalClassName());
            boolean asked = false;
            for (int step = 0; step < 100 && !asked; step++) {
                Screens.idleFor(100);
                Thread.sleep(20);
                asked = shadowOf(Screens.app()).peekNextStartedActivity() != null;
            }
            print(screen.getWindow().getDecorView());
            screen = asked ? Screens.next() : null;
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
