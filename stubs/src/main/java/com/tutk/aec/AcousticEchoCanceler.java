// Stand-in for the TUTK acoustic echo canceller library (com.tutk.aec). A plain stand-in: a host
// JVM has no loudspeaker feeding its microphone, so there is no echo to take out and the captured
// sound passes unchanged.
package com.tutk.aec;

public class AcousticEchoCanceler {

    public static void setAecGain(int delayMs, int gain) {
    }

    public void init(int sampleRate, int bits) {
    }

    public void processCapture(byte[] pcm, int len) {
    }

    public void processPlayback(byte[] pcm, int len) {
    }

    public void release() {
    }
}
