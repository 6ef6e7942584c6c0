/*
 * Deletes media files and reports whether the user approved the deletion. deleteAssets collects
 * non-empty resource paths. Below API 30 it deletes them itself and runs the completion task. From
 * API 30 it looks up MediaStore IDs, launches system delete requests through the launcher and
 * stores the paths in pendingPaths. In both branches, once a delete was started, it blocks until
 * targetStateSubject emits a TargetState for the same paths and returns true only for GRANTED.
 * CleanerDelegate's result handler runs the completion or cancel task for pendingPaths and then
 * clears it.
 */
package cn.lorriren.presentation.ui.photo

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.app.AppCompatActivity
import app.space.SpaceContext
import app.space.router.SpaceContextHolder
import app.asset.viewmodel.CleanerCancelCoroutine
import app.asset.viewmodel.CleanerCompleteCoroutine
import app.util.AppContextHolder
import app.util.FileUtils2
import app.util.Logger2
import n.b.z.coroutine.CoroutineHelper
import app.util.MarkResult
import cn.lorriren.domain.core.entity.AssetEntry
import io.reactivex.subjects.PublishSubject

object Cleaner {
    /**
     * Paths waiting for the system delete dialog's answer; deleteAssets sets them and
     * CleanerDelegate consumes and clears them.
     */
    var pendingPaths: List<String>? = null
    /**
     * deleteAssets waits on the first emitted state whose path list equals its own.
     */
    val targetStateSubject: PublishSubject<TargetState> = PublishSubject.create()

    private fun logTargetState(targetState: TargetState) {
        val message = StringBuilder()
            .append("targetState: ")
            .append(targetState.paths)
            .append(", state: ")
            .append(targetState.state.name)
            .toString()
        Logger2.debug("Cleaner", message)
    }

    /**
     * Uses list equality, so a match needs the same paths in the same order; a subset or a
     * reordered list does not match.
     */
    private fun matchesPaths(paths: List<String>, targetState: TargetState): Boolean {
        return targetState.paths == paths
    }

