package cn.miderex.wz.nativePowerModel

import org.json.JSONObject

/**
 * Describe: 原子能力回传给页面的结果
 * <p>
 * {"success": true|false, "data": putData 的键值对象，或 setData 的值}
 */
class ResponseBuilder {

    private var success = false
    private val dataObject = JSONObject()
    private var data: Any? = null

    fun markSuccess() {
        success = true
    }

    fun markFailure() {
        success = false
    }

    /**
     * 往 data 对象里放一项
     */
    fun putData(key: String, value: String?) {
        dataObject.put(key, value ?: JSONObject.NULL)
    }

    /**
     * data 直接取这个值（不再是键值对象）
     */
    fun setData(value: String?) {
        data = value ?: JSONObject.NULL
    }

    fun toJson(): String {
        val json = JSONObject()
        json.put("success", success)
        json.put("data", data ?: dataObject)
        return json.toString()
    }
}
