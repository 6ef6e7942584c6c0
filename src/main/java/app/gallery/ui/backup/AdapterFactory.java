/*
 * Factory contract that builds a mosaic adapter and a matching preview fragment for a given source
 * type and space context.
 */
package app.gallery.ui.backup;

import android.app.Activity;

import app.ui.preview.PreviewFragment;
import app.space.SpaceContext;

public interface AdapterFactory {
    MosaicAdapter createAdapter(Activity activity, SourceType sourceType, SpaceContext spaceContext);

    PreviewFragment createPreviewFragment(SourceType sourceType, SpaceContext spaceContext);
}
