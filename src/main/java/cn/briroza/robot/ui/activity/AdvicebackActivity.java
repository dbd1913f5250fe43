/*
 * Lets a logged-in user send a free-text opinion: the submit button checks the text box, posts the
 * text with the stored login token, and reports the outcome in a toast. The isApplyed flag is
 * shared between the click handler and the response callback, and once a submission has succeeded
 * it turns later taps into a warning instead of a new request.
 */
package cn.briroza.robot.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.xframework.core.common.http.AbstractRequest;
import cn.briroza.xframework.core.common.http.DefaultResponseListener;
import cn.briroza.xframework.core.common.http.ResponseListener;
import cn.briroza.xframework.core.common.http.Result;
import cn.briroza.xframework.core.common.http.StringReqeust;

import com.yanzhenjie.nohttp.NoHttp;

public class AdvicebackActivity extends Activity {

    ImageView apply;
    EditText editText;
    RelativeLayout back;
    /**
     * Becomes true only in the success callback, so after a failed submit the user may try again.
     */
    boolean isApplyed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);    //去除title

        // The translucent status and navigation flags exist from KitKat on, so older releases keep
        // their default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏

        }
        setContentView(R.layout.activity_adviceback);//引入activity_adviceback.xml
        //通过 findViewById方法实例化组件

        editText = (EditText) findViewById(R.id.edit);
        apply = (ImageView) findViewById(R.id.apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!isApplyed){
                    // An empty box gives a toast and no request; text made only of spaces is not
                    // empty and is sent.
                    if(editText.getText().toString().isEmpty()){
                        Toast.makeText(AdvicebackActivity.this,"请输入内容",Toast.LENGTH_SHORT).show();
                    }else{
                        applyFeedback(editText.getText().toString());
                    }

                }else{
                    Toast.makeText(AdvicebackActivity.this,"请勿多次提交",Toast.LENGTH_SHORT).show();
                }
            }
        });
        back = (RelativeLayout) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Posts msg as the opinion field, with the token from the saved login info in a header;
     * success and failure are both shown as toasts on this screen.
     */
    private void applyFeedback(String msg) {
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust request = new StringReqeust(Const.APPLY_FEED_BACK);
        request.add("opinion", msg);
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> stringResult) {
                super.onSucceed(what, stringResult);
                Toast.makeText(AdvicebackActivity.this, "已提交", Toast.LENGTH_SHORT).show();
                isApplyed = true;
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                Toast.makeText(AdvicebackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Queues the request on NoHttp's shared queue with what code 0, wrapping listener in a
     * DefaultResponseListener bound to the same request.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> listener) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<>(request, listener));
    }
}
