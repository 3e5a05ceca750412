/*
 * Rx subscriber that remembers the last value from onNext and reports it once the stream ends,
 * calling onSuccess or onFailure and then onFinished with the outcome; exceptions thrown by
 * onSuccess or onFailure are printed and do not stop onFinished.
 */
package cn.miderex.wz.commonLib.g

import rx.Subscriber

abstract class ResultSubscriber<T>() : Subscriber<T>() {

    private var result: T? = null// get the request response

    override fun onStart() {
        super.onStart()
    }

    override fun onCompleted() {
        try {// success
            onSuccess(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // With no onNext before completion, result stays null and is passed on as null.
        onFinished(true, result, null)
    }

    override fun onError(throwable: Throwable) {  // error
        try {
            onFailure(throwable.message)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        onFinished(false, null, throwable)
    }

    override fun onNext(t: T) {
        result = t
    }

    abstract fun onSuccess(result: T?)

    abstract fun onFailure(message: String?)

    abstract fun onFinished(success: Boolean, result: T?, e: Throwable?)
}
