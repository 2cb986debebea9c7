/*
 * Runs MainActivity under Robolectric against a local HTTP server. The tests check when it fetches
 * an address, saves it and hands over to Content, and when it stays as a menu that opens Detail.
 * Each test starts a fresh server on a free port and points the "server" system property at it.
 * Async tasks run inline unless a test swaps the executor.
 */
package girls.blue.co.card.busy.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String PAGE = "https://content.example/";
    private final Context context = RuntimeEnvironment.getApplication();
    private final Intent launch = new Intent(context, MainActivity.class);
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // The reply pads PAGE with a space and a newline. The saved-value check below expects it
        // trimmed back to exactly PAGE.
        server = ContentServer.start(0, " " + PAGE + "\n");
        System.setProperty("server", "http://127.0.0.1:" + server.getAddress().getPort());
        // Runs each AsyncTask at once on the calling thread, so a fetch ends inside setup().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Gives the view passed to setContentView, the first child of the content frame. Start reuses
     * this helper.
     */
    static View shown(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Checks that the launch neither finished the menu nor started another screen, then returns
     * the menu for more checks.
     */
    private MainActivity menuStays(Intent intent) {
        MainActivity menu = start(MainActivity.class, intent);
        assertFalse(menu.isFinishing());
        assertNull(shadowOf(menu).getNextStartedActivity());
        return menu;
    }

    @Test
    public void fetchesSavesAndOpensTheContentAddress() {
        // Holds the fetch task instead of running it, so the activity can be destroyed first. The
        // dialog must already be gone, and running the task afterwards must start no screen from
        // the destroyed activity.
        Runnable[] loading = new Runnable[1];
        ShadowPausedAsyncTask.overrideExecutor(task -> loading[0] = task);
        Activity gone = Robolectric.buildActivity(MainActivity.class, launch).setup().destroy().get();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        loading[0].run();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(gone).getNextStartedActivity());

        // The second launch fetches inline. It must hide the dialog, store the trimmed address
        // under "data_save", finish the menu and open Content, whose WebView then holds PAGE.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity menu = start(MainActivity.class, launch);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(PAGE, menu.getPreferences(Context.MODE_PRIVATE).getString("data_save", ""));
        assertTrue(menu.isFinishing());
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(PAGE, ((WebView) shown(start(Content.class, opened))).getUrl());
    }

    @Test
    public void opensTheSavedAddressWithoutAsking() {
        // getPreferences names its file after the activity's local class name, so this seeds what
        // MainActivity reads. Since no dialog is ever created, nothing was fetched.
        context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putString("data_save", "https://saved.example/").commit();
        MainActivity menu = start(MainActivity.class, launch);

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(menu.isFinishing());
        assertEquals("https://saved.example/", shadowOf(menu).getNextStartedActivity().getStringExtra("cont"));
    }

    @Test
    public void menuOpensEachCategoryAndDetailShowsIt() {
        // The first launch gets a 404 from the unknown path, and the second finds no server
        // listening. Both must leave the menu up.
        System.setProperty("server", System.getProperty("server") + "/missing");
        menuStays(launch);
        server.stop(0);
        MainActivity menu = menuStays(launch);

        // Clicking the pictures in order must start Detail with ids 1 to 4. The last intent, id 4,
        // is then opened to check the cartoon title and drawable.
        int[] pictures = {R.id.content1, R.id.content2, R.id.content3, R.id.content4};
        Intent opened = null;
        for (int i = 0; i < 4; i++) {
            menu.findViewById(pictures[i]).performClick();
            opened = shadowOf(menu).getNextStartedActivity();
            assertEquals(Detail.class.getName(), opened.getComponent().getClassName());
            assertEquals(i + 1, opened.getIntExtra("id", 0));
        }
        Activity detail = start(Detail.class, opened);
        assertEquals("Cartoon", detail.getTitle().toString());
        assertEquals(R.drawable.cartoon, shadowOf(((ImageView) shown(detail)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void menuStaysWithoutFetchingWithAnImageNoSimOrNoNetwork() {
        // Three separate cases keep the menu without a fetch: an "image" extra, an absent SIM,
        // then a ready SIM with no active network. No dialog may appear in any of them.
        menuStays(new Intent(launch).putExtra("image", 2));
        TelephonyManager phone = context.getSystemService(TelephonyManager.class);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        menuStays(launch);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        menuStays(launch);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
