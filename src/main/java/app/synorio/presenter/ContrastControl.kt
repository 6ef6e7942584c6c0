/*
 * Switches a contrast view of the current image on or off.
 */
package app.synorio.presenter

interface ContrastControl {

    fun applyContrast(enabled: Boolean)

}
