/*
 * Stand-in for AndroidX AppCompat's AppCompatActivity: Cordova 10.1.1's API names it, but its POM
 * lists no dependency, and the real one needs its own resources and theme. A plain Activity.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
