/*
 * Launch screen that forwards to the Content activity with a stored content string, or, when none
 * is stored and no image extra was passed, checks for a SIM and a network, fetches content from a
 * server in the background and stores it before forwarding. On any failed check or fetch, check is
 * set to 1 and the user stays on a grid of four images, each opening Detail with its own id. The
 * preference key "data_save" is read in onCreate and written by the background task.
 */
package girls.blue.co.card.busy.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends AppCompatActivity {

    /**
     * url_save holds the stored content string, and an empty value means nothing has been fetched
     * and saved yet.
     */
    private String url_save = "", subId1_save = "";
    private SharedPreferences sharedPreferences;
    private OkHttpClient client = new OkHttpClient();
    private ProgressDialog pg;
    /**
     * Set to 1 on every failure path in getContents and not read anywhere in this class.
     */
    private int check = 0;
    private ImageView sex,art,offline,cartoon;
    /**
     * A nonzero value from the launching intent skips both the fetch and the forwarding.
     */
    private int image = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // getPreferences gives a file private to this activity, so "data_save" is not visible to
        // other activities through this call.
        sharedPreferences = getPreferences(MODE_PRIVATE);

        subId1_save = getIntent().getStringExtra("subId1_save");

        url_save = sharedPreferences.getString("data_save", "");

        try {
            image = getIntent().getIntExtra("image",0);
        }catch (Exception e){

        }

        // On the forwarding path finish() is called here, but the rest of onCreate still runs and
        // wires up the grid.
        getContents();
        // The layout is inflated again, so the views found below belong to this second hierarchy.
        setContentView(R.layout.activity_main);
        sex = findViewById(R.id.content1);
        art = findViewById(R.id.content2);
        offline = findViewById(R.id.content3);
        cartoon = findViewById(R.id.content4);
        // Each of the four images starts Detail with a distinct id from 1 to 4.
        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this,Detail.class);
                i.putExtra("id",1);
                startActivity(i);
            }
        });
        art.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this,Detail.class);
                i.putExtra("id",2);
                startActivity(i);
            }
        });

        offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this,Detail.class);
                i.putExtra("id",3);
                startActivity(i);
            }
        });
        cartoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this,Detail.class);
                i.putExtra("id",4);
                startActivity(i);
            }
        });

    }

    // Without a saved content address, fetch one from the server; otherwise open the saved one.
    public void getContents() {

        // Only an empty stored value leads to a fetch; any non-empty value, such as "abc", goes to
        // the else branch and is forwarded as is.
        if(url_save.equals("") && url_save.length() < 10) {

            // With a nonzero image extra nothing happens here, so the grid stays on screen.
            if(image == 0) {
                if (isSimSupport(MainActivity.this)) {

                    if (isNetworkConnected()) {


                        try {
                            new AsyncTask<Object, Object, String>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    ProgressShow();
                                }

                                @Override
                                protected String doInBackground(Object... voids) {

                                    try {

                                        // The base address comes from the "server" system property
                                        // when set, otherwise from the default, with a fixed path
                                        // appended.
                                        Request request = new Request.Builder()
                                                .url(HttpUrl.parse(System.getProperty("server", "https://app-server.example") + "/content.php?id=images"))
                                                .build();
                                        Response response = client.newCall(request).execute();
                                        // The body is read before the status is checked, so any
                                        // non-2xx response returns the sentinel "400".
                                        String cont = response.body().string();
                                        return response.isSuccessful() ? cont : "400";

                                    } catch (IOException e) {

                                        return "400";

                                    }
                                }


                                @Override
                                protected void onPostExecute(String result) {
                                    super.onPostExecute(result);

                                    pg.dismiss();

                                    // A server body of exactly "400" is treated the same as a
                                    // failure, and a result arriving after the activity is
                                    // destroyed is dropped.
                                    if (result.equals("400") || isDestroyed()) check = 1;
                                    else {

                                        // url_save is only assigned in onCreate, so after a fetch
                                        // it is still empty and the trimmed result is saved.
                                        if(url_save.equals("")) {

                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("data_save", result.trim());
                                            // commit writes synchronously on the main thread, so
                                            // the value is stored before Content starts.
                                            editor.commit();
                                        }
                                        Intent intent = new Intent(MainActivity.this, Content.class);
                                        intent.putExtra("subId1", subId1_save);
                                        intent.putExtra("cont", result.trim());
                                        startActivity(intent);
                                        // Finishing removes this screen, so Back from Content does
                                        // not return here.
                                        finish();
                                    }
                                }
                            }.execute();
                        } catch (Exception e) {

                            check = 1;

                        }
                    } else {

                        check = 1;
                    }
                } else {

                    check = 1;

                }
            }
         }else{

                    // The saved string is forwarded without any network call.
                    Intent intent = new Intent(MainActivity.this, Content.class);
                    intent.putExtra("subId1", subId1_save);
                    intent.putExtra("cont", url_save);
                    startActivity(intent);
                    finish();

        }

    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public static boolean isSimSupport(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_ABSENT counts as missing, so states such as unknown or locked return
        // true.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT)
            return false;
        return true;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Any non-null active network counts, without checking whether it is actually connected.
        return cm.getActiveNetworkInfo() != null;
    }

    public void ProgressShow(){

        pg = new ProgressDialog(this);
        pg.setMessage("Loading...");
        pg.setIndeterminate(false);
        pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be cancelled by the user; it is closed in onPostExecute or onDestroy.
        pg.setCancelable(false);
        pg.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
    public void onDestroy() {
        // pg is null when no fetch was started, so the check avoids a null dereference.
        if (pg != null) pg.dismiss();
        super.onDestroy();
    }
}
