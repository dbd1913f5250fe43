// Stand-in for the vendor's smart-config encoder (com.demo.samrtconfig.LinkEncoder). The vendor's
// encoder puts the Wi-Fi name and password into the air for a robot that is on no network yet; this
// one sends the same content, with the random character the robot answers with, as UDP datagrams to
// the robot stand-in at the robot.ap.host setting (default 192.168.43.1, runs set 127.0.0.2), port
// ROBOT_PORT: the phone's own UDP port (the one sendPacket is given, 10000) is bound by the app,
// which waits there for the robot's answer. It sends every SEND_INTERVAL_MS until stopPacket, an
// interrupt, or TIMEOUT_MS.
package com.demo.samrtconfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class LinkEncoder {
    public static final int ROBOT_PORT = 10001;
    static final long SEND_INTERVAL_MS = 100;
    static final long TIMEOUT_MS = 10000;

    private final String ssid;
    private final String password;
    private final char randomChar;
    private volatile boolean stopped;

    public LinkEncoder(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        // A printable ASCII character, so that the robot's answer bytes can equal it.
        randomChar = (char) ('!' + new SecureRandom().nextInt('~' - '!' + 1));
    }

    public char getRandomChar() {
        return randomChar;
    }

    /**
     * Sends the content (random character, Wi-Fi name, 0, password, all UTF-8) until stopped,
     * interrupted or timed out. The robot answers the phone's port, which the caller listens on.
     */
    public void sendPacket(int port) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.write(randomChar);
        byte[] name = ssid.getBytes(StandardCharsets.UTF_8);
        content.write(name, 0, name.length);
        content.write(0);
        byte[] pass = password.getBytes(StandardCharsets.UTF_8);
        content.write(pass, 0, pass.length);
        byte[] data = content.toByteArray();
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try (DatagramSocket socket = new DatagramSocket()) {
            InetAddress robot = InetAddress.getByName(System.getProperty("robot.ap.host", "192.168.43.1"));
            while (!stopped && System.currentTimeMillis() < end) {
                socket.send(new DatagramPacket(data, data.length, robot, ROBOT_PORT));
                Thread.sleep(SEND_INTERVAL_MS);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stopPacket() {
        stopped = true;
    }
}
