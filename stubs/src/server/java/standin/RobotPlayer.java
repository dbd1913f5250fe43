// Part of the robot stand-in: the robot's music player. It plays the list the app pushes (130000),
// a second of play time per tick (one tick a second, or advance() from a test), obeys the player
// commands (130001-130011) and reports its state (EduDevicePlayStatus, 130012) after each command and
// each tick while it holds a list. At the end of the list in order mode, or when the sleep timer runs
// out, it stops and says so (130013). Nothing is played aloud.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import sample.demo.ProtoDemo;
import sample.demo.ProtoDemoheader;

public final class RobotPlayer {
    /** Sends an inner command of a pipeline message (110019) from the robot to the app. */
    public interface Link {
        void send(int cmd, ByteString msg);
    }

    private static final int ORDER = 1, SINGLE = 2, RANDOM = 3;
    private static final List<RobotPlayer> PLAYERS = new CopyOnWriteArrayList<>();
    private static ScheduledExecutorService sClock;

    private final String mid;
    private final Link link;
    private final Random random = new Random();
    private JSONArray list;
    private int index, position, duration, mode = ORDER, volume = 50;
    private boolean playing;
    /** Seconds left on the sleep timer, 0 when off; -1 stops after the current song. */
    private int timer;

    public RobotPlayer(String mid, Link link) {
        this.mid = mid;
        this.link = link;
        synchronized (RobotPlayer.class) {
            if (sClock == null) {
                sClock = Executors.newSingleThreadScheduledExecutor(r -> {
                    Thread t = new Thread(r, "robot-player");
                    t.setDaemon(true);
                    return t;
                });
                sClock.scheduleAtFixedRate(() -> advance(1), 1, 1, TimeUnit.SECONDS);
            }
        }
        PLAYERS.add(this);
    }

    /** The robot went offline: its player is gone. */
    public void close() {
        PLAYERS.remove(this);
    }

    /** Lets the given seconds of play time pass on every robot. */
    public static void advance(int seconds) {
        for (int i = 0; i < seconds; i++) {
            for (RobotPlayer p : PLAYERS) {
                p.tick();
            }
        }
    }

    /** Handles a player command; other commands are not the player's. */
    public synchronized void command(int cmd, ByteString msg) throws Exception {
        if (cmd == 130000) {
            ProtoDemo.EduPushSonglist push = ProtoDemo.EduPushSonglist.parseFrom(msg);
            list = JSON.parseArray(push.getSonglist());
            mode = push.getPlayMode() >= ORDER && push.getPlayMode() <= RANDOM ? push.getPlayMode() : ORDER;
            start(push.getListposition());
        } else if (cmd >= 130001 && cmd <= 130011 && list != null) {
            String text = msg.toString(StandardCharsets.UTF_8);
            switch (cmd) {
                case 130001: playing = true; break;
                case 130002: playing = false; break;
                case 130003: next(true); break;
                case 130004: start(index == 0 ? list.size() - 1 : index - 1); break;
                case 130005: mode = ORDER; break;
                case 130006: mode = SINGLE; break;
                case 130007: mode = RANDOM; break;
                case 130009: position = duration * Integer.parseInt(text) / 100; break;
                case 130010: timer = Integer.parseInt(text) <= 1 ? -Integer.parseInt(text) : (Integer.parseInt(text) - 1) * 600; break;
                case 130011: volume = Integer.parseInt(text); break;
                default: return;
            }
        } else {
            return;
        }
        report();
    }

    private synchronized void tick() {
        if (list == null) {
            return;
        }
        if (playing) {
            position++;
            if (timer > 0 && --timer == 0) {
                stop();
                return;
            }
            if (position >= duration) {
                if (timer < 0) {
                    stop();
                    return;
                }
                next(false);
                if (list == null) {
                    return;
                }
            }
        }
        report();
    }

    /** The next song: by the user's hand it wraps round; at the end of a song it follows the mode. */
    private void next(boolean byUser) {
        if (mode == RANDOM) {
            start(random.nextInt(list.size()));
        } else if (mode == SINGLE && !byUser) {
            start(index);
        } else if (index + 1 < list.size()) {
            start(index + 1);
        } else if (byUser) {
            start(0);
        } else {
            stop();
        }
    }

    private void start(int i) {
        index = Math.max(0, Math.min(i, list.size() - 1));
        JSONObject song = list.getJSONObject(index);
        position = 0;
        try {
            duration = Integer.parseInt(String.valueOf(song.get("duration")).trim());
        } catch (NumberFormatException e) {
            duration = 0;
        }
        playing = true;
        PlayerApi.played(mid, song);
    }

    private void stop() {
        list = null;
        playing = false;
        timer = 0;
        link.send(130013, ByteString.EMPTY);
    }

    private void report() {
        ProtoDemo.EduDevicePlayStatus status = ProtoDemo.EduDevicePlayStatus.newBuilder()
                .setIsPlaying(playing ? ProtoDemoheader.ePlayState.PLAY_PLAYING : ProtoDemoheader.ePlayState.PLAY_PAUSED)
                .setListposition(index)
                .setPlayposition(position)
                .setPlayduration(duration)
                .setSongName(list.getJSONObject(index).getString("programName"))
                .setVolume(volume)
                .build();
        link.send(130012, status.toByteString());
    }
}
