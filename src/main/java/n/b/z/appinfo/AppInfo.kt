package n.b.z.appinfo

/**
 * Who this app is to the SDKs and the server: the numeric app id (as text), the display name and
 * the app's short code name.
 */
data class AppInfo(
    val appId: String,
    val appName: String,
    val appCodeName: String
)
