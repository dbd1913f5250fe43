package cn.briroza.robot.ui.activity;

import static cn.briroza.robot.ui.activity.AccountsTest.await;
import static cn.briroza.robot.ui.activity.AccountsTest.awaitStarted;
import static cn.briroza.robot.ui.activity.AccountsTest.registerOnServer;
import static cn.briroza.robot.ui.activity.AccountsTest.awaitToast;
import static cn.briroza.robot.ui.activity.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.briroza.robot.StandInTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.DataOutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.netty.NettyManager;
import cn.briroza.robot.playActivity.BadgeIntentService;
import cn.briroza.robot.ui.MainActivity;
import cn.finalteam.toolsfinal.coder.MD5Coder;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sample.demo.ProtoDemo;
import sample.demo.ProtoDemoheader;
import standin.Chat;
import standin.Robot;
import standin.Signalling;

/**
 * Robot mind: the baby-mood chat with its history, sending and resending, the robot's message and
 * its notification, and the head and feet control, from the home row on.
 */
@RunWith(StandInTestRunner.class)
public class RobotMindTest {

    @Before
    public void setUp() throws Exception {
        // Paired with Family.stop after each test.
        Family.start();
    }

    @After
    public void tearDown() {
        Family.stop();
    }

    @Test
    public void historyIsPulledNewestPageFirstAndOlderOnPullDown() throws Exception {
        // Each test uses its own robot id and mobile, which keeps the tests' chats apart.
        Robot robot = Robot.on("RB-mind-1");
        // This gives 30 messages, the first from mom: the newest page of 24 holds messages 7 to
        // 30, and the pull-down brings in the other 6.
        momSays("RB-mind-1", "第1句");
        for (int i = 2; i <= 30; i++) {
            robot.say("第" + i + "句");
        }
        MainActivity main = Family.home("15100000001", "RB-mind-1");
        Family.awaitChatSynced();
        RecyclerView home = main.findViewById(R.id.recyclerView);
        await(() -> Family.rowWithText(home, "宝宝心情") != null);
        Family.rowWithText(home, "宝宝心情").performClick();
        // The activity is only created here. The observer is then registered before start and
        // resume, where the first page arrives.
        ActivityController<RobotmindActivity> opened = Robolectric.buildActivity(RobotmindActivity.class, awaitStarted(main)).create();
        // the newest page comes in one batch, and the list is told of each of its rows
        RecyclerView list = opened.get().findViewById(R.id.msg_recycle_view);
        int[] told = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }
        });
        RobotmindActivity mind = opened.start().postCreate(null).resume().visible().topActivityResumed(true).get();
        // 24 rows and 24 inserted items show that the page arrived in one batch and each row was
        // announced.
        await(() -> list.getAdapter().getItemCount() == 24);
        assertEquals(24, told[0]);
        assertEquals(Arrays.asList("第7句", "第30句"), Arrays.asList(text(mind, 0), text(mind, 23)));

        // The pull-down is taken only once the list can no longer scroll up.
        list.scrollToPosition(0);
        await(() -> !list.canScrollVertically(-1));
        pullDown(mind.findViewById(R.id.refreshLayout));
        // 30 = 24 + 6 older messages.
        await(() -> list.getAdapter().getItemCount() == 30);
        assertEquals(Arrays.asList("第1句", "第6句", "第7句"), Arrays.asList(text(mind, 0), text(mind, 5), text(mind, 6)));
        // scrolled back to the top: mom's message is hers, not this dad's own
        text(mind, 0);
        assertEquals(View.VISIBLE, Family.rowWithText(list, "第1句").findViewById(R.id.left_layout).getVisibility());

        mind.findViewById(R.id.iv_back).performClick();
        assertTrue(mind.isFinishing());
    }

    @Test
    public void sentMessageReachesTheFamilyAndTheRobotsMessageRaisesTheNotification() throws Exception {
        Robot robot = Robot.on("RB-mind-2");
        robot.say("早上好");
        MainActivity main = Family.home("15100000002", "RB-mind-2");
        Family.awaitChatSynced();
        RobotmindActivity mind = Family.openRow(main, "宝宝心情", RobotmindActivity.class);
        RecyclerView list = mind.findViewById(R.id.msg_recycle_view);
        // The one message the robot said before the screen opened.
        await(() -> list.getAdapter().getItemCount() == 1);

        type(mind, R.id.input_text, "宝宝今天乖吗");
        mind.findViewById(R.id.send).performClick();
        await(() -> Chat.texts("RB-mind-2").contains("宝宝今天乖吗"));
        View mine = Family.rowWithText(list, "宝宝今天乖吗");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.right_layout).getVisibility());
        // A hidden status mark means the send did not fail.
        assertEquals(View.GONE, mine.findViewById(R.id.usr_status).getVisibility());

        robot.say("我想爸爸了");
        // 3 rows: the robot's greeting, the sent message, and the reply.
        await(() -> list.getAdapter().getItemCount() == 3 && Family.rowWithText(list, "我想爸爸了") != null);
        assertEquals(View.VISIBLE, Family.rowWithText(list, "我想爸爸了").findViewById(R.id.left_layout).getVisibility());

        // Robolectric records a started service without running it, so the badge service is run by
        // hand.
        Intent remind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BadgeIntentService.class.getName(), remind.getComponent().getClassName());
        Robolectric.buildIntentService(BadgeIntentService.class, remind).create().handleIntent();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note = shadowOf(nm).getNotification(0);
        assertEquals("宝宝心情", note.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification opens the chat screen again.
        note.contentIntent.send();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(RobotmindActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineRobotRefusesTheMessageUntilItIsResent() throws Exception {
        Robot robot = Robot.on("RB-mind-3");
        MainActivity main = Family.home("15100000003", "RB-mind-3");
        Family.awaitOnline(true);
        RobotmindActivity mind = Family.openRow(main, "宝宝心情", RobotmindActivity.class);
        robot.off();
        // The test waits until the app sees the robot as offline, so the refusal comes from that
        // state.
        Family.awaitOnline(false);

        type(mind, R.id.input_text, "在吗");
        mind.findViewById(R.id.send).performClick();
        awaitToast("宝宝不在线,发送失败");
        RecyclerView list = mind.findViewById(R.id.msg_recycle_view);
        View failed = Family.rowWithText(list, "在吗").findViewById(R.id.usr_status);
        assertEquals(View.VISIBLE, failed.getVisibility());
        // The refused message never reached the chat.
        assertTrue(Chat.texts("RB-mind-3").isEmpty());

        // Calling Robot.on with the same id brings the robot back online.
        Robot.on("RB-mind-3");
        Family.awaitOnline(true);
        // Tapping the failure mark resends the message, and a successful resend hides the mark.
        failed.performClick();
        await(() -> Chat.texts("RB-mind-3").contains("在吗"));
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void headAndFeetButtonsMoveTheRobotWhileHeld() throws Exception {
        Robot robot = Robot.on("RB-mind-4");
        MainActivity main = Family.home("15100000004", "RB-mind-4");
        Family.awaitOnline(true);
        RobotmindActivity mind = Family.openRow(main, "宝宝心情", RobotmindActivity.class);
        mind.findViewById(R.id.monitor_layout).performClick();
        assertEquals(View.VISIBLE, mind.findViewById(R.id.monitor).getVisibility());

        press(mind.findViewById(R.id.head_controll_left));
        release(mind.findViewById(R.id.head_controll_left));
        mind.findViewById(R.id.head_controll_center).performClick();
        // A quick press and release of the head button, then the center button, give 2321, 2325
        // and 2327.
        await(() -> moves(robot).equals(Arrays.asList(2321, 2325, 2327)));

        press(mind.findViewById(R.id.feet_controll_up));
        // Holding for 3100 ms of looper time yields two 4096 entries between 2312 and 2320 on
        // release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        release(mind.findViewById(R.id.feet_controll_up));
        // Work posted after the release runs before the commands are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        await(() -> moves(robot).size() == 7);
        assertEquals(Arrays.asList(2321, 2325, 2327, 2312, 4096, 4096, 2320), moves(robot));

        // the system cancels a held button's touch: the move stops as on a release
        press(mind.findViewById(R.id.head_controll_up));
        touch(mind.findViewById(R.id.head_controll_up), MotionEvent.ACTION_CANCEL);
        press(mind.findViewById(R.id.feet_controll_left));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        touch(mind.findViewById(R.id.feet_controll_left), MotionEvent.ACTION_CANCEL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        await(() -> moves(robot).size() == 12);
        // subList skips the first seven commands. The cancelled head press gives 2323 and 2325.
        // Feet left held for 1100 ms gives 2310, one 4096 and 2320.
        assertEquals(Arrays.asList(2323, 2325, 2310, 4096, 2320), moves(robot).subList(7, 12));
    }

    /** Mom, another account, says this on her own signalling link. */
    private static void momSays(String mid, String content) throws Exception {
        registerOnServer("15100000009", "secret");
        // The password is sent as the MD5 of itself with a fixed suffix.
        FormBody form = new FormBody.Builder().add("mobile", "15100000009").add("password", MD5Coder.getMD5Code("secret" + "yihengke")).build();
        JSONObject mom;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(Const.URL_LOGIN).post(form).build()).execute()) {
            mom = JSON.parseObject(r.body().string()).getJSONObject("data");
        }
        // The sign covers "uid&mobile&token&1", built from this login's reply.
        byte[] login = ProtoDemo.EduConnect.newBuilder().setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID).setToken(mom.getString("token"))
                .setSign(NettyManager.encryptToString(mom.getString("uid") + "&15100000009&" + mom.getString("token") + "&1")).build().toByteArray();
        ProtoDemo.EduGroupChat chat = ProtoDemo.EduGroupChat.newBuilder().setGroupId(mid).setListeningType("chat").setContent(content)
                .setFromClient(ProtoDemo.EduBriefClient.newBuilder().setIdentity(ProtoDemoheader.eIdentity.IDEN_MOM).setId(mom.getString("uid"))).build();
        byte[] message = ProtoDemo.EduMessage.newBuilder().setType(ProtoDemoheader.eMessage.MSG_BABY_MOOD).setId("mom1")
                .setCmd(110017).setMsg(chat.toByteString()).build().toByteArray();
        try (Socket s = new Socket(Const.NETTYHOST, Signalling.PORT)) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            // Each frame is an int 1, the command, the length and then the bytes. The login frame
            // goes first, so the message follows on a logged-in link.
            for (Object[] frame : new Object[][] {{110009, login}, {110017, message}}) {
                out.writeInt(1);
                out.writeInt((int) frame[0]);
                out.writeInt(((byte[]) frame[1]).length);
                out.write((byte[]) frame[1]);
            }
            out.flush();
            // The socket stays open until the message shows in the chat.
            await(() -> Chat.texts(mid).contains(content));
        }
    }

    private static List<Integer> moves(Robot robot) {
        List<Integer> moves = new ArrayList<>();
        for (int cmd : robot.commands()) {
            // && binds tighter than ||, so this keeps codes 2310 to 2327 together with 4096 and
            // drops every other command.
            if (cmd >= 2310 && cmd <= 2327 || cmd == 4096) {
                moves.add(cmd);
            }
        }
        return moves;
    }

    private static String text(RobotmindActivity mind, int row) {
        RecyclerView list = mind.findViewById(R.id.msg_recycle_view);
        // A row's holder exists only once the row is laid out, so the list scrolls to it and idles
        // first.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        // A visible left layout marks a row from someone else, and its text sits in left_msg;
        // otherwise the text is in right_msg.
        boolean left = holder.itemView.findViewById(R.id.left_layout).getVisibility() == View.VISIBLE;
        return ((android.widget.TextView) holder.itemView.findViewById(left ? R.id.left_msg : R.id.right_msg)).getText().toString();
    }

    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        // A 300 px drag downward (y 100 to 400) over 150 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private static void press(View v) {
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, so the move lasts until a later up or cancel.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    private static void release(View v) {
        touch(v, MotionEvent.ACTION_UP);
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }
}
