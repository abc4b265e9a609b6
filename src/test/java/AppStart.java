/*
 * Walks the app's start as a user would see it: starts FeedServer, builds the launch activity,
 * then repeatedly idles the main looper until the app starts another activity, builds that one and
 * prints its visible text views. The walk ends when an activity starts nothing within about three
 * seconds.
 */
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the stand-in feed server, launches the manifest's LAUNCHER activity in
 * Robolectric, follows each activity that the app starts and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        FeedServer.start();
        Intent next = getApplication().getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
        while (next != null) {
            // Each activity is built with the intent the app started it with, so it gets the same
            // extras.
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            next = null;
            // Up to 150 rounds of 20 ms, about three seconds, for network replies and posted work
            // to start the next activity.
            for (int i = 0; i < 150 && next == null; i++, Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(getApplication()).getNextStartedActivity();
            }
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets instead.
            System.out.println(view.getClass().getSimpleName() + ": " + (text.length() == 0 ? "[" + text.getHint() + "]" : text.getText()));
        }
        // Recurses into every child, so nested layouts are printed in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
