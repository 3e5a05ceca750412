package cn.miderex.wz.commonLib.g;

/**
 * No-op implementation of every ResultSubscriber callback, so a subclass overrides only the
 * callbacks it cares about.
 */
public class ResultCallback<T> extends ResultSubscriber<T> {

    @Override
    public void onSuccess(T t) {

    }

    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void onFinished(boolean success,T t,Throwable error) {

    }

}
