package app.media.data;

import cn.lorriren.domain.core.entity.LocalMedia;
import cn.lorriren.domain.core.entity.Path;

import app.domain.repository.LocalMediaSource;
import app.util.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public class FileSysRepo implements LocalMediaSource {
    /**
     * A stream of changed paths seeded with an empty string; nothing in this class pushes to it.
     */
    public final Subject<String> paths = BehaviorSubject.createDefault("");

    @Override
    public List<LocalMedia> listLocalMedia(String localPath, boolean recursiveScan) {
        final Set<Path> paths;
        File file = new File(localPath);
        // A non-directory path, even one that does not exist, is returned as a single media entry
        // without any checks.
        if (file.isDirectory()) {
            Path.Type pathType = Path.Type.Default;
            List<String> files = new LinkedList<>();
            // listFiles returns null when the directory cannot be read; it then adds no files.
            File[] nestedFiles = file.listFiles();
            for (File nestedFile : nestedFiles != null ? nestedFiles : new File[0]) {
                if (nestedFile.isDirectory()) {
                    // Top-level subfolders are always entered, even hidden or .nomedia ones; only
                    // the levels below are filtered.
                    List<String> nestedPath = this.collectFiles(nestedFile, recursiveScan);
                    if (nestedPath != null) {
                        files.addAll(nestedPath);
                    }
                } else if (!nestedFile.isHidden() && nestedFile.length() > 0) {
                    files.add(nestedFile.getAbsolutePath());
                }
            }
            // LinkedHashSet drops duplicate paths while keeping the order they were found in.
            paths = new LinkedHashSet<>();
            for (String filepath : files) {
                Path path = new Path(filepath, pathType);
                paths.add(path);
            }
        } else {
            paths = new HashSet<>(1);
            Path.Type pathType = Path.Type.Default;
            paths.add(new Path(localPath, pathType));
        }

        List<LocalMedia> filteredLocalMedias = new ArrayList<>();
        for (Path path : paths) {
            filteredLocalMedias.add(new LocalMedia(path.value));
            Logger2.verbose("FileSysRepoImpl", "create local media by path " + path.value);
        }

        return filteredLocalMedias;
    }

    public final List<String> collectFiles(File folder, boolean recursiveScan) {
        if (folder == null) {
            return null;
        }

        List<String> files = new LinkedList<>();
        File[] nestedFiles = folder.listFiles();
        // An unreadable folder is skipped by returning null.
        if (nestedFiles == null) {
            return null;
        }

        for (File file : nestedFiles) {
            // only descend into visible folders that are not marked with .nomedia
            if (recursiveScan && file.isDirectory() && !file.isHidden() && !new File(file, ".nomedia").exists()) {
                List<String> nestedPath = collectFiles(file, recursiveScan);
                if (nestedPath != null) {
                    files.addAll(nestedPath);
                }
            } else if (!file.isHidden() && file.length() > 0) {
                files.add(file.getAbsolutePath());
            }
        }

        return files;
    }

    @Override
    public Subject<String> getChangeStream() {
        return this.paths;
    }

    @Override
    public void clear() {

    }

    static {
        new LinkedHashSet<>();
    }
}
