package cn.briroza.robot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.briroza.robot.StandInTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.Songlistbean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.ui.MainActivity;
import cn.finalteam.toolsfinal.coder.MD5Coder;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.AccountApi;
import standin.StandIns;

/**
 * The music catalogue through its screens (内容点播 tab, categories, albums, learning, search), against the
 * API server stand-in's catalogue.
 */
@RunWith(StandInTestRunner.class)
public class MusicCatalogueTest {
    /**
     * Computed once; register and every login must send the same value.
     */
    private static final String PASSWORD = MD5Coder.getMD5Code("music7" + "yihengke");
    /**
     * Static, so it keeps counting across the tests of one run and each test gets a new account.
     */
    private static int sAccounts;

    private final Application app = RuntimeEnvironment.getApplication();
    private String token;

    /** Each test logs in to an account of its own (its own favourites); the robot is offline. */
    @Before
    public void logIn() throws Exception {
        StandIns.start();
        // Counter 0 gives 13900770000, eleven digits; from 10000 on the number would have twelve.
        String mobile = String.format("1390077%04d", sAccounts++);
        post("user/sendValidCode", "mobile", mobile);
        // Reads the code recorded for this mobile, so sendValidCode has to come first.
        post("user/register", "mobile", mobile, "password", PASSWORD, "code", AccountApi.sentCode(mobile));
        JSONObject session = post("user/login", "mobile", mobile, "password", PASSWORD).getJSONObject("data");
        // Sets the app's session directly, skipping the login screen.
        APPDataPersistent.getInstance().setLoginInfoBean(session.toJavaObject(LoginInfoBean.class));
        token = session.getString("token");
        // Offline, so playing is refused until a test sets IsOnline to OLE_ONLINE.
        SharedPreferencesUtils.setParam(app, "IsOnline", "OLE_OFFLINE");
        // A tap on a ButterKnife view shuts taps off until the main looper runs again; a test that
        // ended right after one must not leave them off.
        Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The flag is static, so it outlives the test that cleared it.
        taps.setAccessible(true);
        taps.set(null, true);
    }

