/*
 * Shows a WebView as the whole screen and loads the address passed in the "cont" extra.
 */
package girls.blue.co.card.busy.com;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class Content extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView web = new WebView(this);
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("cont"));
    }
}
