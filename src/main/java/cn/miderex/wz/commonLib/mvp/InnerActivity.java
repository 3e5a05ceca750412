package cn.miderex.wz.commonLib.mvp;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

/**
 * The recursive bounds tie an activity type to its presenter type and the presenter back to an
 * activity of that kind.
 */
public abstract class InnerActivity<P extends Presenter<? extends InnerActivity<? extends P>>> extends AppCompatActivity {

    private HashMap viewCache;

    /**
     * Cached lookup: each id goes through findViewById once, as long as the view is found.
     */
    public View getView(int viewId) {
        if(viewCache == null) {
            viewCache = new HashMap();
        }

        View resultView = (View)viewCache.get(viewId);
        if(resultView == null) {
            resultView = this.findViewById(viewId);
            viewCache.put(viewId, resultView);
        }

        return resultView;
    }
}
