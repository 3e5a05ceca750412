/*
 * A FrameLayout that can be dragged around its parent once the finger has been down for
 * longPressDelay milliseconds. dispatchTouchEvent sees every event before the children.
 * ACTION_DOWN records the time, the raw coordinates and the parent size and notifies
 * onBeginTouchListener, and a later ACTION_MOVE past the delay switches to dragging with a 100 ms
 * vibration. From then on onInterceptTouchEvent takes the gesture from the children, and
 * onTouchEvent moves the view with the finger, kept edgeMargin inside the parent.
 */
package cn.miderex.wz.shellModel.views

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.miderex.wz.commonLib.utils.DisplayUtil

class RefreshBtn(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    private val edgeMargin = DisplayUtil.dpToPxFloat(9f)
    private val longPressDelay = 300          // 按下多少毫秒后进入拖拽

    // 拖拽状态
    private var pressTime = 0L
    private var STATE_IDLE = 0 //空闲
    private val STATE_UNSETTLED = 1 //判断状态
    private val STATE_DRAGGING = 2 //拖拽中
    private val STATE_ENDED = 3 //拖拽结束

    private var state = STATE_IDLE

    // 触摸坐标
    private var touchDownRawX = 0f
    private var touchDownRawY = 0f
    private var viewStartX = 0f
    private var viewStartY = 0f

    // 父容器边界（用于边缘约束）
    private var parentWidth = 0f
    private var parentHeight = 0f

    /**
     * Captures the view's position at drag start, and onTouchEvent adds the finger's raw offset
     * from the ACTION_DOWN point to it.
     */
    private fun startDragging() {
        state = STATE_DRAGGING
        viewStartX = x
        viewStartY = y
        //震动反馈
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    100,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            vibrator.vibrate(100)
        }
    }

    private fun resetState() {
        pressTime = 0L
        state = STATE_IDLE
        touchDownRawX = 0f
        touchDownRawY = 0f
        parentWidth = 0f
        parentHeight = 0f
    }

    private fun setStateUnsettled(event: MotionEvent?) {
        pressTime = SystemClock.elapsedRealtime()
        state = STATE_UNSETTLED
        touchDownRawX = event?.rawX ?: 0f
        touchDownRawY = event?.rawY ?: 0f
        // 获取父容器最新尺寸
        parent.let {
            if (it is ViewGroup) {
                parentWidth = it.width.toFloat()
                parentHeight = it.height.toFloat()
            }
        }
    }

    private var onBeginTouchListener: (() -> Unit)? = null

    fun setOnBeginTouchListener(listener: (() -> Unit)?) {
        onBeginTouchListener = listener
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        //判断开始长按
        val actionMasked = event?.actionMasked
        Log.d("RefreshBtn", "actionMasked:$actionMasked")
        when (actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                setStateUnsettled(event)
                onBeginTouchListener?.invoke()
            }

            MotionEvent.ACTION_MOVE -> {
                // Dragging starts only on a move event, so a finger held still past the delay does
                // not start it until it moves.
                if (state == STATE_UNSETTLED) {
                    val currentTime = SystemClock.elapsedRealtime()
                    if (currentTime - pressTime >= longPressDelay) {
                        //拖拽模式
                        startDragging()
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Intercepting makes the child receive ACTION_CANCEL and sends the rest of the gesture to
        // this view's onTouchEvent.
        return state == STATE_DRAGGING
    }

    /**
     * 重写触摸事件：根据状态处理拖拽与移动
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // 处理拖拽
        if (state == STATE_DRAGGING) {
            // Raw coordinates are screen based, so the offset stays correct while the view itself
            // moves. Example: viewStartX 100, down at raw 300 and the finger now at 340 give x =
            // 140.
            x = viewStartX + (event?.rawX ?: 0f) - touchDownRawX
            y = viewStartY + (event?.rawY ?: 0f) - touchDownRawY
            // 边缘约束逻辑
            // 水平方向约束
            if (x < edgeMargin) {
                x = edgeMargin // 靠左边缘
            } else if (parentWidth > 0 && (x > parentWidth - edgeMargin - width)) {
                x = parentWidth - edgeMargin - width // 靠右边缘
            }
            if (y < edgeMargin) {
                y = edgeMargin // 靠上边缘
            } else if (parentHeight > 0 && (y > parentHeight - edgeMargin - height)) {
                y = parentHeight - edgeMargin - height // 靠下边缘
            }
            return true
        } else if (listOf(MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL)
                .contains(event?.actionMasked)
        ) {
            if (state == STATE_DRAGGING) {
                resetState()
                return true //拦截事件
            }
        }
        // 其他状态交给父类处理点击等事件
        return super.onTouchEvent(event)
    }
}
