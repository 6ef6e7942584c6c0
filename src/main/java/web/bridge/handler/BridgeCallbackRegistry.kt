/*
 * Keeps bridge methods by method name and by target object, plus a main-thread Handler. Target-map
 * keys are WeakReferences, which compare by identity, so entries are found by scanning and
 * dereferencing keys, as BridgeRunnable does, rather than by get. lookupBridge checks the name map
 * and hands the list to BridgeRegistry.selectBridge.
 */
package web.bridge.handler

import android.os.Handler
import android.os.Looper
import core.lifecycle.EventBus
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import web.bridge.BridgeRegistry
import web.bridge.model.BridgeMethod

/**
 * 桥接回调注册表单例对象
 * 管理两种类型的桥接注册：按方法名称注册和按目标对象注册
 * 支持线程安全的并发访问和弱引用管理，避免内存泄漏
 */
object BridgeCallbackRegistry {
    /**
     * 按方法名称注册的桥接方法映射表
     * key为桥接方法名称，value为桥接方法列表
     * 使用ConcurrentHashMap确保线程安全
     */
    val bridgesByName: ConcurrentHashMap<String, MutableList<BridgeMethod>> =
        ConcurrentHashMap<String, MutableList<BridgeMethod>>()
    
    /**
     * 按目标对象注册的桥接方法映射表
     * key为目标对象的WeakReference，value为该对象的桥接方法映射
     * 使用弱引用避免内存泄漏
     */
    val bridgesByTarget: ConcurrentHashMap<WeakReference<Any>, ConcurrentHashMap<String?, BridgeMethod?>?> =
        ConcurrentHashMap<WeakReference<Any>, ConcurrentHashMap<String?, BridgeMethod?>?>()

    /**
     * 主线程Handler，用于在主线程执行任务
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 根据名称查找桥接方法
     * 
     * @param bridgeName 桥接方法名称
     * @param bridgesMap 桥接方法映射表
     * @param lifecycle 生命周期对象
     * @return 当前实现始终返回null
     */
    fun lookupBridge(
        bridgeName: String,
        bridgesMap: ConcurrentHashMap<String, MutableList<BridgeMethod>>,
        lifecycle: EventBus?
    ): BridgeMethod? {
        // selectBridge's rules apply here too: with no lifecycle the first method is taken,
        // otherwise the last.
        if (bridgesMap.containsKey(bridgeName)) {
            val bridges: MutableList<BridgeMethod>? = bridgesMap.get(bridgeName)
            val selected: BridgeMethod? = BridgeRegistry.selectBridge(bridges, lifecycle)
        }
        return null
    }
}
