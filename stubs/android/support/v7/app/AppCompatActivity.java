// Stand-in for the support library's AppCompatActivity: that library is published only as an AAR,
// which Maven can't put on a class path, so this is a plain android.app.Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
