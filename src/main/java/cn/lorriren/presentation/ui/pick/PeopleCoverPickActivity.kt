/*
 * Shows one person's face images in a three-column grid and returns the image the user picks to
 * the caller. The person comes from the "peopleId" extra, and both the view model and
 * CoverDataLoader are keyed to it. The loader runs through CoroutineHelper while the activity
 * watches the view model's face list, and each new list replaces the adapter's contents. The
 * picked URI goes back under "result" with RESULT_OK. The tracker logs show, confirm and cancel
 * events.
 */
package cn.lorriren.presentation.ui.pick

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.asset.select.CoverDataLoader
import app.asset.select.PeopleCoverPickViewModel
import app.analysis.model.FaceInfo
import app.asset.select.grid.PeopleCoverPickAdapter
import app.space.tracking.SpaceStatTracker
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.presentation.R
import cn.lorriren.presentation.base.AbsToolbarActivity

class PeopleCoverPickActivity : AbsToolbarActivity() {

    var recyclerView: RecyclerView? = null
    var coverAdapter: PeopleCoverPickAdapter? = null
    /**
     * stays 0 when the caller omits the "peopleId" extra, and that 0 is passed to the loader as
     * is.
     */
    var personId = 0L
    lateinit var vm: PeopleCoverPickViewModel
    lateinit var homePageMonitor: SpaceStatTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people_cover_pick)
        homePageMonitor = SpaceStatTracker(getSpaceContext())
        homePageMonitor.report("setProfilePhoto", "show")
        recyclerView = findViewById(R.id.recyclerView)
        val gridLayoutManager = GridLayoutManager(this, 3)
        personId = intent.getLongExtra("peopleId", 0)
        vm = ViewModelProvider(this, defaultViewModelProviderFactory).get(PeopleCoverPickViewModel::class.java)
        // every emission replaces the whole grid contents rather than appending to them.
        vm.faceGroupsLiveData.observe(this) { submitPeopleList(this@PeopleCoverPickActivity, it) }
        val coverDataLoader = CoverDataLoader(vm, personId)
        CoroutineHelper.launchTask { coverDataLoader.getData() }
        title = "设置人物头像"
        coverAdapter = PeopleCoverPickAdapter(this)
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.adapter = coverAdapter
        // the adapter fetches the picked face off the main thread
        coverAdapter!!.listener = object : PeopleCoverPickAdapter.OnCoverPickListener {
            override fun onCoverPicked(coverImageUri: String) = runOnUiThread {
                val intent = Intent()
                intent.putExtra("result", coverImageUri)
                setResult(RESULT_OK, intent)
                finish()
                // this still runs after finish(), which only schedules the activity to close.
                homePageMonitor.report("setProfilePhoto", "confirm")
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // logged after the default back handling, which normally closes the activity.
        homePageMonitor.report("setProfilePhoto", "cancel")
    }

    companion object {
        private fun submitPeopleList(activity: PeopleCoverPickActivity, list: List<FaceInfo>) {
            // a list that arrives while the adapter is null is dropped, not queued.
            if (activity.coverAdapter == null) return
            // toMutableList builds a new list, so the adapter never holds the LiveData's list
            // object.
            activity.coverAdapter!!.faces = list.toMutableList()
            activity.coverAdapter!!.notifyDataSetChanged()
        }
    }
}
