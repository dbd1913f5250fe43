// Stand-in for the TUTK media convert library's audio decoder (com.tutk.libmediaconvert). It
// decodes G.711 A-law (codec id 138) to 16-bit little-endian mono PCM; other codecs fail create.
package com.tutk.libmediaconvert;

public class AudioDecoder {

    private boolean mCreated;

    /** bitFlag 1 is 16-bit PCM; any other codec or depth is not supported. */
    public boolean create(AudioConvert.AudioCodec codec, int sampleRate, int bitFlag, int channel) {
        mCreated = codec == AudioConvert.AudioCodec.G711A && bitFlag == 1 && sampleRate > 0;
        return mCreated;
    }

    /** Two PCM bytes out for each byte in; returns the PCM length, or -1. */
    public int decode(byte[] in, int len, byte[] out) {
        if (!mCreated || out.length < 2 * len) {
            return -1;
        }
        for (int i = 0; i < len; i++) {
            int pcm = AudioConvert.aLawToLinear(in[i]);
            out[2 * i] = (byte) pcm;
            out[2 * i + 1] = (byte) (pcm >> 8);
        }
        return 2 * len;
    }

    public void release() {
        mCreated = false;
    }
}
