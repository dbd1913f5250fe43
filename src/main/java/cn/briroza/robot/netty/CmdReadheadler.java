/*
 * Inbound Netty handler that takes the MineMessage frames built by MineDecoder and routes them by
 * header command to a NettyRecevieListener. It first passes each frame on down the pipeline and
 * then parses the byte payload with protobuf types from ProtoDemo. Command 150002 goes to CMDCtrl,
 * and 150003 goes to toLogout. 150004 stores the device online flag in shared preferences and then
 * notifies the listener. 110019 fans out to VideoCMD and BINDCMD and, for pipeline command 130012
 * from the logged-in device, to FreshPlaystatus.
 */
package cn.briroza.robot.netty;

import android.util.Log;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.utils.LogUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.security.MessageDigest;

import sample.demo.ProtoDemo;

public class CmdReadheadler extends ChannelInboundHandlerAdapter {

    /**
     * Receives every dispatched event; it is set once through the constructor.
     */
    private NettyRecevieListener listener;

    public CmdReadheadler(NettyRecevieListener listener) {
        this.listener = listener;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        Log.d("lgq", "channelInactive");
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // The cast assumes a decoder earlier in the pipeline has already turned raw bytes into a
        // MineMessage.
        MineMessage packet = (MineMessage) msg;
        Log.d("lgq", "channelRead" + packet.getFixHeader().getCmd());
        // Forwards the frame to the next inbound handler before this handler's own dispatch, so
        // later handlers see it as well.
        super.channelRead(ctx, msg);


        // MineDecoder always stores a byte[] payload, and it is empty when the header length is 0.
        byte[] body = (byte[]) (packet.getPayload());
        if (packet.getFixHeader().getCmd() == 150002) {

            Log.d("lgq", "channelRead .cmdctrl " + ProtoDemo.EduPipelineMessage.parseFrom(body) + "  size =" + body.length);

           // The same bytes are parsed twice: as EduPipelineMessage for cmd and msg, and as
           // EduMessageList for the error code.
           listener.CMDCtrl(ProtoDemo.EduPipelineMessage.parseFrom(body).getCmd(),
                   ""+ProtoDemo.EduPipelineMessage.parseFrom(body).getMsg().toStringUtf8(),
                   ProtoDemo.EduMessageList.parseFrom(body).getErrorCode());
        }

        //强制下线
        if (packet.getFixHeader().getCmd() == 150003) {

            listener.toLogout();

        }


        //更新设备在线状态
        if (packet.getFixHeader().getCmd() == 150004) {

            // Reads only the first client entry in the status list.
            LogUtil.debug("lgq channelRead .EduClientStatusList " + ProtoDemo.EduClientStatusList.parseFrom(body).getClients(0).getOnline() + "  size =" + body.length);

            // The online value is stored as its string form under the key "IsOnline".
            SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "IsOnline", "" + ProtoDemo.EduClientStatusList.parseFrom(body).getClients(0).getOnline());

            // Reads the stored value back, with "OLE_OFFLINE" as the fallback if the key was never
            // written.
            LogUtil.debug("lgq online " + SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE"));

            // The listener is called after the preference is written, so it can read the new
            // value.
            listener.IsdeviceOnline();

        }


        if (packet.getFixHeader().getCmd() == 110019) {


            Log.d("lgq", "channelRead .EduPipelineMessage " + ProtoDemo.EduPipelineMessage.parseFrom(body) + "  size =" + body.length);

            // VideoCMD and BINDCMD both get the same cmd, UTF-8 text and error code, and the
            // listener filters them by cmd.
            listener.VideoCMD(ProtoDemo.EduPipelineMessage.parseFrom(body).getCmd(),
                        ""+ProtoDemo.EduPipelineMessage.parseFrom(body).getMsg().toStringUtf8(),
                        ProtoDemo.EduMessageList.parseFrom(body).getErrorCode());

            listener.BINDCMD(ProtoDemo.EduPipelineMessage.parseFrom(body).getCmd(),
                    ProtoDemo.EduPipelineMessage.parseFrom(body).getMsg().toStringUtf8(),
                    ProtoDemo.EduMessageList.parseFrom(body).getErrorCode());


            //此处同步设备端的播放进度
            ProtoDemo.EduPipelineMessage eduPipelineMessage = ProtoDemo.EduPipelineMessage.parseFrom(body);


            // The pipeline message's inner msg bytes are parsed again as a play status, whatever
            // the pipeline cmd is.
            ProtoDemo.EduDevicePlayStatus eduDevicePlayStatus= ProtoDemo.EduDevicePlayStatus.parseFrom(eduPipelineMessage.getMsg().toByteArray());


            Log.d("lgq","eduDevicePlayStatus   getIsPlayingValue "+eduDevicePlayStatus.getIsPlayingValue()+
                    " getListposition "+eduDevicePlayStatus.getListposition()+
                    " getPlayposition "+eduDevicePlayStatus.getPlayposition()
                    );

            //避免全局回调，比较镜像的uid号
            if(ProtoDemo.EduPipelineMessage.parseFrom(body).getCmd()== 130012){

                LoginInfoBean loginInfoBean= APPDataPersistent.getInstance().getLoginInfoBean();
                //同步源设备的uid号
                if(ProtoDemo.EduPipelineMessage.parseFrom(body).getFromContext().getId().equals(loginInfoBean.getDevice().getMid())) {
                // The arguments map onto FreshPlaystatus in order: playing flag, list index,
                // position, duration, song name, volume.
                listener.FreshPlaystatus(eduDevicePlayStatus.getIsPlayingValue(),
                            eduDevicePlayStatus.getListposition(),
                            eduDevicePlayStatus.getPlayposition(),
                            eduDevicePlayStatus.getPlayduration(),
                            eduDevicePlayStatus.getSongName(),
                            eduDevicePlayStatus.getVolume()
                        );
                }
            }


        }

    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Log.d("lgq", "channelActive");

    }


    /**
     * Returns the MD5 of the UTF-8 bytes as 32 uppercase hex characters, and wraps any checked
     * exception in a RuntimeException.
     */
    private String MD5(String str) {
        String result = "";
    try {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] bytes = md.digest(str.getBytes("utf-8"));
        result = toHex(bytes);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
    return result;
}

    /**
     * Each byte becomes two characters, high nibble first. For example, byte -89 (0xA7): -89 >> 4
     * is -6, and -6 & 0x0f = 10 gives 'A'; then -89 & 0x0f = 7 gives '7', so the output is "A7".
     */
    private static String toHex(byte[] bytes) {

        final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

}
