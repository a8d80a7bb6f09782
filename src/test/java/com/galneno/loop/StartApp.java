/*
 * Walks the app from its launch screen through up to five screens, letting each screen run its
 * delayed work and network replies. For each screen it prints the class name and every visible
 * text, then builds the activity named by the screen's next started intent. The walk stops when a
 * screen starts nothing or starts an intent with no component.
 */
package com.galneno.loop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galneno.loop.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its launcher does (README: start command): SplashActivity against the server that
 * WebServiceURL names (the stand-in on this machine), then each screen it leads to, printing the screen and its
 * texts. Not a test: run it with -Dtest=StartApp.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        Activity screen = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        for (int step = 0; step < 5 && screen != null; step++) {
            // Advancing the main looper clock by 3.5 s runs work that was posted with a delay of
            // up to that long.
            ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
            // About 2 s of real sleeps with idling in between let replies from background threads
            // post back to the main thread and run.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            StringBuilder texts = new StringBuilder();
            collect(screen.getWindow().getDecorView(), texts);
            System.out.println("SCREEN " + screen.getClass().getSimpleName() + ":" + texts);
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            // An intent without a component cannot be built into an activity, so it ends the walk
            // just as a missing intent does.
            screen = next == null || next.getComponent() == null ? null : Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Goes depth-first over the view tree. A view that is not visible is skipped along with its
     * whole subtree, and empty TextViews add nothing.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
