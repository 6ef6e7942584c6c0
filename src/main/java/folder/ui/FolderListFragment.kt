/*
 * Shows a space's folders in a two-column grid and opens a folder's photos when one is chosen.
 * Once the activity is created, the view model's folder LiveData feeds the adapter. Folders
 * emitted on the PublishSubject given to the adapter reach onFolderClicked, which reports a stat
 * event and routes by folder path.
 */
package folder.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ui.ScreenUtils
import app.gallery.ui.reset.DirectoryAdapter
import app.gallery.ui.reset.DirectoryViewModel
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.space.tracking.SpaceStatTracker
import cn.lorriren.domain.core.entity.Folder
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.SpacingItemDecoration
import io.reactivex.subjects.PublishSubject

class FolderListFragment : AbsFragment() {

    private lateinit var homePageMonitor: SpaceStatTracker

    private val folderSubject = PublishSubject.create<Folder>()

    private lateinit var viewModel: DirectoryViewModel

    /**
     * The view is looked up on each access and this throws if the fragment has no view yet, so use
     * it only while the view exists.
     */
    private val recyclerView: RecyclerView
        get() = view?.findViewById<RecyclerView>(R.id.recycler_view)!!

    override fun getLayoutId(): Int {
        return R.layout.fragment_folder_list
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, spaceDelegate).get(DirectoryViewModel::class.java)
        homePageMonitor = SpaceStatTracker(spaceContext)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        val adapter = DirectoryAdapter(folderSubject, spaceContext)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpacingItemDecoration(0, 0, 0,
                ScreenUtils.dpToPx(context, 10f)))
        // It is observed with the view lifecycle, so updates stop when the view is destroyed; each
        // update replaces the whole list.
        viewModel.loadFolders().observe(viewLifecycleOwner, Observer {
            submitFolders(adapter, it!!)
        })

        // The subscription joins the inherited disposables, so clicks are handled until those are
        // disposed.
        disposables.add(folderSubject.subscribe { onFolderClicked(it) })
    }

    private fun onFolderClicked(folder: Folder) {
        homePageMonitor.report("clickOneFolder")
        val path = folder.path
        SpaceRouter.delegate?.openFolderPhotos(this, path)
    }

    companion object {
        private fun submitFolders(adapter: DirectoryAdapter, folders: List<Folder>) {
            adapter.folders = folders
            adapter.notifyDataSetChanged()
        }
    }
}
