/*
 * Turns a moment template into Moment objects by running SQL strings carried in the template's
 * fields against the moment database. execute optionally runs a group query and passes each of its
 * rows as bind arguments to queryMoment. queryMoment fetches asset ids, filters them per group,
 * dedupes and caps them, reads a cover row into the metadata and fills in the title template.
 * getAssetMetaFromCursor and filterByGroupKey are helpers for the asset step. execute runs a
 * closing statement through queryAssets after the moment queries, even when they throw.
 */
package app.moment

import android.database.Cursor
import androidx.sqlite.db.SimpleSQLiteQuery
import app.asset.entry.AssetStore
import app.util.Logger2
import java.util.Locale
import java.util.Random
import java.util.regex.Matcher
import kotlin.math.max
import moment.db.MomentQueryHelper
import moment.query.MomentFormatter

class TemplateExecutor(val repository: MomentQueryHelper, private val assetStore: AssetStore) {
    /**
     * Returns at most template.type moments: a non-null title runs the group query, otherwise one
     * queryMoment without bind arguments, which adds nothing when it yields null.
     */
    fun execute(template: MomentConfig): List<Moment?> {
        val tag = "TemplateExecutor"
        Logger2.verbose(tag, "exec:" + template.momentId)
        // queryAssets gets momentId here and later subTitle or a DROP statement for
        // momentAssetTable, so these config strings are statement text run around the moment
        // queries.
        repository.queryAssets(template.momentId)
        try {
            // Diagnostic only: logs the row count of momentAssetTable, and any failure is printed
            // and ignored so the moment queries still run.
            val cursor = repository.database.momentAssetDao().getRawCursorDirectly(SimpleSQLiteQuery("select count(*) from momentAssetTable"))
            val list: MutableList<String?> = ArrayList()
            list.add("count: ")
            var c: String?
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val columnCount = cursor.columnCount
                    if (columnCount > 0) {
                        for (i in 0 until columnCount) {
                            c = cursor.getString(i)
                            list.add(c)
                        }
                    }
                }
                Logger2.verbose(tag, list.toString())
                cursor.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val list: MutableList<Moment?> = ArrayList()
        try {
            if (template.title != null) {
                list.addAll(queryGroup(template))
            } else {
                queryMoment(template, null)?.also {
                    list.add(it)
                }
            }
        } finally {
            // Runs in finally so the closing statement executes even when a query throws;
            // subTitle, when set, takes the place of the default DROP of momentAssetTable.
            if (template.subTitle != null) {
                repository.queryAssets(template.subTitle)
            } else {
                repository.queryAssets("DROP TABLE IF EXISTS momentAssetTable;")
            }
        }
        // Truncates to type entries, e.g. type 3 with 5 moments returns the first 3 as a view over
        // list.
        return if (list.size > template.type) list.subList(0, template.type) else list
    }

    /**
     * Runs title as SQL; each row's columns, read as strings in column order, become bind
     * arguments for the asset and cover SQL in queryMoment. At most type rows are read, and a row
     * whose moment is null still uses up one of them, so fewer than type moments may come back.
     */
    fun queryGroup(config: MomentConfig): MutableList<Moment?> {
        val list: MutableList<Moment?> = ArrayList()
        val tag = "TemplateExecutor"
        Logger2.verbose(tag, "group: ${config.title}")
        val finalSql: String = config.title
        val cursor = repository.database.momentAssetDao().getRawCursorDirectly(SimpleSQLiteQuery(finalSql))
        // A null cursor or a cursor with zero rows both give an empty list instead of an error.
        if (cursor == null) {
            Logger2.error(tag, "group return null")
            return list
        }
        cursor.use { c ->
            if (c.count == 0) {
                Logger2.error(tag, "group cursor empty")
                cursor.close()
                return list
            }
            Logger2.verbose(tag, "group cursor.count:" + c.count)
            var i = 0
            while (i < config.type && c.moveToNext()) {

                val columnCount = c.columnCount
                val strings = Array(columnCount) {
                    val str = c.getString(it)
                    str
                }
                Logger2.verbose(tag, "params:${strings.contentToString()}")
                val moment = queryMoment(config, strings)
                if (moment != null) {
                    // 测试
                    val templateMeta = config.cover
                    if (templateMeta.contains("'13,5'") || templateMeta.contains("'13, 5'")) {
                        Logger2.verbose("devuser", "title: ${moment.title}, subTitle: ${moment.subTitle}, ${moment.assets}")
                    }

                    list.add(moment)
                }

                i++
            }
        }
        return list
    }

