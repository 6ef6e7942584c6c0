/*
 * Change notifications, either bare or carrying one optional value.
 */
package app.sync.listener

interface SyncListener {

    fun onChanged()
    fun onChangedWith(value: Any?)

}
