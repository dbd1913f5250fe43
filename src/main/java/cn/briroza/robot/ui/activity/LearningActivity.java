/*
 * Shows the grades available for one subject and publisher, and lets the user change either one
 * through drop-down popups. The launching intent supplies the subject list, the chosen subject's
 * index and its id. The publishers for that subject are then fetched, the first one is selected,
 * and the grades for that pair are fetched. Picking a subject repeats the publisher step, while
 * picking a publisher goes straight to the grade step. Every request carries the stored login
 * token and goes onto the NoHttp queue through execute. subId and pubId are the shared state that
 * each step reads and that the list adapter passes on.
 */
package cn.briroza.robot.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.bean.Category;
import cn.briroza.robot.logic.bean.GradeBean;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.bean.SubjectBean;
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

public class LearningActivity extends Activity implements View.OnClickListener {
	@BindView(R.id.bbtv_title)
    TextView bbtv_title;
    @BindView(R.id.learnrvv)
    RecyclerView learnrvv;
    RelativeLayout icback;
    LearningRvAdapter rvAdapter;

    private Subspinneradapter<Category> mSubSpinerPopWindow;

    private spinneradapter<SubjectBean> mPubSpinerPopWindow;

    /**
     * The selected subject id, sent as albumId. It is set from the intent's labelId and from
     * subject picks.
     */
    private int subId;
    /**
     * The selected publisher id. It is 0 at startup until the first publisher reply selects one.
     */
    private int pubId;
    private ArrayAdapter<String> adapter;
    private List<Category> sublist = new ArrayList<>();//学科
    private List<SubjectBean> publist = new ArrayList<>();//出版社
    
    @BindView(R.id.subject_ly)
    LinearLayout subject_ly;
    
    @BindView(R.id.publish_ly)
    LinearLayout publish_ly;
   
    @BindView(R.id.big_layout)
    LinearLayout big_layout;
    
    
    @BindView(R.id.publish_tv)
    TextView publish_tv;
    
    @BindView(R.id.subject_tv)
    TextView subject_tv;
    
    
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Translucent status and navigation bars exist only from API 19 on, so older devices keep
        // their opaque bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_learning);
        // Binding needs the content view to be set first. It fills the @BindView fields through
        // LearningActivity_ViewBinding.
        ButterKnife.bind(this);

        // Starts with a null list, which getItemCount reports as zero rows until getGradeSelect delivers
        // data.
        initRv(null);

        // Built over the still-empty publist. getPubSelect later hands it the fetched list through
        // setDatas.
        mPubSpinerPopWindow = new spinneradapter<>(LearningActivity.this, publist, publishitemClickListener);
        mPubSpinerPopWindow.setOnDismissListener(dismissListener);
        
        Bundle extra = getIntent().getExtras();
          // The caller must pass sublist, labelId and sublistpost. Without extras, getInt fails,
          // and an index outside sublist throws when the name is looked up.
          sublist= (List<Category>) getIntent().getSerializableExtra("sublist");
        
        subId = extra.getInt("labelId");
        subject_tv.setText(sublist.get(extra.getInt("sublistpost")).getCategoryName());
        pubId = 0;

        // Created only after sublist is read from the intent, because the popup is built with that
        // list.
        mSubSpinerPopWindow = new Subspinneradapter<>(LearningActivity.this, sublist, subjectitemClickListener);
        mSubSpinerPopWindow.setOnDismissListener(dismissListener);
        // getPubSelect calls getGradeSelect again on success, so the grade list is requested twice at
        // startup: first with publisher 0, then with the first publisher, whose reply alone is
        // shown once it is chosen.
        getPubSelect();
        getGradeSelect();
        subject_ly.setOnClickListener(this);
        publish_ly.setOnClickListener(this);
        // This view is looked up directly rather than bound, and a tap on it finishes the
        // activity.
        icback = (RelativeLayout) findViewById(R.id.iv_back);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Installs a new adapter and attaches it with a vertical LinearLayoutManager. onCreate calls
     * it once, before any data arrives.
     */
    private void initRv(List<GradeBean> listb) {
        rvAdapter = new LearningRvAdapter(this, listb);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置RecyclerView 布局
        learnrvv.setLayoutManager(layoutManager);
        //设置Adapter
        learnrvv.setAdapter(rvAdapter);

    }


