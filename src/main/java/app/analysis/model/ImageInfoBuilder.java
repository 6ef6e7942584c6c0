package app.analysis.model;

/**
 * A decoded still image on its way to an analysis request.
 */
public class ImageInfoBuilder extends BitmapInfoBuilder {
}
