/*
 * Hosts one SpaceListFragment child plus the top-bar actions around it. onActivityCreated places
 * the child in fragment_container and wires the scan and create buttons. The create button opens a
 * pop-up menu whose entries lead to input dialogs for a new space name or an invite code.
 * Action-mode start and finish events are passed on to every child fragment that implements
 * ActionModeCallback. The invite presenter is built in onCreate and asked for space info in
 * onViewCreated, while the top-bar presenter lives from onCreateView to onDestroyView.
 */
package app.share.space

import android.os.Bundle
import android.text.InputType
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.BaseActivity
import cn.lorriren.presentation.ui.widgets.actionMode.ActionModeCallback
import cn.lorriren.standard.ui.widget.QuickPopMenu
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import app.share.invite.viewmodel.InviteSpaceViewModel
import app.space.feed.InviteToSpacePresenter
import app.space.feed.SpaceListViewModel
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.datastatus.TopbarPresenter
import app.ui.menu.MenuCheckHelper
import app.ui.dialog.DialogHelper
import app.analytics.Analytics
import app.util.Logger2
import app.album.StatusViewModel

class SpaceListFragment2 : AbsFragment(), ActionModeCallback {

    private lateinit var menuSelectStatusHelper: MenuCheckHelper
    lateinit var inviteToSpacePresenter: InviteToSpacePresenter

    //region setup
    override fun getLayoutId() = R.layout.fragment_space_list_new
    //endregion

    //region sub fragment action mode
    override fun dispatchActionModeFinished(mode: ActionMode) {
        // Only children that implement ActionModeCallback are notified; other children are
        // skipped.
        for (f in childFragmentManager.fragments) {
            if (f is ActionModeCallback) f.onActionModeFinished(mode)
        }
    }

    override fun dispatchActionModeStarted(mode: ActionMode) {
        for (f in childFragmentManager.fragments) {
            if (f is ActionModeCallback) f.onActionModeStarted(mode)
        }
    }

    /**
     * Receiving an event here only forwards it downward, so nested fragments get it through this
     * fragment.
     */
    override fun onActionModeFinished(mode: ActionMode) {
        dispatchActionModeFinished(mode)
    }

    override fun onActionModeStarted(mode: ActionMode) {
        dispatchActionModeStarted(mode)
    }

    //endregion

    //region quick pop menu
    private var fragment: SpaceListFragment? = null
    lateinit var listViewModel: SpaceListViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment, so the same instance survives configuration changes of this
        // host.
        listViewModel = ViewModelProvider(this).get(SpaceListViewModel::class.java)
        val statusViewModel = ViewModelProvider(this).get(StatusViewModel::class.java)

        menuSelectStatusHelper = MenuCheckHelper(requireContext())


        // The child instance is kept in a field and reused, and replace leaves exactly one
        // fragment in the container.
        if (fragment == null) {
            fragment = SpaceListFragment()
        }
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment!!)
                .commit()

        // onActivityCreated runs after the view exists, which the non-null assertion relies on.
        val scanQrcode = view!!.findViewById<ImageView>(R.id.scan_qrcode)
        scanQrcode.setOnClickListener { v: View -> onScanQrcodeClick(v) }
        val createSpace = view!!.findViewById<ImageView>(R.id.create_space)
        createSpace.setOnClickListener { v: View -> onCreateSpaceClick(v) }
    }

    /**
     * The scan button hands this fragment to the router delegate's deleteItem (the QR scan page);
     * nothing happens when no delegate is set.
     */
    private fun onScanQrcodeClick(view: View) {
        val delegate = SpaceRouter.delegate ?: return
        delegate.deleteItem(this)
    }

    private fun onCreateSpaceClick(view: View) {
        // Returns silently when the fragment is no longer attached to a context.
        val context = this.context ?: return
        val menu = QuickPopMenu.Builder(context)
                .menu(R.menu.menu_create_space)
                .anchorView(view)
                .setOnMenuItemClickListener(OptionsMenuListener(this))
                .build()

        menuSelectStatusHelper.checkMenu(menu.menu, true, true)
        menu.show()
    }

    /**
     * Handles the invite-code and create-space items; any other id falls through, and the method
     * always returns true.
     */
    fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.enterInviteCode -> onEnterInviteCodeClick()
            // The space is created from the input callback; the positive button only dismisses the
            // dialog.
            R.id.createSpace -> {
                Analytics.track("clickCreateSpace", "show", "menu")
                val dialog = StandardDialog.Builder(requireContext())
                        .setTitle("新建共享空间")
                        .setInput(null, "请输入空间名称", InputType.TYPE_CLASS_TEXT, null, CreateSpaceInputHandler(this))
                        .setPositiveButton("确定") { dialogInterface, _ -> dialogInterface.dismiss() }
                        .setNegativeButton("取消") { dialogInterface, _ -> dialogInterface.dismiss() }
                        .create()
                DialogHelper.show(dialog)
            }
        }
        return true
    }

    private fun onEnterInviteCodeClick() {
        val dialog = StandardDialog.Builder(requireContext())
                .setTitle(R.string.enter_invite_code)
                .setInput(null, "输入邀请码即可加入", InputType.TYPE_CLASS_TEXT, null, InviteToSpaceInputHandler(this))
                .setPositiveButton("确定") { dialogInterface, _ -> dialogInterface.dismiss() }
                .setNegativeButton("取消") { dialogInterface, _ -> dialogInterface.dismiss() }
                .create()
        DialogHelper.show(dialog)
        Analytics.track("clickEnterInviteCode", "show", "menu")
    }

    //endregion

    //region life cylce
    private lateinit var topBarPresenter: TopbarPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracked before super.onCreate, once for every creation of this fragment.
        Analytics.track("enter")
        super.onCreate(savedInstanceState)
        Logger2.debug("SpaceListFragment", "onCreate")
        setHasOptionsMenu(true)
        // The view model is obtained through the base class's spaceDelegate factory.
        val viewModel = ViewModelProvider(this, spaceDelegate).get(InviteSpaceViewModel::class.java)
        // Requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException.
        inviteToSpacePresenter = InviteToSpacePresenter(activity as BaseActivity, viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Relies on the base class returning a non-null root that contains a top_bar view.
        val root = super.onCreateView(inflater, container, savedInstanceState)!!
        val topBar: View = root.findViewById(R.id.top_bar)
        // top_bar must be a ViewGroup or this cast throws.
        topBarPresenter = TopbarPresenter(topBar as ViewGroup, false)
        topBarPresenter.subscribe()
        return root
    }

    override fun onDestroyView() {
        // Disposed before super so the subscription made in onCreateView ends with the view it was
        // bound to.
        topBarPresenter.dispose()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        Logger2.debug("SpaceListFragment", "onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreate has already set inviteToSpacePresenter by this point, so the lateinit access is
        // valid.
        inviteToSpacePresenter.requestSpaceInfo(2)
    }

    //endregion
}
