package cn.miderex.wz.commonLib.utils;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.facebook.rebound.SpringListener;

import java.util.List;

/***
 * 描述：spring相关动画的工具类
 */
public class SpringAnimationUtil {

    public static int springTension = 40;
    public static int springFriction = 8;
    public static int springMass = 50;
    public static int springDamping = 8;

    public static void animateChain(int tension, int friction, int mass, int damping
            , ViewGroup vw, double fromY, int controlSpringIndex) {
        // Every child gets one spring in the chain, and child order matches spring order.
        SpringChain chain = SpringChain.create(tension, friction, mass, damping);
        int N = vw.getChildCount();

        for(int i = 0; i < N; ++i) {
            View v = vw.getChildAt(i);
            SpringListener listener = new SimpleSpringListener() {
                public void onSpringUpdate(Spring spring) {
                    float val = (float)spring.getCurrentValue();
                    v.setTranslationY(val);
                }
            };
            chain.addSpring(listener);
        }

        List<Spring> springs = chain.getAllSprings();
        int ns = springs.size();

        for(int j = 0; j < ns; ++j) {
            Spring spring = springs.get(j);
            // All springs start at fromY, so every child is first moved to that translation.
            spring.setCurrentValue(fromY);
        }

        // The control spring index must be within 0..childCount-1, and every child animates toward
        // translation 0.
        chain.setControlSpringIndex(controlSpringIndex).getControlSpring().setEndValue(0.0D);
    }
}
