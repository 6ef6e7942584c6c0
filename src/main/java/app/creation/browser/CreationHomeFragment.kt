/*
 * Shows the creation home screen: a two-column grid of effect items loaded through
 * EffectImageMoreViewModel, with a BrowserFragment embedded in the fg_make_video container below
 * it. onCreateView builds and subscribes the top bar presenter, onActivityCreated wires the grid,
 * the child fragment and the click listeners, and onDestroyView disposes the presenter. Every
 * emission of the view model's list goes through renderState. On success it fills the adapter and
 * shows the scroll view; on failure it switches the content view to an error state whose retry
 * button runs ShowChildFragmentAction.
 */
package app.creation.browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.common.result.Result
import app.datastatus.TopbarPresenter
import app.effect.preview.EffectImageMoreViewModel
import app.callback.MVEffectPackage as EffectImages
import app.effect.preview.PhotoToolClickHandler
import app.effect.preview.TemplateAdapter
import app.space.router.AbsFragment
import app.space.router.SetDialogButtonAction
import app.space.router.SpaceRouter
import app.util.Logger2
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.BannerNestedScrollView

class CreationHomeFragment : AbsFragment() {

    private val adapterCallback = PhotoToolClickHandler(this@CreationHomeFragment)
    /**
     * Set on the first failure so the error image, message and retry button are configured only
     * once; later failures only switch to the empty view again.
     */
    private var errorShown = false
    /**
     * Left public and lateinit because ShowChildFragmentAction reads it; reading it before
     * onActivityCreated throws UninitializedPropertyAccessException.
     */
    lateinit var homeViewModel: EffectImageMoreViewModel
    private lateinit var adapter: TemplateAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var topBarPresenter: TopbarPresenter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this@CreationHomeFragment.homeViewModel =
            ViewModelProvider(this@CreationHomeFragment).get(EffectImageMoreViewModel::class.java)
        this@CreationHomeFragment.adapter = TemplateAdapter(requireContext(), adapterCallback)
        // Observed with viewLifecycleOwner so updates stop once the view is destroyed; a null
        // emission fails at the !! inside the lambda.
        this@CreationHomeFragment.homeViewModel.parseEffectList(requireActivity())
            .observe(viewLifecycleOwner,
                Observer<Result<*>?> { result ->
                    renderState(result!!)
                })
        recyclerView = requireView().findViewById(R.id.intelligent_creation_rv)
        recyclerView.setAdapter(this.adapter)
        // Two columns, which GridSpacingDecoration relies on when it splits items by position
        // parity.
        recyclerView.setLayoutManager(GridLayoutManager(activity, 2))
        recyclerView.addItemDecoration(GridSpacingDecoration(this))
        (view?.findViewById<View>(R.id.more) as LinearLayout).setOnClickListener { v -> onPhotoToolsClick(v) }
        val browserFragment = BrowserFragment()
        // replace rather than add, so the retry action can swap in a fresh BrowserFragment without
        // stacking a second one in the container.
        childFragmentManager.beginTransaction().replace(R.id.fg_make_video, browserFragment)
            .commit()

        requireView().findViewById<BannerNestedScrollView>(R.id.scroll_view).apply {
            val parentView = requireView().findViewById<View>(R.id.scroll_banner)
            val childView = requireView().findViewById<View>(R.id.fg_make_video)
            this.resizeChildRecyclerViewHeight(parentView, childView)
        }

        val qrCode = requireView().findViewById<ImageView>(R.id.scan_qrcode)
        qrCode.setOnClickListener { v -> onScanClick(v) }

        view?.findViewById<ImageView>(R.id.help)?.apply {
            setOnClickListener { v -> onHelpClick(v) }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_multi_use_main
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout from getLayoutId must contain top_bar; the presenter is subscribed here and
        // disposed in onDestroyView before super, so its subscription spans the view's lifetime.
        topBarPresenter = TopbarPresenter(view!!.findViewById(R.id.top_bar), false)
        topBarPresenter.subscribe()
        return view
    }

    override fun onDestroyView() {
        topBarPresenter.dispose()
        super.onDestroyView()
    }

    private fun onPhotoToolsClick(v: View) {
        Analytics.logEvent("enterPhotoTools")
        val b = SpaceRouter.delegate
        b?.openEffectImageMore(this@CreationHomeFragment)
    }

    private fun onScanClick(v: View) {
        val b = SpaceRouter.delegate
        b?.deleteItem(this@CreationHomeFragment)
    }

    private fun onHelpClick(v: View) {
        val b = SpaceRouter.delegate
        b?.openCollection(this@CreationHomeFragment)
    }

    /**
     * Success shows the content and the scroll view and hands the value to the adapter as a list
     * of effect packages; failure shows the empty view, hides the scroll view with INVISIBLE so it
     * keeps its layout space, and logs the throwable's message, which may be null.
     */
    private fun renderState(result: Result<*>) {
        if (result.isSuccess) {
            contentView.showContent()
            val scrollView = view?.findViewById<BannerNestedScrollView>(R.id.scroll_view)
            scrollView!!.setVisibility(View.VISIBLE)
            adapter.setData(result.value as List<EffectImages>?)
        } else {
            if (!errorShown) {
                contentView.setImageRes(R.drawable.nonetwork)
                contentView.setMessage(getString(R.string.tip_network_error))
                contentView.setButtonAction(
                    SetDialogButtonAction(
                        contentView,
                        getString(R.string.button_try_click),
                        ShowChildFragmentAction(this@CreationHomeFragment)
                    )
                )
                contentView.setHideContentEnabled(false)
                errorShown = true
            }
            contentView.showEmpty()
            view?.findViewById<BannerNestedScrollView>(R.id.scroll_view)!!.setVisibility(View.INVISIBLE)
            Logger2.error("IntelliCreationHomeFragment", result.throwable?.message)
        }
    }
}
