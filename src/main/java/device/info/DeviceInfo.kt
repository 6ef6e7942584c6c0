/*
 * Exposes the device brand, model and SDK level from android.os.Build as static fields for Java
 * callers.
 */
package device.info

object DeviceInfo {

    @JvmField
    val brand = android.os.Build.BRAND
    @JvmField
    val model = android.os.Build.MODEL
    @JvmField
    val sdkInt = android.os.Build.VERSION.SDK_INT

}
