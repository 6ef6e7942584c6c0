package app.callback

import cn.lorriren.synorio.domain.MvAlgorithmItem
import cn.lorriren.synorio.domain.MvAlgorithmResult

/**
 * 算法资源项数据结构
 */
class TemplateResourceItem(originPhotoPath: String) { // 原图 path
    // 该图片对应的算法项
    var algorithmItems: Array<MvAlgorithmItem> = emptyArray()

    /*如下结果为相应算法执行后的结果 , 该字段无需外部设置*/
    var algorithmResults: List<MvAlgorithmResult> = emptyList()

    // 最终合入模板的图片 path, transpose 后图片 path
    var photoPath = originPhotoPath
}