    /**
     * @return true 如果删除成功(用户点击同意) false如果被用户取消
     */
    fun deleteAssets(
        context: Context,
        launcher: ActivityResultLauncher<IntentSenderRequest>,
        spaceContext: SpaceContext,
        assetEntries: List<AssetEntry>
    ): Boolean {
        // Empty and null resource paths are dropped, so input made only of such entries skips
        // deletion and returns true.
        val paths: List<String> = assetEntries
            .filter { assetEntry -> !TextUtils.isEmpty(assetEntry.resourcePath) }
            .mapNotNull { assetEntry -> assetEntry.resourcePath }
        // stays true when there is nothing to delete
        var deleteSuccess = true
        Logger2.debug("Cleaner", "paths: ${paths.size}")
        if (paths.isNotEmpty()) {
            // replay() plus connect() start recording emissions now, so a state sent before the
            // blocking wait below begins is still seen.
            val targetStates = Cleaner.targetStateSubject.replay()
            val connection = targetStates.connect()
            var waitForResult = true
            if (Build.VERSION.SDK_INT < 30) {
                paths.forEach { path ->
                    FileUtils2.deleteFile(path)
                }
                // From here the result is false unless a GRANTED state for these paths arrives.
                deleteSuccess = false
                CoroutineHelper.launchTask(blockingTask =
                    CleanerCompleteCoroutine(
                        spaceContext,
                        paths
                    )::run
                )
            } else {
                val mediaIds = mutableListOf<Uri>()
                // Paths are queried 20 at a time; for a chunk of 3 paths the selection becomes
                // "_data IN (?,?,?)" with the paths bound as arguments.
                paths.chunked(20).forEach { curPaths ->
                    val contentResolver =
                        AppContextHolder.context.applicationContext.contentResolver
                    val projection = arrayOf(
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.MEDIA_TYPE
                    )
                    val likeString = StringBuilder(MediaStore.Files.FileColumns.DATA + " IN (")
                    likeString.append(
                        Array(curPaths.size) { index ->
                            if (index == curPaths.size - 1) "?" else "?,"
                        }.joinToString("")
                    ).append(")")
                    Logger2.debug("Cleaner", "selection: $likeString")
                    val cursor = contentResolver.query(
                        MediaStore.Files.getContentUri("external"),
                        projection,
                        likeString.toString(),
                        curPaths.toTypedArray(),
                        null
                    )
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                val id = cursor.getLong(
                                    cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                                )
                                val mediaType = cursor.getInt(
                                    cursor.getColumnIndexOrThrow(
                                        MediaStore.Files.FileColumns.MEDIA_TYPE
                                    )
                                )
                                Logger2.verbose("Cleaner", "id: $id, mediaType: $mediaType")
                                // Images and videos get their type-specific content URI, and any
                                // other media type falls back to the generic files URI.
                                val contentUri = when (mediaType) {
                                    MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                    MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                    else -> MediaStore.Files.getContentUri("external")
                                }
                                val itemUri = ContentUris.withAppendedId(contentUri, id)
                                mediaIds.add(itemUri)
                            } while (cursor.moveToNext())
                        } else {
                            Logger2.verbose("Cleaner", "File not found in media store DB")
                        }
                        cursor.close()
                    }
                }
                val markResult = try {
                    // URIs are sent in batches of 1000, and each batch is launched as its own
                    // delete request.
                    mediaIds.chunked(1000).forEach { ids ->
                        val intentSender =
                            MediaStore.createDeleteRequest(context.contentResolver, ids).intentSender
                        launcher.launch(
                            IntentSenderRequest.Builder(intentSender).build()
                        )
                    }
                    MarkResult(true)
                } catch (e: Throwable) {
                    Logger2.error("Cleaner", "performDeleteMedia.e:$e")
                    MarkResult(false, e.toString())
                }
                if (markResult.success) {
                    deleteSuccess = false
                    // With no matching MediaStore rows nothing was launched, so there is no wait
                    // and the result stays false.
                    waitForResult = mediaIds.isNotEmpty()
                    if (waitForResult) pendingPaths = paths
                    mediaIds.size
                } else {
                    // A failure while building or launching requests releases the replay
                    // connection and is rethrown with the error text.
                    connection.dispose()
                    throw Exception(markResult.message)
                }
            }
            // When a delete was started, blocks the calling thread until a TargetState with exactly
            // the same path list is emitted, so this must not run on the main thread.
            if (waitForResult) try {
                val targetState: TargetState =
                    targetStates.doOnNext { targetState: TargetState ->
                        logTargetState(targetState)
                    }.filter { targetState: TargetState ->
                        matchesPaths(paths, targetState)
                    }.blockingFirst()
                deleteSuccess = (targetState.state == Cleaner.GrantResult.GRANTED)
            } catch (e3: Exception) {
                // A failed wait is only logged, and the result keeps its false value.
                Logger2.error("RecyclerVM", e3.message)
            }
            connection.dispose()
        }
        Logger2.verbose("Cleaner", "clean result = $deleteSuccess")
        return deleteSuccess
    }

    enum class GrantResult { GRANTED, CANCEL }

    class TargetState(val paths: List<String>, val state: GrantResult)

    class CleanerDelegate(private val spaceContextWrapper: SpaceContextHolder) :
        AppCompatActivity() {

        @Suppress("DEPRECATION")
        fun onMediaDeleteResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // Only request code 4147 is handled; RESULT_OK runs the completion task for
            // pendingPaths, and any other result code runs the cancel task.
            if (requestCode == 4147) {
                if (resultCode == RESULT_OK) {
                    val spaceContext = spaceContextWrapper.getSpaceContext()
                    // pendingPaths is cleared after use, so a repeated result does not process the
                    // same paths again.
                    pendingPaths?.apply {
                        CoroutineHelper.launchTask(blockingTask = CleanerCompleteCoroutine(spaceContext, this)::run)
                        pendingPaths = null
                    }
                } else {
                    pendingPaths?.apply {
                        CoroutineHelper.launchTask(blockingTask = CleanerCancelCoroutine(this)::run)
                        pendingPaths = null
                    }
                }
            }
        }
    }
}
