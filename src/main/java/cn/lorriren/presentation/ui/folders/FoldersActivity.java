/*
 * Screen that inflates its layout and, on first creation only, places a new FolderListFragment
 * into R.id.container.
 */
package cn.lorriren.presentation.ui.folders;

import android.os.Bundle;

import cn.lorriren.presentation.R;
import cn.lorriren.presentation.base.AbsToolbarActivity;
import folder.ui.FolderListFragment;

/**
 * Hosts the folder list (FolderListFragment) in the container view.
 */
public class FoldersActivity extends AbsToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folders);

        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            // commitNow runs the transaction synchronously, so the fragment is attached before
            // onCreate returns.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new FolderListFragment())
                    .commitNow();
        }
    }

}
