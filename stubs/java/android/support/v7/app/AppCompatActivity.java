// Stand-in for the support library's AppCompatActivity: a plain platform Activity (the app's theme has no action bar).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
