/*
 * Wraps a native image-editing engine handle (TEImageInterface), created by init and dropped by
 * destory, and forwards layer, canvas, brush, sticker, filter, undo/redo and detection calls to
 * it. While that handle is null, nearly every method does nothing or returns null, -1, 0 or false.
 * A VESurfaceCallback attached to the optional SurfaceView tracks the surface state. On-screen
 * layer edits and layer-queue renders run at once only when that state is Changed; otherwise they
 * are appended to runnableList. Off-screen variants skip that check and always render the layer
 * queue asynchronously. Several getters parse the engine's semicolon-separated "key:value" strings
 * into beans and return null on any "nan".
 */
package com.ss.android.vesdk

import android.graphics.Bitmap
import android.os.Handler
import android.text.TextUtils
import android.view.Surface
import android.view.SurfaceView
import com.ss.android.ttve.nativePort.TEImageInterface
import com.ss.android.vesdk.algorithm.SceneDetectInfo
import com.ss.android.vesdk.algorithm.VEImageFaceAttributeInfo
import com.ss.android.vesdk.algorithm.VEImageFaceDetectInfo
import com.ss.android.vesdk.algorithm.VEImageSkeletonInfo
import com.ss.android.vesdk.algorithm.model.FaceAttributeInfo
import com.ss.android.vesdk.algorithm.model.FaceDetectInfo
import com.ss.android.vesdk.algorithm.model.SkeletonInfo
import com.ss.android.vesdk.bean.VECommandBean
import com.ss.android.vesdk.bean.VELayerParams
import com.ss.android.vesdk.bean.VEStickerBrushParams
import com.ss.android.vesdk.bean.VEUndoRedoBean

/**
 * The constructor only wires the surface; no engine exists until init is called, so calls made
 * before init are dropped.
 */
