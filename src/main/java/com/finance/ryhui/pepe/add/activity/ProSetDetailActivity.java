/*
 * Lists the projects of one project set: the id passed in the launching Intent is handed to
 * PreSetDetailPresenter, which reports back through showItemView, and the returned projects fill a
 * vertical RecyclerView. The same id also goes to the adapter.
 */
package com.finance.ryhui.pepe.add.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.BaseActivity;
import com.finance.ryhui.pepe.add.adapter.ProSetDetailAdapter;
import com.finance.ryhui.pepe.add.entity.ProSetDetailEntity;
import com.finance.ryhui.pepe.add.presenter.PreSetDetailPresenter;

import java.util.ArrayList;

public class ProSetDetailActivity extends BaseActivity implements PreSetDetailPresenter.IPreItemSetInfoView {
    private RecyclerView mRecyItem;
    String id;
    ProSetDetailAdapter proSetDetailAdapter;
    private LinearLayout mTopBarLeftLayout;
    private TextView mTopBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prosetdetail);
        // getStringExtra returns null when the launcher put no id extra, and that null is passed
        // on to both the presenter and the adapter.
        id = getIntent().getStringExtra("id");
        iniView();
    }

    private void iniView() {
        mTopBarLeftLayout = ((LinearLayout) findViewById(R.id.topBar_left_layout));
        mTopBarTitle = ((TextView) findViewById(R.id.topBar_title));


        mRecyItem = ((RecyclerView) findViewById(R.id.Recy_item));
        mRecyItem.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRecyItem.setHasFixedSize(true);

        // The presenter gets this activity as its view, so its result arrives in showItemView; the
        // list has no adapter and stays empty until then.
        new PreSetDetailPresenter(context, this).proItem(id);
        mTopBarLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarTitle.setText("项目集合详情");
    }

    @Override
    public void showItemView(ProSetDetailEntity itemSetInfoEntity) {
        ArrayList<ProSetDetailEntity.ProjectsBean> list = itemSetInfoEntity.getProjects();
        proSetDetailAdapter = new ProSetDetailAdapter(context, list, id);
        mRecyItem.setAdapter(proSetDetailAdapter);
    }

}
