/*
 * Turns a user's assets into encrypted ones, or back again. Local-only assets are first sent to
 * the backup manager, and its per-item state stream is watched until every requested id reaches a
 * terminal state. Assets that already have a cloud copy are encrypted through the asset edit use
 * case and then passed to Cleaner.deleteAssets with the caller's activity result launcher.
 * encryptAndNotify also adds the cloud assets to the tag given by eventId, and
 * encryptWithSecretCheck runs only for a valid user, after a secret password exists. Callers learn
 * the outcome only through toasts posted on the main thread.
 */
package app.privacy

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.backup.task.AssetChange
import app.backup.task.BackupAsset
import app.backup.task.BackupRequestBuilder
import app.di.SpaceComponents
import app.login.model.ProfileManager
import cn.lorriren.presentation.R
import app.space.SpaceContext
import app.space.router.SpaceRouter
import app.util.AppContextHolder
import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetsEditReq
import cn.lorriren.presentation.ui.photo.Cleaner
import app.util.CommonHelpers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.runBlocking

class PrivacyManager(private val spaceContext: SpaceContext) {
    private val backupManager = SpaceComponents.getSpaceComponent(spaceContext).backupManager()
    private val cloudService = SpaceComponents.getSpaceComponent(spaceContext).tagAlbumUseCase
    private val assetEditService = SpaceComponents.getSpaceComponent(spaceContext).assetsEditUseCase

    init {
        SpaceComponents.getSpaceComponent(spaceContext).userStateStore
        ProfileManager.currentUser()
    }

    fun encryptAndNotify(context: Context?, launcher: ActivityResultLauncher<IntentSenderRequest>, assets: List<AssetEntry>, eventId: Long) {
        val ctx = context ?: AppContextHolder.context
        // backupLocalAssets returns at once, telling only whether a backup was started. The
        // callback runs later, once every backed-up item has finished, and encrypts and tags the
        // items that succeeded.
        val backingUp =
            backupLocalAssets(assets) { hasBackupFailed, backupedAssets ->
                if (hasBackupFailed) {
                    CommonHelpers.showToast(ctx, ctx.getString(R.string.delete_selections_backup_failed))
                }
                // encryptCloudAssets filters by hasCloud() again, so only entries that report a
                // cloud copy at that point are edited.
                encryptCloudAssets(ctx, launcher, backupedAssets) { }
                removeCloudAssets(ctx, backupedAssets, eventId)
            }
        // This pass covers assets that already had a cloud copy, because the hasCloud filter skips
        // local-only ones. Tagging runs only after the edit and clean steps emit.
        encryptCloudAssets(ctx, launcher, assets) {
            removeCloudAssets(
                ctx,
                assets,
                eventId
            )
            if (!backingUp) {
                CommonHelpers.showToast(ctx, ctx.getString(R.string.un_secret_warning))
            }
        }
        // This toast appears right away, before either asynchronous result arrives.
        if (backingUp) {
            CommonHelpers.showToast(ctx, ctx.getString(R.string.un_secret_backingup))
        }
    }

