/*
 * Base fragment that turns user-visibility changes into delayed subscribe and unsubscribe calls,
 * and puts the subclass layout inside a shared frame that has an empty-view stub.
 * setUserVisibleHint posts subscribeIfVisible or unsubscribeIfInvisible 200 ms later and passes
 * the hint on to AbsFragment children, using pendingVisible to remember which ones to show again.
 * The subscribed flag makes each transition run once, and the scene config's type picks whether
 * the page-stay helper spans create to destroy or visible to invisible. The SpaceContext is
 * resolved from the field, then the "space_context" argument, then a SpaceContextHolder activity.
 */
package app.space.router;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.lorriren.presentation.R;

import java.util.List;

import app.core.apm.fps.FpsMonitor;
import app.di.SpaceComponent;
import app.di.SpaceComponents;
import app.space.SpaceContext;
import app.page.ChildVisibilityCheck;
import app.space.tracking.PageEvent;
import app.core.page.tracking.PageLifecycleHelper;
import app.space.tracking.PageStay;
import app.util.Logger2;
import app.analytics.Analytics;
import app.analytics.Payload;

import app.util.CommonHelpers;

import io.reactivex.disposables.CompositeDisposable;

import o.g.b.f0.e.d;

public abstract class AbsFragment extends Fragment
    implements SpaceContextHolder, ChildVisibilityCheck {

  private static final String TAG = "AbsFragment";

  public SpaceContext spaceContext;
  /**
   * Set on a child that was visible when its parent hid it, so that the parent's next show makes
   * that child visible again.
   */
  public boolean pendingVisible = false;
  public boolean subscribed = false;
  public CompositeDisposable disposables = new CompositeDisposable();
  /**
   * The initializer runs getSceneConfig during construction, so a createSceneConfig override runs
   * before subclass fields are initialized; the result is cached in sceneConfig.
   */
  public final PageLifecycleHelper lifecycleHelper = new PageLifecycleHelper(getSceneConfig());
  /**
   * Bound to the constructing thread's looper; on a thread without a looper, myLooper is null and
   * the Handler constructor throws.
   */
  public final Handler handler = new Handler(Looper.myLooper());
  /**
   * Kept as fields so that removeCallbacks can cancel the exact instance that was posted earlier.
   */
  public final Runnable subscribeTask = this::subscribeIfVisible;
  public final Runnable unsubscribeTask = this::unsubscribeIfInvisible;

  public abstract int getLayoutId();

  public Payload tracker;
  public PageStay sceneConfig;

  public SpaceEmptyViewController contentView;

  public AbsFragment() {
    // Every fragment starts hidden; since no view exists yet, setUserVisibleHint only records the
    // flag here.
    setUserVisibleHint(false);
  }

  @Override public SpaceContext getSpaceContext() {
    prepareSpaceContext();
    return spaceContext;
  }

  @Override
  public boolean isChildVisible() {
    return CommonHelpers.dispatchBackPress(getChildFragmentManager());
  }

  public PageStay createSceneConfig() {
    return PageStay.EMPTY;
  }

  /**
   * Runs from the delayed subscribeTask. The subscribed flag makes repeated posts start tracking
   * and call subscribeWhenVisible only once for each visible period.
   */
  public final void subscribeIfVisible() {
    if (subscribed) {
      return;
    }
    subscribed = true;

    if (TextUtils.isEmpty(getSceneForFps())) {
      Logger2.warn(TAG, "scene is empty, you should override method getSceneForFps()");
    } else {
      if (tracker == null) {
        tracker = Analytics.provider.createTracker();
      }

      String sceneForFps = getSceneForFps();
      if (tracker != null && !TextUtils.isEmpty(sceneForFps)) {
        ((FpsMonitor.Tracker) tracker).start(sceneForFps);
      }
    }

    // With an ON_PAUSE scene type, page stay is measured for each visible period; ON_DESTROY types
    // are measured from onCreate to onDestroy instead.
    if (getSceneConfig().getType().equals(PageEvent.ON_PAUSE)) {
      lifecycleHelper.start();
    }
    subscribeWhenVisible();
  }

  /**
   * Mirror of subscribeIfVisible: it does nothing unless subscribed, then stops the FPS tracer,
   * the page-stay helper for ON_PAUSE scenes, and calls the subclass hook.
   */
  public final void unsubscribeIfInvisible() {
    if (!subscribed) {
      return;
    }
    subscribed = false;

    if (!TextUtils.isEmpty(getSceneForFps())) {
      if (tracker != null) {
        d tracer = ((FpsMonitor.Tracker) tracker).tracer;
        if (tracer != null) {
          tracer.d();
        }
      }
    }

    if (getSceneConfig().getType().equals(PageEvent.ON_PAUSE)) {
      lifecycleHelper.stop();
    }
    unsubscribeWhenInvisible();
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The saved value is used only when nothing has been set yet.
    if (spaceContext == null && savedInstanceState != null) {
      spaceContext = (SpaceContext) savedInstanceState.getSerializable("space_context");
    }

    prepareSpaceContext();
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getSceneConfig().getType().equals(PageEvent.ON_DESTROY)) {
      lifecycleHelper.start();
    }
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    Context context = getContext();
    LayoutInflater lf = LayoutInflater.from(context);
    // The shared frame is inflated first, and the subclass layout goes inside frame_layout; a
    // getLayoutId of 0 or less means no content view, and onContentViewCreated then gets null.
    View rootView = lf.inflate(R.layout.fragment_abs, container, false);
    FrameLayout frameLayout = rootView.findViewById(R.id.frame_layout);

    int layoutId = getLayoutId();
    View contentView = layoutId > 0 ? lf.inflate(layoutId, frameLayout, false) : null;
    if (contentView != null) {
      frameLayout.addView(contentView);
    }

    // Receives the outer container, not frameLayout, as the parent argument.
    onContentViewCreated(container, contentView, savedInstanceState);

    ViewStub viewStub = rootView.findViewById(R.id.vs_empty_view);
    // The field contentView holds the empty-view controller, unlike the local view of the same
    // name.
    this.contentView = new SpaceEmptyViewController(this, frameLayout, viewStub);

    return rootView;
  }

  public void onContentViewCreated(@Nullable ViewGroup container, final View contentView,
      @Nullable Bundle savedInstanceState) {
  }

  @Override public void onDestroy() {
    super.onDestroy();
    disposables.dispose();
    if (getSceneConfig().getType().equals(PageEvent.ON_DESTROY)) {
      lifecycleHelper.stop();
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  @Override public void onPause() {
    super.onPause();
    // Both branches hide the fragment, so any top-level fragment hides on pause; nested fragments
    // are hidden through their parent's cascade instead.
    if (getParentFragment() == null && !isInViewPager()) {
      setUserVisibleHint(false);
    } else if (getParentFragment() == null && isInViewPager()) {
      setUserVisibleHint(false);
    }
  }

  @Override public void onResume() {
    super.onResume();

    // Reported only; prepareSpaceContext may leave spaceContext null.
    if (getParentFragment() != null
        && !(getParentFragment() instanceof AbsFragment)) {
      // Reported on every resume of a fragment nested under a parent that is not an AbsFragment.
      String tag = this.getClass().getSimpleName();
      prepareSpaceContext();
      Analytics.reportError(tag + "_" + (spaceContext != null ? spaceContext.spaceType : null),
          "you should use AbsFragment as base fragment, please check your code");
    }

    // Top-level fragments outside a pager become visible. Top-level fragments in a pager re-apply
    // their current hint, which runs the posting and the child cascade again. A nested fragment is
    // shown if it already has the hint, or if it is not in a pager and its parent has the hint.
    // For example: not in a pager, parent true, own false gives true.
    if (getParentFragment() == null && !isInViewPager()) {
      setUserVisibleHint(true);
    } else if (getParentFragment() == null && isInViewPager()) {
      setUserVisibleHint(getUserVisibleHint());
    } else {
      boolean parentHasUserHint = getParentFragment().getUserVisibleHint();
      setUserVisibleHint(getUserVisibleHint() || !isInViewPager() && parentHasUserHint);
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (spaceContext != null) {
      outState.putSerializable("space_context", spaceContext);
    }
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  public final PageStay getSceneConfig() {
    if (sceneConfig != null) {
      return sceneConfig;
    }
    sceneConfig = createSceneConfig();
    if (sceneConfig == null) {
      sceneConfig = PageStay.EMPTY;
    }

    return sceneConfig;
  }

  public SpaceComponent getSpaceComponent() {
    prepareSpaceContext();
    return SpaceComponents.getSpaceComponent(spaceContext);
  }

  public SpaceViewModelFactory getSpaceDelegate() {
    prepareSpaceContext();
    return SpaceViewModelFactory.create(spaceContext);
  }

  public String getSceneForFps() {
    return null;
  }

  /**
   * Stores the context only in the arguments; once the state is saved, setArguments throws, the
   * value is not stored and the error is logged.
   */
  public void setSpaceContext(SpaceContext spaceContext) {
    Bundle bundle = getArguments();
    try {
      if (bundle == null) {
        bundle = new Bundle();
      }
      setArguments(bundle);
      bundle.putSerializable("space_context", spaceContext);
    } catch (IllegalStateException ise) {
      Logger2.error(TAG, ise.getMessage());
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Before a view exists only the flag is recorded: no task is posted and no child is updated.
    if (getContext() == null || getView() == null) {
      return;
    }
    Context context = requireContext();

    List<Fragment> children = getChildFragmentManager().getFragments();

    if (!isVisibleToUser) {
      // Removing and then posting again means quick repeats of the same change run the task once.
      // A hide and a show within 200 ms still run both tasks in order, and the subscribed flag
      // keeps their net effect consistent.
      handler.removeCallbacks(unsubscribeTask);
      handler.postDelayed(unsubscribeTask, 200);

      for (Fragment child : children) {
        if (!(child instanceof AbsFragment)) {
          continue;
        }
        // Children that were visible are marked so that the next show can restore them.
        if (child.getUserVisibleHint()) {
          ((AbsFragment) child).pendingVisible = true;
        }
        child.setUserVisibleHint(false);
      }
    } else {
      handler.removeCallbacks(subscribeTask);
      handler.postDelayed(subscribeTask, 200);

      for (Fragment child : children) {
        if (!(child instanceof AbsFragment)) {
          continue;
        }
        AbsFragment absChild = (AbsFragment) child;
        // Children outside a pager are always shown again; pager children are shown only if they
        // were visible before the hide.
        if (absChild.pendingVisible || !absChild.isInViewPager()) {
          child.setUserVisibleHint(true);
          absChild.pendingVisible = false;
        }
      }
    }
  }

  /**
   * Returns false before the view is created and after it is destroyed.
   */
  public final boolean isInViewPager() {
    View view = getView();
    if (view == null) {
      return false;
    }
    return view.getParent() instanceof ViewPager;
  }

  /**
   * Resolves once and then keeps the value; the debug log runs only on calls that actually try to
   * resolve.
   */
  public final void prepareSpaceContext() {
    if (spaceContext != null) return;

    final Bundle args = getArguments();
    SpaceContext c = args != null ? (SpaceContext) args.getSerializable("space_context") : null;
    if (c != null) {
      spaceContext = c;
    } else if (getActivity() instanceof SpaceContextHolder) {
      spaceContext = ((SpaceContextHolder) getActivity()).getSpaceContext();
    } else if (getActivity() == null) {
      Logger2.error("AbsDialogFragment", "do not call get spaceCotext before fragment attach to activity!!");
    }
    Logger2.debug(this.getClass().getSimpleName(), "prepare space context done: " + spaceContext);
  }

  // Called once the fragment has become visible; subclasses may override.
  public void subscribeWhenVisible() {
    String tag = this.getClass().getSimpleName();
    prepareSpaceContext();
    Logger2.debug(tag + "_" + (spaceContext != null ? spaceContext.spaceType : null),
        "subscribeWhenVisible");
  }

  /**
   * Hook called once each visible period ends; by default it only logs.
   */
  public void unsubscribeWhenInvisible() {
    String tag = this.getClass().getSimpleName();
    prepareSpaceContext();
    Logger2.debug(tag + "_" + (spaceContext != null ? spaceContext.spaceType : null),
        "unSubscribeWhenInvisible");
  }
}
