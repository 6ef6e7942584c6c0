/*
 * Base lifecycle for presenter states. Each hook only logs its name with the concrete class name
 * through ToastUtils.debug, and make yields null, so subclasses override just the hooks they need.
 */
package app.synorio.presenter

import common.util.ToastUtils

open class PresenterState {

    //资源准备
    open fun onStateEnter() {
        ToastUtils.debug("onStateEnter:${javaClass.simpleName}")
    }

    //资源出库
    open fun onStateExit() {
        ToastUtils.debug("onStateExit:${javaClass.simpleName}")
    }

    //进入前台
    open fun onViewStart() {
        ToastUtils.debug("onViewStart:${javaClass.simpleName}")
    }

    //切换到后台
    open fun onViewStop() {
        ToastUtils.debug("onViewStop:${javaClass.simpleName}")
    }

    //生成结果
    open fun make(): String? {
        ToastUtils.debug("make:${javaClass.simpleName}")
        return null
    }
}
