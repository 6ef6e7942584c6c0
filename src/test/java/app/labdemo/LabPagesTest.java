/*
 * Opens four lab pages straight from intents under Robolectric and drives their views as a user
 * would. It then reads what they sent from the ApiServer replacement's list of lab reports.
 * storeTaggedPhotos adds two images to the media rows and the space and tags them, and openCards
 * and swipeTopCard move through the tag grid into the swipe stack. waitFor pumps the main looper
 * until a view, dialog or report shows up. Reports are counted from the total seen before each
 * test, and each test ends with NewProcess.reset so the next one starts clean.
 */
package app.labdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.albums.FolderPageTest;
import app.di.SpaceComponent;
import app.init.NewProcess;
import app.network.NetworkTestBase;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.domain.core.entity.TagAssetRelation;
import cn.lorriren.labdemo.R;
import cn.lorriren.labdemo.infinate.CardSwipeCallback;
import cn.lorriren.labdemo.model.SpiralTask;
import cn.lorriren.labdemo.ui.EvaluateActivity;
import cn.lorriren.labdemo.ui.InfinateCardActivity;
import cn.lorriren.labdemo.ui.TagAccuracyActivity;
import cn.lorriren.labdemo.ui.TagRecallActivity;
import server.ApiServer;

/**
 * The lab's evaluation pages (nothing in the app opens them: each starts from its own intent after
 * the app's start) on the user's stored photos, two of them tagged "猫"; their input reaches the
 * API server's replacement as reports.
 */
@RunWith(RobolectricTestRunner.class)
public class LabPagesTest extends NetworkTestBase {

    /**
     * How many lab reports the server held when this test began; waitForReport counts only the
     * reports after this number.
     */
    private int reportsBefore;

    @Before
    public void countReports() {
        reportsBefore = ApiServer.get().labReports().size(); // the server runs for the whole process
    }

    @After
    public void newProcess() {
        // Undoes the pause set in storeTaggedPhotos and clears the image rows, so the next test's
        // space starts with no media.
        ShadowChoreographer.setPaused(false);
        FolderPageTest.Media.images.clear();
        NewProcess.reset();
    }

    /** Two 800x800 camera photos in the user's space, both tagged with the category tag "猫". */
    private static void storeTaggedPhotos() throws Exception {
        // With emulated external storage the files can be written under the external storage
        // directory.
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        for (int id = 1; id <= 2; id++) {
            File image = new File(dir, "IMG_" + id + ".jpg");
            Files.write(image.toPath(), new byte[] {(byte) id, 2, 3});
            FolderPageTest.Media.images.add(new Object[] {id, image.getPath(), 1700000000000L + id, "image/jpeg", 800, 800, 0, 3});
        }
        // The space is started only after both rows exist; the local ids of its entries are what
        // the tag relation below needs.
        SpaceComponent space = FolderPageTest.startMySpace(2);
        List<String> ids = new ArrayList<>();
        for (AssetEntry entry : space.getSpaceTaskManager().getAllEntries()) ids.add(entry.asset.localId);
        // Runs on another thread and is waited for with get(), keeping the database work off the
        // main thread.
        Executors.newSingleThreadExecutor().submit(() -> space.getSyncManager().addTags(new TagAssetRelation(Tag.TAG_ID_CAT, ids))).get();
        // Frames stay paused from here until newProcess undoes it after the test.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Polls up to 1000 times; each round moves the main looper's clock 20 ms and sleeps 10 ms so
     * background threads can progress, about 30 s at most. It fails through assertNotNull if the
     * value is still null.
     */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        T v = value.get();
        for (int i = 0; i < 1000 && v == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
            v = value.get();
        }
        assertNotNull(v);
        return v;
    }

    /**
     * Returns this test's count-th report once exactly that many new ones exist: with
     * reportsBefore 4 and count 2, it waits for size 6 and returns index 5. Any extra report keeps
     * the result null, so the wait fails.
     */
    private JsonObject waitForReport(int count) throws InterruptedException {
        return waitFor(() -> {
            List<JsonObject> reports = ApiServer.get().labReports();
            return reports.size() == reportsBefore + count ? reports.get(reportsBefore + count - 1) : null;
        });
    }

