package app.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;

import app.common.result.Result;
import app.feedback.fragment.FaqListFragment;
import app.feedback.viewmodel.FeedbackViewModel;
import app.network.NetworkTestBase;
import app.space.SpaceContext;
import cn.lorriren.lite.R;
import cn.lorriren.lite.feedback.FeedbackActivity;

/**
 * Checks the feedback page's FAQ list: the page's first fragment must be the FAQ list, filled with
 * two categories from the test server. The second test waits for the two rows to be laid out, then
 * posts an empty result straight into the fragment's FeedbackViewModel and checks that the rows go
 * away. Both tests sleep 100 ms between looper drains, for up to 250 rounds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedbackPageTest extends NetworkTestBase {

    @Test
    public void feedbackPageListsTheFaqCategoriesFromTheServer() throws Exception {
        SpaceContext.Companion.setMySpace(new SpaceContext(SpaceContext.SpaceType.MY, "1", 0L, "")); // as sign-in does
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Fragment faq = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = faq.requireView().findViewById(R.id.recycler_view);
        // Both conditions are needed: the adapter may not be attached yet, and once attached it
        // may still be empty before the reply arrives.
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(FaqListFragment.class, faq.getClass());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void faqRowsGoWhenAReloadBringsAnEmptyList() throws Exception {
        SpaceContext.Companion.setMySpace(new SpaceContext(SpaceContext.SpaceType.MY, "1", 0L, ""));
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Fragment faq = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = faq.requireView().findViewById(R.id.recycler_view);
        // Child views are awaited rather than the adapter's count, because the checks below count
        // laid-out rows; idleFor also moves the clock 20 ms, so delayed work on the looper gets to
        // run.
        for (int i = 0; i < 250 && list.getChildCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(2, list.getChildCount());

        // ViewModelProvider scoped to the fragment returns the fragment's existing view model, so
        // setting this LiveData reaches the same observer that fills the list.
        new ViewModelProvider(faq).get(FeedbackViewModel.class).getFaqResult().setValue(new Result<>(new ArrayList<>()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(0, list.getChildCount());
    }
}
