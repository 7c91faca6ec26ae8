/*
 * Trampoline screen: it shows the animated layout, starts MainActivity, then finishes itself so it
 * leaves nothing on the back stack. The explode transition plays only when the "showAnim" extra is
 * true, and that extra defaults to false.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import velsatia.blackfeather.instastorysaver.R;

public class EmptyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.animated_layout);

        boolean showAnimation = getIntent().getBooleanExtra("showAnim", false);
        Intent intent = new Intent(this, MainActivity.class);

        startActivity(intent);
        // The transition override has to follow startActivity directly to apply to that launch.
        if (showAnimation) {
            overridePendingTransition(R.anim.explode_in, R.anim.explode_out);
        }
        finish();
    }
}