    /**
     * Depth-first search for the first CheckBox whose text equals text; contentEquals compares
     * against the CharSequence as it is.
     */
    private static CheckBox find(View view, String text) {
        if (view instanceof CheckBox && text.contentEquals(((CheckBox) view).getText())) return (CheckBox) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            CheckBox found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Only the cat tag is included and ratio is 1; type is passed through unchanged, and the tests
     * below use 0 and 2 and expect different flows.
     */
    private static SpiralTask task(int id, int type) {
        SpiralTask task = new SpiralTask();
        task.id = id;
        task.type = type;
        task.ratio = 1f;
        task.includedTagIds.add(Tag.TAG_ID_CAT);
        return task;
    }

    /** The tag grid of the accuracy page lists the cat tag with its counts; a tap opens its cards. */
    private static InfinateCardActivity openCards(SpiralTask task) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagAccuracyActivity.class).putExtra("task", task);
        TagAccuracyActivity tags = Robolectric.buildActivity(TagAccuracyActivity.class, intent).setup().get();
        RecyclerView grid = tags.findViewById(R.id.recyclerView);
        // The first cell may be bound before its counts arrive, so the wait is for the title to
        // show "total: 2", one for each tagged photo.
        View cell = waitFor(() -> {
            View child = grid.getChildAt(0);
            return child != null && ((TextView) child.findViewById(R.id.title)).getText().toString().contains("total: 2") ? child : null;
        });
        assertEquals("name: 猫 \n tagId: 12 \n total: 2 \n available: 2", ((TextView) cell.findViewById(R.id.title)).getText().toString());
        // With only the cat tag in the task, the grid has a single cell.
        assertEquals(1, grid.getAdapter().getItemCount());
        cell.performClick();
        // Robolectric does not start the next activity itself, so the intent fired by the click is
        // taken and built here.
        Intent cards = shadowOf(tags).getNextStartedActivity();
        assertEquals(InfinateCardActivity.class.getName(), cards.getComponent().getClassName());
        InfinateCardActivity page = Robolectric.buildActivity(InfinateCardActivity.class, cards).setup().get();
        assertEquals("猫", page.getTitle().toString());
        RecyclerView stack = page.findViewById(R.id.recycler_view);
        // One card for each of the two tagged photos.
        waitFor(() -> stack.getChildCount() == 2 ? stack : null);
        return page;
    }

    /** What the card stack's touch helper calls when the top card is swiped off in a direction. */
    private static void swipeTopCard(InfinateCardActivity page, int direction) throws Exception {
        RecyclerView stack = page.findViewById(R.id.recycler_view);
        // The swipe gesture is not simulated; the page's touchCallback is read reflectively and
        // its onSwiped is called as the touch helper would.
        java.lang.reflect.Field field = InfinateCardActivity.class.getDeclaredField("touchCallback");
        field.setAccessible(true);
        CardSwipeCallback callback = (CardSwipeCallback) field.get(page);
        // The top card is the view holder at adapter position 0, which may not be laid out yet.
        RecyclerView.ViewHolder top = waitFor(() -> stack.findViewHolderForAdapterPosition(0));
        callback.onSwiped(top, direction);
    }

    @Test
    public void tagCardsSwipedRightAndLeftReportTheTagRightAndWrong() throws Exception {
        storeTaggedPhotos();
        InfinateCardActivity page = openCards(task(7, 0));
        RecyclerView stack = page.findViewById(R.id.recycler_view);

        // A right swipe reports the tag as right: flagged true, with the task's tag and the
        // photo's 800 px width.
        swipeTopCard(page, ItemTouchHelper.RIGHT);
        JsonObject accurate = waitForReport(1);
        assertEquals(7, accurate.get("taskId").getAsInt());
        assertEquals(true, accurate.getAsJsonObject("data").get("flagged").getAsBoolean());
        assertEquals("[12]", accurate.getAsJsonObject("data").get("tagIds").toString());
        assertEquals(800, accurate.getAsJsonObject("data").getAsJsonObject("asset").get("width").getAsInt());
        // The swiped card leaves the stack, so two cards become one.
        waitFor(() -> stack.getChildCount() == 1 ? stack : null);

        swipeTopCard(page, ItemTouchHelper.LEFT);
        JsonObject wrong = waitForReport(2);
        assertEquals(false, wrong.getAsJsonObject("data").get("flagged").getAsBoolean());
        waitFor(() -> stack.getChildCount() == 0 ? stack : null);
    }

    @Test
    public void libraryCardSwipedLeftReportsTheReasonsPicked() throws Exception {
        storeTaggedPhotos();
        InfinateCardActivity page = openCards(task(8, 2));

        swipeTopCard(page, ItemTouchHelper.LEFT);
        // For this task type, a left swipe opens a dialog of reasons instead of reporting at once;
        // the report arrives only after confirming.
        AlertDialog dialog = (AlertDialog) waitFor(ShadowDialog::getLatestDialog);
        CheckBox blurred = waitFor(() -> find(dialog.getWindow().getDecorView(), "模糊"));
        // The free-text field is the last child of the group that holds the reason check boxes.
        ViewGroup reasons = (ViewGroup) blurred.getParent();
        blurred.performClick();
        ((EditText) reasons.getChildAt(reasons.getChildCount() - 1)).setText(" 太暗 ");
        // The typed " 太暗 " comes back trimmed, after the checked reason.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        JsonObject report = waitForReport(1);
        assertEquals(8, report.get("taskId").getAsInt());
        assertEquals(2, report.get("taskStep").getAsInt());
        assertEquals(false, report.getAsJsonObject("data").get("flagged").getAsBoolean());
        assertEquals("[\"模糊\",\"太暗\"]", report.getAsJsonObject("data").get("reasons").toString());
    }

    @Test
    public void recallPageShowsTheRecognisedTagsAndReportsTheExpectedOnes() throws Exception {
        storeTaggedPhotos();
        SpiralTask task = new SpiralTask();
        // round, not id, is what the report carries as taskId, since id is never set here.
        task.round = 3;
        task.step = 1;
        task.assetCount = 1;
        task.wantedTagIds.addAll(Arrays.asList(Tag.TAG_ID_CAT, Tag.TAG_ID_DOG));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagRecallActivity.class).putExtra("task", task);
        TagRecallActivity page = Robolectric.buildActivity(TagRecallActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.view_pager);
        // A single photo page is expected, matching assetCount 1.
        View photo = waitFor(() -> pager.getChildCount() == 1 ? pager.getChildAt(0) : null);
        // The recognised tags are the ones stored on the photo, which is only the cat tag.
        assertEquals("识别结果：[猫]", ((TextView) photo.findViewById(R.id.tv_tags_result)).getText().toString());
        ViewGroup choices = photo.findViewById(R.id.group_checkbox);
        CheckBox dog = waitFor(() -> find(choices, "狗"));
        // One check box for each wanted tag, cat and dog.
        assertEquals(2, choices.getChildCount());
        dog.performClick();
        // Only the checked tag is expected; the already recognised cat is not added.
        assertEquals("期望结果：[狗]", ((TextView) photo.findViewById(R.id.tv_tags_checked)).getText().toString());

        ((Button) photo.findViewById(R.id.btn_commit)).performClick();
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        JsonObject report = waitForReport(1);
        assertEquals(3, report.get("taskId").getAsInt());
        // cvTagIds carries the recognised tags and expectTagIds only the checked ones.
        assertEquals("[12]", report.getAsJsonObject("data").get("cvTagIds").toString());
        assertEquals("[13]", report.getAsJsonObject("data").get("expectTagIds").toString());
    }

    /** Each row: question id, type (0 one choice, 1 several, 2 free text), title, options. */
    private static SpiralTask questionnaire(int id, String[][] questions) {
        SpiralTask task = new SpiralTask();
        task.id = id;
        for (String[] q : questions) {
            SpiralTask.Question question = new SpiralTask.Question();
            question.id = Integer.parseInt(q[0]);
            question.type = Integer.parseInt(q[1]);
            question.title = q[2];
            // Everything after the title is an option, so a row of three elements, as used for
            // free text, has none.
            question.options.addAll(Arrays.asList(q).subList(3, q.length));
            task.questions.add(question);
        }
        return task;
    }

    @Test
    public void questionnaireSendsTheAnswersGiven() throws Exception {
        // Question 101 takes one choice, 102 several, and 103 free text.
        SpiralTask task = questionnaire(5, new String[][] {{"101", "0", "照片清晰吗？", "清晰", "模糊"}, {"102", "1", "有哪些问题？", "偏暗", "歪斜"}, {"103", "2", "其他意见"}});
        task.version = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtra("task", task);
        EvaluateActivity page = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) page.findViewById(R.id.content)).getChildAt(0);
        // Each question's view uses the question id as its view id, which is how findViewById
        // reaches it.
        ViewGroup radio = form.findViewById(101);
        assertEquals("照片清晰吗？", ((TextView) radio.getChildAt(0)).getText().toString());
        ((RadioButton) ((ViewGroup) radio.getChildAt(1)).getChildAt(1)).performClick();
        ((CheckBox) ((ViewGroup) form.findViewById(102)).getChildAt(2)).performClick();
        ((EditText) ((ViewGroup) form.findViewById(103)).getChildAt(1)).setText("还行");
        // The submit button is the form's last child.
        form.getChildAt(form.getChildCount() - 1).performClick();

        JsonObject report = waitForReport(1);
        assertEquals(5, report.get("taskId").getAsInt());
        assertEquals(2, report.get("taskStep").getAsInt());
        // Values are always a list of strings, even for a one-choice answer, and a picked option
        // is sent by its text.
        assertEquals("[{\"questionId\":101,\"values\":[\"模糊\"]},{\"questionId\":102,\"values\":[\"歪斜\"]},{\"questionId\":103,\"values\":[\"还行\"]}]",
                report.getAsJsonObject("data").get("answers").toString());
        waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()) ? page : null);
    }

    @Test
    public void questionnaireWithSmallIdsSendsAnUnansweredChoiceAsEmpty() throws Exception {
        // With ids 0 and 1, the check box is found by its text rather than by findViewById.
        SpiralTask task = questionnaire(6, new String[][] {{"0", "0", "照片清晰吗？", "清晰", "模糊"}, {"1", "1", "有哪些问题？", "偏暗", "歪斜"}});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtra("task", task);
        EvaluateActivity page = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) page.findViewById(R.id.content)).getChildAt(0);
        find(form, "歪斜").performClick();
        // The one-choice question is left untouched and must still be sent, with an empty values
        // list.
        form.getChildAt(form.getChildCount() - 1).performClick();

        JsonObject report = waitForReport(1);
        assertEquals("[{\"questionId\":0,\"values\":[]},{\"questionId\":1,\"values\":[\"歪斜\"]}]",
                report.getAsJsonObject("data").get("answers").toString());
    }
}
