/*
 * Callback set that CmdReadheadler and other netty code use to report server events to the app.
 * Each method maps to one event kind and carries the parsed fields it needs. Error codes are
 * passed as raw ints.
 */
package cn.briroza.robot.netty;

import cn.briroza.robot.logic.bean.chatmsg;

import java.util.List;

public interface NettyRecevieListener {



    //拉取消息
    public  void PullMsgcallback(List<chatmsg> msgs,
                                 int errorCode, final long ts);
    //同步本地最新消息成功
    public  void  SycLocalMsgcallback(int errorCode);
    //同步设备回复
    public  void  DevicePhonecallback(int errorCode);
    //拨打设备回复
    public  void  ClientPhonecallback(int errorCode);

    //改变播放状态
    public  void FreshPlaystatus(int musicstatus,
                                 int listposition,
                                 int playposition,
                                 int playduration,
                                 String songname,
                                 int playvolume);

    /**
     * Reports that the connection to the server has been lost.
     */
    public  void  nettydisconnected();

    //更新设备在线
    public  void  IsdeviceOnline();
    //登录请求
    public  void serverLogin();
    //踢下线
    public  void  toLogout();
    //视频通话
    public  void  VideoCMD( int cmd,String data,int errorCode);
    //绑定设备
    public  void  BINDCMD( int cmd,String data,int errorCode);
    /**
     * Receives pipeline command 150002: the inner cmd, the message text decoded as UTF-8 and the
     * error code.
     */
    public  void  CMDCtrl( int cmd,String data,int errorCode);
}
