/*
 * Netty inbound handler that turns server frames into app state and listener callbacks, and keeps
 * the link alive with heartbeats. Each incoming MineMessage carries a command number in its fixed
 * header and a protobuf payload. channelRead picks the payload type by that number, writes sync
 * versions, paging marks or online status into SharedPreferences, and reports to the
 * NettyRecevieListener. Idle events build a heartbeat through send(), which also arms a 5 second
 * main-looper timer that closes the client unless a command 101 reply or a disconnect removes it
 * first. On disconnect the handler tells the listener and, for a logged-in user with network, logs
 * in again.
 */
package cn.briroza.robot.netty;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.logic.MainLogic;
import cn.briroza.robot.logic.bean.chatmsg;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.utils.LogUtil;

import com.yanzhenjie.nohttp.tools.NetUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleStateEvent;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import sample.demo.ProtoDemo;
import sample.demo.ProtoDemoheader;

/**
 * netty 读取数据处理 逻辑
 */

public class readHandler extends ChannelInboundHandlerAdapter {

    /**
     * Receives every result of this handler: disconnects, version sync, pulled message pages and
     * online status. It is set once by the constructor and called with no null check, so it must
     * not be null.
     */
    private NettyRecevieListener listener;

    /**
     * Bound to the main looper, so the close in handleMessage runs on the UI thread, not the netty
     * event loop. Messages are only posted by send() and removed when a heartbeat reply arrives or
     * the link closes.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Any message that arrives here closes the client, whatever its what value. The only
            // message posted is the what=0 from send(), which lands 5 seconds later if no
            // heartbeat reply removed it.
            super.handleMessage(msg);
            LogUtil.debug("lgq not get heart close netty");
            NettyClient.getInstance().closenetty();
        }
    };

    public readHandler(NettyRecevieListener listener) {

        this.listener = listener;
    }

    /**
     * 当链接断开时
     **/
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // The super call forwards the inactive event down the pipeline before the listener hears
        // of it.
        super.channelInactive(ctx);
        Log.d("lgq", "channelInactive1");
        // A heartbeat timer of this link would close the next one.
        handler.removeMessages(0);
        listener.nettydisconnected();
        // A reconnect happens only for a logged-in user with a network available; otherwise
        // nothing here reopens the link.
        if ((APPDataPersistent.getInstance().getLoginInfoBean().hasLogin())) {
            if (NetUtils.isNetworkAvailable()) {
                // Blocks the calling thread, the channel's event loop, for 1100 ms before login is
                // called.
                SystemClock.sleep(1100);
                Log.e("--", "lgq login2");
                MainLogic.getIntance().login();
            }
        } else {
            Log.d("lgq", "has not Login");
        }

    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        //服务端收到消息返回
        MineMessage mineMessage = (MineMessage) msg;
        Log.d("lgq", "channelRead" + mineMessage.getFixHeader().getCmd());
        // The same message is passed on to the next handler before this one decodes it, so later
        // handlers see every frame, heartbeats included.
        super.channelRead(ctx, msg);
        byte[] buf = (byte[]) mineMessage.getPayload();

