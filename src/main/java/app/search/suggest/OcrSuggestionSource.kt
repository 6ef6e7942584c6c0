/*
 * Supplies search tokens of type 10 from the OCR text in an asset's extra info; an entry itself,
 * or extra info whose OCR text is null or empty, yields no tokens.
 */
package app.search.suggest

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo
import o.t.a.i.l.d

class OcrSuggestionSource : DocTokenSource {

    override fun getType(): Int = 10

    override fun tokensFromEntry(assetEntry: AssetEntry): List<String> {
        return emptyList()
    }

    override fun tokensFromExtra(assetExtraInfo: AssetExtraInfo): List<String> {
        if (assetExtraInfo.cvInfo.ocr == null || assetExtraInfo.cvInfo.ocr.isEmpty()) {
            return emptyList()
        }
        return d.c(assetExtraInfo.cvInfo.ocr)
    }
}
