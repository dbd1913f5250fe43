/*
 * Drives a swipe-refreshable home list whose adapter carries a banner header and a five-item grid
 * menu header above the labels from the home-page request. initRv wires the refresh listener, the
 * adapter, the banner header and the layout. After that, a pull to refresh calls getbanner, which
 * fills the banner images, and pullHomePage, which replaces normalTitls and builds the grid menu
 * from its first label's categories. normalTitls and bannerlist are filled by network callbacks
 * and read by the click handlers. Grid clicks open CategoryActivity with ids from that first
 * label, and the search area opens SearchActivity.
 */
package cn.briroza.robot.logic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import cn.briroza.robot.PluginAPP;
import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.databinding.MusicPushFragmentBinding;
import cn.briroza.robot.logic.bean.BannerurlBean;
import cn.briroza.robot.logic.bean.Category;
import cn.briroza.robot.logic.bean.LabelCategoryBean;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.ui.Pushview.FlyBanner;
import cn.briroza.robot.ui.Pushview.GridMenu;
import cn.briroza.robot.ui.Pushview.SimpleDividerDecoration;
import cn.briroza.robot.ui.activity.CategoryActivity;
import cn.briroza.robot.ui.activity.RvAdapter;
import cn.briroza.robot.ui.activity.SearchActivity;
import cn.briroza.robot.ui.activity.bannerUrlActivity;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.robot.utils.UIUtils;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class MusicPushLogic extends BasicLogic<MusicPushFragmentBinding> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener ,RvAdapter.OnItemClickListener {


    /**
     * Created in the constructor without a Looper argument, so it posts to the thread that built
     * this object; it is used only to end the refresh spinner.
     */
    Handler mHandler;

    private List<LabelCategoryBean> normalTitls = new ArrayList<>(); //标签

    /**
     * Banner image URLs, rebuilt on each successful banner response and handed to bannerTop.
     */
    private List<String> bigPics =  new ArrayList<>();

    private String[] gridMenuTitles =new String[]{"儿歌","故事","国学","常识","认知","充值中心","飞猪旅行","领金币","到家","分类"};

    /**
     * One local drawable per grid menu slot: five entries for the five menus, indexed in the order
     * RestGridMenu collects them.
     */
    private int[] gridMenuImage=new int[]{R.drawable.newerge,R.drawable.newgushi,R.drawable.newguoxue,R.drawable.newchangshi,R.drawable.newrenzhi};


    /**
     * Starts with the empty list above; pullHomePage later hands it the parsed list through
     * setListDatas.
     */
    RvAdapter rvAdapter = new RvAdapter(PluginAPP.getInstance(), normalTitls);


    /**
     * Inflated once at construction from the application context; initBannerTop adds it as header
     * 0, and the bannerTop view inside it is what getbanner fills.
     */
    View bannerBigView = android.view.View.inflate(UIUtils.getContext(), R.layout.banner_top, null);
    FlyBanner bannerTop = (FlyBanner) bannerBigView.findViewById(R.id.bannerTop);


    public MusicPushLogic(Fragment fragment, MusicPushFragmentBinding dataBinding) {
        super(fragment, dataBinding);
        mHandler = new Handler();
    }

    /**
     * Set by getbanner's success callback and read by the banner click listener; it stays null
     * until the first banner response arrives.
     */
    List<BannerurlBean> bannerlist;

    /**
     * Fetches the label list with no parameters or headers. On success the parsed list replaces
     * normalTitls, the grid menu header is built from it, and the adapter is given the new list
     * and redrawn. Failures are only logged, so the previous list stays shown.
     */
    public void pullHomePage() {

        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        System.currentTimeMillis();
        loginInfoBean.getToken();

        StringReqeust request = new StringReqeust(Const.GET_HOME_PAGE_DATA);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                LogUtil.debug("推送验证 onsucceed"+result.getResult().toString());
                // Reassigning the field leaves the adapter holding the old list until setListDatas
                // below, while the grid menu built next already reads the new one.
                normalTitls= JSON.parseArray( result.getResult().toString(),LabelCategoryBean.class);
                // Must run after the parse because initGridMenuAttragain reads normalTitls.get(0)
                // from the freshly parsed list.
                RestGridMenu(rvAdapter);
                rvAdapter.setListDatas(normalTitls);
                rvAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, String message) {
                super.onFailed(what, message);
                LogUtil.debug("推送验证 onFinish"+what+message);
            }
        });
    }


    /**
     * Inflates the grid layout and collects its five GridMenu views in a fixed order: cat, JHS,
     * TMgj, wm, tmcs. That order matches indices 0 to 4 of the first label's categories and the
     * onClick cases. The view then becomes the adapter's second header.
     */
    private void RestGridMenu(RvAdapter adapter) {
        View view = android.view.View.inflate(UIUtils.getContext(), R.layout.grid_menu_10, null);
        List<GridMenu> list = new ArrayList<>();
        GridMenu gridCat = (GridMenu) view.findViewById(R.id.gridCat);
        GridMenu gridJHS = (GridMenu) view.findViewById(R.id.gridJHS);
        GridMenu gridTMgj = (GridMenu) view.findViewById(R.id.gridTMgj);
        GridMenu grid_wm = (GridMenu) view.findViewById(R.id.grid_wm);
        GridMenu grid_tm = (GridMenu) view.findViewById(R.id.grid_tmcs);

        list.add(gridCat);
        list.add(gridJHS);
        list.add(gridTMgj);
        list.add(grid_wm);
        list.add(grid_tm);
        initGridMenuAttragain(list);//实现五个grid菜单的设置
        initOnCLick(list);//五个grid菜单的点击
        adapter.addHeaderView1(view);
    }

    /**
     * Adds the banner view as header 0. A tapped banner opens its jump link in bannerUrlActivity;
     * taps are ignored while bannerlist is null or when that entry's link is null or empty.
     */
    private void initBannerTop(RvAdapter adapter) {
        adapter.addHeadView0(bannerBigView);
        bannerTop.setOnItemClickListener(new FlyBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (bannerlist!=null&&bannerlist.get(position).getJumpLink()!= null&&!bannerlist.get(position).getJumpLink().equals("")) {
                    bannerUrlActivity.startActivity(mActivity, bannerlist.get(position).getJumpLink());
                }
            }
        });

    }


    /**
     * Wires the refresh callback, item clicks, the banner header, a two-column grid layout, the
     * divider and the binding's click handler; it needs the binding's swp and rv views to exist.
     */
    public void initRv() {
        mDataBinding.swp.setOnRefreshListener(this);
        rvAdapter.setmOnItemClickLitener(this);
        this.initBannerTop(rvAdapter);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, 2);
        // Every position, headers included, returns the full span of 2, so each row takes the
        // whole width of the two-column grid.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position==0){
                    return 2;
                }
                if(position==1){
                    return 2;
                }
                if(position==2){
                    return 2;
                }else if(position==3){
                    return 2;
                }else if(position==4){
                    return 2;
                }
                if(position==5){
                    return 2;
                }
                return  2;
            }
        });
        mDataBinding.rv.setLayoutManager(mLayoutManager);
        mDataBinding.rv.setAdapter(rvAdapter);
        mDataBinding.rv.addItemDecoration(new SimpleDividerDecoration((PluginAPP.getInstance())));
        // Routes clicks bound in the layout, including the search area, to onClick below.
        mDataBinding.setClickListener(this);
    }




    /**
     * Requires normalTitls to hold at least one label whose category list has at least list.size()
     * entries, five here. Menu j gets that category's small icon and name plus gridMenuImage[j] as
     * its local image.
     */
    private void initGridMenuAttragain(List<GridMenu> list) {

        for(int j=0;j<list.size();j++){
            list.get(j).setMenuimage(normalTitls.get(0).getList().get(j).getSmallIcon(),normalTitls.get(0).getList().get(j).getCategoryName(),gridMenuImage[j]);
        }
    }

    /**
     * Every grid menu reports to onClick, which tells them apart by view id.
     */
    private void initOnCLick(List<GridMenu> list) {

        for(GridMenu gridMenu:list){
            gridMenu.setOnClickListener(this);
        }
    }


    /**
     * Starts both requests, then hides the spinner after a fixed 1500 ms whether or not the
     * responses have arrived.
     */
    @Override
    public void onRefresh() {
        getbanner();
        pullHomePage();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新结束
                mDataBinding.swp.setRefreshing(false);

            }
        }, 1500);

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }


    //界面按钮点击事件
    @Override
    public void onClick(View view) {
       // Each grid case returns at once if no labels are loaded yet. Otherwise it opens
       // CategoryActivity with labelId from the first label and parentId and title from its
       // category at that menu's index: gridCat 0, gridJHS 1, gridTMgj 2, grid_wm 3, grid_tmcs 4.
       switch (view.getId()){
           case R.id.gridCat:
               if(normalTitls.size()<=0){
                   return;
               }
               Bundle bundle = new Bundle();
               Intent i = new Intent(mActivity, CategoryActivity.class);
               bundle.putInt("labelId",normalTitls.get(0).getId());
               bundle.putInt("parentId",normalTitls.get(0).getList().get(0).getId());
               bundle.putString("title",normalTitls.get(0).getList().get(0).getCategoryName());
               i.putExtras(bundle);
               i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               mActivity.startActivity(i);
               break;

           case R.id.gridJHS:
               if(normalTitls.size()<=0){
                   return;
               }
               Bundle bundle2 = new Bundle();
               Intent i2 = new Intent(mActivity, CategoryActivity.class);
               bundle2.putInt("labelId",normalTitls.get(0).getId());
               bundle2.putInt("parentId",normalTitls.get(0).getList().get(1).getId());
               bundle2.putString("title",normalTitls.get(0).getList().get(1).getCategoryName());
               i2.putExtras(bundle2);
               i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               mActivity.startActivity(i2);
               break;

           case R.id.gridTMgj:
               if(normalTitls.size()<=0){
                   return;
               }
               Bundle bundle3 = new Bundle();
               Intent i3 = new Intent(mActivity, CategoryActivity.class);
               bundle3.putInt("labelId",normalTitls.get(0).getId());
               bundle3.putInt("parentId",normalTitls.get(0).getList().get(2).getId());
               bundle3.putString("title",normalTitls.get(0).getList().get(2).getCategoryName());
               i3.putExtras(bundle3);
               i3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               mActivity.startActivity(i3);
               break;
           case R.id.grid_tmcs:
               if(normalTitls.size()<=0){
                   return;
               }
               Bundle bundle5 = new Bundle();
               Intent i5 = new Intent(mActivity, CategoryActivity.class);
               bundle5.putInt("labelId",normalTitls.get(0).getId());
               bundle5.putInt("parentId",normalTitls.get(0).getList().get(4).getId());
               bundle5.putString("title",normalTitls.get(0).getList().get(4).getCategoryName());
               i5.putExtras(bundle5);
               i5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               mActivity.startActivity(i5);
               break;
           case R.id.grid_wm:
               if(normalTitls.size()<=0){
                   return;
               }
               Bundle bundle4 = new Bundle();
               Intent i4 = new Intent(mActivity, CategoryActivity.class);
               bundle4.putInt("labelId",normalTitls.get(0).getId());
               bundle4.putInt("parentId",normalTitls.get(0).getList().get(3).getId());
               bundle4.putString("title",normalTitls.get(0).getList().get(3).getCategoryName());
               i4.putExtras(bundle4);
               i4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               mActivity.startActivity(i4);
               break;
           case R.id.search_ly :
               Intent i6 = new Intent(mActivity, SearchActivity.class);
               mActivity.startActivity(i6);

               // Passing 0 for both the enter and exit animation shows the search screen with no
               // transition.
               mActivity.overridePendingTransition(0, 0);
               mActivity.overridePendingTransition(0, 0);
               break;
           }
       }




    /**
     * Returns without a request when no login info is cached. Otherwise it asks for type 1 banners
     * for a fixed channel id, adds the device's mode name only when it is known, and sends the
     * login token as a header.
     */
    public void getbanner() {
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        if(loginInfoBean==null){
            return;
        }
        System.currentTimeMillis();
        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.GET_BANNER);
        request.add("type",1+"");
       if(loginInfoBean.getDevice()!=null&&loginInfoBean.getDevice().getModeName()!=null) {
           request.add("modeName", loginInfoBean.getDevice().getModeName());
       }
        request.add("channelId", "1001-6001-6001");
        request.addHeader("token",token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                super.onSucceed(what, result);
                LogUtil.debug("推送验证 onsucceed"+result.getResult().toString());
                // bigPics is cleared and then refilled in bannerlist order, so banner image i and
                // bannerlist entry i, which the click listener reads by position, refer to the
                // same banner.
                bannerlist=JSON.parseArray( result.getResult().toString(),BannerurlBean.class);
                bigPics.clear();
                for(BannerurlBean bannerurlBean:bannerlist){
                    bigPics.add(bannerurlBean.getUrl());
                    LogUtil.debug("banner" + bannerurlBean.getUrl());
                }
                bannerTop.setImagesUrl(bigPics);
            }
            @Override
            public void onFailed(int what, String message) {
                super.onFailed(what, message);
                // A failure is only logged; the banner keeps the images and bannerlist from the
                // last success.
                LogUtil.debug("推送验证 onFinish"+what+message);
            }
        });
    }





}
