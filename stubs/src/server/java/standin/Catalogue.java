// Stand-in for the maker's content API (part of the API server stand-in): the music catalogue read from
// stubs/data/catalogue.json (labels, categories and albums, songs, learning publishers and grades, banners),
// with search and paging (start = page index, size items a page). Pictures and links are files under
// stubs/data, which the API server serves.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public final class Catalogue {
    private static final JSONObject DATA = load();
    private static final String BASE = base();

    /** Registers the content paths; each answers only a logged-in account (its token). */
    static void install() {
        route("content/homePage", call -> homePage());
        route("content/banner", Catalogue::banner);
        route("content/labelChild", call -> map(all("categories",
                c -> c.getString("parentId").equals(call.param("parentId"))), Catalogue::category));
        route("content/albumCollection", Catalogue::albumCollection);
        route("content/pubSelect", call -> pick("publishers", "publisherId", call.param("albumId"), null));
        route("content/gradSelect", call -> pick("grades", "gradeId", call.param("albumId"), publisher(call)));
        route("content/searchSong", call -> page(call, all("songs", s -> s.getString("programName").contains(call.param("search"))
                || albumName(s).contains(call.param("search"))), Catalogue::found));
        route("content/searchAlbum", call -> page(call, all("categories", c -> c.getIntValue("hasChild") == 0
                && c.getString("categoryName").contains(call.param("search"))), Catalogue::foundAlbum));
    }

    private static void route(String path, ApiServer.Route route) {
        ApiServer.route(path, call -> {
            call.account();
            return route.handle(call);
        });
    }

    private static String base() {
        String s = System.getProperty("robot.server", "http://localhost:8080/");
        return s.endsWith("/") ? s : s + "/";
    }

    /** A song by its id, as the app lists it (Songlistbean), or null. */
    public static JSONObject song(String id) {
        List<JSONObject> songs = all("songs", s -> s.getString("id").equals(id));
        return songs.isEmpty() ? null : song(songs.get(0));
    }

    /** An album by its id, as the app lists it (AlbumBean), or null. */
    public static JSONObject album(String id) {
        JSONObject c = find("categories", id);
        if (c == null || c.getIntValue("hasChild") != 0) {
            return null;
        }
        JSONObject o = category(c);
        o.put("albumId", c.getString("id"));
        return o;
    }

    private static JSONObject load() {
        try {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/data/catalogue.json")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("catalogue not readable", e);
        }
    }

    private static List<JSONObject> all(String table, Predicate<JSONObject> which) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : DATA.getJSONArray(table).toJavaList(JSONObject.class)) {
            if (which.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    private static JSONObject find(String table, String id) {
        List<JSONObject> found = all(table, o -> o.getString("id").equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JSONArray map(List<JSONObject> list, Function<JSONObject, JSONObject> f) {
        JSONArray out = new JSONArray();
        for (JSONObject o : list) {
            out.add(f.apply(o));
        }
        return out;
    }

    private static String picture(String icon) {
        return BASE + "covers/" + icon + ".png";
    }

    private static String albumName(JSONObject song) {
        return find("categories", song.getString("albumId")).getString("categoryName");
    }

    /** A category or album (Category, AlbumBean). */
    private static JSONObject category(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("id", c.getIntValue("id"));
        o.put("categoryName", c.getString("categoryName"));
        o.put("smallIcon", picture(c.getString("icon")));
        o.put("bigIcon", picture(c.getString("icon")));
        o.put("desc", c.getString("desc"));
        o.put("hasChild", c.getIntValue("hasChild"));
        return o;
    }

    private static JSONObject song(JSONObject s) {
        JSONObject o = new JSONObject(true);
        o.put("id", s.getString("id"));
        o.put("programName", s.getString("programName"));
        o.put("albumId", s.getString("albumId"));
        o.put("albumName", albumName(s));
        o.put("duration", s.getString("duration"));
        o.put("contentUrl", BASE + "media/" + s.getString("id") + ".mp3");
        o.put("contentImage", picture(find("categories", s.getString("albumId")).getString("icon")));
        o.put("channelId", "1001-1001-1001");
        return o;
    }

    private static Object homePage() {
        JSONArray labels = new JSONArray();
        for (JSONObject l : all("labels", l -> true)) {
            JSONObject o = new JSONObject(true);
            o.put("id", l.getIntValue("id"));
            o.put("name", l.getString("name"));
            JSONArray list = new JSONArray();
            for (Object id : l.getJSONArray("categories")) {
                list.add(category(find("categories", String.valueOf(id))));
            }
            o.put("list", list);
            labels.add(o);
        }
        return labels;
    }

    private static Object banner(ApiServer.Call call) {
        JSONArray out = new JSONArray();
        for (JSONObject b : all("banners", b -> b.getString("type").equals(call.param("type"))
                && b.getString("channelId").equals(call.param("channelId")))) {
            JSONObject o = new JSONObject(true);
            o.put("url", picture(b.getString("icon")));
            o.put("jumpLink", b.getString("jumpLink").isEmpty() ? "" : BASE + b.getString("jumpLink"));
            out.add(o);
        }
        return out;
    }

    /** The songs of an album; with a publisher, those of one grade of a learning subject. */
    private static Object albumCollection(ApiServer.Call call) {
        return map(all("songs", s -> s.getString("albumId").equals(call.param("albumId"))
                && call.param("publisherId").equals(s.getString("publisherId") == null ? "" : s.getString("publisherId"))
                && call.param("gradeId").equals(s.getString("gradeId") == null ? "" : s.getString("gradeId"))), Catalogue::song);
    }

    /**
     * The publishers (SubjectBean) or grades (GradeBean) that have songs of a subject (and publisher), in table order.
     */
    private static Object pick(String table, String key, String subject, String publisher) {
        List<JSONObject> songs = all("songs", s -> s.getString("albumId").equals(subject)
                && (publisher == null || publisher.equals(s.getString("publisherId"))));
        JSONArray out = new JSONArray();
        for (JSONObject o : all(table, t -> true)) {
            boolean used = false;
            for (JSONObject s : songs) {
                used |= o.getString("id").equals(s.getString(key));
            }
            if (used) {
                JSONObject p = new JSONObject(true);
                p.putAll(o);
                if (p.containsKey("icon")) {
                    p.put("smallIcon", picture((String) p.remove("icon")));
                    p.put("bigIcon", p.get("smallIcon"));
                }
                out.add(p);
            }
        }
        return out;
    }

    /** The publisher asked for; 0 (none chosen yet) is the subject's first, the one content/pubSelect lists first. */
    private static String publisher(ApiServer.Call call) {
        if (!"0".equals(call.param("publisherId"))) {
            return call.param("publisherId");
        }
        JSONArray publishers = (JSONArray) pick("publishers", "publisherId", call.param("albumId"), null);
        return publishers.isEmpty() ? "0" : publishers.getJSONObject(0).getString("id");
    }

    /** One page of results and the count of all: {list, totalCount}. */
    private static Object page(ApiServer.Call call, List<JSONObject> matches, Function<JSONObject, JSONObject> f) {
        int start;
        int size;
        try {
            start = Integer.parseInt(call.param("start"));
            size = Integer.parseInt(call.param("size"));
        } catch (NumberFormatException e) {
            throw new ApiServer.Failure(400, "start 和 size 须是数字");
        }
        if (start < 0 || size <= 0) {
            throw new ApiServer.Failure(400, "start 或 size 不对");
        }
        int from = (int) Math.min(matches.size(), (long) start * size);
        JSONObject o = new JSONObject(true);
        o.put("list", map(matches.subList(from, Math.min(matches.size(), from + size)), f));
        o.put("totalCount", matches.size());
        return o;
    }

    /** A song as search lists it (SearchSongbean). */
    private static JSONObject found(JSONObject s) {
        JSONObject song = song(s);
        JSONObject o = new JSONObject(true);
        o.put("id", s.getIntValue("id"));
        o.put("programName", song.get("programName"));
        o.put("albumId", s.getIntValue("albumId"));
        o.put("albumName", song.get("albumName"));
        o.put("duration", s.getIntValue("duration"));
        o.put("smallIcon", song.get("contentImage"));
        o.put("bigIcon", song.get("contentImage"));
        o.put("channelId", song.get("channelId"));
        o.put("url", song.get("contentUrl"));
        return o;
    }

    /** An album as search lists it (SearchAlbumbean). */
    private static JSONObject foundAlbum(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("id", c.getIntValue("id"));
        o.put("name", c.getString("categoryName"));
        o.put("smallIcon", picture(c.getString("icon")));
        o.put("bigIcon", picture(c.getString("icon")));
        return o;
    }
}
