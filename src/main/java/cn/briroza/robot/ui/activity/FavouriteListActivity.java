/*
 * Shows the user's favourite albums or favourite songs in one RecyclerView, switched by two tabs.
 * Each tab tap restyles the tabs and then sends a request carrying the token through execute. The
 * reply is parsed with fastjson, and a fresh FavouritealbumRvAdapter or FavoriteRvAdapter is put
 * on the list. The text colour of the two tab labels also serves as the selected-tab state: each
 * reply handler drops its result unless its own label is white. The album list is fetched once on
 * creation.
 */
package cn.briroza.robot.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.bean.AlbumBean;
import cn.briroza.robot.logic.bean.Songlistbean;
import cn.briroza.robot.logic.bean.favouriteBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.xframework.core.common.http.AbstractRequest;
import cn.briroza.xframework.core.common.http.DefaultResponseListener;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

public class FavouriteListActivity extends Activity {

    List<favouriteBean> favourlist = new ArrayList<>();
    List<Songlistbean>listbean = new ArrayList<>();
    FavoriteRvAdapter rvAdapter;
    RecyclerView recyclerView;
    TextView title;
    RelativeLayout getsong;
    RelativeLayout getalbum;
    private String songurl;

    RelativeLayout icback;

    TextView zhuanji;
    TextView danqu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // This must come before setContentView, because window features can't be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            //设置透明状态栏,这样才能让 ContentView 向上
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

       setContentView(R.layout.activity_recent_list);

        icback = (RelativeLayout) this.findViewById(R.id.iv_back);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title= (TextView) this.findViewById(R.id.bbtv_title);
        recyclerView= (RecyclerView) this.findViewById(R.id.recentrv);
        zhuanji= (TextView) this.findViewById(R.id.zhuanji);
        danqu= (TextView)this.findViewById(R.id.danqu);

        // Album tab: white text on the red drawable marks it as selected, and that is the colour
        // getFavouriteAlbum's reply handler checks.
        getalbum= (RelativeLayout) this.findViewById(R.id.collectionAbnum);
        getalbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tabs are restyled before the request is sent, so when a reply arrives the
                // colours already name the current tab.
                danqu.setBackgroundResource(0);
                zhuanji.setTextColor(Color.WHITE);
                danqu.setTextColor(Color.BLACK);
                zhuanji.setBackgroundResource(R.drawable.redbutton);
                getFavouriteAlbum();
            }
        });

        getsong= (RelativeLayout) this.findViewById(R.id.collectionSong);
        getsong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This mirrors the album tab: danqu turns white, and that colour lets song replies
                // through.
                danqu.setBackgroundResource(R.drawable.redbutton);
                zhuanji.setBackgroundResource(0);
                zhuanji.setTextColor(Color.BLACK);
                danqu.setTextColor(Color.WHITE);
                getFavouriteSong();

            }
        });


        initRv();
        // The first album reply is shown only if the layout gives zhuanji white text at the start,
        // since no tab code has run yet.
        getFavouriteAlbum();

    }

    /**
     * Builds a new FavoriteRvAdapter over whatever listbean holds now; after listbean is
     * reassigned this must run again, or the old adapter keeps showing the old list.
     */
    private void initRv(){
         rvAdapter = new FavoriteRvAdapter(this,listbean);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // 设置RecyclerView 布局
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(rvAdapter);
     }



    /**
     * A new adapter and layout manager replace the current ones each time, so switching tabs never
     * reuses the other tab's adapter.
     */
    private void initALBUMRv(List<AlbumBean> listbean){
        FavouritealbumRvAdapter albumRvAdapter = new FavouritealbumRvAdapter(this,listbean);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // 设置RecyclerView 布局
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(albumRvAdapter);
    }
    private void getFavouriteSong() {
        // Expects login info to have been stored already; the token is sent in the request's token
        // header.
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust stringReqeust = new StringReqeust(Const.GET_FAVOURITE_SONG);
        stringReqeust.addHeader("token", token);
        FavouriteListActivity.this.execute(stringReqeust, new ResponseListener<String>() {

            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                // A late reply after the album tab was tapped is not shown.
                if (danqu.getCurrentTextColor() != Color.WHITE) {
                    return;
                }
                // songurl keeps the whole reply text, not a single URL, and that text goes on to
                // the adapter and from there to PlaypushActivity.
                songurl = response.getResult().toString();
                LogUtil.debug("推送验证 getAlbumData" + songurl);
                // parseArray returns null for an empty reply, which stands for no songs.
                listbean = JSON.parseArray(songurl, Songlistbean.class);
                if (listbean == null) {
                    listbean = new ArrayList<>();
                }
                 // Runs after listbean is reassigned, so the new adapter gets the parsed list; the
                 // song url is then set on this new adapter, not the old one.
                 initRv();
                rvAdapter.setSongurl(songurl);
                rvAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                // A failure is only logged, and the list keeps showing what it showed before.
                LogUtil.debug("推送验证 收藏 onFailed" + what + msg);
            }
        });
    }

    private void getFavouriteAlbum() {
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust stringReqeust = new StringReqeust(Const.GET_FAVOURITE_ALBUM);
        stringReqeust.addHeader("token", token);
        FavouriteListActivity.this.execute(stringReqeust, new ResponseListener<String>() {

            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                // A late reply after the song tab was tapped is not shown.
                if (zhuanji.getCurrentTextColor() != Color.WHITE) {
                    return;
                }
                songurl = response.getResult().toString();
                LogUtil.debug("推送验证 getAlbumData" + songurl);
                List<AlbumBean> list = JSON.parseArray(songurl, AlbumBean.class);
                // An empty reply parses to null: no albums.
                initALBUMRv(list == null ? new ArrayList<AlbumBean>() : list);
            }

            @Override
            public void onFailed(int what, String msg) {
                super.onFailed(what, msg);
                LogUtil.debug("推送验证 收藏 onFailed" + what + msg);
            }
        });
    }

    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        // Every request joins the NoHttp queue with what set to 0, so handlers can't tell requests
        // apart by what; DefaultResponseListener wraps the listener passed in.
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<T>(request, listener));
    }

}
