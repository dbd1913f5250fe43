package standin;

/**
 * Starts, once per JVM, the stand-ins of the servers and the robot that the app talks to. Tests and StartApp
 * call start() before they open a screen.
 */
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
