// Stand-in for AndroidX AppCompatActivity (androidx.appcompat.app.AppCompatActivity): a
// FragmentActivity over the platform Activity, with the platform's theme and action bar.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
