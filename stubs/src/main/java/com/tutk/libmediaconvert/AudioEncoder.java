// Stand-in for the TUTK media convert library's audio encoder (com.tutk.libmediaconvert). It
// encodes G.711 A-law (codec id 138) from 16-bit little-endian mono PCM; other codecs fail create.
package com.tutk.libmediaconvert;

public class AudioEncoder {

    private boolean mCreated;

    /** bitFlag 1 is 16-bit PCM; any other codec or depth is not supported. */
    public boolean create(AudioConvert.AudioCodec codec, int sampleRate, int bitFlag, int channel) {
        mCreated = codec == AudioConvert.AudioCodec.G711A && bitFlag == 1 && sampleRate > 0;
        return mCreated;
    }

    /** One byte out for each sample in; returns the encoded length, or -1. */
    public int encode(byte[] pcm, int len, byte[] out) {
        int samples = len / 2;
        if (!mCreated || out.length < samples) {
            return -1;
        }
        for (int i = 0; i < samples; i++) {
            out[i] = AudioConvert.linearToALaw((short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8)));
        }
        return samples;
    }

    public void release() {
        mCreated = false;
    }
}