    fun decryptAssets(context: Context?, assets: List<AssetEntry>) {
        val safeCtx = context ?: AppContextHolder.context
        // The lambda ignores its Boolean, so the success toast shows for any emitted value, false
        // included.
        val next: (Boolean) -> Unit = {
            CommonHelpers.showToast(safeCtx, safeCtx.getString(R.string.decrypt_success))
        }
        Logger2.verbose("PrivacyManager", "decrypt todoAssets.size = ${assets.size}")
        val cloudAssets = assets.filter { it.hasCloud() }
        if (cloudAssets.isEmpty()) {
            Logger2.verbose("PrivacyManager", "decrypt todoAssets.size = ${cloudAssets.size}")
            return
        }
        val ids = cloudAssets.map { it.asset.localId }
        assetEditService.edit(AssetsEditReq.Decrypt(ids))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { invokeNextCallback(next, it) },
                { Logger2.error("PrivacyManager", it) }
            )
    }

    /**
     * If no entry has a cloud copy, this returns without calling next. For example, with two
     * local-only assets, encryptAndNotify then skips tagging and shows no un_secret_warning toast.
     */
    private fun encryptCloudAssets(context: Context, launcher: ActivityResultLauncher<IntentSenderRequest>, todoAssets: List<AssetEntry>, next: (Boolean) -> Unit) {
        Logger2.verbose("PrivacyManager", "encrypt todoAssets.size = ${todoAssets.size}")
        val cloudAssets = todoAssets.filter { it.hasCloud() }
        if (cloudAssets.isEmpty()) return
        Logger2.verbose("PrivacyManager", "encrypt cloudAssets.size = ${cloudAssets.size}")
        val ids = cloudAssets.map { it.asset.localId }
        // The map runs before observeOn, so the blocking clean step runs on whatever thread the
        // edit stream emits on, not on the main thread.
        assetEditService.edit(AssetsEditReq.Encrypt(ids))
            .map { cleanAssets(context, launcher, cloudAssets, it) }
            .doOnNext {
                Logger2.verbose("PrivacyManager", "Cleaner.clean() = $it")
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { invokeNextCallback(next, it) },
                { Logger2.error("PrivacyManager", it) }
            )
    }

    private fun invokeNextCallback(next: (Boolean) -> Unit, value: Boolean) {
        next(value)
    }

    // Runs the cleaner for the encrypted cloud assets and passes on its result instead of the edit result.
    @Suppress("UNUSED_PARAMETER")
    private fun cleanAssets(context: Context, launcher: ActivityResultLauncher<IntentSenderRequest>, cloudAssets: List<AssetEntry>, value: Boolean): Boolean {
        // runBlocking holds the current thread until deleteAssets completes. The Boolean that
        // deleteAssets returns then flows to next.
        return runBlocking {
            Cleaner.deleteAssets(context, launcher, spaceContext, cloudAssets)
        }
    }

    // State 1 is a finished backup, state 4 a failed one.
    private fun isTerminalState(item: AssetChange): Boolean = item.state == 1 || item.state == 4

    /**
     * Returns true only when at least one entry is local without a cloud copy. The callback fires
     * at most once, after every tracked id has reached state 1 or 4.
     */
    private fun backupLocalAssets(
        todoAssets: List<AssetEntry>,
        callback: (Boolean, List<AssetEntry>) -> Unit
    ): Boolean {
        // 起一个临时备份
        val localAssets = todoAssets.filter { it.hasLocal() && !it.hasCloud() }
        val backingLocal = localAssets.isNotEmpty()

        if (localAssets.isNotEmpty()) {
            var hasBackupFailed = false
            val backupedAssets = mutableListOf<AssetEntry>()
            // 用来判断什么时候备份完成了
            val tempMap = mutableMapOf<String, AssetEntry>()
            localAssets.forEach {
                tempMap[it.asset.localId] = it
            }
            Logger2.verbose("PrivacyManager", "temp ready backup size = ${tempMap.size}")

            // Declared before subscribe so both lambdas can dispose their own subscription. If an
            // event arrived during subscribe itself, the variable would still be null and no
            // dispose would happen.
            var disposable: Disposable? = null
            val req = BackupRequestBuilder.create()
            req.addAssets(localAssets.map { BackupAsset(it.asset.localId, it.resourcePath) })
            backupManager.handleBackupRequest(req)

            disposable = backupManager.observeItemStates()
                .filter(::isTerminalState)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { backupItemStatus: AssetChange ->
                        Logger2.verbose("PrivacyManager", "backupItemStatus = ${backupItemStatus.localId}, state = ${backupItemStatus.state}")
                        if (backupItemStatus.state == 4) {
                            hasBackupFailed = true
                        }
                        // Example: with three assets where one fails, the map shrinks from 3 to 0
                        // and the callback receives true together with the two finished entries.
                        val temp = tempMap.remove(backupItemStatus.localId)
                        if (temp != null && backupItemStatus.state == 1) {
                            backupedAssets.add(temp)
                        }
                        // The callback fires only on this path. The error handler disposes without
                        // calling it, so in that case backed-up assets are never encrypted.
                        if (tempMap.isEmpty()) {
                            callback(hasBackupFailed, backupedAssets)
                            disposable?.dispose()
                        }
                    },
                    { e ->
                        Logger2.error("PrivacyManager", e)
                        disposable?.dispose()
                    }
                )
        }
        return backingLocal
    }

    /**
     * Despite the name, this adds the cloud assets' localIds to the tag eventId. The result is not
     * observed beyond subscribing.
     */
    private fun removeCloudAssets(context: Context, assets: List<AssetEntry>, eventId: Long) {
        val eventCloudAssets = assets.filter { it.hasCloud() }
        if (eventCloudAssets.isEmpty()) return
        val ids = eventCloudAssets.map { it.asset.localId }
        cloudService
            .addAssetsToTag(eventId, ids)
            .ignoreElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    fun encryptWithSecretCheck(context: Context?, launcher: ActivityResultLauncher<IntentSenderRequest>, assets: List<AssetEntry>) {
        val ctx = context ?: AppContextHolder.context
        // The same backup-then-encrypt flow as encryptAndNotify, but without tagging. Backed-up
        // assets are encrypted silently.
        val action = {
            val backingUp = backupLocalAssets(assets) { _, backupedAssets ->
                encryptCloudAssets(ctx, launcher, backupedAssets) { }
            }
            encryptCloudAssets(ctx, launcher, assets) {
                if (!backingUp) {
                    CommonHelpers.showToast(ctx, ctx.getString(R.string.un_secret_warning))
                }
            }
            if (backingUp) {
                CommonHelpers.showToast(ctx, ctx.getString(R.string.un_secret_backingup))
            }
        }
        val userProfile = ProfileManager.currentUser()
        // An invalid user stops the method before any backup or encryption starts.
        if (userProfile.isInValid()) {
            Logger2.error("PrivacyManager", "current user is invalid!")
            return
        }
        if (userProfile.secretDigitEnc.isNullOrBlank()) {
            val actionAdapter = { action() }
            // If no secret password is set yet, the action is handed to the router to run after
            // the password is set. When the delegate is null, nothing runs.
            SpaceRouter.delegate?.openSecretPassword(ctx, actionAdapter)
        } else {
            action()
        }
    }
}