    /**
     * Fetches the grades for the current subId and pubId and shows them in the list. For example,
     * with subId 12 and pubId 4 the request sends albumId=12 and publisherId=4, and the adapter is
     * given "12" and "4" so that row taps carry them on.
     */
    public void getGradeSelect() {
        LogUtil.debug("getGradeSelect");
	        rvAdapter.setIDs(subId+"",pubId+"");
		  	LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
	        System.currentTimeMillis();
	        String url = Const.GET_GRAD_SELECT;
	        String token = loginInfoBean.getToken();
	        StringReqeust request = new StringReqeust(url);
	        request.add("albumId",subId);
	        request.add("publisherId",pubId);
	        request.addHeader("token", token);
	        // A snapshot of the pair this request is for, compared with the live fields when the
	        // reply arrives. For example, if the user picks subject 5 while a request for (3, 7)
	        // is pending, that reply no longer matches and is dropped.
	        final int askedSub = subId, askedPub = pubId;
	        execute(request, new ResponseListener<String>() {
	            @Override
	            public void onSucceed(int what, Result<String> response) {
	                super.onSucceed(what, response);
	               LogUtil.debug("推送验证 年级 onsucceed"+response.getResult().toString());
	                // A reply for a selection that has changed since is not shown.
	                if (askedSub != subId || askedPub != pubId) {
	                    return;
	                }
	                List<GradeBean> listb = JSON.parseArray(response.getResult().toString(), GradeBean.class);
	                // setlist only swaps the reference, so the notify call is what redraws the
	                // rows.
	                rvAdapter.setlist(listb);
	                rvAdapter.notifyDataSetChanged();
	            }

	            @Override
	            public void onFailed(int what, String errorMsg) {
	                super.onFailed(what, errorMsg);
	               // On failure the list keeps the rows it showed before.
	               LogUtil.debug("推送验证年级 onFailed"+what+errorMsg);
	            }

	        
	        });
    }
    
    /**
     * Fetches the subjects for the current pubId, replaces sublist, shows the first subject's name
     * and refreshes the subject popup. subId itself is not changed here.
     */
    public void getSubSelect() {
        LogUtil.debug("getSubSelect");
	        	LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
	        System.currentTimeMillis();
	        String url = Const.GET_SUB_SELECT;
	        String token = loginInfoBean.getToken();
	        StringReqeust request = new StringReqeust(url);
	        request.add("publisherId",pubId);
	        request.addHeader("token", token);
	        execute(request, new ResponseListener<String>() {
	            @Override
	            public void onSucceed(int what, Result<String> response) {
	                super.onSucceed(what, response);
	               LogUtil.debug("推送验证 学科 onsucceed"+response.getResult().toString());
	               sublist = JSON.parseArray(response.getResult().toString(),Category.class);
	                if (sublist.size()>0){
	                	subject_tv.setText(sublist.get(0).getCategoryName());
	                }

	                mSubSpinerPopWindow.setDatas(sublist);
	                mSubSpinerPopWindow.notifydata();
	            }

	            @Override
	            public void onFailed(int what, String errorMsg) {
	                super.onFailed(what, errorMsg);
	               LogUtil.debug("推送验证 学科 onFailed"+what+errorMsg);
	            }
	        });
    }
    
    
    /**
     * Fetches the publishers for the current subId, which is sent as a string. It then selects the
     * first publisher and fetches that publisher's grades.
     */
    public void getPubSelect() {
        LogUtil.debug("getPubSelect"+subId);
        LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        System.currentTimeMillis();
        String url = Const.GET_PUB_SELECT;
        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(url);
        request.add("albumId",subId+"");
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
               LogUtil.debug("推送验证 出版社 onsucceed"+response.getResult().toString());
               // publist is replaced rather than cleared. The new list goes to the popup, so
               // publishitemClickListener indexes the same rows the popup was given.
               publist = JSON.parseArray(response.getResult().toString(),SubjectBean.class);
                if (publist.size()>0){
                	publish_tv.setText(publist.get(0).getName());
                }
                mPubSpinerPopWindow.setDatas(publist);
                mPubSpinerPopWindow.notifydata();
                // With an empty result, no publisher is chosen: pubId is 0 and no name is shown.
                if (publist.size()>0){
                    // Publisher ids arrive as strings, so a non-numeric id throws here before any
                    // grades are requested.
                    pubId =  Integer.valueOf(publist.get(0).getId());
                } else {
                    pubId = 0;
                    publish_tv.setText("");
                }
                // This runs only on success, after pubId is settled. On failure, pubId and the
                // list keep their previous values.
                getGradeSelect();
            }