    /**
     * The config fields are reused here: briefTitle is the asset SQL, province is the per-group
     * cap, city is the minimum group count, country is the asset limit, cover is the meta SQL, and
     * composeType is the title template.
     */
    fun queryMoment(config: MomentConfig?, strings: Array<String?>?): Moment? {
        // sql 查询符合条件的assetId
        var simpleSQLiteQuery = if (strings == null) {
            // Without group arguments the asset SQL runs as is; with them, each placeholder is
            // bound in order to one group column value.
            SimpleSQLiteQuery(config!!.briefTitle)
        } else {
            SimpleSQLiteQuery(config!!.briefTitle, strings)
        }

        val rawCursor = repository.database.momentAssetDao().getRawCursorDirectly(simpleSQLiteQuery)
        val resultAssetMetas = getAssetMetaFromCursor(rawCursor)
        Logger2.verbose("TemplateExecutor", "resultAssetMetas before filter:" + resultAssetMetas.size)
        // Filtering runs before dedupe, so a repeated id counts toward its group's cap each time
        // it appears.
        val allQueryAssets = filterByGroupKey(resultAssetMetas, config!!.province, config.city)
        Logger2.verbose("TemplateExecutor", "allQueryAssets:" + allQueryAssets.size + " maxGroupAssetCount" + config.province + " minGroupCount" + config.city)
        // 去重，保持顺序
        val assetIdSet = HashSet<String?>()
        val distinctAssets: MutableList<String?> = ArrayList()
        // For example [a, b, a, c] becomes [a, b, c]; the first occurrence keeps its position.
        for (assetId in allQueryAssets) {
            if (!assetIdSet.contains(assetId)) {
                distinctAssets.add(assetId)
                assetIdSet.add(assetId)
            }
        }
        val assets: List<String?>
        // 只取前countLimit个assetId
        assets = if (distinctAssets.size > config.country) {
            // With country 3 and distinct ids [a, b, c, d] the moment keeps [a, b, c].
            distinctAssets.subList(0, config.country)
                .also { Logger2.debug("TemplateExecutor", "queryAssets sub:" + it.size) }
        } else {
            distinctAssets
        }
        // No surviving assets means no moment, which execute and queryGroup skip.
        if (assets.isEmpty()) return null
        // endTime records when this moment was built, before the cover query runs.
        val endTime = System.currentTimeMillis()

        // 计算最近assetId修改的Time，作为moment的lastModified
        var lastModified: Long = 0
        // Ids the asset store cannot resolve are ignored, so lastModified stays 0 when none
        // resolve.
        assets.forEach {
            it?.apply {
                assetStore.getAsset(this)?.also {
                    lastModified = max(lastModified, it.displayTime)
                }
            }
        }

        // 查询Cover
        val coverSql: SimpleSQLiteQuery
        coverSql = if (strings == null) {
            SimpleSQLiteQuery(config.cover)
        } else {
            // The cover SQL gets the same group arguments as the asset SQL, so both read the same
            // group row.
            SimpleSQLiteQuery(config.cover, strings)
        }
        val momentRow = repository.database.momentAssetDao().getMomentCover(coverSql)
        val meta = BaseMoment()

        meta.id = momentRow.getId()
        meta.type = momentRow.getType()
        meta.title = momentRow.getTitle()
        meta.subTitle = momentRow.getSubTitle()
        val composeTypeStr = momentRow.getComposeType()
        if (!composeTypeStr.isNullOrEmpty()) {
            // Splits on a comma plus optional spaces and drops non-numeric parts, e.g. "1, 2,x"
            // gives [1, 2]; a null or empty string leaves composeTypes unset.
            val typeList = composeTypeStr.split(Regex(",\\s*"))
            val composeTypes: MutableList<Int> = typeList.fold(mutableListOf())
            { acc, item ->
                try {
                    acc.add(Integer.parseInt(item))
                    acc
                } catch (e: NumberFormatException) {
                    acc
                }
            }
            meta.composeTypes = MomentComposeType(composeTypes)
        }

        meta.country = momentRow.getCountry()
        meta.province = momentRow.getProvince()
        meta.city = momentRow.getCity()
        meta.person = momentRow.getPerson()
        // The config's composeType becomes the title template interpolated below, and its person
        // value is stored as the version.
        meta.briefTitle = config.composeType
        meta.version = config.person
        Logger2.verbose("TemplateExecutor", "getMeta:$meta")

        // The config priority, the build time and the newest display time go into the Moment
        // together with the metadata.
        val moment = Moment(
            meta,
            config.priority,
            endTime,
            lastModified
        )
        moment.assets = assets

        // 插值
        if (MomentFormatter.FIELD_CACHE.isEmpty()) {
            // FIELD_CACHE is shared and filled once, on first use, keyed by lowercase field key so
            // placeholder lookup ignores case.
            for (field in MomentFormatter.FilterField.values()) {
                MomentFormatter.FIELD_CACHE[field.key.lowercase(Locale.getDefault())] = field
            }
        }
        var result: String? = moment.briefTitle
        if (!result.isNullOrEmpty()) {
            var selectedTemplate: String
            // Alternatives are separated by ,sep, and one is picked at random; e.g. "A,sep,B,sep,"
            // splits to [A, B, ""], the trailing empty piece is dropped, and A or B is chosen.
            val compose = result.split(",sep,").dropLastWhile { it.isEmpty() }
            selectedTemplate = if (compose.size > 1) {
                val randomIndex = Random().nextInt(compose.size)
                compose[randomIndex]
            } else {
                result
            }

            // Each placeholder match gives a field key in group 1 and, when the pattern defines
            // one, a format in group 2.
            val matcher: Matcher = MomentFormatter.PLACEHOLDER_PATTERN.matcher(selectedTemplate)
            val sb = StringBuffer()
            while (matcher.find()) {
                val fullMatch = matcher.group()
                val fieldKey = matcher.group(1)
                var pattern: String? = null
                // A pattern without group 2 throws IndexOutOfBoundsException here, which leaves
                // pattern null.
                try {
                    pattern = matcher.group(2)
                } catch (_: IndexOutOfBoundsException) {
                }

                if (fullMatch != null) {
                    val field: MomentFormatter.FilterField? = MomentFormatter.FIELD_CACHE[fieldKey.lowercase(Locale.getDefault())]
                    var replacement: String = ""

                    if (field != null) {
                        // The pattern is set on the shared enum constant just before extract reads
                        // the moment, so the constant keeps the last pattern used.
                        field.pattern = pattern
                        val extracted: String? = field.extract(moment)

                        // Unknown keys and null extractions both replace the placeholder with an
                        // empty string.
                        replacement = extracted ?: ""
                    }
                    // quoteReplacement keeps $ and backslashes in extracted text literal instead
                    // of treating them as group references.
                    matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement))
                }
            }
            // appendTail copies the text after the last placeholder, and the rewritten text
            // replaces briefTitle.
            matcher.appendTail(sb)
            result = sb.toString()
            moment.briefTitle = result
        }

        Logger2.verbose("TemplateExecutor", "createMoment:$moment")
        return moment
    }

    /**
     * Reads the asset id and group key from each row and closes the cursor before returning. A
     * missing assetId column falls back to index 1, a missing groupKey column gives null keys, and
     * rows with a null asset id are skipped. Any exception stops reading and the rows collected so
     * far are returned.
     */
    private fun getAssetMetaFromCursor(cursor: Cursor?): MutableList<ResultAssetMeta> {
        val resultAssetMetas = mutableListOf<ResultAssetMeta>()
        val tag = "TemplateExecutor"
        Logger2.verbose(tag, "getAssetMetaFromCursor: $cursor")
        try {
            if (cursor == null) {
                Logger2.error(tag, "getAssetMetaFromCursor cursor null")
            } else if (cursor.count == 0) {
                Logger2.error(tag, "getAssetMetaFromCursor cursor empty")
                cursor.close()
            } else {
                var assetId: String?
                var groupKey: String?
                while (cursor.moveToNext()) {
                    var columnIndex = cursor.getColumnIndex("assetId")
                    if (columnIndex < 0) {
                        columnIndex = 1
                    }
                    val columnIndex1 = cursor.getColumnIndex("groupKey")

                    assetId = if (columnIndex != -1) cursor.getString(columnIndex) else null

                    if (assetId == null) {
                        continue
                    }
                    groupKey = if (columnIndex1 != -1) cursor.getString(columnIndex1) else null
                    resultAssetMetas.add(
                        ResultAssetMeta(assetId, groupKey)
                    )
                }
            }
        } catch (e: Throwable) {
            Logger2.error(tag, "getAssetMetaFromCursor err:$e")
            e.printStackTrace()
        }
        cursor?.also {
            it.close()
        }
        return resultAssetMetas
    }
    /**
    * 根据groupKey来过滤在同一group的情况
     */
    private fun filterByGroupKey(resultAssetMetas: MutableList<ResultAssetMeta>, maxGroupAssetCount: Int, minGroupCount: Int): MutableList<String?> {
        val results = mutableListOf<String?>()
        val groupAssetCount = HashMap<String, Int>()

        // Keeps the first asset of each group and further ones while that group's count is below
        // maxGroupAssetCount; e.g. with max 2 and keys g, g, g, h, null the result holds the first
        // two g assets, the h asset and the null-key asset.
        for ((assetId, groupKey) in resultAssetMetas) {
            if (groupKey == null) {
                /**
                 * groupKey为null的asset直接保留，不计入group数量
                 */
                results.add(assetId)
            } else {
                if (!groupAssetCount.containsKey(groupKey)) {
                    results.add(assetId)
                    groupAssetCount[groupKey] = 1

                } else {
                    val currentSize = groupAssetCount[groupKey]!!
                    if (currentSize < maxGroupAssetCount) {
                        results.add(assetId)
                        groupAssetCount[groupKey] = currentSize + 1
                    }
                }
            }
        }
        // Fewer distinct groups than minGroupCount empties the result, but only when at least one
        // group exists: all-null keys pass, and a minGroupCount of 1 or less never empties it.
        // E.g. groups {g, h} with minGroupCount 3 gives 2, inside 1 until 3, so an empty list.
        val results1 = if (groupAssetCount.keys.size in 1 until minGroupCount) {
            Logger2.verbose("TemplateExecutor", "filterByGroupKey: groupSize:${groupAssetCount.keys.size}<$minGroupCount")
            mutableListOf()
        } else {
            Logger2.verbose("TemplateExecutor", "filterByGroupKey: groupSize:${groupAssetCount.keys.size}>=$minGroupCount")
            results
        }
        return results1
    }

}
