/*
 * Hosts the home page as a vertical list of cards. onCreate registers a launcher for intent-sender
 * results and forwards each result to the cleaner delegate. onActivityCreated builds the
 * RecyclerView with its HomePageCardAdapter and subscribes the adapter to the view model's panel
 * stream. subscribeWhenVisible asks the view model to reload the cards each time the page becomes
 * visible, and onDestroy clears the view model's disposables.
 */
package app.home.card

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ui.ScreenUtils
import cn.lorriren.lite.R
import app.space.router.AbsFragment
import app.space.router.SpaceContextHolder
import app.gallery.ui.backup.GridSpacingDecoration
import cn.lorriren.presentation.ui.photo.Cleaner
import app.util.Logger2

class HomePageFragment : AbsFragment(), LauncherHolder {

    private lateinit var homePageVM: HomePageViewModel
    private lateinit var cardDocker: RecyclerView
    private lateinit var adapter: HomePageCardAdapter
    override lateinit var launcher: ActivityResultLauncher<IntentSenderRequest>

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_page
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment and created through spaceDelegate, which
        // serves as its factory.
        homePageVM = ViewModelProvider(this, spaceDelegate).get(HomePageViewModel::class.java)
        cardDocker = requireView().findViewById(R.id.card_docker)
        cardDocker.addItemDecoration(GridSpacingDecoration(ScreenUtils.dpToPx(getActivity(), 22f), 0))
        cardDocker.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false)
        cardDocker.itemAnimator = DefaultItemAnimator()
        adapter = HomePageCardAdapter(this, this, spaceComponent, homePageVM)
        cardDocker.adapter = adapter
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed and
        // each new view gets its own subscription.
        homePageVM.displayPanelsSubject.observe(viewLifecycleOwner) {
            Logger2.debug("HomePage", it.toString())
            adapter.updateCards(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because activity result callers must be registered before the
        // fragment is started.
        launcher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            // Assumes the fragment's context implements SpaceContextHolder; any other host makes
            // this cast throw.
            val spaceContextWrapper = context as SpaceContextHolder
            // 4147 is the request code handed to the cleaner delegate
            Cleaner.CleanerDelegate(spaceContextWrapper).onMediaDeleteResult(4147, it.resultCode, it.data
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        homePageVM.disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        homePageVM.refreshCards(this)
    }

    override fun unsubscribeWhenInvisible() {
        super.unsubscribeWhenInvisible()
    }
}
