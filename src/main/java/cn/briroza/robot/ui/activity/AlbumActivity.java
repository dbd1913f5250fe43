/*
 * Shows one album's song list and lets the user mark the album as a favourite or send the whole
 * list to the player. onCreate builds the list adapter first, then starts two independent
 * requests: one for the user's favourite albums, which fill mHashMap keyed by album id and set the
 * heart icon, and one for the album's songs, which fill listbean and songurl and refresh the
 * adapter. The favourite button and the play button both read that shared state, so what they do
 * depends on which responses have arrived.
 */
package cn.briroza.robot.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.bean.AlbumBean;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.Songlistbean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.netty.SharedPreferencesUtils;
import cn.briroza.robot.utils.GlideUtils;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.xframework.core.common.http.AbstractRequest;
import cn.briroza.xframework.core.common.http.DefaultResponseListener;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumActivity extends AppCompatActivity implements  View.OnClickListener, RvAdapter.OnItemClickListener {
    @BindView(R.id.albumrv)
    RecyclerView albumrv;
    @BindView(R.id.bbtv_title)
    TextView bbtv_title;
    @BindView(R.id.listnum)
    TextView listnum;
    @BindView(R.id.play_layout)
    LinearLayout play_all;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.album_bg)
    ImageView album_bg;
    @BindView(R.id.image_favourite)
    ImageView image_favourite;
    @BindView(R.id.image_favourite_ly)
    RelativeLayout image_favourite_ly;
    @BindView(R.id.normal_layout_bg)
    ImageView normal_layout_bg;
    View view;
    RelativeLayout icback;
    /**
     * Raw JSON text of the last song list response; handed unchanged to the adapter and to the
     * player screen.
     */
    String songurl;
    String albumid;
    List<Songlistbean> songlistbean = new ArrayList<>();
    AlbumRvAdapter rvAdapter;
    String bigconurl;
    /**
     * Null until a song list response arrives; the play button does nothing while it is null.
     */
    List<Songlistbean> listbean;
    /**
     * Favourite albums keyed by album id as a string, so a numeric id 42 is stored under "42" and
     * can be matched against the albumid extra.
     */
    HashMap<String, AlbumBean> mHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);
        view = findViewById(R.id.albumrv_item_top);//rvadapter 中 ui item id
        // Creates rvAdapter on the empty songlistbean before anything else touches it; the bigIcon
        // branch below and both song list callbacks call methods on rvAdapter.
        initRv(songlistbean);
        getFavouriteAlbum();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bigconurl = bundle.getString("bigIcon");
            albumid = bundle.getString("albumid");
            // A publisherId extra selects the filtered query with publisher and grade, and such
            // albums hide the favourite button, which stays laid out but invisible.
            if (bundle.getString("publisherId") != null) {
                getAlbumData(bundle.getString("albumid"), bundle.getString("publisherId"), bundle.getString("gradeId"));
                image_favourite_ly.setVisibility(View.INVISIBLE);

            } else {
                getAlbumData(bundle.getString("albumid"));
            }
            bbtv_title.setText(bundle.getString("pagetitle"));
            if (bundle.getString("info") != null) {
                info.setText(bundle.getString("info") + "");
            }

            LogUtil.debug("albumBG1  " + bundle.getString("bigIcon"));
            // The same image fills the cover and the background view, with the loading drawable as
            // both placeholder and error image, and is also passed to the adapter.
            if (bigconurl != null) {
                GlideUtils.loadRectImageView(this, bigconurl, album_bg, R.drawable.newloading, R.drawable.newloading);
                GlideUtils.loadImageView(this, bigconurl, normal_layout_bg
                        , getResources().getDrawable(R.drawable.newloading)
                        , getResources().getDrawable(R.drawable.newloading));
                rvAdapter.setbigIcon(bigconurl);
            }

        }

        icback = (RelativeLayout) findViewById(R.id.iv_back);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        play_all.setOnClickListener(this);
        image_favourite_ly.setOnClickListener(this);
    }

    /**
     * Fetches all favourite albums for the token, adds each to mHashMap and picks the filled or
     * empty heart for the current albumid. Entries are only added here; the only removal is the
     * local one in onClick.
     */
    private void getFavouriteAlbum() {
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust request = new StringReqeust(Const.GET_FAVOURITE_ALBUM);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> stringResult) {
                super.onSucceed(what, stringResult);
                String favourites = stringResult.getResult().toString();
                LogUtil.debug("推送验证 getAlbumData" + favourites);
                List<AlbumBean> albumBeans = JSON.parseArray(favourites, AlbumBean.class);
                for (AlbumBean bean : albumBeans) {
                    mHashMap.put(bean.getAlbumId() + "", bean);
                }
                // playing_icon_like02 marks a favourite and like01 a non-favourite, the same
                // pairing onClick uses.
                if (mHashMap.containsKey(albumid)) {
                    image_favourite.setImageResource(R.drawable.playing_icon_like02);
                } else {
                    image_favourite.setImageResource(R.drawable.playing_icon_like01);
                }
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                LogUtil.debug("推送验证 收藏 onFailed" + what + msg);
            }
        });
    }

    /**
     * Loads the songs of albumid: the response string is kept in songurl, parsed into Songlistbean
     * objects, its size shown as the track count and the list handed to the adapter before
     * notifyDataSetChanged redraws it. For example a response array of 12 songs shows "12".
     */
    public void getAlbumData(String albumid) {

        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust request = new StringReqeust(Const.GET_ALBUM_COLLECTION);
        request.add("albumId", albumid);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> stringResult) {
                super.onSucceed(what, stringResult);
                songurl = stringResult.getResult().toString();
                LogUtil.debug("推送验证 getAlbumData" + songurl);

                listbean = JSON.parseArray(songurl, Songlistbean.class);
                listnum.setText(listbean.size() + "");
                rvAdapter.setlist(listbean);
                rvAdapter.setSongurl(songurl);
                rvAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                LogUtil.debug("推送验证 getAlbumData" + what + msg);
            }
        });
    }

    /**
     * Same as the one-argument version, but also sends publisherId and gradeId to the same
     * endpoint to narrow the list.
     */
    public void getAlbumData(String albumid, String publisherId, String gradeId) {

        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust request = new StringReqeust(Const.GET_ALBUM_COLLECTION);
        request.add("albumId", albumid);
        request.add("publisherId", publisherId);
        request.add("gradeId", gradeId);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> stringResult) {
                super.onSucceed(what, stringResult);
                songurl = stringResult.getResult().toString();
                LogUtil.debug("推送验证 getAlbumData" + songurl);

                listbean = JSON.parseArray(songurl, Songlistbean.class);
                listnum.setText(listbean.size() + "");
                rvAdapter.setlist(listbean);
                rvAdapter.setSongurl(songurl);
                rvAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                LogUtil.debug("推送验证 getAlbumData" + what + msg);
            }
        });
    }


    /**
     * Binds rvAdapter and a vertical LinearLayoutManager to albumrv; later data reaches the
     * adapter through setlist and setSongurl.
     */
    private void initRv(List<Songlistbean> list) {

        rvAdapter = new AlbumRvAdapter(AlbumActivity.this, list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(AlbumActivity.this);
        albumrv.setLayoutManager(layoutManager);
        //设置adapter
        albumrv.setAdapter(rvAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Handles the favourite toggle and the play-all button; the back button has its own listener
     * set in onCreate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.image_favourite_ly:
                // The icon and map change at once, without waiting for the server. Removing sends
                // the stored entry's own id, not the album id, to the delete request.
                if (mHashMap.containsKey(albumid)) {
                    delFavourite(mHashMap.get(albumid).getId());
                    mHashMap.remove(albumid);
                    image_favourite.setImageResource(R.drawable.playing_icon_like01);
                } else {
                    // Adding does not touch mHashMap here; the entry, with the id needed for a
                    // later removal, comes from the refetch that setfavoourite starts on success.
                    setfavoourite();
                    image_favourite.setImageResource(R.drawable.playing_icon_like02);
                }
                break;
            case R.id.play_layout:
                // The list is null until the song request succeeds, so a tap before then is
                // ignored.
                if (listbean == null) {
                } else {
                    // The player gets the parsed list, a start position of 0, the cover URL and
                    // the raw JSON as intent extras.
                    Intent intent = new Intent(AlbumActivity.this, PlaypushActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    intent.putExtra("songlist", (Serializable) listbean);
                    intent.putExtra("position", 0);
                    intent.putExtra("albumgbg", bigconurl);
                    intent.putExtra("songurl", songurl);
                    // The stored connection state defaults to "OLE_OFFLINE", which has no "ON", so
                    // with nothing saved the push is refused with a toast.
                    String offonlinestate = (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE");
                    if (offonlinestate.contains("ON")) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(AlbumActivity.this, R.string.offonline_not_push, Toast.LENGTH_LONG).show();
                    }

                }
                break;

            default:
                break;
        }

    }

    /**
     * Deletes the favourite with collectionId, the entry's own id from the favourites list, along
     * with a type value of 1; the result is only logged.
     */
    private void delFavourite(String collectionId) {
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust request = new StringReqeust(Const.DEL_FAVOURITE_SONG);
        request.add("collectionId", collectionId);
        request.add("type", 1);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> stringResult) {
                super.onSucceed(what, stringResult);
                LogUtil.debug("推送验证 del收藏 onsucceed" + stringResult.getResult().toString());
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                LogUtil.debug("推送验证 del收藏 onFailed" + what + msg);
            }
        });
    }

    /**
     * Adds albumid as a favourite for the logged-in user's uid, then on success reloads the
     * favourites so mHashMap gains the new entry; failure is only logged and the filled heart set
     * by onClick stays.
     */
    private void setfavoourite() {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.PUSH_FAVOURITE_ALBUM);
        request.add("userId", loginInfoBean.getUid() + "");
        request.add("albumId", albumid + "");
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> stringResult) {
                super.onSucceed(what, stringResult);
                LogUtil.debug("推送验证 收藏 onsucceed" + stringResult.getResult().toString());
                getFavouriteAlbum();
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                LogUtil.debug("推送验证 收藏 onFailed" + what + msg);
            }
        });
    }

    /**
     * Same queueing as the other requests here: NoHttp's shared queue, what code 0, listener
     * wrapped in a DefaultResponseListener.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<>(request, listener));
    }
}