    @Test
    public void pushTabShowsBannerGridMenuAndLabelsAndOpensWhatIsTapped() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.bomBtnTiny).performClick();
        PushActivity push = open(PushActivity.class, expectStarted(PushActivity.class));
        RecyclerView rv = push.findViewById(R.id.rv);
        ViewPager banner = push.findViewById(R.id.bannerTop);
        // The catalogue gives six rows and two banner pages; both arrive asynchronously.
        await(() -> rv.getAdapter().getItemCount() == 6 && banner.getAdapter().getCount() == 2);

        // The second banner page starts nothing; only the first carries a link.
        banner.getChildAt(1).performClick();
        assertNull(nextStarted());
        banner.getChildAt(0).performClick();
        assertEquals(Const.SERVER + "h5/banner1.html", expectStarted(bannerUrlActivity.class).getStringExtra("url"));

        assertEquals("故事", text(push.findViewById(R.id.gridJHS)));
        push.findViewById(R.id.gridJHS).performClick();
        Intent category = expectStarted(CategoryActivity.class);
        // The tapped grid entry's category id and title travel as extras.
        assertEquals(102, category.getIntExtra("parentId", 0));
        assertEquals("故事", category.getStringExtra("title"));

        View learning = row(rv, 3);
        assertEquals("同步学习", text(learning.findViewById(R.id.label_name)));
        learning.findViewById(R.id.label_more).performClick();
        Intent more = expectStarted(AlbumMoreActivity.class);
        // "More" passes the label's id and its sublist of three entries.
        assertEquals(2, more.getIntExtra("id", 0));
        assertEquals(3, ((List<?>) more.getSerializableExtra("sublist")).size());
        row(learning.findViewById(R.id.label_rv), 1).performClick();
        // The tapped entry's position, 1, is passed as sublistpost.
        assertEquals(1, expectStarted(LearningActivity.class).getIntExtra("sublistpost", -1));

        View albums = row(rv, 4);
        row(albums.findViewById(R.id.label_rv), 0).performClick();
        assertEquals("1001", expectStarted(AlbumActivity.class).getStringExtra("albumid"));
        row(row(rv, 5).findViewById(R.id.label_rv), 0).performClick();
        expectStarted(HuibentinggushiActivity.class);

        push.findViewById(R.id.search_ly).performClick();
        expectStarted(SearchActivity.class);
        push.findViewById(R.id.mine).performClick();
        // Unlike the other taps, MineActivity only shows as started after a turn of the looper.
        idle();
        expectStarted(MineActivity.class);
        assertTrue(push.isFinishing());
    }

    @Test
    public void pullToRefreshReloadsWithoutAddingADividerOrBanner() throws Exception {
        PushActivity push = Robolectric.buildActivity(PushActivity.class).setup().get();
        RecyclerView rv = push.findViewById(R.id.rv);
        SwipeRefreshLayout swp = push.findViewById(R.id.swp);
        // More than two children means rows are laid out, so their decorations can be measured.
        await(() -> rv.getAdapter().getItemCount() == 6 && rv.getChildCount() > 2);
        // Each row gets a 1 px bottom divider.
        assertEquals(1, rv.getLayoutManager().getBottomDecorationHeight(rv.getChildAt(0)));

        // 400 px down from the top is enough to trigger the refresh.
        drag(swp, 400);
        assertTrue(swp.isRefreshing());
        // The refresh only ends once its animation end is reported; see endAnimations.
        endAnimations(swp);
        await(() -> !swp.isRefreshing());
        assertEquals(6, rv.getAdapter().getItemCount());
        // Still 1 px, and row 0 still has one child: the reload must not add a second divider or
        // banner.
        assertEquals(1, rv.getLayoutManager().getBottomDecorationHeight(rv.getChildAt(0)));
        assertEquals(1, ((ViewGroup) row(rv, 0)).getChildCount());
    }

    @Test
    public void categoryAndMoreListChildrenThatOpenAlbumsOrCategories() throws Exception {
        CategoryActivity category = open(CategoryActivity.class, new Intent().putExtra("labelId", 1).putExtra("parentId", 101).putExtra("title", "儿歌"));
        RecyclerView rv = category.findViewById(R.id.categoryrvv);
        // The adapter stays null until the category's children load.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        assertEquals("儿歌", text(category.findViewById(R.id.bbtv_title)));
        assertEquals("英文儿歌", text(row(rv, 1).findViewById(R.id.album_tile)));
        row(rv, 1).findViewById(R.id.item_layout).performClick();
        Intent album = expectStarted(AlbumActivity.class);
        assertEquals("1002", album.getStringExtra("albumid"));
        assertEquals("英文儿歌", album.getStringExtra("pagetitle"));
        assertEquals("边唱边学英语", album.getStringExtra("info"));

        PushActivity push = Robolectric.buildActivity(PushActivity.class).setup().get();
        RecyclerView home = push.findViewById(R.id.rv);
        await(() -> home.getAdapter().getItemCount() == 6);
        row(home, 2).findViewById(R.id.label_more).performClick();
        AlbumMoreActivity more = open(AlbumMoreActivity.class, expectStarted(AlbumMoreActivity.class));
        RecyclerView list = more.findViewById(R.id.categoryrvv);
        assertEquals("热门分类", text(more.findViewById(R.id.bbtv_title)));
        // Five categories; row 3 must open category 104.
        assertEquals(5, list.getAdapter().getItemCount());
        row(list, 3).findViewById(R.id.item_layout).performClick();
        assertEquals(104, expectStarted(CategoryActivity.class).getIntExtra("parentId", 0));
    }

    @Test
    public void learningPicksSubjectPublisherAndGradeOfAnAlbum() throws Exception {
        PushActivity push = Robolectric.buildActivity(PushActivity.class).setup().get();
        RecyclerView home = push.findViewById(R.id.rv);
        await(() -> home.getAdapter().getItemCount() == 6);
        row(row(home, 3).findViewById(R.id.label_rv), 0).performClick();
        LearningActivity learning = open(LearningActivity.class, expectStarted(LearningActivity.class));
        RecyclerView grades = learning.findViewById(R.id.learnrvv);
        // The first subject, publisher and grade list are picked by default once data arrives.
        await(() -> "人教版".equals(text(learning.findViewById(R.id.publish_tv))) && grades.getAdapter().getItemCount() == 2);
        assertEquals("语文", text(learning.findViewById(R.id.subject_tv)));

        learning.findViewById(R.id.publish_ly).performClick();
        pick(1);
        assertEquals("北师大版", text(learning.findViewById(R.id.publish_tv)));
        // The old list also has two rows, so the wait also checks a title that only the new
        // publisher has.
        await(() -> grades.getAdapter().getItemCount() == 2 && "一年级下册".equals(text(row(grades, 1).findViewById(R.id.album_tile))));
        row(grades, 1).findViewById(R.id.item_layout).performClick();
        Intent intent = expectStarted(AlbumActivity.class);
        assertEquals("201", intent.getStringExtra("albumid"));
        assertEquals("2", intent.getStringExtra("publisherId"));
        assertEquals("2", intent.getStringExtra("gradeId"));
        AlbumActivity album = open(AlbumActivity.class, intent);
        await(() -> "1".equals(text(album.findViewById(R.id.listnum))));
        assertEquals("识字歌", text(row(album.findViewById(R.id.albumrv), 0).findViewById(R.id.tv_songname)));
        // Learning albums (with publisherId and gradeId) hide the favourite button.
        assertEquals(View.INVISIBLE, album.findViewById(R.id.image_favourite_ly).getVisibility());

        learning.findViewById(R.id.subject_ly).performClick();
        pick(2);
        assertEquals("英语", text(learning.findViewById(R.id.subject_tv)));
        // Changing the subject reloads the grades and the publisher list.
        await(() -> grades.getAdapter().getItemCount() == 1);
        learning.findViewById(R.id.publish_ly).performClick();
        // Reads the list without picking, so nothing changes.
        ListView publishers = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("外研版", publishers.getAdapter().getItem(1));
    }

    @Test
    public void albumListsItsSongsFavouritesItselfAndPlaysOnlyWhenTheRobotIsOnline() throws Exception {
        AlbumActivity album = open(AlbumActivity.class, new Intent().putExtra("albumid", "1001").putExtra("pagetitle", "经典儿歌")
                .putExtra("info", "一代代孩子唱过的儿歌").putExtra("bigIcon", Const.SERVER + "covers/erge.png"));
        RecyclerView songs = album.findViewById(R.id.albumrv);
        await(() -> "8".equals(text(album.findViewById(R.id.listnum))));
        assertEquals("经典儿歌", text(album.findViewById(R.id.bbtv_title)));
        assertEquals("一代代孩子唱过的儿歌", text(album.findViewById(R.id.info)));
        assertEquals("两只老虎", text(row(songs, 1).findViewById(R.id.tv_songname)));
        // Durations show as mm:ss.
        assertEquals("01:12", text(row(songs, 1).findViewById(R.id.tv_time)));
        // The heart's drawable resource tells the favourite state: like01 off, like02 on.
        assertEquals(R.drawable.playing_icon_like01, heart(album));

        album.findViewById(R.id.image_favourite_ly).performClick();
        // The heart changes at once; the server update is then awaited through mHashMap.
        assertEquals(R.drawable.playing_icon_like02, heart(album));
        await(() -> album.mHashMap.containsKey("1001"));
        assertEquals("1001", favouriteAlbums().getJSONObject(0).getString("albumId"));

        album.findViewById(R.id.play_layout).performClick();
        // Offline, playing only shows a toast.
        assertEquals(app.getString(R.string.offonline_not_push), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        SharedPreferencesUtils.setParam(app, "IsOnline", "OLE_ONLINE");
        album.findViewById(R.id.play_layout).performClick();
        Intent play = expectStarted(PlaypushActivity.class);
        List<Songlistbean> pushed = JSON.parseArray(play.getStringExtra("songurl"), Songlistbean.class);
        // Play pushes the whole album in order; tapping a song also passes its position.
        assertEquals(8, pushed.size());
        assertEquals("小星星", pushed.get(0).getProgramName());
        row(songs, 2).findViewById(R.id.item_layout).performClick();
        assertEquals(2, expectStarted(PlaypushActivity.class).getIntExtra("position", -1));

        // A new page with only albumid must read the favourite state from the server.
        AlbumActivity again = open(AlbumActivity.class, new Intent().putExtra("albumid", "1001"));
        await(() -> again.mHashMap.containsKey("1001"));
        assertEquals(R.drawable.playing_icon_like02, heart(again));
        again.findViewById(R.id.image_favourite_ly).performClick();
        assertEquals(R.drawable.playing_icon_like01, heart(again));
        await(() -> favouriteAlbums().isEmpty());
    }

    @Test
    public void anAlbumWithoutSongsCanBeFavourited() throws Exception {
        AlbumActivity album = open(AlbumActivity.class, new Intent().putExtra("albumid", "1010").putExtra("pagetitle", "新歌抢先听"));
        // An album with no songs still loads, showing a count of 0.
        await(() -> "0".equals(text(album.findViewById(R.id.listnum))));
        album.findViewById(R.id.image_favourite_ly).performClick();
        await(() -> album.mHashMap.containsKey("1010"));
        assertEquals("1010", favouriteAlbums().getJSONObject(0).getString("albumId"));
        assertEquals(R.drawable.playing_icon_like02, heart(album));
    }

    @Test
    public void searchShowsCombinedAlbumAndSongTabsPagesSongsAndKeepsHistory() throws Exception {
        SearchActivity search = open(SearchActivity.class, new Intent());
        search(search, "儿歌");
        RecyclerView combined = search.findViewById(R.id.rv);
        await(() -> search.searchalbumListbean != null && search.searchSonglistbean != null);
        assertEquals(View.VISIBLE, search.findViewById(R.id.xianshi).getVisibility());
        // In the combined list row 0 holds the two albums and row 1 the programs.
        assertEquals(2, ((RecyclerView) row(combined, 0).findViewById(R.id.rv)).getAdapter().getItemCount());
        assertEquals("节目", text(row(combined, 1).findViewById(R.id.tv_title)));

        search.findViewById(R.id.oneweek).performClick();
        RecyclerView albums = search.findViewById(R.id.rvalbum);
        await(() -> "2".equals(text(search.findViewById(R.id.albumnum))));
        row(albums, 1).findViewById(R.id.item_layout).performClick();
        assertEquals("1002", expectStarted(AlbumActivity.class).getStringExtra("albumid"));

        search.findViewById(R.id.onmouth).performClick();
        RecyclerView songs = search.findViewById(R.id.rvsong);
        // Twelve songs in all, ten per page.
        await(() -> "12".equals(text(search.findViewById(R.id.songnum))) && songs.getAdapter().getItemCount() == 10);
        // Dragging up from the bottom asks for the next page.
        drag(search.findViewById(R.id.songswp), -200);
        assertTrue(shown(search, "正在加载..."));
        await(() -> songs.getAdapter().getItemCount() == 12 && !shown(search, "正在加载..."));
        assertEquals("Old MacDonald", text(row(songs, 11)));
        // Nothing left to load: the footer shows, closes, and the count stays at 12.
        drag(search.findViewById(R.id.songswp), -200);
        assertTrue(shown(search, "正在加载..."));
        await(() -> !shown(search, "正在加载..."));
        assertEquals(12, songs.getAdapter().getItemCount());

        search(search, "It's");
        // Focusing the field shows the history list.
        search.findViewById(R.id.edit).requestFocus();
        RecyclerView history = search.findViewById(R.id.historylist);
        assertEquals(View.VISIBLE, search.findViewById(R.id.his).getVisibility());
        // Newest first: "It's" at 0, "儿歌" at 1.
        assertEquals("It's", text(row(history, 0).findViewById(R.id.tv_songname)));
        row(history, 1).findViewById(R.id.his_item).performClick();
        assertEquals("儿歌", search.searchRecord);
        assertEquals(View.VISIBLE, search.findViewById(R.id.xianshi).getVisibility());
        search.findViewById(R.id.edit).requestFocus();
        row(history, 0).findViewById(R.id.shanchu).performClick();
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("儿歌", text(row(history, 0).findViewById(R.id.tv_songname)));
        search.findViewById(R.id.historyclear).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
    }

    @Test
    public void loadMoreFooterClosesWhenAPageFails() throws Exception {
        SearchActivity search = open(SearchActivity.class, new Intent());
        search(search, "儿歌");
        search.findViewById(R.id.onmouth).performClick();
        RecyclerView songs = search.findViewById(R.id.rvsong);
        await(() -> songs.getAdapter() != null && songs.getAdapter().getItemCount() == 10);
        // Logging out on the server makes the next page request fail.
        post("user/logout", "token", token);

        drag(search.findViewById(R.id.songswp), -200);
        assertTrue(shown(search, "正在加载..."));
        await(() -> !shown(search, "正在加载..."));
        // The failed page adds nothing, and the footer must still close.
        assertEquals(10, songs.getAdapter().getItemCount());

        // Logged in again, the next load-more brings the page that failed.
        String mobile = APPDataPersistent.getInstance().getLoginInfoBean().getMobile();
        JSONObject session = post("user/login", "mobile", mobile, "password", PASSWORD).getJSONObject("data");
        APPDataPersistent.getInstance().setLoginInfoBean(session.toJavaObject(LoginInfoBean.class));
        drag(search.findViewById(R.id.songswp), -200);
        await(() -> songs.getAdapter().getItemCount() == 12 && !shown(search, "正在加载..."));
        assertEquals("Old MacDonald", text(row(songs, 11)));
    }

    /**
     * Tells the children that their animation ended, as the drawing of the screen's frames does;
     * Robolectric runs view animations without drawing, so no view hears of their end.
     */
    private static void endAnimations(ViewGroup group) throws Exception {
        // onAnimationEnd is protected, hence reflection; only direct children are told.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < group.getChildCount(); i++) {
            end.invoke(group.getChildAt(i));
        }
    }

    private static int heart(AlbumActivity album) {
        return shadowOf(((ImageView) album.findViewById(R.id.image_favourite)).getDrawable()).getCreatedFromResId();
    }

    private JSONArray favouriteAlbums() {
        return post("favourite/albums", "token", token).getJSONArray("data");
    }

    private static void search(SearchActivity search, String term) {
        ((EditText) search.findViewById(R.id.edit)).setText(term);
        search.findViewById(R.id.sousuo).performClick();
        idle();
    }

    /** Taps an entry of the popup list that is showing. */
    private void pick(int position) {
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // The view comes from the adapter, so the tap works even when the popup isn't laid out;
        // the id passed is the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass overrides any component, so captured, empty or bare intents all open the screen
        // asked for.
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent expectStarted(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The row at position, scrolled into view. */
    private static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        // findViewHolderForAdapterPosition is null for a row not laid out, so scroll and let the
        // looper lay it out first.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v) {
        // A non-TextView row is read through its second child, recursively, so it depends on the
        // row layout.
        return v instanceof TextView ? ((TextView) v).getText().toString() : text(((ViewGroup) v).getChildAt(1));
    }

    private static boolean shown(Activity a, String text) {
        return shown(a.getWindow().getDecorView(), text);
    }

    private static boolean shown(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // isShown also checks ancestors; a hidden match leaves the search free to find a
            // visible one elsewhere.
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shown(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger pulled dy pixels down (or up, when negative) across the view's middle. */
    private static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // Starts 10 px in from the edge the finger moves away from: dy -200 on an 800 px view
        // starts at 790 and ends at 590.
        float y = dy < 0 ? v.getHeight() - 10 : 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves 10 ms apart, each a fifth of dy, then the finger lifts at 60 ms.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static void idle() {
        // Moves the looper's clock 20 ms and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    private static void await(BooleanSupplier condition) throws Exception {
        // 500 turns of 20 ms on the looper clock make 10 s; the sleep lets replies from other
        // threads arrive between turns.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** A form post to the API server; "token" goes as the header. Fails unless the server says 200. */
    private static JSONObject post(String path, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        Request.Builder request = new Request.Builder().url(Const.SERVER + path);
        // Arguments go in key-value pairs; an odd count throws on the last key.
        for (int i = 0; i < form.length; i += 2) {
            if ("token".equals(form[i])) {
                request.header("token", form[i + 1]);
            } else {
                body.add(form[i], form[i + 1]);
            }
        }
        try (Response r = new OkHttpClient().newCall(request.post(body.build()).build()).execute()) {
            JSONObject o = JSON.parseObject(r.body().string());
            // The server's msg becomes the failure message.
            assertEquals(o.getString("msg"), 200, o.getIntValue("code"));
            return o;
        } catch (IOException e) {
            // Rethrown unchecked, so callers need not declare IOException.
            throw new AssertionError(e);
        }
    }
}
