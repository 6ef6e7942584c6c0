/*
 * Holds bridge methods keyed by name and picks one method from a name's candidate list. findBridge
 * checks the bridges map for the name, then hands the list and lifecycle to selectBridge.
 * BridgeCallbackRegistry.lookupBridge reuses the same selection for its own map.
 */
package web.bridge

import core.lifecycle.EventBus
import java.util.concurrent.ConcurrentHashMap
import web.bridge.model.BridgeMethod

/**
 * 桥接注册表对象
 * 管理所有桥接方法的注册和查找，使用线程安全的ConcurrentHashMap存储
 */
object BridgeRegistry {
    /**
     * 桥接方法映射表，key为桥接方法名称，value为桥接方法列表
     * 使用线程安全的ConcurrentHashMap确保并发访问的安全性
     */
    val bridges: ConcurrentHashMap<String?, MutableList<BridgeMethod?>?> =
        ConcurrentHashMap<String?, MutableList<BridgeMethod?>?>()

    private val instances: ConcurrentHashMap<Any?, ConcurrentHashMap<String?, BridgeMethod?>?> =
        ConcurrentHashMap<Any?, ConcurrentHashMap<String?, BridgeMethod?>?>()

    /**
     * 从桥接方法列表中选择合适的方法
     * 如果生命周期对象为null且列表不为空，则选择第一个方法
     * 
     * @param candidates 候选桥接方法列表
     * @param lifecycle 生命周期对象
     * @return 选中的桥接方法；未匹配时返回最后遍历到的方法，列表为空时返回null
     */
    fun selectBridge(
        candidates: List<BridgeMethod?>?,
        lifecycle: EventBus?
    ): BridgeMethod? {
        // With no lifecycle the first entry wins even if it is null, so [null, b] returns null
        // here without throwing.
        if (lifecycle == null && candidates != null && !candidates.isEmpty()) {
            return candidates.get(0)
        }

        var selected: BridgeMethod? = null
        if (candidates != null) {
            // With a lifecycle every entry is visited and the last one is kept, so [a, b] yields
            // b. A null anywhere in the list throws NullPointerException, and null or empty lists
            // yield null.
            for (handler in candidates) {
                selected = handler
                if (handler == null) {
                    throw NullPointerException()
                }
                if (lifecycle == null) {
                    return handler
                }
            }
        }

        return selected
    }

    /**
     * 根据桥接名称查找桥接方法
     * 
     * @param bridgeName 桥接方法名称
     * @param lifecycle 生命周期对象
     * @return 找到的桥接方法，当前实现始终返回null
     */
    fun findBridge(
        bridgeName: String,
        lifecycle: EventBus?
    ): BridgeMethod? {
        if (bridges.containsKey(bridgeName)) {
            val candidates = bridges.get(bridgeName)
            val selected = selectBridge(candidates, lifecycle)
        }

        return null
    }
}
