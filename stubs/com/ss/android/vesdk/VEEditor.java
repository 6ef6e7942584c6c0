// Stand-in for the video-editing SDK, which can't be had here: an editor bound to a workspace
// folder and, when it previews, to a surface. It edits nothing.
package com.ss.android.vesdk;

import android.view.SurfaceView;

public class VEEditor {
    protected final String workspace;
    protected final SurfaceView surfaceView;

    public VEEditor(String workspace) throws VEException {
        this(workspace, null);
    }

    public VEEditor(String workspace, SurfaceView surfaceView) {
        this.workspace = workspace;
        this.surfaceView = surfaceView;
    }
}
