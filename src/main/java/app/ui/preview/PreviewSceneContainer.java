/*
 * Exposes the AssetSize of the asset its implementer currently shows.
 */
package app.ui.preview;

public interface PreviewSceneContainer {
    AssetSize getShowingAssetSize();
}
