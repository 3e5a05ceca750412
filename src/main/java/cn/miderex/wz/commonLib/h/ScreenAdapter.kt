/*
 * Rescales an activity's display metrics so a design width of 1080 units fills the screen width,
 * by overwriting density, scaledDensity and densityDpi and the Bitmap default density. init must
 * run first to cache the application's original metrics and status bar height; adapt then applies
 * the scaling per activity. A registered listener keeps the base scaled density in step with later
 * font size changes.
 */
package cn.miderex.wz.commonLib.h

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics

/**
 * Screen adaptation
 */
object ScreenAdapter {

    private var baseDensity: Float = 0F
    private var baseScaledDensity: Float = 0F

    private var statusBarHeight: Int = 0
    private var displayMetrics: DisplayMetrics? = null
    private var portraitOrientation: Int = Configuration.ORIENTATION_PORTRAIT
    private var landscapeOrientation: Int = Configuration.ORIENTATION_LANDSCAPE

    private var designWidth = 1080F
    private var designHeight = 1920F
    private var densityRatio = 1F

    private fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform status_bar_height dimension; 0 when the resource is absent.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    private fun setBitmapDefaultDensity(density: Int) {
        try {
            val bitmapClass = Class.forName("android.graphics.Bitmap")
            // Sets the Bitmap class's static default density through reflection, so bitmaps
            // without an explicit density follow the new dpi; lookup failures are ignored.
            val defaultDensity = bitmapClass.getDeclaredField("sDefaultDensity")
            defaultDensity.isAccessible = true
            defaultDensity.set(null, density)
            defaultDensity.isAccessible = false
        } catch (e: ClassNotFoundException) {
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

    }

    private fun applyDensity(activity: Activity, orientation: Int) {
        val targetDensity: Float
        val baseSize: Float
        if (orientation == landscapeOrientation) {
            baseSize = ((displayMetrics?.heightPixels ?:0) - statusBarHeight).toFloat()
            targetDensity = baseSize / designHeight
        } else {
            baseSize = (displayMetrics?.widthPixels ?:0).toFloat()
            targetDensity = baseSize / designWidth
        }

        // Keeps the user's font scale: for example base density 3.5 and scaled density 3.5 with
        // width 1440 give target density 1440 / 1080 ≈ 1.333, scaled density ≈ 1.333, densityDpi
        // 160 × 1.333 = 213, and densityRatio 3.5 / 1.333 = 2.625.
        val targetScaledDensity = baseScaledDensity / baseDensity * targetDensity

        val activityDisplayMetrics = activity.resources.displayMetrics
        activityDisplayMetrics.density = targetDensity
        activityDisplayMetrics.scaledDensity = targetScaledDensity
        activityDisplayMetrics.densityDpi = (DisplayMetrics.DENSITY_DEFAULT * targetDensity).toInt()

        densityRatio = baseDensity / targetDensity


        setBitmapDefaultDensity(activityDisplayMetrics.densityDpi)
    }

    internal class FontScaleListener(private val application: Application) : ComponentCallbacks {

        override fun onConfigurationChanged(newConfig: Configuration?) {
            if (newConfig != null && newConfig.fontScale > 0) {
                // Refreshes the base scaled density so the next adapt call reflects the new font
                // size.
                baseScaledDensity = application.resources.displayMetrics.scaledDensity
            }
        }

        override fun onLowMemory() {

        }
    }


    fun adapt(activity: Activity) {
        applyDensity(activity, portraitOrientation)
    }


    fun init(application: Application) {
        // Cache the original DisplayMetrics here
        displayMetrics = application.resources.displayMetrics
        statusBarHeight = getStatusBarHeight(application)

        // Guarded so the base densities are captured and the listener registered only on the first
        // init call.
        if (baseDensity == 0f) {
            baseDensity = displayMetrics?.density ?: 0.1f
            baseScaledDensity = displayMetrics?.scaledDensity ?: 0.1f

            application.registerComponentCallbacks(ScreenAdapter.FontScaleListener(application))
        }
    }
}
