/*
 * Lists the projects of one set with name, project money and remaining money, in alternately
 * colored rows. Tapping a row opens ActContentByDefinedView for that project and passes the set id
 * given to the constructor as subprojectId.
 */
package com.finance.ryhui.pepe.add.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.ActContentByDefinedView;
import com.finance.ryhui.pepe.add.entity.ProSetDetailEntity;

import java.util.ArrayList;

/**
 * 项目集合详情
 */
public class ProSetDetailAdapter extends RecyclerView.Adapter<ProSetDetailAdapter.PViewHolder> {

    private Context mContext;
    private ArrayList<ProSetDetailEntity.ProjectsBean> arrayList;
    /**
     * Set id sent unchanged with every row's tap as the subprojectId extra.
     */
    private String setId;

    public ProSetDetailAdapter(Context context, ArrayList<ProSetDetailEntity.ProjectsBean> arraryList,String setId){
        this.mContext=context;
        this.arrayList=arraryList;
        this.setId=setId;
    }
    @Override
    public PViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ada_proitemset,parent,false);
        return new PViewHolder(view);
    }
    /**
     * TargetApi only silences lint for API level 23; it adds no runtime check.
     */
    @TargetApi(23)
    @Override
    public void onBindViewHolder(PViewHolder holder, int position) {
        // Even positions get bg_fefe and odd ones bg_fee, so neighboring rows always differ.
        if (position%2==0){
            holder.mLnRoot.setBackgroundColor(mContext.getResources().getColor(R.color.bg_fefe));
        }else {
            holder.mLnRoot.setBackgroundColor(mContext.getResources().getColor(R.color.bg_fee));
        }
        // Final so the click listener below keeps this row's bean; rebinding the holder replaces
        // the listener.
        final ProSetDetailEntity.ProjectsBean projectsBean = arrayList.get(position);
        holder.mTvName.setText(projectsBean.getProjectName());
        holder.mTvMoney.setText(projectsBean.getProjectMoney());
        holder.mTvSymoney.setText(projectsBean.getRemainMoney());
        holder.mLnRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActContentByDefinedView.class);// 项目详情
                intent.putExtra("id", projectsBean.getProjectId());
                intent.putExtra("name",projectsBean.getProjectName());
                intent.putExtra("projectstatus", projectsBean.getProjectStatus());
                intent.putExtra("studentLoan", projectsBean.getStudentLoan());
                intent.putExtra("isProjectList","yes");
                intent.putExtra("subprojectId",setId);
                // Clears the global SHANG_YE flag each time a project is opened from this list.
                Constants.SHANG_YE = false;
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return  (arrayList!=null) ? arrayList.size() : 0 ;
    }

    public class PViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout mLnRoot;
        private TextView mTvName,mTvMoney,mTvSymoney;
        public PViewHolder(View itemView) {
            super(itemView);
            mTvName=(TextView)itemView.findViewById(R.id.tv_name);
            mTvMoney=(TextView)itemView.findViewById(R.id.tv_money);
            mTvSymoney=(TextView)itemView.findViewById(R.id.tv_symoney);
            mLnRoot=(LinearLayout)itemView.findViewById(R.id.ln_root);
        }
    }
}
