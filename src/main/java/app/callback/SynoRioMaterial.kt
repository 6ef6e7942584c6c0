/*
 * Holds the input media file paths that prepare turns into template photos.
 */
package app.callback

data class SynoRioMaterial(
    val mediaPaths: List<String>
)
