/*
 * Copies a network NPrice into a new PlanPrice field by field. Only duration goes through unbox,
 * and every other value is assigned as it arrives.
 */
package app.mapper

import app.config.PlanPrice
import cn.lorriren.network.entity.NPrice
import core.ext.unbox

class PriceMapper {

    fun toProduct(nEntity: NPrice): PlanPrice {
        return PlanPrice().also {
            it.productId = nEntity.productId
            it.name = nEntity.name
            it.duration = nEntity.duration.unbox()
            it.originPrice = nEntity.originPrice
            it.currentPrice = nEntity.currentPrice
            it.promotionPrice = nEntity.promotionPrice
            it.promotionDesc = nEntity.promotionDesc
        }
    }
}