            @Override
            public void onFailed(int what, String errorMsg) {
                super.onFailed(what, errorMsg);
               LogUtil.debug("推送验证 出版社 onFailed"+what+errorMsg);
            }
        });
}
/**
 * Posts labelId and parentId to the label-child endpoint. The reply is only logged, and no field
 * or view changes.
 */
public void getAlbumData(int labelId,int parentId) {

    LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
    System.currentTimeMillis();
    String url = Const.GET_LABLE_CHILD;
    String token = loginInfoBean.getToken();
    StringReqeust request = new StringReqeust(url);
    request.add("labelId",labelId);

    request.add("parentId",parentId);
    request.addHeader("token", token);
    execute(request, new ResponseListener<String>() {

        @Override
        public void onSucceed(int what, Result<String> response) {
            super.onSucceed(what, response);
           LogUtil.debug("推送验证 onsucceed"+response.getResult().toString());


        }

        @Override
        public void onFailed(int what, String errorMsg) {
            super.onFailed(what, errorMsg);
           LogUtil.debug("推送验证 onFinish"+what+errorMsg);
        }
    });

}




	/**
	 * Every call queues its request with what set to 0, so the what passed to onSucceed and
	 * onFailed never tells requests apart. Each caller relies on its own listener instance
	 * instead.
	 */
	protected <T> void execute(final AbstractRequest<T> request, ResponseListener<T> callback) {
        NoHttp.getRequestQueueInstance().add(0, request,
                new DefaultResponseListener<>(request, callback));
    }

	@Override
	public void onClick(View v) {
        // Both popups get big_layout's width and half the screen height, and they open just below
        // big_layout. On a display 1920 pixels tall, the popup is 960 pixels tall.
        int  mScreenHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

		
		switch(v.getId()) {
			case R.id.publish_ly:
		        mPubSpinerPopWindow.setWidth(big_layout.getWidth());
		        mPubSpinerPopWindow.setHeight(mScreenHeight / 2);
		        mPubSpinerPopWindow.showAsDropDown(big_layout);
				break;
				
			case R.id.subject_ly:
				mSubSpinerPopWindow.setWidth(big_layout.getWidth());
				mSubSpinerPopWindow.setHeight(mScreenHeight / 2);
				mSubSpinerPopWindow.showAsDropDown(big_layout);
				break;
		}
	}
	
      /**
       * Picking a subject updates subId at once and refetches the publishers. pubId keeps its old
       * value until that reply selects a new one, and a grade reply still pending for the old
       * subject is then dropped by the check in getGradeSelect.
       */
      private AdapterView.OnItemClickListener subjectitemClickListener = new AdapterView.OnItemClickListener() {
		  @Override
		  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			  mSubSpinerPopWindow.dismiss();
			  subject_tv.setText(sublist.get(pos).getCategoryName());
			  subId = sublist.get(pos).getId();
			  getPubSelect();
			  
		  }
	  };
	  
	  
	  
	   
	  /**
	   * Picking a publisher parses its string id into pubId and refetches the grades for the
	   * current subject.
	   */
	  private AdapterView.OnItemClickListener publishitemClickListener = new AdapterView.OnItemClickListener() {
		  @Override
		  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			  mPubSpinerPopWindow.dismiss();
			  publish_tv.setText( publist.get(pos).getName());
			  pubId = Integer.parseInt(  publist.get(pos).getId());
			   getGradeSelect();
		  }
	  };
	  
}
