package cn.miderex.wz.commonLib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Switch;

/**
 * 开关按钮
 * A plain switch that also tells a SwitchTouchListener when it is touched, before the normal
 * switch handling runs.
 */
public class UISwitchButton extends Switch {

    private SwitchTouchListener switchTouchListener;

    public UISwitchButton(Context context) {
        super(context);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwitchTouchListener(SwitchTouchListener listener) {
        this.switchTouchListener = listener;
    }

    /**
     * The listener hears only the press; the switch then toggles as usual.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && switchTouchListener != null) {
            switchTouchListener.onSwitchTouch(this);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 开关被按下时回调
     */
    public interface SwitchTouchListener {
        void onSwitchTouch(UISwitchButton switchButton);
    }
}
