/*
 * Holds IO-control type codes plus helpers that build fixed-size payloads for them, filled from
 * Packet's little-endian int and long converters.
 */
package com.tutk.p2p.utils;

public class AVIOCTRLDEFs {

    public static final int IOTYPE_USER_IPCAM_START = 0x01FF;
    public static final int IOTYPE_USER_IPCAM_STOP = 0x02FF;
    public static final int IOTYPE_USER_IPCAM_AUDIOSTART = 0x0300;
    public static final int IOTYPE_USER_IPCAM_AUDIOSTOP = 0x0301;
    public static final int IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ = 0x032A;
    public static final int IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_RESP = 0x032B;
    public static final int IOTYPE_USER_IPCAM_SPEAKERSTART = 0x0350;
    public static final int IOTYPE_USER_IPCAM_SPEAKERSTOP = 0x0351;
    public static final int IOTYPE_USER_IPCAM_START_CLIENT = 0x03FF;
    public static final int IOTYPE_USER_IPCAM_STOP_CLIENT = 0x04FF;

    public static class SMsgAVIoctrlAVStream{
        public static byte[] parseContent(int channel)
        {
            // Builds an 8-byte payload: the first four bytes come from
            // Packet.intToByteArray_Little(channel) and bytes 4 to 7 stay zero.
            byte[] result = new byte[8];
            byte[] bytes = Packet.intToByteArray_Little(channel);
            System.arraycopy(bytes, 0, result, 0, 4);
            return result;
        }
    }

    public static class SMsgAVIoctrlGetAudioOutFormatReq{
        public static byte[] parseContent()
        {
            // The request body is eight zero bytes, since Java zero-fills new arrays.
            byte[] result = new byte[8];
            return result;
        }
    }

    /**
     * 16-byte header: codec_id goes in bytes 0-1 (little-endian, byte 1 stays zero), flags,
     * cam_index and onlineNum in bytes 2, 3 and 4, and the timestamp in bytes 8-15.
     */
    public static class SFrameInfo{
        /**
         * Bytes 5 to 7 are never written and stay zero, and the copy takes exactly eight bytes
         * from the timestamp conversion.
         */
        public static byte[] parseContent(byte codec_id, byte flags, byte cam_index, byte onlineNum, long timestamp)
        {
            byte[] result = new byte[16];
            result[0] = codec_id;
            result[2] = flags;
            result[3] = cam_index;
            result[4] = onlineNum;
            byte[] temp = Packet.longToByteArray_Little(timestamp);
            System.arraycopy(temp, 0, result, 8, 8);
            return result;
        }
    }

}
