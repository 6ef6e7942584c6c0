package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util.AppContextHolder;
import cn.lorriren.utils.property.libra.LibraConfig;

/**
 * Checks that AppPrefs keeps its values in Robolectric's shared preferences. Each test writes
 * through the singleton, then sets AppPrefs.instance to null so the next getInstance rebuilds it
 * from storage, as a new process would. The tests cover plain settings, the session token's form
 * on disk, settings kept per profile id, and a typed read that rejects a key of another type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        AppPrefs.instance = null;
    }

    @Test
    public void settingsSurviveANewProcess() {
        AppPrefs.getInstance().setApiHost("127.0.0.1:8080");
        AppPrefs.getInstance().setDebugMode(true);

        // Dropping the instance makes the reads below come from stored preferences, not from the
        // previous object's fields.
        AppPrefs.instance = null;
        assertEquals("127.0.0.1:8080", AppPrefs.getInstance().getApiHost());
        assertTrue(AppPrefs.getInstance().isDebugMode());
    }

    @Test
    public void sessionTokenIsStoredEncrypted() {
        AppPrefs.getInstance().setSessionToken("token-123");

        // The raw value is read straight from the profile preferences file, bypassing AppPrefs, so
        // the test sees exactly what was written to disk.
        String onDisk = app.getSharedPreferences("ep_sp_profile", Context.MODE_PRIVATE).getString("session_token", null);
        assertNotEquals("token-123", onDisk);
        AppPrefs.instance = null;
        assertEquals("token-123", AppPrefs.getInstance().getSessionToken());
    }

    @Test
    public void eachUserHasOwnSessionSettings() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setProfile(new LibraConfig(), 1001L);
        prefs.setBackupAutoMobile(true);

        // The other id reads false, so the true set under 1001 is not shared; switching back to
        // 1001 brings it back.
        prefs.setProfile(new LibraConfig(), 2002L);
        assertFalse(prefs.isBackupAutoMobile());

        prefs.setProfile(new LibraConfig(), 1001L);
        assertTrue(prefs.isBackupAutoMobile());
    }

    @Test(expected = IllegalArgumentException.class)
    public void readingAKeyAsTheWrongTypeFails() {
        // isDebugMode reads this key as a boolean; asking for it as an int must throw
        // IllegalArgumentException.
        AppPrefs.getInstance().configCache.getInt(PrefKey.DEBUG_MODE);
    }
}
