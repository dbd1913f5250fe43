// Stand-in for the robot's Wi-Fi setup (part of the robot stand-in, a device): a robot out of the box,
// on no network, at the robot.ap.host setting (runs set 127.0.0.2). It hears smart-config content
// (LinkEncoder: random character, Wi-Fi name, 0, the account's uid padded to 8 digits followed by the
// Wi-Fi password) on UDP LinkEncoder.ROBOT_PORT and answers the phone on UDP 10000 with the random
// character; and on its hotspot (TCP 6806) it takes "ssid;password;uid" from the app and tells it it
// got them. Either way it joins that network (Robot.on: logs in to the signalling stand-in), binds
// itself to the account of the uid through the API server's device store (DeviceApi.bind) and tells
// that account's app 121000 with its mid.
package standin;

import com.demo.samrtconfig.LinkEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public final class RobotWifi {
    public static final String MID = "RB-wifi-0001";
    static final int PHONE_PORT = 10000, HOTSPOT_PORT = 6806;

    /** The last setup the robot took ("ssid;password;uid"), or null. */
    private static String sSetup;

    private RobotWifi() {
    }

    /** Listens at the robot.ap.host setting; if another process holds its ports, this one goes without it. */
    static void start() {
        try {
            InetAddress host = InetAddress.getByName(System.getProperty("robot.ap.host", "192.168.43.1"));
            DatagramSocket air = new DatagramSocket(new InetSocketAddress(host, LinkEncoder.ROBOT_PORT));
            ServerSocket hotspot = new ServerSocket();
            hotspot.bind(new InetSocketAddress(host, HOTSPOT_PORT));
            daemon(() -> hearSmartConfig(air), "robot-smartconfig");
            daemon(() -> serveHotspot(hotspot), "robot-hotspot");
        } catch (IOException e) {
            System.out.println("[robot " + MID + "] no Wi-Fi setup at the robot.ap.host setting: " + e);
        }
    }

    private static void hearSmartConfig(DatagramSocket air) {
        byte[] buf = new byte[1024];
        while (true) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                air.receive(p);
                String content = new String(p.getData(), 1, p.getLength() - 1, StandardCharsets.UTF_8);
                int zero = content.indexOf('\0');
                String secret = content.substring(zero + 1);
                if (zero > 0 && secret.length() >= 8) {
                    join(content.substring(0, zero), secret.substring(8), secret.substring(0, 8).replaceFirst("^0+", ""));
                    byte[] ack = {p.getData()[0]};
                    air.send(new DatagramPacket(ack, 1, p.getAddress(), PHONE_PORT));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void serveHotspot(ServerSocket hotspot) {
        while (true) {
            try (Socket phone = hotspot.accept()) {
                byte[] buf = new byte[1024];
                InputStream in = phone.getInputStream();
                int n = in.read(buf);
                String[] setup = n > 0 ? new String(buf, 0, n, StandardCharsets.UTF_8).split(";", -1) : new String[0];
                if (setup.length == 3) {
                    phone.getOutputStream().write("收到WiFi信息".getBytes(StandardCharsets.UTF_8));
                    phone.setSoTimeout(3000);
                    try {
                        in.read(buf);
                    } catch (SocketTimeoutException e) {
                        System.out.println("[robot " + MID + "] no answer from the phone on the hotspot");
                    }
                    join(setup[0], setup[1], setup[2]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Joins the network and, the first time it is given it, binds itself to the account and says so. */
    private static synchronized void join(String ssid, String password, String uid) {
        String setup = ssid + ";" + password + ";" + uid;
        if (setup.equals(sSetup)) {
            return;
        }
        sSetup = setup;
        System.out.println("[robot " + MID + "] joined Wi-Fi " + ssid + " for account " + uid);
        Robot robot = Robot.on(MID);
        AccountApi.Account a = AccountApi.byUid(uid);
        if (a != null) {
            DeviceApi.bind(a, MID, "小布机器人");
            robot.tell(uid, 121000, MID);
        }
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }
}
