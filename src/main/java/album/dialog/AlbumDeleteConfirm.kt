package album.dialog

import android.content.DialogInterface
import cn.lorriren.domain.core.entity.AlbumEditReq

class AlbumDeleteConfirm(val fragment: TagPhotosFragment) : (DialogInterface, Int) -> Unit {
    override fun invoke(p1: DialogInterface, p2: Int) {
        // The delete request uses the fragment's current album id; its result is posted through
        // the rename-result channel.
        fragment.vm.also { vm ->
            vm.albumEditManager.execute(AlbumEditReq.AlbumDelete(fragment.albumId))
                .a(r.a.t.a.a.a())
                .d {
                    vm.postRenameResult(it)
                }
        }
    }
}
