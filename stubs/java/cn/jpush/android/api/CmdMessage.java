// Stand-in for the JPush SDK (cn.jpush.android), which no registry serves: the result of an SDK
// command as handed to JPushMessageReceiver.
package cn.jpush.android.api;

public class CmdMessage {

    public String msg;
}
