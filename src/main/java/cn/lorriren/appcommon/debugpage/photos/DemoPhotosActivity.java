/*
 * Debug screen that sets the photos layout and, on first creation only, places a PhotosFragment
 * into its container view.
 */
package cn.lorriren.appcommon.debugpage.photos;

import android.os.Bundle;

import cn.lorriren.presentation.R;
import cn.lorriren.presentation.base.AbsToolbarActivity;

import app.core.ui.debug.photos.PhotosFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class DemoPhotosActivity extends AbsToolbarActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos_activity);
        // Skipped when restoring state, because the fragment manager re-adds the saved fragment
        // itself and a second replace would swap it for a fresh one.
        if (savedInstanceState == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, new PhotosFragment());
            fragmentTransaction.commit();
        }
    }
}
