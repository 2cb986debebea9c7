/*
 * Shows one category picture as the whole screen, with its name as the title, picked by the "id"
 * extra.
 */
package girls.blue.co.card.busy.com;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class Detail extends AppCompatActivity {

    private static final int[] PICTURES = {R.drawable.sex, R.drawable.art, R.drawable.offline, R.drawable.cartoon};
    private static final int[] WORDS = {R.string.sex, R.string.art, R.string.offline, R.string.cartoon};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ids count from 1, and a missing extra means 1. Id 4 reads index 3, the cartoon picture
        // and title. An id outside 1 to 4 throws an index error.
        int id = getIntent().getIntExtra("id", 1);
        ImageView picture = new ImageView(this);
        picture.setImageResource(PICTURES[id - 1]);
        setContentView(picture);
        setTitle(WORDS[id - 1]);
    }
}
