package cn.briroza.robot.common.tutk;

/**
 * What a call screen asks of its logic: sound, pictures, camera and the end of the call.
 */
public interface ILiveViewActivityPresenter {
    void startListener();

    void stopListener();

    void startSpeak();

    void stopSpeak();

    void snapshot();

    void startRecord();

    void stopRecord(boolean isBack);

    void switchCamera();

    void callOff();

    /** Told each round-trip time (ms) the link reports. */
    void changeDASA(int rtt);

    /** Shows the peer at position in the big view. */
    void changePosition(int position);

    void addOtherAccount();
}
