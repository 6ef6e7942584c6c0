/*
 * Bottom sheet that hosts an asset detail view. Before showing it, the caller sets content to a
 * Fragment that implements AssetEntryView. onViewCreated then puts that fragment into the inflated
 * layout's container through the child fragment manager. showNow avoids showing the sheet twice,
 * and dismiss swallows any exception from the base dismiss.
 */
package app.ui.preview;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.lorriren.presentation.R;

import app.util.CommonHelpers;

import app.space.router.NoLeakBottomSheetFragment;
import app.util.Logger2;

public class PreviewAssetDetailDialog extends NoLeakBottomSheetFragment {
    public AssetEntryView content;
    public View detailView;

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger2.debug("PreviewAssetDetailDialog", "onCreateDialog");
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.debug("PreviewAssetDetailDialog", "onCreateView");
        // Inflated without a parent, so layout params on the XML root are not resolved against any
        // container.
        detailView = LayoutInflater.from(getContext()).inflate(R.layout.layout_fragment_preview_asset_detail, null);
        return detailView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger2.verbose("PreviewAssetDetailDialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Content that is null or not a Fragment is only logged, and the container stays empty.
        if (content instanceof Fragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.container, (Fragment) content);
            transaction.commit();
        } else {
            Logger2.error("PreviewAssetDetailDialog", "invalid content: " + content);
        }
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        // Checks run in order. A dialog that is already showing is left alone. If a fragment with
        // this tag is already in the manager, only this dialog is shown again. An instance that is
        // already added or in layout is skipped. Only after all these checks does the base showNow
        // run.
        if (getDialog() != null && getDialog().isShowing()) {
            return;
        }
        if (manager.findFragmentByTag(tag) != null) {
            CommonHelpers.showDialog(getDialog());
            return;
        }
        if (isAdded() || this.isInLayout()) {
            return;
        }
        super.showNow(manager, tag);
    }
}
