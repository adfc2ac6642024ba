/*
 * Walks the app's screens under Robolectric: it starts the launcher activity the manifest names,
 * prints the text visible on its window, lets the main looper run, then starts whichever activity
 * that screen launched and repeats until a screen launches none. collect gathers the texts by a
 * depth-first walk over the view tree.
 */
package org.linphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric from the manifest's launcher activity and prints each screen it
 * reaches (README: "Start the app"). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // setup() takes the activity through create, start, resume and visible, so its views
            // exist before they are read; the class comes from the intent's component by
            // reflection.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            StringBuilder texts = new StringBuilder();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("== " + activity.getClass().getSimpleName() + texts);
            // Advancing the paused main looper by five seconds lets posted and delayed work run,
            // such as a timed start of the next activity; anything scheduled later is not reached.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Each call takes one started intent off the application's queue; null ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /**
     * A view that is not VISIBLE is skipped with all its children, so text under INVISIBLE or GONE
     * branches never appears; buttons and edit fields count, since they extend TextView.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
