package app.domain;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.domain.repository.TagStore;
import app.util.AppContextHolder;
import cn.lorriren.domain.core.entity.Color;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.TagRepositoryImpl;

/**
 * The tag store of a user's space: what on-device analysis finds (a colour) is kept as a tag of
 * that user's space.
 */
@RunWith(RobolectricTestRunner.class)
// App (the manifest's application) is not in the build yet: a plain Application hosts these tests.
@Config(application = Application.class)
public class DomainStoresTest {
    // Room refuses queries on the main thread, which is the Robolectric test thread.
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private SpaceDatabase db;

    @Before
    public void setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        SpaceDatabase.dbs.clear();
        db = SpaceDatabase.getDatabase("42");
    }

    @After
    public void tearDown() {
        db.close();
        SpaceDatabase.dbs.clear();
        io.shutdown();
    }

    @Test
    public void satisfiedColourIsKeptAsColourTag() throws Exception {
        TagStore store = new TagRepositoryImpl(db);
        Tag colourTag = Color.fromColor(Color.create(Tag.TAG_ID_BLUE, "blue", true));

        io.submit(() -> store.insertTags(Collections.singletonList(colourTag))).get();
        List<Tag> colours = io.submit(() -> new TagRepositoryImpl(db).getTagsByType(Tag.TYPE_COLOR)).get();

        assertEquals(1, colours.size());
        assertEquals(Tag.TAG_ID_BLUE, colours.get(0).id);
        assertEquals("blue", colours.get(0).name);
    }
}