        // Every payload is first parsed as an IotResponse for the log alone. A payload protobuf
        // cannot parse throws here, and none of the command checks below run.
        ProtoDemoheader.IotResponse iotResponse = ProtoDemoheader.IotResponse.parseFrom(buf);
        Log.d("lgq", "channelRead .IotResponse" + iotResponse.toString() + "  size =" + buf.length);
        // The commands are tested with separate ifs on the same cmd value, so a frame matches one
        // block at most.
        if (mineMessage.getFixHeader().getCmd() == 150001) {
            Log.d("lgq", "channelRead .EduMessageVersionList 150001 " + ProtoDemo.EduMessageVersionList.parseFrom(buf) + "  size =" + buf.length);
            try {
                // Each entry writes the same preference keys, so after the loop the last entry's
                // values remain. The listener is called once per entry with the list-level error
                // code, and not at all for an empty list. Errors inside the loop are printed and
                // swallowed.
                for (int i = 0; i < ProtoDemo.EduMessageVersionList.parseFrom(buf).getMsgVersionsList().size(); i++) {

                    SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "syncType", ProtoDemo.EduMessageVersionList.parseFrom(buf).getMsgVersionsList().get(i).getTypeValue());
                    SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "lastestVersion", ProtoDemo.EduMessageVersionList.parseFrom(buf).getMsgVersionsList().get(i).getLastestVersion());
                    SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "lastestMessageId", ProtoDemo.EduMessageVersionList.parseFrom(buf).getMsgVersionsList().get(i).getLastestMessageId());
                    listener.SycLocalMsgcallback(ProtoDemo.EduMessageVersionList.parseFrom(buf).getErrorCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Handled like 150001, except that syncVersion is also saved for each entry.
        if (mineMessage.getFixHeader().getCmd() == 110015) {
            Log.d("lgq", "channelRead .EduMessageVersionList 110015 " + ProtoDemo.EduMessageVersionList.parseFrom(buf) + "  size =" + buf.length);
            try {
                for (int i = 0; i < ProtoDemo.EduMessageVersionList.parseFrom(buf).getMsgVersionsList().size(); i++) {
                    SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "syncType", ProtoDemo.EduMessageVersionList.parseFrom(buf).getMsgVersionsList().get(i).getTypeValue());
                    SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "syncVersion", ProtoDemo.EduMessageVersionList.parseFrom(buf).getMsgVersionsList().get(i).getSyncVersion());
                    SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "lastestVersion", ProtoDemo.EduMessageVersionList.parseFrom(buf).getMsgVersionsList().get(i).getLastestVersion());
                    SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "lastestMessageId", ProtoDemo.EduMessageVersionList.parseFrom(buf).getMsgVersionsList().get(i).getLastestMessageId());
                    listener.SycLocalMsgcallback(ProtoDemo.EduMessageVersionList.parseFrom(buf).getErrorCode());
                    LogUtil.debug("biubiubiu 收到LastestVersion" + ProtoDemo.EduMessageVersionList.parseFrom(buf).getMsgVersionsList().get(i).getLastestVersion() +
                            " lastestMessageId " + ProtoDemo.EduMessageVersionList.parseFrom(buf).getMsgVersionsList().get(i).getLastestMessageId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (mineMessage.getFixHeader().getCmd() == 110014) {

            // The page handed to the listener. Its order follows the walk: index 0 upward in the
            // forward branch, last index downward in the reverse one.
            List<chatmsg> chatmsgList = new ArrayList<>();
            Log.d("lgq", "channelRead .EduMessageList " + ProtoDemo.EduMessageList.parseFrom(buf) + "  size =" + buf.length);
            // The lastestVersion read here is the value the 150001 and 110015 blocks store.
            LogUtil.debug("biubiubiu 最新消息版本" + SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0L));

            // The first message's timestamp is compared with the saved lastestVersion (0 when
            // never saved) to pick forward or reverse processing. An empty list takes neither.
            if (ProtoDemo.EduMessageList.parseFrom(buf).getMsgsCount() > 0 && ProtoDemo.EduMessageList.parseFrom(buf).getMsgs(0).getTimestamp() < (long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0L)) {
                //第一次拉取
                /**
                 * 第一次拉取到消息的drawtime
                 */
                long firsttime = ProtoDemo.EduMessageList.parseFrom(buf).getMsgs(0).getTimestamp();
                // firsttime starts at message 0's timestamp and moves to each labelled message, so
                // gaps are measured from the last label, not from the message just before.
                for (int i = 0; i < ProtoDemo.EduMessageList.parseFrom(buf).getMsgsCount(); i++) {
                    //处理消息
                    ProtoDemo.EduMessage eduMessage = ProtoDemo.EduMessageList.parseFrom(buf).getMsgs(i);
                    // Each message body is itself a serialized EduGroupChat and is parsed again
                    // from its bytes.
                    ProtoDemo.EduGroupChat eduGroupChat = ProtoDemo.EduGroupChat.parseFrom(eduMessage.getMsg().toByteArray());
                    Log.d("lgq", "EduMessageList msg = " + eduGroupChat.getContent() + "== " + eduGroupChat.getFromClient().getIdentity());
                    boolean isstamp = false;

                    // Because && binds tighter than ||, a message gets a time label when it is the
                    // first or last of the page, or when it is over a minute old and over a minute
                    // after the last label. Example: last label at 1,000,000 ms and an old message
                    // at 1,070,000 ms gives 70,000 > 60,000, so it is labelled and becomes the new
                    // reference; one at 1,050,000 ms is not.
                    if (System.currentTimeMillis() - eduMessage.getTimestamp() > 60 * 1000 && eduMessage.getTimestamp() - firsttime > 60 * 1000 || i == 0
                            || i == ProtoDemo.EduMessageList.parseFrom(buf).getMsgsCount() - 1
                            ) {
                        isstamp = true;
                        firsttime = eduMessage.getTimestamp();
                    }
                    // A sender whose identity name contains ROBOT or BABY always gets type 0.
                    if (eduGroupChat.getFromClient().getIdentity().toString().contains("ROBOT") || eduGroupChat.getFromClient().getIdentity().toString().contains("BABY")) {
                        chatmsg chatmsg = new chatmsg(eduGroupChat.getFromClient().getIdentity().toString(), eduGroupChat.getContent(), 0, eduMessage.getTimestamp(), isstamp);
                        chatmsgList.add(chatmsg);
                    } else {
                        // Other family members' messages are not this user's own: type 1 only for its identity.
                        chatmsg chatmsg = new chatmsg(eduGroupChat.getFromClient().getIdentity().toString(), eduGroupChat.getContent(), NettyManager.getmInstance().isiDenself(eduGroupChat.getFromClient().getIdentity().getNumber()) ? 1 : 0, eduMessage.getTimestamp(), isstamp);
                        chatmsgList.add(chatmsg);
                    }
                    // lastpage is written once per page, with the timestamp of the message at the
                    // last index.
                    if (i == ProtoDemo.EduMessageList.parseFrom(buf).getMsgsCount() - 1) {
                        //这是最后一条
                        SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "lastpage", eduMessage.getTimestamp());
                        LogUtil.debug("biubiubiu 保存了" + eduMessage.getTimestamp());

                    }
                }
            } else if (ProtoDemo.EduMessageList.parseFrom(buf).getMsgsCount() > 0) {
                //其他时候拉取的
                /**
                 * 第一次拉取到消息的drawtime
                 */
                long firsttime = ProtoDemo.EduMessageList.parseFrom(buf).getMsgs(ProtoDemo.EduMessageList.parseFrom(buf).getMsgsCount() - 1).getTimestamp();
                // The reverse walk starts at the last index, so the reference time begins at that
                // message's timestamp.
                for (int i = ProtoDemo.EduMessageList.parseFrom(buf).getMsgsCount() - 1; i >= 0; i--) {
                    //处理消息
                    ProtoDemo.EduMessage eduMessage = ProtoDemo.EduMessageList.parseFrom(buf).getMsgs(i);
                    ProtoDemo.EduGroupChat eduGroupChat = ProtoDemo.EduGroupChat.parseFrom(eduMessage.getMsg().toByteArray());
                    Log.d("lgq", "EduMessageList msg = " + eduGroupChat.getContent() + " == " + eduGroupChat.getFromClient().getIdentity());
                    boolean isstamp = false;
                    // Same one-minute rule as the forward branch, with both ends of the page
                    // always labelled.
                    if (System.currentTimeMillis() - eduMessage.getTimestamp() > 60 * 1000 && eduMessage.getTimestamp() - firsttime > 60 * 1000
                            || i == ProtoDemo.EduMessageList.parseFrom(buf).getMsgsCount() - 1
                            || i == 0
                            ) {
                        isstamp = true;
                        firsttime = eduMessage.getTimestamp();
                        // For a one-message page the single message meets the end rule but is
                        // still left unlabelled.
                        if (ProtoDemo.EduMessageList.parseFrom(buf).getMsgsCount() == 1) {
                            isstamp = false;//如果此次返回只有一条，就不展开时间了
                        } else {
                            isstamp = true;
                        }

                    }
                    if (eduGroupChat.getFromClient().getIdentity().toString().contains("ROBOT") || eduGroupChat.getFromClient().getIdentity().toString().contains("BABY")) {
                        chatmsg chatmsg = new chatmsg(eduGroupChat.getFromClient().getIdentity().toString(), eduGroupChat.getContent(), 0, eduMessage.getTimestamp(), isstamp);
                        chatmsgList.add(chatmsg);
                    } else {
                        // Outside ROBOT and BABY identities, only the local client's own identity
                        // gets type 1; others get type 0, the same as ROBOT or BABY, as in the
                        // forward branch.
                        if (NettyManager.getmInstance().isiDenself(eduGroupChat.getFromClient().getIdentity().getNumber())) {
                            LogUtil.debug("我的身份=true");
                            chatmsg chatmsg = new chatmsg(eduGroupChat.getFromClient().getIdentity().toString(), eduGroupChat.getContent(), 1, eduMessage.getTimestamp(), isstamp);
                            chatmsgList.add(chatmsg);
                        } else {
                            chatmsg chatmsg = new chatmsg(eduGroupChat.getFromClient().getIdentity().toString(), eduGroupChat.getContent(), 0, eduMessage.getTimestamp(), isstamp);
                            chatmsgList.add(chatmsg);
                        }
                    }
                    // In this walk the last index comes first, so lastpage is saved on the first
                    // pass.
                    if (i == ProtoDemo.EduMessageList.parseFrom(buf).getMsgsCount() - 1) {
                        //这是最后一条
                        SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "lastpage", eduMessage.getTimestamp());
                        LogUtil.debug("biubiubiu 保存了" + eduMessage.getTimestamp());

                    }
                }
            }

            // The third argument is always the timestamp of the message at index 0, whichever
            // direction was walked (0 for an empty list).
            listener.PullMsgcallback(chatmsgList, ProtoDemo.EduMessageList.parseFrom(buf).getErrorCode(), ProtoDemo.EduMessageList.parseFrom(buf).getMsgsCount() == 0 ? 0 : ProtoDemo.EduMessageList.parseFrom(buf).getMsgs(0).getTimestamp());
            /**
             * 异步同步本地消息
             */
            if (ProtoDemo.EduMessageList.parseFrom(buf).getErrorCode() == 1) {
                // An error code of 1 starts a server message sync, after the page has already gone
                // to the listener.
                NettyManager.getmInstance().sycServiceMsg();
            }

        }
        if (mineMessage.getFixHeader().getCmd() == 110022) {
            // Only the first client in the list is read. Its online value is stored in string form
            // under IsOnline, which the listener can read back after IsdeviceOnline is called.
            LogUtil.debug("lgq channelRead .EduClientStatusList " + ProtoDemo.EduClientStatusList.parseFrom(buf).getClients(0).getOnline() + "  size =" + buf.length);
            SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "IsOnline", ProtoDemo.EduClientStatusList.parseFrom(buf).getClients(0).getOnline() + "");
            LogUtil.debug("lgq online " + SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE"));
            listener.IsdeviceOnline();


        }
        if (mineMessage.getFixHeader().getCmd() == 101) {
            LogUtil.debug("lgq recieve heart ");
            // A heartbeat reply clears every pending close timer. Each send() queues one, so
            // several can be pending when idle events repeat.
            handler.removeMessages(0);
        }

    }

    /**
     * 检测向服务器发消息
     **/
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Only IdleStateEvent is acted on, and since super is not called, other user events stop
        // here.
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent e = (IdleStateEvent) evt;
            switch (e.state()) {
                // Reader idle and writer idle both send a heartbeat and arm its timer; ALL_IDLE
                // falls to default and does nothing.
                case READER_IDLE:
                    Log.d("lgq", "长期没收到sever消息");

                    // On reader idle the heartbeat also tests the link: with no reply within 5
                    // seconds, the timer closes the client.
                    ctx.writeAndFlush(send());
                    break;
                case WRITER_IDLE://如果写通道处于空闲状态,就发送心跳命令
                    ctx.writeAndFlush(send());
                    LogUtil.debug("lgq send heart");
                    break;
                default:
                    break;
            }
        }
    }

    //构造心跳包；5秒内未收到心跳回复就关闭连接
    private MineMessage send() {
        // The sequence is the low 32 bits of the millisecond clock, so it can be negative and
        // repeats about every 49.7 days.
        int seq = (int) System.currentTimeMillis();
        // Command 101 is the number channelRead treats as the heartbeat reply; the frame has no
        // payload.
        MineFixHeader mineFixHeader = new MineFixHeader(seq, 101, 0);
        MineMessage mineMessage = new MineMessage(mineFixHeader, null);
        // The timer is armed while the frame is built, before writeAndFlush sends it, so a failed
        // write still ends in a close.
        handler.sendEmptyMessageDelayed(0, 5000);
        return mineMessage;
    }

    /**
     * 当链接建立时
     **/
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // With no super call, the active event is not forwarded to later handlers.
        Log.d("lgq", "channelActive");
    }

    /**
     * MD5加密方法
     * toHex将字节数组转换成字符串
     */
    private String MD5(String key) {
        // Hashes the key's UTF-8 bytes into 16 bytes and returns them as 32 upper-case hex
        // characters. Any checked exception is rethrown wrapped in a RuntimeException.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(key.getBytes("utf-8"));
            return toHex(bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Writes the high nibble, then the low one. The & 0x0f drops sign extension: byte 0xFA
            // (-6) gives (-6 >> 4) & 0x0f = 15 and -6 & 0x0f = 10, so "FA".
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

}
