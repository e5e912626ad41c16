/*
 * Shows HomeSubFragmentOne in the content area. It is added only on a fresh start, because after
 * recreation the fragment manager restores the earlier fragment and adding again would give two.
 */
package kabu.iasdqo.dongman;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import kabu.iasdqo.dongman.fragment.HomeSubFragmentOne;

public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HomeSubFragmentOne())
                    .commit();
        }
    }
}
