/*
 * Follows MainActivity from a launcher-style intent. If the menu finished, the single screen it
 * started is opened. Otherwise each of the four pictures is clicked and the Detail it starts is
 * opened. Printed output shows a WebView's address, or else the view's text.
 */
package girls.blue.co.card.busy.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// The start: opens each screen as Android would and prints what it shows.
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // With fetches run inline, the menu has already finished or stayed by the time setup
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity menu = open(Intent.makeMainActivity(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class)));
        if (menu.isFinishing()) {
            open(shadowOf(menu).getNextStartedActivity());
            return;
        }
        for (int id : new int[] {R.id.content1, R.id.content2, R.id.content3, R.id.content4}) {
            menu.findViewById(id).performClick();
            open(shadowOf(menu).getNextStartedActivity());
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // The class is loaded from the intent's component name, so any started activity opens the
        // same way, with its extras intact.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        View shown = MainActivityTest.shown(activity);
        System.out.println(activity.getLocalClassName() + ", titled " + activity.getTitle() + ": "
                + (shown instanceof WebView ? ((WebView) shown).getUrl() : shadowOf(shown).innerText()));
        return activity;
    }
}
