package n.b.z.appinfo

/**
 * The one AppInfo of the process, set by the Application before anything reads it.
 */
object AppInfoHolder {
    @JvmStatic
    lateinit var info: AppInfo
}
