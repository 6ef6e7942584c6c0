/*
 * Creates an entry for a path and its bytes through LocalEntryStore, then hands back the entry and
 * its md5 through the two Ref holders, since invoke itself returns Unit. An ApiException with code
 * 16006 is swallowed when ignoreAssetError is set, which leaves both holders unchanged; any other
 * ApiException is rethrown.
 */
package app.asset.entry

import app.util.Logger2
import app.util.monitor.ApiException
import kotlin.jvm.internal.Ref

internal class CreateFromMediaStoreAction(private val resultRef: Ref.ObjectRef<LocalEntryStore.Entry?>, private val localEntry: LocalEntryStore, private val path: String, private val bytes: Collection<Byte>, private val pathRef: Ref.ObjectRef<String?>, private val ignoreAssetError: Boolean) : Function0<Unit> {
    override fun invoke() {
        try {
            resultRef.element = localEntry.createEntryByPath(path, bytes)
            pathRef.element = resultRef.element?.md5
            Logger2.verbose("LocalEntryStore", "createFromMediaStore:" + pathRef.element)
        } catch (e: ApiException) {
            if (ignoreAssetError && e.errorCode == 16006) {
                Logger2.debug("LocalEntryStore", "create asset failed, ignore")
            } else {
                throw e
            }
        }
    }
}
