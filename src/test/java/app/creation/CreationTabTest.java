/*
 * Checks the creation tab's photo tools and template categories, both loaded from the server of
 * NetworkTestBase. Each test starts loading, runs the main looper every 20 ms until a result or
 * view appears, and then checks it. The loops stop after 30 seconds. One test counts the live
 * default-named pool threads to show that repeated tool loads reuse a single worker pool. Another
 * checks that an unknown effect package throws instead of waiting.
 */
package app.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.callback.CategoryTemplate;
import app.callback.MVEffectPackage;
import app.callback.MvAlgorithm;
import app.common.result.Result;
import app.effect.preview.EffectImageMoreViewModel;
import app.creation.browser.CreationHomeFragment;
import app.creation.browser.FetchCategoriesKt;
import app.creation.browser.VideoBrowserViewModel;
import app.prefs.AppPrefs;
import app.util.AppContextHolder;
import cn.lorriren.inspirecreativity.ui.image.EffectImageMoreActivity;
import cn.lorriren.lite.R;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import server.ApiServer;
import synorio.workspace.MovieHostFactory;

/** The Smart creation tab: its photo tools and its template categories come from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CreationTabTest extends app.network.NetworkTestBase {
    /**
     * The application context that the loaders receive.
     */
    private Context context;

    @Before
    public void pointAtServer() {
        context = RuntimeEnvironment.getApplication(); // signed in against the API server by NetworkTestBase
    }

    @Test
    public void templateBrowserShowsTheServersCategories() throws Exception {
        VideoBrowserViewModel viewModel = new VideoBrowserViewModel();
        // fetchCategories is a suspend function, so runBlocking runs it on its own thread while
        // the test runs the main looper.
        new Thread(() -> {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> FetchCategoriesKt.fetchCategories(context, viewModel, c));
            } catch (InterruptedException ignored) {
            }
        }).start();
        long end = System.currentTimeMillis() + 30_000;
        // The categories are posted to LiveData, which needs the main looper to deliver them.
        while (viewModel.getCategoriesLiveData().getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<CategoryTemplate> categories = viewModel.getCategoriesLiveData().getValue();
        // Three categories: the all-templates category first, then one per server category.
        assertEquals(3, categories.size());
        assertEquals(2, categories.get(0).getTemplates().size()); // all templates first
        assertEquals("Travel", categories.get(1).getName());
        assertEquals("movie-1", categories.get(1).getTemplates().get(0).getEffectId());
        // The template's extra info is parsed, not just passed through as text.
        assertEquals(9, categories.get(1).getTemplates().get(0).getExtraInfo().getPhoto_max());
    }

    @Test
    public void photoToolsComeWithTheirSettings() throws Exception {
        List<MVEffectPackage> tools = loadTools();
        assertEquals(2, tools.size());
        assertEquals("Pick a portrait", tools.get(0).parseExtraInfo().getSelect_photo_tips());
    }

    @Test
    public void repeatedToolLoadsShareOneWorkerPool() throws Exception {
        // Threads alive before the loads, so only the new ones are counted.
        int before = poolThreads();
        for (int i = 0; i < 8; i++) {
            assertEquals(2, loadTools().size());
        }
        // the effect manager's pool has five threads; each load made a pool of its own before
        assertTrue(poolThreads() - before <= 5);
    }

    private List<MVEffectPackage> loadTools() throws InterruptedException {
        // Each call builds a new view model, so any shared pool cannot belong to a single
        // instance.
        LiveData<Result<List<MVEffectPackage>>> tools = new EffectImageMoreViewModel().parseEffectList(context);
        long end = System.currentTimeMillis() + 30_000;
        while (tools.getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Unwraps the posted Result into its list.
        return tools.getValue().getValue();
    }

    private static int poolThreads() {
        // Counts live threads named "pool-N-thread-M", the default names of threads from
        // Executors' default thread factory.
        return (int) Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getName().matches("pool-\\d+-thread-\\d+")).count();
    }

    @Test
    public void toolsPageListsTheTools() throws Exception {
        EffectImageMoreActivity activity = Robolectric.buildActivity(EffectImageMoreActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 30_000;
        // The adapter starts empty and fills once the tools are loaded.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void creationTabShowsToolsAndTemplateTabs() throws Exception {
        // The profile is stored first, as the space setup below follows a sign-in.
        app.login.model.ProfileManager.updateProfile(cn.lorriren.network.data.NDataHelperKt.toProfile(
                core.ext.ApiCallsKt.execute(app.network.api.LorrirenApi.getInstance().getProfile()).getData()));
        // the space graph reads its database while it is built, which Room refuses on the main thread
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> {
            app.login.AccountInitializer.INSTANCE.syncAccountState();
            return app.di.SpaceComponents.getDefaultSpaceComponent().getSyncService();
        }).get();
        // The activity only hosts CreationHomeFragment, which replaces its content.
        EffectImageMoreActivity activity = Robolectric.buildActivity(EffectImageMoreActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new CreationHomeFragment()).commitNow();
        long end = System.currentTimeMillis() + 30_000;
        RecyclerView tools = activity.findViewById(R.id.intelligent_creation_rv);
        ViewPager pages = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Looked up on each round, since the template pager appears only after the categories
            // arrive.
            pages = activity.findViewById(R.id.make_video_content);
            // Stops once there are two tools and a pager with an adapter.
            if (tools.getAdapter().getItemCount() == 2 && pages != null && pages.getAdapter() != null) break;
            Thread.sleep(20);
        }
        assertEquals(2, tools.getAdapter().getItemCount());
        // The pager has one page per category, three as in the categories test.
        assertEquals(3, pages.getAdapter().getCount()); // all, Travel, Family
    }

    @Test
    public void unknownEffectPackageFailsInsteadOfWaiting() throws Exception {
        MvAlgorithm algorithm = MovieHostFactory.getInstance(context).getEffectRepository();
        try {
            // fetchEffectPackage is a suspend function, run here to completion on the test thread.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> algorithm.fetchEffectPackage("no-such-effect", c));
            // fail throws an AssertionError, which is an Error and not an Exception, so the catch
            // below does not swallow it.
            fail("no package for an unknown effect");
        } catch (Exception e) {
            // The failure must name the effect it could not find.
            assertTrue(e.getMessage(), e.getMessage().contains("no-such-effect"));
        }
    }
}
