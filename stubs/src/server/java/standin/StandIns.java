// Part of the stand-ins, standing in for nothing itself: it starts, once per JVM, the stand-ins of the
// servers and the robot that the app talks to (the API server with all its paths, the signalling
// server, the robot of the robot.mid setting, the robot's Wi-Fi setup). Tests and StartApp call
// start() before they open a screen.
package standin;

public final class StandIns {

    private static boolean sStarted;

    private StandIns() {
    }

    public static synchronized void start() throws Exception {
        if (sStarted) {
            return;
        }
        ApiServer.start();
        DeviceApi.install();
        Catalogue.install();
        PlayerApi.install();
        CallApi.install();
        Signalling.start();
        Robot.on(System.getProperty("robot.mid", Robot.DEFAULT_MID));
        RobotWifi.start();
        sStarted = true;
    }
}
