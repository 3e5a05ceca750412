/*
 * Wraps the BridgeWebView so destroy detaches it from its parent and tears down its page,
 * JavaScript and child views before the base destroy, and so overscroll changes cannot throw.
 */
package cn.miderex.wz.commonLib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 自定义WebView
 * 1：WebView从父容器中移除。
 * 2：停止WebView加载页面，关闭JavaScript。
 * 3：WebView中所有视图被移除。
 */
public class UIWebView extends BridgeWebView {

	public UIWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UIWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIWebView(Context context) {
		super(context);
	}

	/**
	 * 销毁
	 */
	@Override
	public void destroy() {
		ViewParent parent = this.getParent();

		// Detaching before teardown keeps the layout from holding the destroyed view.
		if (parent != null) {
			((ViewGroup) parent).removeView(this);
		}
		
		this.setOnTouchListener(null);

		this.stopLoading();
		this.getSettings().setJavaScriptEnabled(false);
		this.clearHistory();
		this.loadUrl("about:blank");
		this.removeAllViews();
				
		// Any exception from the base destroy is printed and swallowed.
		try {
			super.destroy();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void setOverScrollMode(int mode) {
		// View's constructor calls this method, so a Throwable here is printed instead of failing
		// construction.
		try {
			super.setOverScrollMode(mode);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
}
