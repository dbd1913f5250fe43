// Stand-in for the TUTK media convert library (com.tutk.libmediaconvert): the audio codec ids.
package com.tutk.libmediaconvert;

public class AudioConvert {

    /** The TUTK audio codec ids 134 to 143. */
    public enum AudioCodec {
        AAC_RAW(134), AAC_ADTS(135), AAC_LATM(136), G711U(137), G711A(138), ADPCM(139), PCM(140), SPEEX(141),
        MP3(142), G726(143);

        public final int id;

        AudioCodec(int id) {
            this.id = id;
        }

        /** null for an unknown id. */
        public static AudioCodec getAudioCodec(int id) {
            for (AudioCodec c : values()) {
                if (c.id == id) {
                    return c;
                }
            }
            return null;
        }
    }

    /**
     * G.711 A-law (ITU-T G.711) of one 16-bit sample: the sample is cut to 13 bits, the sign goes in
     * bit 7, the segment (the position of the highest set bit) in bits 4-6, four mantissa bits
     * below it, and the even bits are inverted.
     */
    static byte linearToALaw(int pcm) {
        int s = pcm >> 3;
        int sign = s >= 0 ? 0x80 : 0;
        int mag = s >= 0 ? s : -s - 1;
        int seg = 0;
        int mantissa = mag >> 1;
        if (mag >= 32) {
            seg = 1;
            while (seg < 7 && mag >= (32 << seg)) {
                seg++;
            }
            mantissa = (mag >> seg) & 0x0F;
        }
        return (byte) ((sign | (seg << 4) | mantissa) ^ 0x55);
    }

    /** The middle of the range that linearToALaw maps to this code. */
    static int aLawToLinear(byte code) {
        int v = (code ^ 0x55) & 0xFF;
        int seg = (v >> 4) & 0x07;
        int mantissa = v & 0x0F;
        int mag = seg == 0 ? (mantissa << 1) + 1 : ((mantissa | 0x10) << seg) + (1 << (seg - 1));
        return ((v & 0x80) != 0 ? mag : -mag - 1) << 3;
    }
}
