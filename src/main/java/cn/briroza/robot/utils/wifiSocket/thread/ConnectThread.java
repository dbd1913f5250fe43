package cn.briroza.robot.utils.wifiSocket.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import cn.briroza.robot.ui.activity.HBWifiActivity;

/**
 * The phone's link to the robot over its hotspot (a connected socket): tells the handler so,
 * hands each piece of data the robot sends to the handler (GET_MSG, text under "MSG"), and writes
 * what sendData is given, reporting SEND_MSG_SUCCSEE or SEND_MSG_ERROR.
 */
public class ConnectThread extends Thread {

    private final Socket socket;
    private final Handler handler;

    public ConnectThread(Socket socket, Handler handler) {
        this.socket = socket;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Connected is reported before the first read, so the screen learns the link is up even
        // while the robot stays silent.
        handler.sendEmptyMessage(HBWifiActivity.DEVICE_CONNECTED);
        byte[] buffer = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            int n;
            // read blocks until the robot sends; -1 means the robot closed its side, which ends
            // the thread. One read is not one robot message, so a long send may arrive over
            // several posts.
            while ((n = in.read(buffer)) != -1) {
                post(HBWifiActivity.GET_MSG, new String(buffer, 0, n, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void sendData(String data) {
        try {
            OutputStream out = socket.getOutputStream();
            out.write(data.getBytes(StandardCharsets.UTF_8));
            out.flush();
            post(HBWifiActivity.SEND_MSG_SUCCSEE, data);
        } catch (IOException e) {
            e.printStackTrace();
            post(HBWifiActivity.SEND_MSG_ERROR, e.getMessage());
        }
    }

    /**
     * Every message carries its text under "MSG"; for SEND_MSG_ERROR it is the exception's
     * message, which may be null.
     */
    private void post(int what, String text) {
        Message msg = handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString("MSG", text);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
