// Stand-in for the maker's baby-mood chat store (part of the signalling stand-in): the messages of a
// device's family (the apps of the accounts bound to it and the robot itself), each stamped with its
// version, the time it was stored in ms, strictly rising per device. A new message is pushed to the
// family's other apps as a new version (150001); apps pull pages of it (110014), newest first.
package standin;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sample.demo.ProtoDemo;
import sample.demo.ProtoDemoheader;

public final class Chat {
    /** Per device mid, its messages, oldest first. */
    private static final Map<String, List<ProtoDemo.EduMessage>> MESSAGES = new ConcurrentHashMap<>();

    private Chat() {
    }

    /**
     * Stores a message sent by an app user (fromUid) or by the robot (fromUid null) to the group of its
     * device, and tells the family's other apps of the new version.
     */
    static void post(String fromUid, ProtoDemo.EduMessage m) throws InvalidProtocolBufferException {
        String mid = ProtoDemo.EduGroupChat.parseFrom(m.getMsg()).getGroupId();
        List<ProtoDemo.EduMessage> list = MESSAGES.computeIfAbsent(mid, k -> new ArrayList<>());
        ProtoDemo.EduMessage stored;
        synchronized (list) {
            long last = list.isEmpty() ? 0 : list.get(list.size() - 1).getTimestamp();
            stored = m.toBuilder().setTimestamp(Math.max(System.currentTimeMillis(), last + 1)).build();
            list.add(stored);
        }
        System.out.println("[signalling] chat " + mid + " v" + stored.getTimestamp() + " from " + (fromUid == null ? "robot" : fromUid));
        Signalling.pushVersion(mid, ProtoDemoheader.eMessage.MSG_BABY_MOOD, stored.getTimestamp(), stored.getId(), fromUid);
    }

    /** Up to max_count messages of the device not newer than max_version (0: the newest), newest first. */
    static ProtoDemo.EduMessageList pull(ProtoDemo.EduPullMessage p) {
        ProtoDemo.EduMessageList.Builder page = ProtoDemo.EduMessageList.newBuilder().setErrorCode(1);
        List<ProtoDemo.EduMessage> list = MESSAGES.getOrDefault(p.getId(), new ArrayList<>());
        synchronized (list) {
            for (int i = list.size() - 1; i >= 0 && page.getMsgsCount() < p.getMaxCount(); i--) {
                if (p.getMaxVersion() == 0 || list.get(i).getTimestamp() <= p.getMaxVersion()) {
                    page.addMsgs(list.get(i));
                }
            }
        }
        return page.build();
    }

    /** The texts the device's family has sent, oldest first. */
    public static List<String> texts(String mid) {
        List<String> texts = new ArrayList<>();
        List<ProtoDemo.EduMessage> list = MESSAGES.getOrDefault(mid, new ArrayList<>());
        synchronized (list) {
            for (ProtoDemo.EduMessage m : list) {
                try {
                    texts.add(ProtoDemo.EduGroupChat.parseFrom(m.getMsg()).getContent());
                } catch (InvalidProtocolBufferException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return texts;
    }
}
