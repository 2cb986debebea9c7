package girls.blue.co.card.busy.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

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
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity menu = open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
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
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        View shown = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println(activity.getLocalClassName() + " shows, titled " + activity.getTitle() + ": "
                + (shown instanceof WebView ? "page " + ((WebView) shown).getUrl()
                : shown instanceof ImageView ? "picture " + activity.getResources().getResourceEntryName(shadowOf(((ImageView) shown).getDrawable()).getCreatedFromResId())
                : "words " + shadowOf(shown).innerText()));
        return activity;
    }
}
