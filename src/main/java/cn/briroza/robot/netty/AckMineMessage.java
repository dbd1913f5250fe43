/*
 * A MineMessage that MineEncoder writes through its own ByteArrayMineSerializer. Each instance
 * creates and holds a separate serializer.
 */
package cn.briroza.robot.netty;

public class AckMineMessage extends MineMessage {


    ByteArrayMineSerializer mMineSerializer = new ByteArrayMineSerializer();

    public AckMineMessage(MineFixHeader mHeader, Object mPayload) {
        super(mHeader, mPayload);
    }

    public ByteArrayMineSerializer getSerializer() {
        return mMineSerializer;
    }
}
