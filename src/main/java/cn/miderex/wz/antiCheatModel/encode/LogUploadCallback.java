package cn.miderex.wz.antiCheatModel.encode;

import com.miderex.wz.proto.rawlog.nano.Log;

/**
 * Both methods receive the Log that was passed to the upload call.
 */
public interface LogUploadCallback {
    void onSuccess(Log uploadedLog);
    void onFailure(Log failedLog);
}
