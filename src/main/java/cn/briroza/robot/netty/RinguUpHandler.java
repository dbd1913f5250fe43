/*
 * Handles inbound frames on the Netty pipeline and chooses what to do from the command id in each
 * frame's header. An incoming ring (110010) wakes the device and answers with a 110011 frame.
 * Unless a call is already in progress, it then copies session and peer ids into the shared
 * NettyClient.callBean before telling the listener. A reply to this client's own ring (110011)
 * fills the same callBean from the opposite sides of the message, while 110018 and 110014 are only
 * logged.
 */
package cn.briroza.robot.netty;

import android.util.Log;

import cn.briroza.robot.utils.LogUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import sample.demo.ProtoDemo;

//自己拿了一Adapter, 可以重写我自己需要的方法
public class RinguUpHandler extends ChannelInboundHandlerAdapter {
    /**
     * May be null; each callback below is guarded by a null check.
     */
    private NettyRecevieListener listener;

    public RinguUpHandler(NettyRecevieListener listener) {
        this.listener = listener;
    }

    //read接收 active连接 unactive断开连接

    @Override //覆盖 channelRead() 事件处理方法。每当从服务端收到新的数据时，这个方法会在收到消息时被调用
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        //读到的数据做第一波处理
        MineMessage mineMessage = (MineMessage) msg;
        // Assumes an earlier decoder in the pipeline has produced a MineMessage whose payload is a
        // byte array; any other object fails these casts.
        byte[] bytes = (byte[]) mineMessage.getPayload();

        //发送来电应答
        if (mineMessage.getFixHeader().getCmd() == 110010) {
            // Wakes and unlocks before answering, even when the ring will be refused as busy.
            NettyManager.getmInstance().wakeUpAndUnlock();
            ProtoDemo.EduRingUp bean = ProtoDemo.EduRingUp.parseFrom(bytes);
            ProtoDemo.EduRingUp.Builder build = ProtoDemo.EduRingUp.newBuilder(bean);
            build.setTimestamp(System.currentTimeMillis());
            // When idle the reply body is the received bytes unchanged, so the new timestamp set
            // on the builder is not sent; only the busy path rebuilds the body, with error code
            // 136 and that timestamp.
            byte[] reply = bytes;
            if (CallStatus.IsCalling()) {
                build.setErrorCode(136);
                reply = build.build().toByteArray();
            }
            int timestamp = (int) System.currentTimeMillis();
            //消息头返回
            MineFixHeader fixHeader = new MineFixHeader(timestamp, 110011,
                    reply.length);
            MineMessage message = new MineMessage(fixHeader, reply);
            // The reply's send outcome is ignored; both callbacks are empty.
            NettyClient.getInstance().send(message, new FutureListener() {
                @Override
                public void success() {
                }

                @Override
                public void error() {
                }
            });
            // Returning here also skips the super.channelRead call at the end, so a ring refused
            // as busy is not forwarded down the pipeline.
            if (CallStatus.IsCalling()) {
                //如果在通话的话 就不接电话了
                return;
            }
            // Below, the peer session, device uid and account id come from the toClient side and
            // the caller uid and id from the fromClient side, overwriting whatever the shared
            // callBean held from earlier calls.
            LogUtil.d("lgq", "netty RinguUpHandler channelRead 110010 read =." + ProtoDemo.EduRingUp.parseFrom(bytes).toString()
                    + "  size =" + bytes.length);

            //点对点信息交流
            NettyClient.callBean.setPtopSession(ProtoDemo.EduRingUp.parseFrom(bytes).getToClient().getPtopSession());
            NettyClient.callBean.setMdeviceUID(ProtoDemo.EduRingUp.parseFrom(bytes).getToClient().getPeerUid());
            NettyClient.callBean.setMcallUID(ProtoDemo.EduRingUp.parseFrom(bytes).getFromClient().getPeerUid());
            NettyClient.callBean.setmAccountID(ProtoDemo.EduRingUp.parseFrom(bytes).getToClient().getId());
            NettyClient.callBean.setmID(ProtoDemo.EduRingUp.parseFrom(bytes).getFromClient().getId());
            if (listener != null)
                listener.DevicePhonecallback(ProtoDemo.EduRingUp.parseFrom(bytes).getErrorCode());
        }

        // 监控回复
        if (mineMessage.getFixHeader().getCmd() == 110018) {
            LogUtil.d("lgq", "RinguUpHandler channelRead 110018 read =." + ProtoDemo.EduRingUp.parseFrom(bytes).toString() + "  size =" + bytes.length);
        }

        //呼叫回复
        if (mineMessage.getFixHeader().getCmd() == 110011) {
            // A reply to this client's ring reads the session and caller uid from fromClient and
            // the device uid and id from toClient, the reverse of the incoming case. It also
            // records the telephone type and timestamp before the listener gets the error code.
            LogUtil.d("lgq", "RinguUpHandler channelRead 110011 read =." + ProtoDemo.EduRingUp.parseFrom(bytes).toString() + "  size =" + bytes.length);
            //身份握手的传递
            NettyClient.callBean.setPtopSession(ProtoDemo.EduRingUp.parseFrom(bytes).getFromClient().getPtopSession());
            NettyClient.callBean.setMcallUID(ProtoDemo.EduRingUp.parseFrom(bytes).getFromClient().getPeerUid());
            NettyClient.callBean.setMdeviceUID(ProtoDemo.EduRingUp.parseFrom(bytes).getToClient().getPeerUid());
            NettyClient.callBean.setmID(ProtoDemo.EduRingUp.parseFrom(bytes).getToClient().getId());
            NettyClient.callBean.setTelType(ProtoDemo.EduRingUp.parseFrom(bytes).getTelephoneValue());
            NettyClient.callBean.setmAccountID(ProtoDemo.EduRingUp.parseFrom(bytes).getFromClient().getId());
            NettyClient.callBean.setTimestamp(ProtoDemo.EduRingUp.parseFrom(bytes).getTimestamp());
            if (listener != null)
                listener.ClientPhonecallback(ProtoDemo.EduRingUp.parseFrom(bytes).getErrorCode());
        }

        //拉取消息
        if (mineMessage.getFixHeader().getCmd() == 110014) {
            LogUtil.d("lgq", "EduPullMessage channelRead 110014 read =." + ProtoDemo.EduMessageList.parseFrom(bytes).toString() + "  size =" + bytes.length);

        }

        // Passes the message to the next inbound handler; reached for every command except a
        // 110010 ring refused as busy.
        super.channelRead(ctx, msg);
    }

    /**
     * Does not call super, so the active event stops at this handler.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        LogUtil.d("lgq", "channelActive");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        Log.d("lgq", "channelInactive");
    }
}
