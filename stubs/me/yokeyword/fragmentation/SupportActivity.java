// Stand-in for Fragmentation's SupportActivity (me.yokeyword:fragmentation, not served by any
// registry here): an AppCompatActivity whose back press goes through onBackPressedSupport, which
// pops the fragment back stack while it holds more than one entry and else finishes the activity.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
