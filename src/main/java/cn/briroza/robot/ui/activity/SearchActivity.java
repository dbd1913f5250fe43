/*
 * Screen for searching songs and albums by a typed or remembered term, shown in three tabs: a
 * combined preview, a paged album list and a paged song list. Submitting a term fires two-item
 * preview requests for songs and albums into searchAllAdapter, stores the term in searchRecord and
 * in the history database through dbUtil, and switches to the preview tab. Opening the album or
 * song tab, or the preview's more callbacks, clears that tab's accumulated list, resets both page
 * counters and requests the first ten items; pulling up then appends further pages. Every request
 * goes through execute() with the login token header, and its callbacks update the views directly.
 */
package cn.briroza.robot.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.SearchAlbumListbean;
import cn.briroza.robot.logic.bean.SearchAlbumbean;
import cn.briroza.robot.logic.bean.SearchSongbean;
import cn.briroza.robot.logic.bean.SearchSonglistbean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.utils.DbUtil;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.xframework.core.common.http.AbstractRequest;
import cn.briroza.xframework.core.common.http.DefaultResponseListener;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {
	
	
	@BindView(R.id.includeTop)
	LinearLayout includeTop;
	@BindView(R.id.activity_search)
	RelativeLayout activitySearch;
	@BindView(R.id.xianshi)
	LinearLayout xianshi;
	@BindView(R.id.his)
	LinearLayout his;
	@BindView(R.id.songnum)
	TextView songnum;
	@BindView(R.id.albumnum)
	TextView albumnum;
	@BindView(R.id.day_iv)
	ImageView dayIv;
	/**
	 * The three radio buttons act as tabs: oneday shows the preview list rv, oneweek the album
	 * panel and onmouth the song panel, each making its own indicator image visible and hiding the
	 * other two.
	 */
	@BindView(R.id.oneday)
	RadioButton oneday;
	@BindView(R.id.week_iv)
	ImageView weekIv;
	@BindView(R.id.oneweek)
	RadioButton oneweek;
	@BindView(R.id.mounth_iv)
	ImageView mounthIv;
	@BindView(R.id.onmouth)
	RadioButton onmouth;
	@BindView(R.id.rv)
	RecyclerView rv;
	@BindView(R.id.rvsong)
	RecyclerView rvsong;
	@BindView(R.id.rvsonglayout)
	LinearLayout rvsonglayout;
	@BindView(R.id.rvalbum)
	RecyclerView rvalbum;
	@BindView(R.id.rvalbumlayout)
	LinearLayout rvalbumlayout;
	@BindView(R.id.edit)
	EditText edit;
	@BindView(R.id.sousuo)
	TextView sousuo;
	@BindView(R.id.historylist)
	RecyclerView historylist;
	@BindView(R.id.historyclear)
	RelativeLayout historyclear;
	/**
	 * Pull-down refresh is switched off for both layouts in initrv; only load-more is used, and
	 * each response must call finishLoadmore to end the loading state.
	 */
	@BindView(R.id.songswp)
	SmartRefreshLayout songswp;
	@BindView(R.id.albumswp)
	SmartRefreshLayout albumswp;
	/**
	 * Zero-based page counters used as the "start" value for load-more; reset to 0 whenever a tab
	 * reloads from its first page, and stepped back when a page fails so that it is asked again.
	 */
	int songpage = 0;
	int albumpage = 0;
	/**
	 * Positions reported by searchrv are used as indices into a fresh queryData("") result, so the
	 * adapter is reloaded with updata after every insert or delete to keep the rows and the query
	 * aligned.
	 */
	DbUtil dbUtil;
	/**
	 * The term that the album and song tabs and their load-more requests page through; it is set
	 * only by a submitted search or a tapped history row and stays null until then.
	 */
	String searchRecord;
	SearchAllAdapter searchAllAdapter;
	SearchRvAdapter searchrv;
	SearchSonglistbean searchSonglistbean;
	SearchAlbumListbean searchalbumListbean;
	/**
	 * Song rows accumulated across loaded pages; each successful paged response appends to it and
	 * the adapter is pointed at the whole list again, and it is emptied when the song tab is
	 * opened.
	 */
	List<SearchSongbean> addSonglistbean = new ArrayList<>();
	/**
	 * Album counterpart of addSonglistbean, appended by the paged album search and emptied when
	 * the album tab is opened.
	 */
	List<SearchAlbumbean> addAlbumbean = new ArrayList<>();
	
	/**
	 * Both adapters start with a null list; setList supplies the accumulated list once the first
	 * paged response arrives.
	 */
	SearchSongAdapter rvsongAdapter = new SearchSongAdapter(this, null);
	SearchCategoryAdapter rvalbumAdapter = new SearchCategoryAdapter(this, null);
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, which is why this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The translucent status and navigation flags only exist from KitKat, so older devices
		// skip them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
			getWindow().addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION );
		}
		setContentView(R.layout.activity_search);
		// Binds the @BindView fields and the @OnClick handler; initrv reads those views, so it
		// must run after this.
		ButterKnife.bind(this);
		initrv();
	}
	
	/**
	 * Wires the text and focus listeners, the history and preview adapters with their callbacks,
	 * and both load-more handlers; the history list is filled from the database once here and
	 * refreshed later through updata.
	 */
	private void initrv() {
		dbUtil = new DbUtil(this);
		//文本输入框 有文本内容改变
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
//				有文本变化调用 s 改变之前的文本内容 start 内容开始位置 count 操作文字数量 after 改变后数量
				LogUtil.debug("内容改变之前调用:" + s);
			}
			
			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count ) {
//				内容发生改变调用 s 改变之后的文本内容 start 内容开始位置 count 操作文字数量 before 改变前数量
				LogUtil.debug("内容改变，可以去告诉服务器:" + s);
			}
			
			@Override
			public void afterTextChanged( Editable s ) {
				LogUtil.debug("内容改变之后调用:" + s);
			}
		});
		//输入框 焦点状态
		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// Gaining focus hides xianshi and shows the history panel his; losing focus changes
			// nothing, so the results come back only through a search or a history tap.
			@Override
			public void onFocusChange( View v, boolean hasFocus ) {
//				若有焦点
				if (hasFocus) {
//					显示搜索历史
					LogUtil.debug("获取焦点");
					xianshi.setVisibility(View.GONE);
					his.setVisibility(View.VISIBLE);
				} else {
					LogUtil.debug("失去焦点");
				}
			}
		});
		//实例化歌曲搜索历史适配器
		searchrv = new SearchRvAdapter(this, dbUtil.queryData(""));
		//实例化搜索全部适配器
		searchAllAdapter = new SearchAllAdapter(this);
		//搜索内容条目点击事件
		searchAllAdapter.setmOnItemClickLitener(new SearchAllAdapter.OnItemClickListener() {
			@Override
			public void onItemClick( View view, int position ) {
				
			}
			
			@Override
			public void onItemLongClick( View view, int position ) {
				
			}
			
			// Same as tapping the album tab in onClick: first ten albums of searchRecord, list
			// cleared, both page counters reset and the album panel shown alone.
			@Override
			public void MoreAlbum() {
				searchalbum(searchRecord, 10, 0);
				addAlbumbean.clear();
				albumpage = 0;
				songpage = 0;
				//一天二星期三月状态
				oneday.setChecked(false);
				onmouth.setChecked(false);
				dayIv.setVisibility(View.INVISIBLE);
				mounthIv.setVisibility(View.INVISIBLE);
				weekIv.setVisibility(View.VISIBLE);
				rvalbumlayout.setVisibility(View.VISIBLE);
				rvsonglayout.setVisibility(View.GONE);
				rv.setVisibility(View.GONE);
				oneweek.setChecked(true);
			}
			
			@Override
			public void MoreSong() {
				searchsong(searchRecord, 10, 0);
				addSonglistbean.clear();
				albumpage = 0;
				songpage = 0;
				oneday.setChecked(false);
				oneweek.setChecked(false);
				dayIv.setVisibility(View.INVISIBLE);
				weekIv.setVisibility(View.INVISIBLE);
				mounthIv.setVisibility(View.VISIBLE);
				rvsonglayout.setVisibility(View.VISIBLE);
				rvalbumlayout.setVisibility(View.GONE);
				rv.setVisibility(View.GONE);
				onmouth.setChecked(true);
			}
		});
		//历史列表
		LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
		historylist.setLayoutManager(layoutManager1);
		historylist.setAdapter(searchrv);
		//全部搜索列表
		LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
		rv.setLayoutManager(layoutManager2);
		rv.setAdapter(searchAllAdapter);
		//搜索历史列表条目按钮点击事件
		searchrv.setRvItemOnclickListener(new SearchRvAdapter.RvItemOnclickListener() {
			@Override
			public void RvItemOnclick( int p, View v ) {
//				删除图标点击事件
				if (v.getId() == R.id.shanchu) {
					// The history row at position p is looked up in a fresh query and deleted,
					// then the adapter reloads so that later positions shift to match.
					dbUtil.delete(dbUtil.queryData("").get(p));
					searchrv.updata(dbUtil.queryData(""));
				} else {
//					搜索条目点击事件
					searchsong(dbUtil.queryData("").get(p));
					searchalbum(dbUtil.queryData("").get(p));
					searchRecord = dbUtil.queryData("").get(p);
					xianshi.setVisibility(View.VISIBLE);
					his.setVisibility(View.GONE);
					edit.clearFocus();
					oneweek.setChecked(false);
					onmouth.setChecked(false);
					weekIv.setVisibility(View.INVISIBLE);
					mounthIv.setVisibility(View.INVISIBLE);
					dayIv.setVisibility(View.VISIBLE);
					rv.setVisibility(View.VISIBLE);
					rvalbumlayout.setVisibility(View.GONE);
					rvsonglayout.setVisibility(View.GONE);
					oneday.setChecked(true);
				}
			}
		});
		//搜索专辑上拉加载
		albumswp.setEnableRefresh(false);//关闭列表下拉功能
		albumswp.setOnLoadmoreListener(new OnRefreshLoadmoreListener() {
			@Override
			public void onLoadmore( RefreshLayout refreshlayout ) {
				// The counter is incremented before the request is sent; after the first page (0)
				// a pull sends start=1, and if it fails onFailed sets it back to 0 so the next
				// pull asks again.
				searchalbum(searchRecord, 10, ++albumpage);
			}
			
			@Override
			public void onRefresh( RefreshLayout refreshlayout ) {
				
			}
		});
		//搜索歌曲上拉加载
		songswp.setEnableRefresh(false);//关闭列表下拉功能
		songswp.setOnLoadmoreListener(new OnRefreshLoadmoreListener() {
			@Override
			public void onLoadmore( RefreshLayout refreshlayout ) {
				// Song paging works the same way, with songpage stepped back in the song search's
				// onFailed.
				searchsong(searchRecord, 10, ++songpage);
			}
			
			@Override
			public void onRefresh( RefreshLayout refreshlayout ) {
				
			}
		});
	}
	
	private void initRv() {
		new LinearLayoutManager(this);
	}
	
	//	搜索歌曲
	public void searchsong( String search, int size, int start ) {
		LoginInfoBean loginInfo = APPDataPersistent.getInstance().getLoginInfoBean();
		String token = loginInfo.getToken();
		StringReqeust request = new StringReqeust(Const.SEARCH_SONG);
		request.add("search", search);
		request.add("size", size);
		request.add("start", start);
		request.addHeader("token", token);
		execute(request, new ResponseListener<String>() {
			@Override
			public void onSucceed( int what, Result<String> response ) {
				super.onSucceed(what, response);
				LogUtil.debug("搜索验证 onsucceed" + response.getResult().toString());
				searchSonglistbean = JSON.parseObject(response.getResult().toString(), SearchSonglistbean.class);
				// A new layout manager and the same adapter are set on each page, then the list
				// scrolls to its last row, the final item of the page just added.
				LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this);
				for (SearchSongbean s : searchSonglistbean.getList()) {
					addSonglistbean.add(s);
				}
				rvsongAdapter.setList(addSonglistbean);
				songnum.setText(searchSonglistbean.getTotalCount() + "");
				songswp.finishLoadmore();
				rvsong.setLayoutManager(layoutManager);
				rvsong.setAdapter(rvsongAdapter);
				rvsongAdapter.notifyDataSetChanged();
				rvsong.scrollToPosition(addSonglistbean.size() - 1);
			}
			
			@Override
			public void onFailed( int what, String errorMessage ) {
				super.onFailed(what, errorMessage);
				LogUtil.debug("搜索验证 onFinish" + what + errorMessage);
				songpage--;
				songswp.finishLoadmore();
			}
		});
	}
	
	//	搜索歌曲
	public void searchsong( String search ) {
		LoginInfoBean loginInfo = APPDataPersistent.getInstance().getLoginInfoBean();
		String token = loginInfo.getToken();
		StringReqeust request = new StringReqeust(Const.SEARCH_SONG);
		request.add("search", search);
		request.add("size", 2);
		request.add("start", 0);
		request.addHeader("token", token);
		execute(request, new ResponseListener<String>() {
			@Override
			public void onSucceed( int what, Result<String> response ) {
				super.onSucceed(what, response);
				LogUtil.debug("搜索验证 onsucceed" + response.getResult().toString());
				searchSonglistbean = JSON.parseObject(response.getResult().toString(), SearchSonglistbean.class);
				searchAllAdapter.setSonglist(searchSonglistbean.getList());
				searchAllAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailed( int what, String errorMessage ) {
				super.onFailed(what, errorMessage);
				LogUtil.debug("搜索验证 onFinish" + what + errorMessage);
			}
		});
	}
	
	//	搜索专辑
	public void searchalbum( String search ) {
		LoginInfoBean loginInfo = APPDataPersistent.getInstance().getLoginInfoBean();
		String token = loginInfo.getToken();
		StringReqeust request = new StringReqeust(Const.SEARCH_ALBUM);
		request.add("search", search);
		request.add("size", 2);
		request.add("start", 0);
		request.addHeader("token", token);
		execute(request, new ResponseListener<String>() {
			@Override
			public void onSucceed( int what, Result<String> response ) {
				super.onSucceed(what, response);
				LogUtil.debug("搜索验证album onsucceed" + response.getResult().toString());
				searchalbumListbean = JSON.parseObject(response.getResult().toString(), SearchAlbumListbean.class);
				LogUtil.debug("search 1 onsucceed" + searchalbumListbean.getList().size() + "");
				searchAllAdapter.setAlbumlist(searchalbumListbean.getList());
				searchAllAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailed( int what, String errorMessage ) {
				super.onFailed(what, errorMessage);
				LogUtil.debug("搜索验证 onFinish" + what + errorMessage);
			}
		});
	}
	
	//	搜索专辑
	public void searchalbum( String search, int size, int start ) {
		LoginInfoBean loginInfo = APPDataPersistent.getInstance().getLoginInfoBean();
		String token = loginInfo.getToken();
		StringReqeust request = new StringReqeust(Const.SEARCH_ALBUM);
		request.add("search", search);
		request.add("size", size);
		request.add("start", start);
		request.addHeader("token", token);
		execute(request, new ResponseListener<String>() {
			@Override
			public void onSucceed( int what, Result<String> response ) {
				super.onSucceed(what, response);
				LogUtil.debug("搜索验证album onsucceed" + response.getResult().toString());
				searchalbumListbean = JSON.parseObject(response.getResult().toString(), SearchAlbumListbean.class);
				for (SearchAlbumbean albumbean : searchalbumListbean.getList()) {
					addAlbumbean.add(albumbean);
				}
				rvalbumAdapter.setList(addAlbumbean);
				LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this);
				albumnum.setText(searchalbumListbean.getTotalCount() + "");
				rvalbum.setLayoutManager(layoutManager);
				rvalbum.setAdapter(rvalbumAdapter);
				rvalbumAdapter.notifyDataSetChanged();
				rvalbum.scrollToPosition(addAlbumbean.size() - 1);
				albumswp.finishLoadmore();
			}
			
			@Override
			public void onFailed( int what, String errorMessage ) {
				super.onFailed(what, errorMessage);
				LogUtil.debug("搜索验证 onFinish" + what + errorMessage);
				albumpage--;
				albumswp.finishLoadmore();
			}
		});
	}
	
	
	/**
	 * Queues the request on NoHttp's shared request queue with what=0, wrapped in
	 * DefaultResponseListener; the callbacks in this class ignore what, so every request shares
	 * that value.
	 */
	protected <T> void execute( AbstractRequest<T> request, ResponseListener<T> responseListener ) {
		NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<T>(request, responseListener));
		
	}
	
	
	/**
	 * Handles the search button, the three tab buttons, the history clear row and dayofrv; dayofrv
	 * has no case of its own and falls through to default.
	 */
	@OnClick({R.id.sousuo, R.id.oneday, R.id.oneweek, R.id.onmouth, R.id.dayofrv, R.id.historyclear})
	public void onClick( View view ) {
		switch (view.getId()) {
			case R.id.historyclear:
				// Removes all history and reloads the adapter so that no stale positions remain.
				dbUtil.deleteData();
				searchrv.updata(dbUtil.queryData(""));
				break;
			case R.id.sousuo:
				LogUtil.debug("搜索 点击");
				LogUtil.debug("搜索 点击over");
				// Blank or whitespace-only input only shows a toast and nothing is searched.
				if (edit.getText().toString().trim().length() != 0) {
					// Only a term that is not blank is searched and kept for paging; the previews
					// and searchRecord take the raw text.
					searchsong(edit.getText().toString());
					searchalbum(edit.getText().toString());
					searchRecord = edit.getText().toString();

					// History stores the trimmed text and skips terms it already holds, so
					// searching "abc " after "abc" adds no new row.
					if (!dbUtil.hasData(edit.getText().toString().trim()))
						dbUtil.insertData(edit.getText().toString().trim());
					searchrv.updata(dbUtil.queryData(""));
					xianshi.setVisibility(View.VISIBLE);
					his.setVisibility(View.GONE);
					edit.clearFocus();
					oneweek.setChecked(false);
					onmouth.setChecked(false);
					weekIv.setVisibility(View.INVISIBLE);
					mounthIv.setVisibility(View.INVISIBLE);
					dayIv.setVisibility(View.VISIBLE);
					rv.setVisibility(View.VISIBLE);
					rvalbumlayout.setVisibility(View.GONE);
					rvsonglayout.setVisibility(View.GONE);
					oneday.setChecked(true);
				} else {
					Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
				}
				// Runs on both branches, so the box is emptied after every press of the search
				// button.
				edit.setText("");
				break;
			// The preview tab only switches views; it sends no request and shows whatever the last
			// preview searches returned.
			case R.id.oneday:
				oneweek.setChecked(false);
				onmouth.setChecked(false);
				weekIv.setVisibility(View.INVISIBLE);
				mounthIv.setVisibility(View.INVISIBLE);
				dayIv.setVisibility(View.VISIBLE);
				rv.setVisibility(View.VISIBLE);
				rvalbumlayout.setVisibility(View.GONE);
				rvsonglayout.setVisibility(View.GONE);
				oneday.setChecked(true);
				
				break;
			case R.id.oneweek:
				// Album tab: the request for the first ten albums is queued, the accumulated list
				// is cleared and both counters go back to 0, so the next pull asks for start=1.
				searchalbum(searchRecord, 10, 0);
				addAlbumbean.clear();
				albumpage = 0;
				songpage = 0;
				oneday.setChecked(false);
				onmouth.setChecked(false);
				dayIv.setVisibility(View.INVISIBLE);
				mounthIv.setVisibility(View.INVISIBLE);
				weekIv.setVisibility(View.VISIBLE);
				rvalbumlayout.setVisibility(View.VISIBLE);
				rvsonglayout.setVisibility(View.GONE);
				rv.setVisibility(View.GONE);
				oneweek.setChecked(true);
				break;
			case R.id.onmouth:
				// Song tab: the same steps as the album tab, applied to the song list and the song
				// panel.
				searchsong(searchRecord, 10, 0);
				addSonglistbean.clear();
				albumpage = 0;
				songpage = 0;
				oneday.setChecked(false);
				oneweek.setChecked(false);
				dayIv.setVisibility(View.INVISIBLE);
				weekIv.setVisibility(View.INVISIBLE);
				mounthIv.setVisibility(View.VISIBLE);
				rvsonglayout.setVisibility(View.VISIBLE);
				rvalbumlayout.setVisibility(View.GONE);
				rv.setVisibility(View.GONE);
				onmouth.setChecked(true);
				break;
			default:
				break;
		}
		
	}
}
