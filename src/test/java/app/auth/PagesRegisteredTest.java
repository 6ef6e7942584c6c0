/*
 * Collects the class names the program can open as pages and checks each Activity among them
 * against the package manager. Names come from two sources: the class entries in NavigatorImpl's
 * constant pool, read from its .class file, and the values of the generated router mapping. Each
 * name is loaded without initialising it and filtered down to concrete, non-framework Activity
 * classes. Each one is then looked up with getActivityInfo, and those not found are gathered so
 * that a failure lists them all.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import app.clipboard.NavigatorImpl;

/**
 * Each page the program opens, through NavigatorImpl or the route table, is in the manifest: on a
 * device an unregistered one throws ActivityNotFoundException, which Robolectric hides.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PagesRegisteredTest {

    @Test
    public void everyPageTheProgramOpensIsRegistered() throws Exception {
        // The TreeSet removes duplicates between the two sources and keeps the failure list
        // sorted.
        TreeSet<String> names = new TreeSet<>(classNames(NavigatorImpl.class));
        Map<String, String> routes = new HashMap<>();
        // The generated mapping fills the map with routes to class names; only the class names are
        // used.
        new com.bytedance.router.mapping.SmartRouter$$Mapping().init(routes);
        names.addAll(routes.values());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<String> pages = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            Class<?> page;
            try {
                // Passing false skips static initialisers, so loading a page class runs none of
                // its code.
                page = Class.forName(name, false, getClass().getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                continue; // not in the build
            }
            // Skips anything that is not a concrete Activity, and skips framework classes, whose
            // names start with android.
            if (!Activity.class.isAssignableFrom(page) || Modifier.isAbstract(page.getModifiers()) || name.startsWith("android")) continue;
            pages.add(name);
            try {
                // getActivityInfo throws NameNotFoundException when the class has no manifest
                // entry.
                pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), page), 0);
            } catch (PackageManager.NameNotFoundException e) {
                missing.add(name);
            }
        }
        // These two checks keep a scan that finds nothing from passing with an empty missing list.
        assertTrue(pages.contains("cn.lorriren.lite.ui.auth.AuthActivity"));
        assertTrue(pages.contains("cn.lorriren.lite.ui.secure.UnlockActivity"));
        // Comparing lists rather than checking emptiness puts every missing name in the failure
        // message.
        assertEquals("unregistered pages", new ArrayList<String>(), missing);
    }

    /** The classes a compiled class names (its constant pool's class entries), dotted. */
    private static List<String> classNames(Class<?> type) throws IOException {
        List<String> names = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(
                type.getResourceAsStream("/" + type.getName().replace('.', '/') + ".class"))) {
            // Skips the magic number, then the minor and major version.
            in.readInt();
            in.readInt();
            // The pool count is one more than the number of slots, and entries are numbered from
            // 1.
            int count = in.readUnsignedShort();
            Map<Integer, String> utf8 = new HashMap<>();
            List<Integer> classes = new ArrayList<>();
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                switch (tag) {
                    // Tag 1 is a UTF-8 entry with a two-byte length, the form readUTF reads; it is
                    // kept by its index.
                    case 1: utf8.put(i, in.readUTF()); break;
                    // Tag 7 is a class entry; only the index of its name is stored, since that
                    // name may appear later in the pool.
                    case 7: classes.add(in.readUnsignedShort()); break;
                    case 8: case 16: case 19: case 20: in.readUnsignedShort(); break;
                    case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
                    // Long and double entries take eight bytes and two slots, so the index skips
                    // one.
                    case 5: case 6: in.readLong(); i++; break;
                    // The tags listed here all carry exactly four bytes.
                    default: in.readInt(); // 3, 4, 9, 10, 11, 12, 17, 18
                }
            }
            // Class names use slashes in the class file, so cn/x/Y becomes cn.x.Y.
            for (int index : classes) names.add(utf8.get(index).replace('/', '.'));
        }
        return names;
    }
}
