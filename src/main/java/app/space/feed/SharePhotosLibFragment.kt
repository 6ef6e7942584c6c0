package app.space.feed

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.lifecycle.ViewModelProvider

import cn.lorriren.lite.R

import album.dialog.CommonPhotosLibFragment
import app.gallery.ui.backup.SourceType
import app.common.photos.viewmodel.PhotosViewModel
import app.asset.viewmodel.FilteredPhotosViewModel

class SharePhotosLibFragment : CommonPhotosLibFragment()  {

    override fun getSourceType(): SourceType {
        return SourceType.LIB
    }

    override fun createPhotosViewModel(): PhotosViewModel {
        // Scoped to this fragment, so each instance gets its own view model.
        return ViewModelProvider(this, getViewModelFactory()).get(FilteredPhotosViewModel::class.java)
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // This id is handled by the base class through the super call below.
            R.id.menu_lib_item_more -> {
            }
        }
        return super.onMenuItemSelected(item)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws IllegalStateException unless the space context is a share space.
        check(requireSpaceContext().isShareSpace()) { "SharePhotosLibFragment cannon has a space context ${requireSpaceContext()}" }
    }

    override fun onShow() {
        super.onShow()
        getTracker().report("enter")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Reports every menu click before normal handling.
        getMenuClickEvent().a(item.itemId)
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // no menu is inflated here
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
    }
}
