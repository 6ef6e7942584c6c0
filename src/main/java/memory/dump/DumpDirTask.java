/*
 * Computes the dump directory from the configured custom path, or else the app's external data
 * directory, adds a "memorywidget" subfolder and passes it to DumpManager.setDumpDir with the
 * owning manager.
 */
package memory.dump;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class DumpDirTask implements Runnable {

    public final DumpManager owner;
    public final Context context;

    public DumpDirTask(DumpManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Use the custom path, or fall back to the app's external data directory.
            DumpConfig dumpConfig = DumpConfig.getInstance();
            String customPath = dumpConfig.customPath;
            // A null custom path and an empty one both take the external storage default.
            if (TextUtils.isEmpty(customPath)) {
                customPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        "/Android/data/" + context.getPackageName();
            }
            File dumpDir = new File(customPath, "memorywidget");
            DumpManager.setDumpDir(owner, dumpDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
