/*
 * Subclasses VEEditor with two constructors that pass the workspace, and optionally a surface
 * view, to the parent unchanged; only the constructor without a view declares VEException.
 */
package app.video;

import android.view.SurfaceView;

import com.ss.android.vesdk.VEEditor;
import com.ss.android.vesdk.VEException;

public class VideoEditor extends VEEditor {
    public VideoEditor(String workspace) throws VEException {
        super(workspace);
    }

    public VideoEditor(String workspace, SurfaceView surfaceView) {
        super(workspace, surfaceView);
    }
}
