/*
 * Base dialog fragment that finds a SpaceContext in saved state, in its arguments under
 * "space_context", or from the hosting activity, and hands out space-scoped components and
 * view-model factories built from it. The page-stay helper starts in onCreate and stops in
 * onDestroy. An FPS tracker starts in onResume once a subclass names a scene, and its tracer is
 * stopped in onPause. The dialog it builds is a NoLeakDialog bound back to this fragment.
 * onActivityCreated reports an error when that dialog is not a SpaceSelectionListener.
 */
package app.space.router;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.core.apm.fps.FpsMonitor;
import app.di.SpaceComponent;
import app.di.SpaceComponents;
import app.space.SpaceContext;
import app.core.page.tracking.PageLifecycleHelper;
import app.space.tracking.PageStay;
import app.util.Logger2;
import app.event.ErrorReporter;
import app.analytics.Analytics;
import app.analytics.Payload;

import cn.lorriren.presentation.base.NoLeakDialog;

import java.util.Objects;

import io.reactivex.disposables.CompositeDisposable;

import o.g.b.f0.e.d;

public abstract class AbsDialogFragment extends DialogFragment
        implements SpaceContextHolder {

  private static final String TAG = "AbsDialogFragment";

  public SpaceContext spaceContext;
  public CompositeDisposable disposables = new CompositeDisposable();
  public Payload tracker;
  public PageStay sceneConfig;
  /**
   * This initializer calls getSceneConfig while the object is being built, so any
   * createSceneConfig override runs before the subclass's own fields are set.
   */
  public PageLifecycleHelper lifecycleHelper = new PageLifecycleHelper(getSceneConfig());

  @Override
  public SpaceContext getSpaceContext() {
    ensureSpaceContext();
    return spaceContext;
  }

  public PageStay createSceneConfig() {
    return PageStay.EMPTY;
  }

  /**
   * Lazily caches the config on first use; an override that returns null falls back to
   * PageStay.EMPTY, so callers never get null.
   */
  private PageStay getSceneConfig() {
    if (sceneConfig == null) {
      sceneConfig = createSceneConfig();
      if (sceneConfig == null) {
        sceneConfig = PageStay.EMPTY;
      }
    }
    return sceneConfig;
  }

  public SpaceComponent getSpaceComponent() {
    ensureSpaceContext();
    return SpaceComponents.getSpaceComponent(spaceContext);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (savedInstanceState != null) {
      // A restored context replaces whatever onAttach read from the arguments, and
      // ensureSpaceContext below then returns at once.
      spaceContext = (SpaceContext) savedInstanceState.getSerializable("space_context");
      Logger2.info(TAG, "restore spaceContext: " + spaceContext);
    }

    Dialog dialog = getDialog();
    if (dialog != null) {
      // This check only reports the problem; the dialog is used either way.
      if (!(dialog instanceof SpaceSelectionListener)) {
        String msg = "dialog must implements IHandleCrashDialog";
        Analytics.reportError(TAG, msg);
        ErrorReporter.report(msg);
      }
    }

    ensureSpaceContext();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (getArguments() != null) {
      spaceContext = (SpaceContext) getArguments().getSerializable("space_context");
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycleHelper.start();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    NoLeakDialog dialog =
        new NoLeakDialog(Objects.requireNonNull(getActivity()), getTheme());
    dialog.setHostFragment(this);
    return dialog;
  }

  @Override
  public void onDestroy() {
    // Disposed before super.onDestroy; with RxJava, anything added to a disposed
    // CompositeDisposable is disposed at once.
    disposables.dispose();
    super.onDestroy();
    lifecycleHelper.stop();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (tracker != null) {
      // The cast assumes the provider's tracker is an FpsMonitor.Tracker and throws
      // ClassCastException otherwise.
      d tracer = ((FpsMonitor.Tracker) tracker).tracer;
      if (tracer != null) {
        tracer.d();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Created on the first resume and reused on later ones.
    if (tracker == null) {
      tracker = Analytics.provider.createTracker();
    }

    String sceneForFps = getSceneForFps();
    // getSceneForFps returns null unless a subclass overrides it, so by default no tracking
    // starts.
    if (tracker != null && !TextUtils.isEmpty(sceneForFps)) {
      ((FpsMonitor.Tracker) tracker).start(sceneForFps);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    if (spaceContext != null) {
      outState.putSerializable("space_context", spaceContext);
    }
  }

  public SpaceViewModelFactory getSpaceDelegate() {
    ensureSpaceContext();
    return SpaceViewModelFactory.create(spaceContext);
  }

  /**
   * Lookup order is the cached field, then the arguments, then a SpaceContextHolder activity. If
   * none of them gives a value, spaceContext stays null, and the error is logged only when there
   * is no activity.
   */
  public final void ensureSpaceContext() {
    if (spaceContext != null) {
      return;
    }
    if (getArguments() != null) {
      SpaceContext context = (SpaceContext) Objects.requireNonNull(getArguments())
          .getSerializable("space_context");
      if (context != null) {
        spaceContext = context;
        return;
      }
    }
    if (getActivity() instanceof SpaceContextHolder) {
      spaceContext = ((SpaceContextHolder) getActivity()).getSpaceContext();
    } else {
      if (getActivity() == null) {
        Logger2.error(TAG, "do not call get spaceCotext before fragment attach to "
            + "activity!!");
        return;
      }
    }
  }

  /**
   * Writes only to the arguments and leaves the field alone, so a context that was already
   * resolved still wins. setArguments throws IllegalStateException once the fragment's state is
   * saved; in that case the value is never stored and the error is only logged.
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

  /**
   * Override with a non-empty scene name to turn on FPS tracking in onResume and onPause.
   */
  public String getSceneForFps() {
    return null;
  }
}
