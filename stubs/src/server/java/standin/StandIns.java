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
        DeviceApi.install();
        ApiServer.start();
        Signalling.start();
        Robot.on(System.getProperty("robot.mid", Robot.DEFAULT_MID));
        sStarted = true;
    }
}
