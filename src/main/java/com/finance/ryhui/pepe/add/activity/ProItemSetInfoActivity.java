/*
 * Shows the detail of the project set a project belongs to. onCreate reads the set id from the
 * intent and asks PreItemSetInfoPresenter for it. The presenter's showItemView callback then fills
 * the name, the total and a vertical list of the contained projects.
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
import com.finance.ryhui.pepe.add.adapter.ProItemSetInfoAdapter;
import com.finance.ryhui.pepe.add.entity.ProItemSetItemEntity;
import com.finance.ryhui.pepe.add.presenter.PreItemSetInfoPresenter;

import java.util.ArrayList;

/**
 * 归属项目集
 */
public class ProItemSetInfoActivity extends BaseActivity implements PreItemSetInfoPresenter.IPreItemSetInfoView {
    private TextView mTopBarTitle;
    private LinearLayout mTopBarLeftLayout;
    private TextView mTvName;
    private TextView mTvMoney;
    public String id;
    private RecyclerView mRecyItem;
    ProItemSetInfoAdapter proItemSetInfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proitemsetinfo);
        // Views must be found before the request, because showItemView writes to them.
        iniView();
        id = getIntent().getStringExtra("id");
        // The presenter is held only locally. Its result comes back through the showItemView
        // method of this view.
        PreItemSetInfoPresenter preItemSetInfoPresenter = new PreItemSetInfoPresenter(context, this);
        preItemSetInfoPresenter.proItem(id);
    }

    private void iniView() {
        mTopBarLeftLayout = (LinearLayout) findViewById(R.id.topBar_left_layout);
        mTopBarTitle = (TextView) findViewById(R.id.topBar_title);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mRecyItem = (RecyclerView) findViewById(R.id.recy_item);
        mRecyItem.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The title is fixed rather than taken from the intent, and the back area closes the
        // screen.
        mRecyItem.setHasFixedSize(true);


        mTopBarTitle.setText("归属项目集详情");
        mTopBarLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showItemView(ProItemSetItemEntity proItemSetItemEntity) {
        // The total and the name are shown exactly as the entity returns them.
        mTvMoney.setText(proItemSetItemEntity.getProjectListTotal());
        mTvName.setText(proItemSetItemEntity.getProjectListName());
        ArrayList<ProItemSetItemEntity.ContainProjectBean> containProjectBeen = proItemSetItemEntity.getContainProject();
        // A new adapter over the contained projects replaces any earlier one on each callback.
        proItemSetInfoAdapter = new ProItemSetInfoAdapter(context, containProjectBeen);
        mRecyItem.setAdapter(proItemSetInfoAdapter);
    }
}
