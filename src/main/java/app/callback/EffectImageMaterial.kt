package app.callback

/**
 * The photo a photo tool is applied to: its file and how many degrees it is turned (-1 unknown).
 */
data class EffectImageMaterial(
    val mediaPath: String,
    val rotation: Int
)
