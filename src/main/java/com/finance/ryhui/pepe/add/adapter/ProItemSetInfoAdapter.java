/*
 * Lists the projects contained in a set, one row per list entry with its project name and invest
 * amount, striping the rows with two background colors.
 */
package com.finance.ryhui.pepe.add.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.entity.ProItemSetItemEntity;

import java.util.ArrayList;

/**
 * 项目集合信息
 */
public class ProItemSetInfoAdapter extends RecyclerView.Adapter<ProItemSetInfoAdapter.PViewHolder> {

    private Context mContext;
    private ArrayList<ProItemSetItemEntity.ContainProjectBean> arrayList;

    public ProItemSetInfoAdapter(Context mContext, ArrayList<ProItemSetItemEntity.ContainProjectBean> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    public PViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adaitemsetinfo,parent,false);
        return new PViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PViewHolder holder, int position) {
        ProItemSetItemEntity.ContainProjectBean obj = arrayList.get(position);
        holder.mTvName.setText(obj.getProjectName());
        holder.mTvSymoney.setText(obj.getInvestMoney());
        // Even positions get bg_fefe and odd ones bg_fee, e.g. rows 0, 1 and 2 come out fefe, fee,
        // fefe.
        if (position%2==0){
            holder.mLnRoot.setBackgroundColor(mContext.getResources().getColor(R.color.bg_fefe));
        }else {
            holder.mLnRoot.setBackgroundColor(mContext.getResources().getColor(R.color.bg_fee));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows; the list is held by reference, so caller changes show once
        // the adapter is notified.
        return  (arrayList!=null) ? arrayList.size() : 0 ;
    }

    public class PViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout mLnRoot;
        private TextView mTvName,mTvSymoney;
        public PViewHolder(View itemView) {
            super(itemView);
            mLnRoot=(LinearLayout)itemView.findViewById(R.id.ln_root);
            mTvName=(TextView)itemView.findViewById(R.id.tv_name);
            mTvSymoney=(TextView)itemView.findViewById(R.id.tv_symoney);
        }
    }
}
