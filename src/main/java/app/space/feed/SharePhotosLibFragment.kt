/*
 * A photo library screen for a share space. It reports the LIBRARY source type and gets its photos
 * view model from a FilteredPhotosViewModel scoped to this fragment. It fails fast when the space
 * context is not a share space. It logs "enter" each time it subscribes while visible. It turns on
 * options-menu callbacks but inflates no menu of its own. It records every selected item id before
 * the default handling runs.
 */
package app.space.feed

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.lifecycle.ViewModelProvider

import cn.lorriren.lite.R

import album.dialog.CommonPhotosLibFragment
import app.gallery.ui.backup.SourceType
import app.asset.viewmodel.PhotosViewModel
import app.asset.viewmodel.FilteredPhotosViewModel

class SharePhotosLibFragment : CommonPhotosLibFragment()  {

    override val mosaicCtx: SourceType get() {
        return SourceType.LIBRARY
    }

    override fun createPhotosVm(): PhotosViewModel {
        // ViewModelProvider scoped to this fragment returns the same instance on later calls,
        // built through the spaceDelegate factory.
        return ViewModelProvider(this, spaceDelegate).get(FilteredPhotosViewModel::class.java)
    }

    override fun handleSelectMenuItem(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.menu_lib_item_more -> {
            }
        }
        return super.handleSelectMenuItem(item)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // check throws IllegalStateException with this message when the context is not a share
        // space; it runs after super so spaceContext is available.
        check(spaceContext.isShareSpace) { "SharePhotosLibFragment cannon has a space context ${spaceContext}" }
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        photosAnalyticHelper.log("enter")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment receives no onCreateOptionsMenu or onOptionsItemSelected
        // callbacks.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item is recorded before super, so the helper sees it even when the superclass
        // consumes the event.
        menuSelectStatusHelper.selectMenuItem(item.itemId)
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // no menu is inflated here
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
    }
}
