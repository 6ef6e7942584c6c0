package web.bridge

/**
 * 桥接配置对象
 * 使用单例模式管理全局桥接配置
 */
object BridgeConfig {
    /**
     * 桥接配置实例，带有默认设置
     */
    var config: BridgeSettings = BridgeSettings(false, "nativeapp", true, null)
}
