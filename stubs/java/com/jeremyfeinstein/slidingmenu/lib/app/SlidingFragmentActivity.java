// Stand-in for SlidingMenu's SlidingFragmentActivity: a plain FragmentActivity (nothing in the app uses the side menu itself).
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;

public class SlidingFragmentActivity extends FragmentActivity {
}
