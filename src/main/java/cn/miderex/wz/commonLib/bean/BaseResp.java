/*
 * Holds the error code and message shared by server replies; each reply class here extends it and
 * adds its own typed data field.
 */
package cn.miderex.wz.commonLib.bean;

public class BaseResp {
    private int errorCode;

    private String message;

    public final int getErrorCode() {
        return errorCode;
    }

    public final String getMessage() {
        return message;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
