package cn.briroza.robot.common.tutk;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The app's own IOCtrl payloads of a call, little-endian like the SDK's: 0x900 call end, 0x901 call
 * request, 0x902 call answer, 0x903 audio only, 0x916 hang-up on error. Ids are zero-padded ASCII of
 * fixed size.
 */
public class CustomCommand {

    public static final int ACCOUNT_SIZE = 64;
    public static final int UID_SIZE = 32;

    /** A further participant to call, by UID. */
    public static class StructAccountInfo implements Parcelable {
        public String UID;

        public StructAccountInfo(String uid) {
            UID = uid;
        }

        protected StructAccountInfo(Parcel in) {
            UID = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(UID);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<StructAccountInfo> CREATOR = new Creator<StructAccountInfo>() {
            @Override
            public StructAccountInfo createFromParcel(Parcel in) {
                return new StructAccountInfo(in);
            }

            @Override
            public StructAccountInfo[] newArray(int size) {
                return new StructAccountInfo[size];
            }
        };
    }

    /** 0x901: account[64], uid[32], int video, int audio, then the reserved bytes if any. */
    public static class SMsgAVIoctrlCallReq {
        public static byte[] parseContent(String accountId, String uid, int video, int audio, byte[] reserved) {
            // 104 bytes before reserved: 64 + 32 + two 4-byte ints; an 8-byte reserved array makes
            // 112.
            ByteBuffer buf = buffer(ACCOUNT_SIZE + UID_SIZE + 8 + (reserved == null ? 0 : reserved.length));
            putString(buf, accountId, ACCOUNT_SIZE);
            putString(buf, uid, UID_SIZE);
            buf.putInt(video).putInt(audio);
            if (reserved != null) {
                buf.put(reserved);
            }
            return buf.array();
        }
    }

    /** 0x902: int answer (1 takes the call), account[64]. */
    public static class SMsgAVIoctrlCallResp {
        public int answer;
        public String accountId;

        public static byte[] parseContent(int answer, String accountId) {
            // 68 bytes: the 4-byte answer, then the account.
            ByteBuffer buf = buffer(4 + ACCOUNT_SIZE).putInt(answer);
            putString(buf, accountId, ACCOUNT_SIZE);
            return buf.array();
        }

        public static SMsgAVIoctrlCallResp parseToStruct(byte[] data) {
            // Fewer than 4 bytes makes getInt throw BufferUnderflowException; a short account part
            // is read as far as it goes.
            ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            SMsgAVIoctrlCallResp resp = new SMsgAVIoctrlCallResp();
            resp.answer = buf.getInt();
            resp.accountId = getString(buf, ACCOUNT_SIZE);
            return resp;
        }
    }

    /** 0x900, 0x903 and 0x916: account[64]. */
    public static class SMsgAVIoctrlCallEnd {
        public String myID;

        public static byte[] parseContent(String myID) {
            ByteBuffer buf = buffer(ACCOUNT_SIZE);
            putString(buf, myID, ACCOUNT_SIZE);
            return buf.array();
        }

        public static SMsgAVIoctrlCallEnd parseToStruct(byte[] data) {
            SMsgAVIoctrlCallEnd end = new SMsgAVIoctrlCallEnd();
            // Byte order does not matter here, as only raw bytes are read.
            end.myID = getString(ByteBuffer.wrap(data), ACCOUNT_SIZE);
            return end;
        }
    }

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void putString(ByteBuffer buf, String s, int size) {
        // Null writes an all-zero field; characters outside ASCII become '?' through
        // String.getBytes.
        byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.US_ASCII);
        int n = Math.min(b.length, size);
        // Longer ids are cut to size; the skip leaves the rest at the zeros allocate() gave, so
        // "ab" in 64 is 'a', 'b' and 62 zeros.
        buf.put(b, 0, n).position(buf.position() + size - n);
    }

    private static String getString(ByteBuffer buf, int size) {
        // Reads up to size bytes, fewer if the data is short; the text stops at the first zero
        // byte, or takes all n bytes if there is none.
        int n = Math.min(size, buf.remaining());
        byte[] b = new byte[n];
        buf.get(b);
        int len = 0;
        while (len < n && b[len] != 0) {
            len++;
        }
        return new String(b, 0, len, StandardCharsets.US_ASCII);
    }
}
