/*
 * Reads a moment template set from a JSON file under the Gecko resource directory and turns it
 * into a MomentTemplateConfig. Each template becomes one MomentConfig, in file order. The set's
 * max count, pre-SQL statements and order-by are copied across unchanged.
 */
package app.repository.impl

import app.moment.MomentConfig
import app.moment.MomentTemplateConfig
import app.util.FileUtils2
import app.util.JsonUtils
import app.util.Logger2
import n.b.z.gecko.GeckoDelegate
import n.b.z.gecko.GeckoManager
import app.util.monitor.ApiException
import common.util.ToastUtils
import cn.lorriren.network.data.NMomentTemplates
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import moment.repository.AssetLoader

class TemplateRepositoryImpl : AssetLoader {


    @Throws(ApiException::class)
    override fun loadAsset(configSetName: String, versionCode: Long): MomentTemplateConfig {
        val fileName = GeckoManager.templateName(configSetName)
        // The path joins the Gecko root, a fixed directory, the template name, the version and a
        // res folder. For example, configSetName "daily" with version 3 ends in
        // "<name>/3/res/daily.json".
        val path = GeckoDelegate.path + File.separator + "92b663083423c850309202271f6bd4d7" + File.separator + fileName + File.separator + versionCode + File.separator + "res" + File.separator + String.format("%s.json", configSetName)


        val file = File(path)
        var response: NMomentTemplates? = null
        try {
            response = JsonUtils.fromJson(FileUtils2.readStream(FileInputStream(file)), NMomentTemplates::class.java)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        var maxCount = 0
        val sqlList = mutableListOf<MomentConfig>()
        val preSqlList = mutableListOf<String?>()
        var orderBy: String? = null
        if (response != null) {
            maxCount = response.max_count
            preSqlList.addAll(response.pre_sqls)
            val tmpTemplates = response.templates
            // Templates are mapped only when the list passes the isEmpty check. Otherwise sqlList
            // stays empty, while max count, pre-SQL statements and order-by are still copied.
            if (!ToastUtils.isEmpty(tmpTemplates)) {
                Logger2.info("TemplateRepositoryImpl", "templates size = ${tmpTemplates.size}")
                tmpTemplates.forEach { sqlTemplate ->
                    sqlList.add(MomentConfig(sqlTemplate.sql_filter_assets,
                            sqlTemplate.sql_group,
                            sqlTemplate.sql_query_assets,
                            sqlTemplate.sql_create_meta,
                            sqlTemplate.sql_cleanup,
                            sqlTemplate.priority,
                            sqlTemplate.max_count
                            , sqlTemplate.max_asset_count,
                            sqlTemplate.max_group_asset_count,
                            sqlTemplate.min_group_count,
                            sqlTemplate.brief_title,
                            sqlTemplate.asset_order_by))
                }
            }
            orderBy = response.order_by
        }
        return MomentTemplateConfig(maxCount, preSqlList, sqlList, orderBy)
    }

}
