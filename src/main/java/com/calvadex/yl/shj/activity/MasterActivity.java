/*
 * Shows the home screen by placing MasterActivityFragment, made with argument 0, into the
 * activity's content view when the activity is first created.
 */
package com.calvadex.yl.shj.activity;

import android.os.Bundle;

import com.calvadex.yl.shj.fragment.MasterActivityFragment;

/**
 * The home screen: it holds the home page fragment.
 */
public class MasterActivity extends BaseXActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its earlier fragment back from the fragment manager, so
        // replacing it again would build a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, MasterActivityFragment.newInstance(0)).commit();
        }
    }
}
