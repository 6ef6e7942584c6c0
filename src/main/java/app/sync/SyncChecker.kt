/*
 * Constructed from a remote change repository and an asset store, and declares no members.
 */
package app.sync

import app.asset.entry.AssetStore
import app.sync.repository.RemoteChangeRepository

class SyncChecker(
    remoteChangeRepository: RemoteChangeRepository,
    assetStore: AssetStore
)
