// Stand-in for the maker's API (part of the API server stand-in): favourite songs and albums of each
// account, the push records of its device, and the device's play history, which the robot stand-in
// adds to as it plays. Kept in memory for the life of the process.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlayerApi {
    private static final Map<String, List<JSONObject>> SONGS = new ConcurrentHashMap<>();
    private static final Map<String, List<JSONObject>> ALBUMS = new ConcurrentHashMap<>();
    private static final Map<String, List<JSONObject>> PUSHES = new ConcurrentHashMap<>();
    private static final Map<String, LinkedList<JSONObject>> PLAYED = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    static void install() {
        ApiServer.route("favourite/songs", call -> list(SONGS, call));
        ApiServer.route("favourite/albums", call -> list(ALBUMS, call));
        ApiServer.route("favourite/addSong", call -> add(SONGS, call, Catalogue.song(call.param("programId"))));
        ApiServer.route("favourite/addAlbum", call -> add(ALBUMS, call, Catalogue.album(call.param("albumId"))));
        ApiServer.route("favourite/delete", PlayerApi::delete);
        ApiServer.route("content/pushRecord", PlayerApi::pushRecord);
        ApiServer.route("content/deviceRecord", PlayerApi::deviceRecord);
    }

    /** The robot began to play this song (an entry of the pushed list): newest first, once each. */
    public static void played(String mid, JSONObject song) {
        LinkedList<JSONObject> history = PLAYED.computeIfAbsent(mid, k -> new LinkedList<>());
        synchronized (history) {
            history.removeIf(s -> String.valueOf(s.get("id")).equals(String.valueOf(song.get("id"))));
            history.addFirst(song);
        }
    }

    /** The push records of a device, oldest first. */
    public static List<JSONObject> pushRecords(String mid) {
        return PUSHES.getOrDefault(mid, Collections.emptyList());
    }

    private static List<JSONObject> mine(Map<String, List<JSONObject>> store, ApiServer.Call call) {
        return store.computeIfAbsent(call.account().uid, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static Object list(Map<String, List<JSONObject>> store, ApiServer.Call call) {
        List<JSONObject> list = mine(store, call);
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** A song keeps its own id (the program id) and gets a collectionId; an album gets its collection id as id. */
    private static Object add(Map<String, List<JSONObject>> store, ApiServer.Call call, JSONObject item) {
        if (item == null) {
            throw new ApiServer.Failure(404, "没有这个内容");
        }
        List<JSONObject> list = mine(store, call);
        boolean song = store == SONGS;
        String key = song ? "id" : "albumId";
        synchronized (list) {
            for (JSONObject o : list) {
                if (String.valueOf(o.get(key)).equals(String.valueOf(item.get(key)))) {
                    return o;
                }
            }
            JSONObject o = new JSONObject(true);
            o.putAll(item);
            String collectionId = String.valueOf(NEXT_ID.getAndIncrement());
            if (song) {
                o.put("collectionId", collectionId);
            } else {
                o.put("id", collectionId);
            }
            list.add(o);
            return o;
        }
    }

    /** type 2: a song by its collectionId; type 1: an album by its collection id. */
    private static Object delete(ApiServer.Call call) {
        boolean song = "2".equals(call.param("type"));
        List<JSONObject> list = mine(song ? SONGS : ALBUMS, call);
        String id = call.param("collectionId");
        if (!list.removeIf(o -> id.equals(String.valueOf(o.get(song ? "collectionId" : "id"))))) {
            throw new ApiServer.Failure(404, "收藏不存在");
        }
        return null;
    }

    private static Object pushRecord(ApiServer.Call call) {
        String mid = device(call);
        JSONObject record = new JSONObject(true);
        for (String k : new String[]{"albumId", "albumName", "contentName", "contentId", "contentTime",
                "contentType", "contentPrice", "channelId", "recordTime"}) {
            record.put(k, call.param(k));
        }
        PUSHES.computeIfAbsent(mid, k -> Collections.synchronizedList(new ArrayList<>())).add(record);
        return null;
    }

    /** One page (start = page index, size songs) of what the device played, newest first. */
    private static Object deviceRecord(ApiServer.Call call) {
        String mid = device(call);
        int start = number(call, "start");
        int size = number(call, "size");
        LinkedList<JSONObject> history = PLAYED.getOrDefault(mid, new LinkedList<>());
        synchronized (history) {
            int from = Math.min(history.size(), start * size);
            return new ArrayList<>(history.subList(from, Math.min(history.size(), from + size)));
        }
    }

    /** The mid of the call, which must be the device bound to the caller's account. */
    private static String device(ApiServer.Call call) {
        String mid = call.param("mid");
        JSONObject device = call.account().device;
        if (device == null || !mid.equals(device.getString("mid"))) {
            throw new ApiServer.Failure(403, "设备未绑定");
        }
        return mid;
    }

    private static int number(ApiServer.Call call, String name) {
        try {
            return Math.max(0, Integer.parseInt(call.param(name)));
        } catch (NumberFormatException e) {
            throw new ApiServer.Failure(400, name + " 不是数字");
        }
    }
}
