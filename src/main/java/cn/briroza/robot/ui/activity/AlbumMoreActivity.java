/*
 * Shows a list of sub-categories passed in by the caller, under the caller's title. The intent
 * must carry an int "id", a "title" string and a serializable "sublist" of Category objects; the
 * list and id go straight to AlbumMoreRvAdapter, which renders the rows.
 */
package cn.briroza.robot.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.briroza.robot.R;
import cn.briroza.robot.logic.bean.Category;

import java.util.ArrayList;
import java.util.List;

public class AlbumMoreActivity extends Activity {

    @BindView(R.id.categoryrvv)
    RecyclerView categoryrvv;
    @BindView(R.id.bbtv_title)
    TextView bbtv_title;
    RelativeLayout icback;
    /**
     * Replaced in onCreate by the list from the intent, so this empty starting list is not what is
     * shown.
     */
    private List<Category> sublist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
        setContentView(R.layout.activity_category);
        // Binding must follow setContentView so the annotated views exist to be found.
        ButterKnife.bind(this);
        Bundle bundle=getIntent().getExtras();
        // A missing "id" extra reads as 0, since Bundle.getInt defaults to 0.
        int id=bundle.getInt("id");
        sublist = (List<Category>)getIntent().getSerializableExtra("sublist");
        initRv(sublist,id);
        bbtv_title.setText(bundle.getString("title"));
        icback = (RelativeLayout) findViewById(R.id.iv_back);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Hands the list and id to the adapter and lays the rows out vertically.
     */
    private void initRv(List<Category> sublist,int id) {

        AlbumMoreRvAdapter rvAdapter = new AlbumMoreRvAdapter(this, sublist,id);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        categoryrvv.setLayoutManager(layoutManager);
        //设置adapter
        categoryrvv.setAdapter(rvAdapter);

    }
}