class VEImage(
    surfaceView: SurfaceView? = null,
    surfaceListener: VESurfaceCallback.SurfaceListener? = null,
    handler: Handler? = null
) {

    /**
     * Each constant is a distinct bit, so OR-ing them gives a unique combined value, e.g. EYEINFO
     * or LIP = 1 + 4 = 5.
     */
    interface VEImageFaceInfoCallback {
        fun onResult(attrInfo: VEImageFaceAttributeInfo?, detectInfo: VEImageFaceDetectInfo?)
        companion object {
            const val EYEINFO = 1
            const val EYEBROW = 2
            const val LIP = 4
            const val IRIS = 8
        }
    }

    interface VEImageSkeletonDetectCallback {
        fun onResult(infoMap: VEImageSkeletonInfo)
    }

    interface VEImageSceneDetectCallback {
        fun onResult(infoMap: SceneDetectInfo?)
    }

    interface OnLayerAddListener {
        fun onLayerAdded()
    }

    interface OnLayerReplaceListener {
        fun onLayerReplace()
    }

    interface FristLayerSwapCallback {
        fun onCallBack()
    }

    /**
     * executeContrast sends ordinal, not scale, to the engine; here both run 0 to 3 in declaration
     * order, so reordering entries would change the value sent.
     */
    enum class ContrastState(val scale: Int) {
        Original(0),
        Last(1),
        Custom(2),
        ForceOriginal(3)
    }

    /**
     * Held so releaseSurface and destory can later detach mSurfaceCallback from the same holder it
     * was added to.
     */
    private var mSurfaceView: SurfaceView? = surfaceView
    private var mSurfaceListener: VESurfaceCallback.SurfaceListener? = surfaceListener
    /**
     * Assigned in init and replaced by setSurfaceView; its getMState() result decides whether
     * layer operations run now or are queued.
     */
    private var mSurfaceCallback: VESurfaceCallback

    /**
     * Operations wait here, in call order, while the surface state is not Changed; the list is
     * public and is not cleared by any method of this class.
     */
    val runnableList: MutableList<Runnable> = mutableListOf()

    /**
     * Null until init and again after destory; every forwarding call uses ?. on it, so calls made
     * outside that window are silently skipped.
     */
    private var mVEImage: TEImageInterface? = null
    /**
     * Adapter wrappers are built once and reused; calling a reg method again before its unreg
     * keeps the first wrapper, so the first callback keeps receiving results.
     */
    private var mFaceInfoCallback: TEImageInterface.FaceInfoCallback? = null
    private var mSceneInfoCallback: TEImageInterface.SceneInfoCallback? = null
    private var mSkeletonInfoCallback: TEImageInterface.SkeletonInfoCallback? = null
    /**
     * Only addNewLayer passes this to doRenderLayerQueue; every other render path passes null or
     * nothing.
     */
    private var mFristLayerSwapCallback: FristLayerSwapCallback? = null

    /**
     * Preview surface size set by initPreviewSurface; cutoutImage measures right and bottom insets
     * from these, and both stay 0 until that call.
     */
    var mWidth: Float = 0f
    var mHeight: Float = 0f

    /**
     * Registering here lets surface lifecycle changes reach mSurfaceCallback, whose state gates
     * the queued layer operations below.
     */
    init {
        mSurfaceCallback = VESurfaceCallback(this, mSurfaceListener, handler)
        mSurfaceView?.holder?.addCallback(mSurfaceCallback)
    }

    /**
     * A fresh VESurfaceCallback starts with its own state, so the gating checks afterwards depend
     * on the new surface's events, not the old one's.
     */
    fun setSurfaceView(
        surfaceView: SurfaceView? = null,
        surfaceListener: VESurfaceCallback.SurfaceListener? = null,
        handler: Handler? = null
    ) {
        mSurfaceView = surfaceView
        mSurfaceListener = surfaceListener
        mSurfaceCallback = VESurfaceCallback(this, mSurfaceListener, handler)
        mSurfaceView?.holder?.addCallback(mSurfaceCallback)
    }

    /**
     * mSurfaceCallback itself is kept, so later getMState() checks still work; the native engine
     * and runnableList are untouched.
     */
    fun releaseSurface() {
        mSurfaceListener = null
        mSurfaceView?.holder?.removeCallback(mSurfaceCallback)
        mSurfaceView = null
    }

    /**
     * The config sync comes after creating the engine, so native code receives the current
     * VEConfigCenter settings once the instance exists.
     */
    fun init(width: Int = 0, height: Int = 0, needReduceThread: Boolean = true) {
        mVEImage = TEImageInterface.createVEImage(width, height, needReduceThread)
        // 同步VEConfigCenter里的配置给底层
        VEConfigCenter.getInstance().syncConfigToNative()
    }

    fun enableOpenGL3(enable: Boolean) {
        // Static call on TEImageInterface, so it works before init and does not depend on
        // mVEImage.
        TEImageInterface.enableOpenGL3(enable)
    }

    /**
     * Native teardown runs first, then the surface callback is detached; after mVEImage is nulled,
     * every engine call on this object becomes a no-op.
     */
    fun destory() {
        mVEImage?.destoryVEImage()
        mSurfaceView?.holder?.removeCallback(mSurfaceCallback)
        mSurfaceView = null
        mVEImage = null
    }

    /**
     * 初始化预览Surface
     * @param width: 提供预览时的surface宽度
     * @param height: 提供预览时的surface高度
     */
    fun initPreviewSurface(surface: Surface, width: Int, height: Int) {
        // The size is stored even if the engine is null, because cutoutImage relies on mWidth and
        // mHeight, not on the engine.
        mVEImage?.initPreviewSurface(surface)
        mWidth = width.toFloat()
        mHeight = height.toFloat()
    }

    /**
     * 初始化离屏渲染的Surface
     * @param width: 画布创建时的宽度
     * @param height: 画布创建时的高度
     */
    fun initOffScreenSurface(width: Int, height: Int) {
        // Unlike initPreviewSurface, this does not update mWidth or mHeight.
        mVEImage?.initOffScreenSurface(width, height)
    }

    fun destorySurface(surface: Surface) {
        mVEImage?.destorySurface(surface)
    }

    /**
     * 将操作命令传到底层Surface
     */
    fun processGestureEvent(
        command: String, path: String, event: Int, x: Float, y: Float,
        value0: Float, value1: Float, scale: Float = 0.0f, state: Int = 2
    ) {
        // Defaults send scale 0.0 and state 2 when the caller supplies neither.
        mVEImage?.processGestureEvent(command, path, event, x, y, value0, value1, scale, state)
    }

    fun enableMirror(type: Int = 0) {
        mVEImage?.enableMirror(type)
    }

    /**
     * 开启自动化渲染操作
     * @param enable: true-开启自动化，false-关闭自动化
     */
    fun enableRenderAutomation(enable: Boolean) {
        mVEImage?.enableRenderAutomation(enable)
    }

    /**
     * 只设置背景色颜色
     */
    fun setBackGroundColor(bgColor: Int) {
        mVEImage?.setBackgroundColor(bgColor)
    }

    /**
     * 执行退出当前滤镜操作
     */
    fun clearEffect() {
        mVEImage?.clearEffect()
    }

    fun resetEffectEngine() {
        mVEImage?.resetEffectEngine()
    }

    fun doRenderEffect() {
        mVEImage?.doRenderEffect()
    }

    fun enableCanvas(vWidth: Int = 0, vHeight: Int = 0) {
        mVEImage?.enableCanvas(vWidth, vHeight)
    }

    /**
     * Inside the runnable the steps run in order: add, notify the listener, sync layer params,
     * then render the queue with the stored first-layer callback. The render is gated again, but
     * when the runnable runs because the state is Changed, it renders immediately.
     */
    fun addNewLayer(path: String, displayDegree: Int, addNewLayer: OnLayerAddListener) {
        val addLayerRunnable = Runnable {
            mVEImage?.addNewLayer(path, displayDegree, false)
            addNewLayer.onLayerAdded()
            // 添加图层完毕，需要进行一次renderFinishLayerQueue操作
            confrimOriginalLayerParams()
            doRenderLayerQueue(mFristLayerSwapCallback)
        }

        // Only the Changed state runs the operation now; any other state queues it in
        // runnableList.
        if (mSurfaceCallback.getMState() == VESurfaceCallback.SurfaceState.Changed) {
            addLayerRunnable.run()
        } else {
            runnableList.add(addLayerRunnable)
        }
    }

    /**
     * 添加一个有buffer的数据
     */
    fun addNewLayerWithBuffer(
        bufferPath: String,
        filePath: String,
        width: Int, height: Int,
        displayDegree: Int,
        addNewLayer: OnLayerAddListener
    ) {
        // Buffer path and file path go to the engine as a two-element array, buffer path first.
        val addLayerBufferRunnable = Runnable {
            mVEImage?.addNewLayerWithBuffer(arrayOf(bufferPath, filePath),
                width, height, displayDegree, false)
            addNewLayer.onLayerAdded()
            // 添加图层完毕，需要进行一次renderFinishLayerQueue操作
            confrimOriginalLayerParams()
            doRenderLayerQueue()
        }
        if (mSurfaceCallback.getMState() == VESurfaceCallback.SurfaceState.Changed) {
            addLayerBufferRunnable.run()
        } else {
            runnableList.add(addLayerBufferRunnable)
        }
    }

    /**
     * Off-screen: no surface-state check, the final true flag marks the layer as off-screen, and
     * the queue is rendered through doRenderOffScreenLayerQueue.
     */
    fun addOffScreenLayer(path: String, displayDegree: Int, addNewLayer: OnLayerAddListener) {
        mVEImage?.addNewLayer(path, displayDegree, true)
        addNewLayer.onLayerAdded()
        // 添加图层完毕，需要进行一次renderFinishLayerQueue操作
        confrimOriginalLayerParams()

        doRenderOffScreenLayerQueue()
    }

    /**
     * 离屏渲染添加一个有buffer的数据
     */
    fun addOffScreenLayerWithBuffer(
        bufferPath: String,
        filePath: String,
        width: Int,
        height: Int,
        displayDegree: Int,
        addNewLayer: OnLayerAddListener
    ) {
        mVEImage?.addNewLayerWithBuffer(arrayOf(bufferPath, filePath),
            width, height, displayDegree, true)
        addNewLayer.onLayerAdded()
        // 添加图层完毕，需要进行一次renderFinishLayerQueue操作
        confrimOriginalLayerParams()

        doRenderOffScreenLayerQueue()
    }

    /**
     * 添加一个透明图层
     */
    fun addTransparentLayer(width: Int, height: Int, addNewLayer: OnLayerAddListener) {
        // The add and listener call run immediately without a surface check and without
        // confrimOriginalLayerParams; only the following render is gated.
        mVEImage?.addTransparentLayer(width, height)
        addNewLayer.onLayerAdded()
        doRenderLayerQueue()
    }

    fun replaceLayer(path: String, displayDegree: Int, replaceLayer: OnLayerReplaceListener) {
        // Same add-notify-sync-render sequence as addNewLayer, but the render gets no first-layer
        // callback.
        val replaceLayerRunnable = Runnable {
            mVEImage?.replaceLayer(path, displayDegree, false)
            replaceLayer.onLayerReplace()
            // 替换图层完毕，需要进行一次renderFinishLayerQueue操作
            confrimOriginalLayerParams()
            doRenderLayerQueue()
        }
        if (mSurfaceCallback.getMState() == VESurfaceCallback.SurfaceState.Changed) {
            replaceLayerRunnable.run()
        } else {
            runnableList.add(replaceLayerRunnable)
        }
    }

    /**
     * 替换一个有buffer的数据
     */
    fun replaceLayerWithBuffer(bufferPath: String, filePath: String,
                               width: Int, height: Int, displayDegree: Int, replaceLayer: OnLayerReplaceListener) {
        // Despite its name, this runnable replaces the layer; the two-element array again puts the
        // buffer path first.
        val addLayerRunnable = Runnable {
            mVEImage?.replaceLayerWithBuffer(arrayOf(bufferPath, filePath),
                width, height, displayDegree, false)
            replaceLayer.onLayerReplace()
            // 替换图层完毕，需要进行图层队列渲染
            confrimOriginalLayerParams()
            doRenderLayerQueue()
        }

        if (mSurfaceCallback.getMState() == VESurfaceCallback.SurfaceState.Changed) {
            addLayerRunnable.run()
        } else {
            runnableList.add(addLayerRunnable)
        }
    }

    fun replaceOffScreenLayer(path: String, displayDegree: Int, replaceLayer: OnLayerReplaceListener) {
        // Runs at once with the off-screen flag true; no surface-state check is made.
        mVEImage?.replaceLayer(path, displayDegree, true)
        replaceLayer.onLayerReplace()
        // 替换图层完毕，需要进行一次renderFinishLayerQueue操作
        confrimOriginalLayerParams()

        doRenderOffScreenLayerQueue()
    }

    /**
     * 替换一个有buffer的数据
     */
    fun replaceOffScreenLayerWithBuffer(bufferPath: String, filePath: String,
                               width: Int, height: Int, displayDegree: Int, replaceLayer: OnLayerReplaceListener) {
        mVEImage?.replaceLayerWithBuffer(arrayOf(bufferPath, filePath),
            width, height, displayDegree, true)
        replaceLayer.onLayerReplace()
        // 替换图层完毕，需要进行图层队列渲染
        confrimOriginalLayerParams()

        doRenderOffScreenLayerQueue()
    }

    /**
     * 添加一个全景类型的图片layer
     * @param key: 图层的key值
     * @param path: 图片buffer路径
     */
    fun addPanoramicLayer(key: String, path: String, addNewLayer: OnLayerAddListener) {
        // Panoramic layers skip confrimOriginalLayerParams; only the add, the listener and a queue
        // render run.
        val addPanoramicLayerRunnable = Runnable {
            mVEImage?.addPanoramicLayer(key, path)
            addNewLayer.onLayerAdded()
            doRenderLayerQueue()
        }

        if (mSurfaceCallback.getMState() == VESurfaceCallback.SurfaceState.Changed) {
            addPanoramicLayerRunnable.run()
        } else {
            runnableList.add(addPanoramicLayerRunnable)
        }
    }

    fun replacePanoramicLayer(key: String, path: String, replaceLayer: OnLayerReplaceListener) {
        // Queued like replaceLayer when the surface is not Changed, but without syncing layer
        // params.
        val replacePanoramicLayerRunnable = Runnable {
            mVEImage?.replacePanoramicLayer(key, path)
            replaceLayer.onLayerReplace()
            doRenderLayerQueue()
        }
        if (mSurfaceCallback.getMState() == VESurfaceCallback.SurfaceState.Changed) {
            replacePanoramicLayerRunnable.run()
        } else {
            runnableList.add(replacePanoramicLayerRunnable)
        }
    }

    /**
     * 根据左x, 上y, 右x， 下y 来切割当前选中layer
     */
    fun cutoutImage(id: String, x1: Float, y1: Float, x2: Float, y2: Float) {
        // The engine receives the right and bottom edges as distances from the preview edges, e.g.
        // mWidth 1080 and x2 900 give 180; before initPreviewSurface, mWidth is 0, so -900 would
        // be sent.
        mVEImage?.cutoutImage(id, x1, y1, mWidth - x2, mHeight - y2)
    }

    fun decodeBufferToLocalPath(srcPath: String, localPath: String): IntArray? {
        // Returns null when no engine exists; otherwise whatever IntArray the engine reports.
        return mVEImage?.decodeBufferToLocalPath(srcPath, localPath)
    }

    fun cacheCurrentFrame(path: String, needSnapShot: Boolean = false): String? {
        // needSnapShot defaults to false; the returned String is null when no engine exists.
        return mVEImage?.cacheCurrentFrame(path, needSnapShot)
    }

    /**
     * 根据id选择layer
     * @param layerId: 图层id
     */
    fun selectLayerWithIndex(layerId: String) {
        // The layer is chosen by its string id; the coordinate-based selection is
        // selectLayerWithCoord.
        mVEImage?.selectWithIndex(layerId)
    }

    /**
     * 根据屏幕坐标系的(x, y)坐标选择layer
     * @param x, y: 屏幕坐标系中的坐标
     */
    fun selectLayerWithCoord(x: Float, y: Float) {
        mVEImage?.selectWithCoord(x, y)
    }

    fun cancelSelectedLayer() {
        mVEImage?.cancelSelect()
    }

    /**
     * 平移当前选中Layer
     */
    fun doTranslate(id: String, translateX: Float, translateY: Float) {
        // The id is passed to the engine together with the offsets; doCanvasTranslate is the
        // canvas counterpart.
        mVEImage?.translate(id, translateX, translateY)
    }

    /**
     * 缩放当前选中Layer
     */
    fun doScale(id: String, centerX: Float, centerY: Float, scaleX: Float, scaleY: Float) {
        mVEImage?.scale(id, centerX, centerY, scaleX, scaleY)
    }

    /**
     * 旋转当前选中Layer
     */
    fun doRotate(id: String, centerX: Float, centerY: Float, fingerDegree: Float) {
        mVEImage?.rotate(id, centerX, centerY, fingerDegree)
    }

    /**
     * 平移当前canvas
     */
    fun doCanvasTranslate(id: String, translateX: Float, translateY: Float) {
        mVEImage?.translateCanvas(id, translateX, translateY)
    }

    /**
     * 缩放当前canvas
     */
    fun doCanvasScale(id: String, centerX: Float, centerY: Float, scaleX: Float, scaleY: Float) {
        mVEImage?.scaleCanvas(id, centerX, centerY, scaleX, scaleY)
    }

    /**
     * 旋转当前canvas
     */
    fun doCanvasRotate(id: String, centerX: Float, centerY: Float, fingerDegree: Float) {
        mVEImage?.rotateCanvas(id, centerX, centerY, fingerDegree)
    }

    /**
     * 处理去掉添加Layer的消息
     * @param fristLayerSwapCallback: 消息处理完毕后的回调
     */
    fun doRenderLayerQueue(fristLayerSwapCallback: FristLayerSwapCallback? = null, asyn: Boolean = true) {
        // asyn defaults to true and is passed to the engine; the callback runs right after
        // renderLayerQueue returns, and both are queued together when the surface is not Changed.
        val renderLayerQueueRunnable = Runnable {
            mVEImage?.renderLayerQueue(asyn)
            fristLayerSwapCallback?.onCallBack()
        }

        if (mSurfaceCallback.getMState() == VESurfaceCallback.SurfaceState.Changed) {
            renderLayerQueueRunnable.run()
        } else {
            runnableList.add(renderLayerQueueRunnable)
        }
    }

    /**
     * No surface-state check and no callback, so this can run for off-screen layers even before
     * any surface exists.
     */
    fun doRenderOffScreenLayerQueue() {
        // 离屏渲染总是异步处理图层队列
        mVEImage?.renderLayerQueue(true)
    }

    /**
     * 设置Layer悬浮绘
     * x,y,width,height都是左上坐标系的坐标，取值范围0-->1.0，表示当前Layer的百分比进行设置
     */
    fun setLayerCanvasRect(x: Float = 0.0f, y: Float = 0.0f, width: Float = 1.0f, height: Float = 1.0f) {
        // Defaults cover the whole layer; e.g. x 0.25 and width 0.5 select the middle half
        // horizontally.
        mVEImage?.setLayerCanvasRect(x, y, width, height)
    }

    /**
     * 拼接画笔参数并设置给底层，负值的参数不下发
     */
    fun setPaintParams(
        path: String,
        strokeSize: Float = -1f,
        strokeStep: Float = -1f,
        featherSize: Float = -1f,
        speedInfluence: Float = -1f,
        r: Float = -1f,
        g: Float = -1f,
        b: Float = -1f,
        a: Float = -1f,
        type: Int = 0
    ) {
        // Every non-negative argument adds "name:value;" in fixed order, e.g. strokeSize 10 and r
        // 1 give "strokeSize:10.0;R:1.0;type:0;". Since type defaults to 0, it is always sent
        // unless a negative type is given; with all defaults the string is "type:0;".
        var paintParameters = ""
        if (strokeSize >= 0f)
            paintParameters += "strokeSize:$strokeSize;"
        if (strokeStep >= 0f)
            paintParameters += "strokeStep:$strokeStep;"
        if (featherSize >= 0f)
            paintParameters += "featherSize:$featherSize;"
        if (speedInfluence >= 0f)
            paintParameters += "speedInfluence:$speedInfluence;"
        if (r >= 0f)
            paintParameters += "R:$r;"
        if (g >= 0f)
            paintParameters += "G:$g;"
        if (b >= 0f)
            paintParameters += "B:$b;"
        if (a >= 0f)
            paintParameters += "A:$a;"
        if (type >= 0)
            paintParameters += "type:$type;"
        mVEImage?.setPaintParams(path, paintParameters)
    }

    fun setStrokeRgba(path: String, r: Float, g: Float, b: Float, a: Float, extraInfo: Long = 0L) {
        // extraInfo defaults to 0L and is forwarded unchanged with the four colour components.
        mVEImage?.setStrokeRgba(path, r, g, b, a, extraInfo)
    }

    /**
     * 设置涂地贴纸的资源路径
     */
    fun setStickerBrushResource(resourcePath: String) {
        mVEImage?.setStickerBrushResource(resourcePath)
    }

    /**
     * 设置涂地贴纸的参数
     */
    fun setStickerBrushParams(brushParams: String) {
        mVEImage?.setStickerBrushParams(brushParams)
    }

    fun addBrushSticker(cachePath: String): Int {
        // -1 signals that no engine exists; any other value comes from the engine.
        return mVEImage?.addBrushSticker(cachePath) ?: -1
    }

    /**
     * 同步当前图层参数
     */
    fun confrimOriginalLayerParams() {
        // Called by every add and replace path except the transparent and panoramic ones, between
        // the listener call and the queue render.
        mVEImage?.confrimOriginalLayerParams()
    }

    /**
     * 执行同滤镜面板的保存动作
     */
    fun executeConfirmParams() {
        mVEImage?.executeConfirmParams()
    }

    /**
     * 执行编辑最终结果
     */
    fun executeConfirmRender() {
        mVEImage?.executeConfirmRender()
    }

    /**
     * 设置美颜参数
     */
    fun setSkinFilterValue(tag: String, value: Float) {
        mVEImage?.setSkinFilterValue(tag, value)
    }

    fun releaseSkinTexture() {
        mVEImage?.releaseSkinTexture()
    }

    /**
     * 请求识别算法
     * path底片路径，返回识别结果
     */
    fun requestSkinAlgorithm(path: String) : String? {
        // Returns the engine's result string, or null when no engine exists.
        return mVEImage?.requestSkinAlgorithm(path)
    }

    /**
     * 请求识别算法并且缓存识别结果
     * path底片路径,
     * outWidth, 缓存图片的缩放目标宽
     * outHeight缓存图片的缩放目标高
     */
    fun requestCacheSkinAlgorithm(path: String, outWidth: Int, outHeight: Int): Int? {
        // The result is an Int?, null when no engine exists.
        return mVEImage?.requestCacheSkinAlgorithm(path, outWidth, outHeight)
    }

    /**
     * 开启反复调用识别算法
     */
    fun requestRenderAlgorithm(surfaceIndex: Int = 1) {
        // surfaceIndex defaults to 1.
        mVEImage?.requestRenderAlgorithm(surfaceIndex)
    }

    /**
     * 更新外部刷新的图片数据，并且重新缓存算法给底层
     */
    fun updateAlgorithmCache() {
        mVEImage?.updateAlgorithmCache()
    }

    /**
     * 获取图片的色值
     */
    fun getPixelColor(offsetX: Int, offsetY: Int, width: Int = 1, height: Int = 1): IntArray? {
        // The default 1 by 1 size reads a single pixel at (offsetX, offsetY).
        return mVEImage?.getPixelColor(offsetX, offsetY, width, height)
    }

    /**
     * 获取当前Layer的宽高信息
     */
    fun getCurrentLayerSize(): IntArray? {
        // This is the same getOutputSize array that executeSaveCurrentImage reads as [width,
        // height].
        return mVEImage?.getOutputSize()
    }

    /**
     * 单独发送一个消息给滤镜画面
     */
    fun sendMsgToEffect(msgType: Int = 0, msgInfo: Long = 0, msgInfolong: Long = 0, arg3: String = "") {
        // All four arguments have defaults, so a bare call sends type 0, zeros and an empty
        // string.
        mVEImage?.sendMsgToEffect(msgType, msgInfo, msgInfolong, arg3)
    }

    /**
     * 开启人脸美化
     */
    fun enableFaceBeautify(
        enableLiveFeature: Boolean,
        saveLayer: Boolean = true,
        enableLiquify: Boolean = false,
        enableMakeUp: Boolean = false
    ) {
        // Only the live-feature flag is required; saveLayer defaults to true, while liquify and
        // makeup default to off.
        mVEImage?.enableFaceBeautify(enableLiveFeature, saveLayer, enableLiquify, enableMakeUp)
    }

    fun setEffectFaceId(faceId: Int) {
        mVEImage?.setEffectFaceId(faceId)
    }

    /**
     * 设置HDR滤镜，强度限制在0到1之间，路径为空或强度为负时清空
     */
    fun setEffectHDRFilter(filterPath: String?, intensity: Float = 1.0f) {
        // Null path or negative intensity becomes ("", 0); intensity above 1 is capped. E.g. -0.5
        // gives ("", 0), 1.7 gives (path, 1.0), and a null path with 0.5 gives ("", 0).
        var path = filterPath
        var value = intensity
        if (value < 0 || path == null) {
            value = 0.0f
            path = ""
        }
        if (value > 1) {
            value = 1.0f
        }
        mVEImage?.setEffectHDRFilter(path, value)
    }

    fun initLensHdrEngine(pathArray: Array<String>, count: Int, infoArray: IntArray) {
        mVEImage?.initLensHdrEngine(pathArray, count, infoArray)
    }

    fun enableLensHdr(enable: Boolean) {
        mVEImage?.enableLensHdr(enable)
    }

    fun addWaterMask(path: String, width: Float, height: Float,
                     rotate: Float, canBacksave: Boolean) {
        // The size and rotation values are forwarded to the engine exactly as given.
        mVEImage?.addWaterMask(path, width, height, rotate, canBacksave)
    }

    fun updateWaterMask(width: Float, height: Float, rotate: Float, needSave: Boolean) {
        mVEImage?.updateWaterMask(width, height, rotate, needSave)
    }

    fun deleteWaterMask() {
        mVEImage?.deleteWaterMask()
    }

    /**
     * 增加信息
     * @param path: 资源路径
     * @param extra: [x,y,width,height, isupdate] 
     *                      x,y,width,height用户操作屏幕时的(x,y,width,height), 范围0->1.0f; 
     *                      isUpdate:=0贴新贴纸；=1，更新历史贴纸
     */
    fun addInfoSticker(path: String, extra: Array<String>? = null): Int {
        // Returns -1 when no engine exists; extra defaults to null.
        return mVEImage?.addInfoSticker(path, extra) ?: -1
    }

    fun addInfoStickerTemplate(path: String, param: String): Int {
        // TextUtils.isEmpty also returns true for null, so the -100 check covers both cases. The
        // param is sent as the second extra entry, after the fixed template tag.
        if (TextUtils.isEmpty(path)) {
            // 参数非法
            return -100
        }
        return addInfoSticker(path, arrayOf("lv_info_sticker_template", param))
    }

    /**
     * 通过模版容器等消息增加文字贴纸
     */
    fun addTextSticker(infoStickerPath: String?): Int {
        // Because isEmpty returns true for null, the !! assertion below is only reached with a
        // non-null, non-empty path.
        if (TextUtils.isEmpty(infoStickerPath)) {
            // 参数非法
            return -100
        }
        val extraInfo = arrayOf("lv_new_text")
        return addInfoSticker(infoStickerPath!!, extraInfo)
    }

    /**
     * 增加一个静态贴纸
     * x, y:贴纸中心点位置, 范围0->1.0f; width,height是贴纸的百分比宽高，范围0->1.0f
     */
    fun addImageSticker(path: String, x: Float, y: Float, width: Float, height: Float): Int? {
        // Builds the five-entry extra described on addInfoSticker: x, y, width, height as strings,
        // then "0" for a new sticker.
        return addInfoSticker(path, arrayOf(x.toString(), y.toString(), width.toString(), height.toString(), "0"))
    }

    /**
     * 设置当前信息贴纸的属性，id非法时返回-100
     */
    fun setInfoStickerPosition(id: Int, x: Float, y: Float): Int {
        // -100 for a negative id before any engine call; -1 when no engine exists. The setters
        // below follow the same pattern.
        if (id < 0) return -100
        return mVEImage?.setInfoStickerPosition(id, x, y) ?: -1
    }

    fun setInfoStickerScale(id: Int, scale: Float = 1f): Int {
        // Both scale axes get the same value through the three-argument overload; negative ids
        // fall out of the block to -100.
        synchronized(this) {
            if (id >= 0) {
                return setInfoStickerScale(id, scale, scale)
            }
        }
        return -100
    }

    fun setInfoStickerScale(id: Int, scaleX: Float = 1f, scaleY: Float = 1f): Int {
        if (id < 0) return -100
        return mVEImage?.setInfoStickerScale(id, scaleX, scaleY) ?: -1
    }
    
    fun setInfoStickerRotation(id: Int, rotation: Float): Int {
        if (id < 0) return -100
        return mVEImage?.setInfoStickerRotation(id, rotation) ?: -1
    }

    fun setInfoStickerAlpha(id: Int, alpha: Float): Int {
        if (id < 0) return -100
        return mVEImage?.setInfoStickerAlpha(id, alpha) ?: -1
    }

    fun setInfoStickerLayer(id: Int, layer: Int): Int {
        if (id < 0) return -100
        return mVEImage?.setInfoStickerLayer(id, layer) ?: -1
    }

    /**
     * 获取当前信息贴纸的属性
     */
    fun getInfoStickerPosition(id: Int) = if (id < 0) null else mVEImage?.getInfoStickerPosition(id)
    /**
     * Unlike the neighbouring getters, there is no id check; an absent engine yields "".
     */
    fun getInfoStickerTemplateParam(id: Int) = mVEImage?.getInfoStickerTemplateParam(id) ?: ""

    /**
     * 获取信息贴纸的包围盒
     */
    fun getInfoStickerBoundingBox(id: Int, needGenerateMask: Boolean = true) =
        if (id < 0) null else mVEImage?.getInfoStickerBoundingBox(id, needGenerateMask)

    /**
     * 删除当前选中的信息贴纸
     */
    fun removeInfoSticker(id: Int) {
        // There is no negative-id guard here, unlike the sticker setters.
        mVEImage?.removeInfoSticker(id)
    }

    fun updateInfoStickerTemplateParam(id: Int, json: String): Int {
        // Empty or null json returns -100 before the engine is touched; with no engine the result
        // is -1.
        if (TextUtils.isEmpty(json)) {
            // 参数非法
            return -100
        }
        return mVEImage?.updateInfoStickerTemplateParam(id, json) ?: -1
    }

    fun updateTextSticker(id: Int, json: String): Int {
        // Same -100 and -1 rules as updateInfoStickerTemplateParam, but forwarded to the engine's
        // updateText.
        if (TextUtils.isEmpty(json)) {
            // 参数非法
            return -100
        }
        return mVEImage?.updateText(id, json) ?: -1
    }

    fun updatePixelMeshPreview(needRender: Boolean): Int {
        // Returns -1 when no engine exists.
        return mVEImage?.updatePixelMeshPreview(needRender) ?: -1
    }

    fun applyCurrentLayerInfoFromTemp() {
        mVEImage?.applyCurrentLayerInfoFromTemp()
    }

    fun saveCustomContrastImage(path: String, renderContrast: Boolean) {
        // The renderContrast flag is forwarded to the engine's customContrastImage together with
        // the path.
        mVEImage?.customContrastImage(path, renderContrast)
    }

    fun saveCurrentLayerInfoToTemp() {
        mVEImage?.saveCurrentLayerInfoToTemp()
    }

    fun saveFinishLoadLayerInfo() {
        mVEImage?.saveFinishLoadLayerInfo()
    }

    fun saveFinalDisplayLayerInfo() {
        mVEImage?.saveFinalDisplayLayerInfo()
    }

    fun setComposerResource(path: String) {
        mVEImage?.setComposerResource(path)
    }

    fun updateComposerNode(id: String, path: String, intensity: Float) {
        mVEImage?.updateComposerNode(id, path, intensity)
    }

    fun removeComposerFilter(id: String, removeTag: String, removePath: String, value: String) {
        mVEImage?.removeComposerFilter(id, removeTag, removePath, value)
    }

    fun removeComposerWithoutUndo(removeTag: String, removePath: String) {
        mVEImage?.removeComposerWithoutUndo(removeTag, removePath)
    }

    fun setComposerSlideFilter(id: String, leftpath: String, rightpath: String = "",
                         point: Float = 1f, leftIntensity: Float = 1f) {
        // The right path defaults to "", with point and left intensity at 1; the same defaults
        // apply to setStickerFilter.
        mVEImage?.setComposerSlideFilter(id, leftpath, rightpath, point, leftIntensity)
    }

    fun setStickerFilter(id: String, leftpath: String, rightpath: String = "",
                         point: Float = 1f, leftIntensity: Float = 1f) {
        mVEImage?.setStickerFilter(id, leftpath, rightpath, point, leftIntensity)
    }

    fun setOneValueFilter(id: String, path: String, intensity: Float = 2.0f) {
        // intensity defaults to 2.0 when the caller gives none.
        mVEImage?.setOneValueFilter(id, path, intensity)
    }

    fun setMultiValueFilter(id: String, path: String, multiValue: String) {
        mVEImage?.setMultiValueFilter(id, path, multiValue)
    }

    /**
     * 设置渲染方式
     */
    fun setRenderType(type: VERenderType) {
        // The enum ordinal is what the engine receives, so VERenderType's declaration order fixes
        // the values 0 to 3.
        mVEImage?.setRenderType(type.ordinal)
    }

    fun setFristLayerSwapCallback(fristLayerSwapCallback: FristLayerSwapCallback?) {
        // Null clears the stored callback; it is read only when addNewLayer's runnable runs, not
        // at registration.
        mFristLayerSwapCallback = fristLayerSwapCallback
    }

    /**
     * 进入涂地模式
     */
    fun beginStickerBrush(action: Int) {
        mVEImage?.beginStickerBrush(action)
    }

    /**
     * 退出涂地模式
     */
    fun endStickerBrush() {
        mVEImage?.endStickerBrush()
    }

    /**
     * 清理涂地
     */
    fun clearStickerBrush(index: Int) {
        mVEImage?.clearStickerBrush(index)
    }

    /**
     * 撤销或者重做一次涂地
     */
    fun undoRedoStickerBrush(isUndo: Boolean, index: Int) {
        mVEImage?.undoRedoStickerBrush(isUndo, index)
    }

    /**
     * 获取当前选中图层最新的队列状态
     */
    fun getStickerBrushState(index: Int): VEStickerBrushParams? {
        // Parses "key:value" pairs split on ';', e.g. "redoCount:2;strokeSize:15.5;undoCount:0"
        // sets 2, 15.5 and 0. Unknown keys are ignored. A null engine or a null string returns
        // null.
        val stickerBrushState: String? = mVEImage?.getStickerBrushState(index)
        var stickerBrushParams: VEStickerBrushParams? = null
        stickerBrushState?.let {
            stickerBrushParams = VEStickerBrushParams()
            val params = stickerBrushState.split(";")
            for (tag in params) {
                val value = tag.split(":")
                // A single "nan" value discards the whole result, including fields already parsed.
                if (value[1] == "nan") {
                    return null
                }
                when (value[0]) {
                    "redoCount" -> stickerBrushParams?.redoCount = value[1].toFloat()
                    "strokeSize" -> stickerBrushParams?.strokeSize = value[1].toFloat()
                    "undoCount" -> stickerBrushParams?.undoCount = value[1].toFloat()
                }
            }
        }
        return stickerBrushParams
    }

    /**
     * 获取当前选中图层的最新属性参数
     */
    fun queryLayerParams(needCanvas: Boolean = false, needLayerIndex: Boolean = false): VELayerParams? {
        // Same "key:value;" format as getStickerBrushState. Position, scale and the four corner
        // keys carry "x,y" pairs parsed into Vec2. Rotation, width and height are parsed as
        // floats, and layerId is kept as text.
        val layerParams = mVEImage?.queryLayerParams(needCanvas, needLayerIndex)
        var veLayerParams: VELayerParams? = null
        layerParams?.let { it ->
            veLayerParams = VELayerParams()
            val params = it.split(";")
            for (tag in params) {
                val value = tag.split(":")

                if (value[1] == "nan") {
                    return null
                }
                when (value[0]) {
                    "position" , "scaleXY", "pointlu", "pointru", "pointrd", "pointld" -> {
                        val positionValue = value[1].split(",")
                        // Either coordinate being "nan" makes the whole query return null.
                        if (positionValue[0] == "nan" || positionValue[1] == "nan") {
                            return null
                        }

                        // A new Vec2 per key keeps position, scale and the corners from sharing
                        // one object.
                        var vec2: VELayerParams.Vec2 = VELayerParams.Vec2()
                        vec2.x = positionValue[0].toFloat()
                        vec2.y = positionValue[1].toFloat()

                        when (value[0]) {
                            "position" -> veLayerParams?.let { it.position = vec2 }
                            "scaleXY" -> veLayerParams?.let { it.scaleXY = vec2 }
                            "pointlu" -> veLayerParams?.let { it.pointlu = vec2 }
                            "pointru" -> veLayerParams?.let { it.pointru = vec2 }
                            "pointrd" -> veLayerParams?.let { it.pointrd = vec2 }
                            "pointld" -> veLayerParams?.let { it.pointld = vec2 }
                        }
                    }
                    "rotation" -> veLayerParams?.let { it.rotation = value[1].toFloat() }
                    "layerId" -> veLayerParams?.let { it.layerId = value[1] }
                    "height" -> veLayerParams?.let {
                        it.height = value[1].toFloat()
                    }
                    "width" -> veLayerParams?.let {
                        it.width = value[1].toFloat()
                    }
                }
            }
        }

        return veLayerParams
    }

    fun executeRedoUndo(isRedo: Boolean, layerIndex: Int = -1, needReset: Boolean = false) {
        // layerIndex defaults to -1 and needReset to false.
        mVEImage?.executeRedoUndo(isRedo, layerIndex, needReset)
    }

    fun enableUndoRedo() {
        mVEImage?.enableUndoRedo()
    }

    fun getCommandQueue(): ArrayList<VECommandBean>? {
        return mVEImage?.getCommandQueue()
    }

    fun resumeRender(commandList: ArrayList<VECommandBean>) {
        // Takes the same ArrayList<VECommandBean> type that getCommandQueue returns.
        mVEImage?.resumeRender(commandList)
    }

    fun executeContrast(state: ContrastState) {
        mVEImage?.contrastImage(state.ordinal)
    }

    fun executeSaveCurrentImage(path: String, isNeedSnapShot: Boolean = false, isDynamic: Boolean = false): Int {
        // -1 when no engine exists; otherwise the engine's save result.
        return mVEImage?.saveCurrentImage(path, isNeedSnapShot, isDynamic) ?: -1
    }

    /**
     * Sizes an ARGB_8888 bitmap from getOutputSize, with [0] as width and [1] as height, and lets
     * the engine fill it. Returns null when no engine exists or the engine reports a negative
     * result.
     */
    fun executeSaveCurrentImage(): Bitmap? {
        var bitmap: Bitmap? = null
        mVEImage?.run {
            val outputSize = getOutputSize()
            bitmap = Bitmap.createBitmap(outputSize[0], outputSize[1], Bitmap.Config.ARGB_8888)

            val width = saveCurrentImage(bitmap)
            // A negative result returns null from the whole method, so the allocated bitmap is
            // dropped.
            if (width < 0) {
                return null
            }

        }
        return bitmap
    }

    fun getUndoRedoListSize(isRedo: Boolean): Int {
        // 0 when no engine exists.
        return mVEImage?.getUndoRedoListSize(isRedo) ?: 0
    }

    fun getUndoRedoList(isRedo: Boolean): ArrayList<VEUndoRedoBean>? {
        // -1 is passed as the layer index when the caller gives none.
        return getUndoRedoList(isRedo, -1)
    }

    fun getUndoRedoList(isRedo: Boolean, layerIndex: Int): ArrayList<VEUndoRedoBean>? {
        return mVEImage?.getUndoRedoList(isRedo, layerIndex)
    }

    fun regFaceInfoCallback(callback: VEImageFaceInfoCallback?) {
        // The wrapper captures the callback given on first registration; the native models are
        // converted to VEImage types before delivery.
        if (mFaceInfoCallback == null) {
            mFaceInfoCallback = object : TEImageInterface.FaceInfoCallback {
                override fun onResult(info: FaceAttributeInfo?, info1: FaceDetectInfo?) {
                    callback?.onResult(VEImageFaceAttributeInfo.convert(info), VEImageFaceDetectInfo.covert(info1))
                }
            }
        }
        mVEImage?.registerFaceInfoUpload(mFaceInfoCallback)
    }

    fun unregFaceInfoCallback() {
        // The native side is unregistered before the wrapper is dropped, so the next reg call
        // builds a new wrapper around its own callback.
        mVEImage?.unRegisterFaceInfoUpload()
        mFaceInfoCallback = null
    }

    fun regSceneDetectCallback(callback: VEImageSceneDetectCallback?) {
        // Unlike the face and skeleton wrappers, the scene result is passed through unconverted.
        if (mSceneInfoCallback == null) {
            mSceneInfoCallback = object : TEImageInterface.SceneInfoCallback {
                override fun onResult(info: SceneDetectInfo?) {
                    callback?.onResult(info)
                }
            }
        }
        mVEImage?.registerSceneDetectCallback(mSceneInfoCallback)
    }

    fun unRegSceneDetectCallback() {
        mVEImage?.unRegisterSceneDetectCallback()
        mSceneInfoCallback = null
    }

    fun regSkeletonDetectCallback(callback: VEImageSkeletonDetectCallback?) {
        // The skeleton result goes through VEImageSkeletonInfo.convert before reaching the caller.
        if (mSkeletonInfoCallback == null) {
            mSkeletonInfoCallback = object : TEImageInterface.SkeletonInfoCallback {
                override fun onResult(info: SkeletonInfo?) {
                    callback?.onResult(VEImageSkeletonInfo.convert(info))
                }
            }
        }
        mVEImage?.registerSkeletonDetectCallback(mSkeletonInfoCallback)
    }

    fun unRegSkeletonDetectCallback() {
        mVEImage?.unRegisterSkeletonDetectCallback()
        mSkeletonInfoCallback = null
    }

    enum class VERenderType {
        NORMAL,
        PBO,
        PBO_TWO,
        EGLIMAGE,
    }

    /**
     * When an engine exists, adding is the same native call as updateMagnifier; otherwise -1.
     */
    fun addMagnifier(normalizeRadius: Float,
                     screenPositionX: Float,
                     screenPositionY: Float = 17.5f,
                     isNarrowingFirst: Boolean = false): Int {
        return mVEImage?.let {
            updateMagnifier(normalizeRadius, screenPositionX, screenPositionY, isNarrowingFirst)
        } ?: -1
    }

    /**
     * Returns -1 when no engine exists.
     */
    fun removeMagnifier(isNarrowingFirst: Boolean = false) = mVEImage?.removeMagnifier(isNarrowingFirst) ?: -1

    /**
     * 更新图层的放大镜
     */
    fun updateMagnifier(normalizeRadius: Float,
                        screenPositionX: Float,
                        screenPositionY: Float = 17.5f,
                        isNarrowingFirst: Boolean = false)
        = mVEImage?.updateMagnifier(normalizeRadius, screenPositionX, screenPositionY, isNarrowingFirst) ?: -1

    /**
     * 删除瘦脸数据缓存
     */
    fun clearLiquefyBuffer() {
        mVEImage?.clearLiquefyBuffer()
    }

    fun enableMmap(mmap: Boolean) {
        mVEImage?.enableMmap(mmap)
    }

    fun setPaintBrushEnable(id: String, path: String, enabled: Boolean) {
        mVEImage?.setPaintBrushEnable(id, path, enabled)
    }

    fun clearBursh(path: String) {
        // Calls the engine's single-argument undoRedoBursh, which is a different native call from
        // the two-argument one used by undoRedoBursh below.
        mVEImage?.undoRedoBursh(path)
    }

    /**
     * 检测笔刷是否与指定区域重叠
     * @param path 需要检测的笔刷路径
     */
    fun isBrushOverlapped(path: String, x: Float = 0f, y: Float = 0f, width: Float = 1f, height: Float = 1f): Boolean {
        // Defaults describe the rectangle at (0,0) with size 1 by 1; false when no engine exists.
        return mVEImage?.isBrushOverlapped(path, x, y, width, height) ?: false
    }

    /**
     * 撤销或重做涂地
     * @param path 涂地路径
     */
    fun undoRedoBursh(path: String, recover: Boolean) {
        // recover is forwarded as the second argument of the engine's undoRedoBursh.
        mVEImage?.undoRedoBursh(path, recover)
    }
}
