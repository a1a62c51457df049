/*
 * Shows one row per authorization project in a RecyclerView, with its name, amount, term and the
 * authorization state taken from each row's CellBean. The caller passes the list with setData,
 * which redraws every row, and registers an OnItemClickListsner to hear about presses. The adapter
 * is itself the click handler for the submit button: each bind stores the row position in the
 * button's tag, and onClick reads it back before passing the view and position on. Rows already
 * authorized get no click handler, so only unauthorized rows can reach the listener.
 */
package com.finance.ryhui.pepe.add.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.adapter.base.OnItemClickListsner;
import com.finance.ryhui.pepe.add.entity.HelpPayItemEntity;

import java.util.ArrayList;

public class AuthorProAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements View.OnClickListener {
    private Context mContext;
    /**
     * Stays null until setData is called, and getItemCount reports 0 while it is null.
     */
    private ArrayList<HelpPayItemEntity.RowsBean> mHelpPayItemEntity;
    private OnItemClickListsner onItemClickListsner;
    public AuthorProAdapter(Context context) {
        this.mContext = context;
    }
    /**
     * Keeps the caller's list reference rather than a copy and redraws all rows, so later changes
     * to that list show up only after another notify call.
     */
    public void setData(ArrayList<HelpPayItemEntity.RowsBean> helpPayItemEntity) {
        this.mHelpPayItemEntity = helpPayItemEntity;
        notifyDataSetChanged();
    }

    public ArrayList<HelpPayItemEntity.RowsBean> getmHelpPayItemEntity() {
        return mHelpPayItemEntity;
    }

    public void setOnItemClickListsner(OnItemClickListsner onItemClickListsner) {
        this.onItemClickListsner = onItemClickListsner;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shouquan_item, parent, false);
        return new APViewHoler(itemView);
    }

    /**
     * View.setBackground(Drawable) exists from API 16, so the method is marked as targeting that
     * level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof APViewHoler) {
            ((APViewHoler) holder).mTvSubmit.setTag(position);
                HelpPayItemEntity.RowsBean.CellBean dataRow=mHelpPayItemEntity.get(position).getCell();
                ((APViewHoler) holder).mTvName.setText(dataRow.getName());
                ((APViewHoler) holder).mTvMoney.setText("金额\n"+dataRow.getProjectFund()+"元");
                ((APViewHoler) holder).mTvTimele.setText("期限\n"+dataRow.getLimitTime()+"个月");
                 // Only the exact string "1" counts as authorized; null or any other value such as
                 // "0" takes the else branch and shows the button that starts authorization.
                 if (dataRow.getIsTrustee()!= null&&"1".equals(dataRow.getIsTrustee())) {
                    // With no pay date the label is shown alone, without a second line.
                    if (dataRow.getTrusteePayDate()==null){
                        ((APViewHoler) holder).mTvTime.setText("授权时间");
                    }else{
                        ((APViewHoler) holder).mTvTime.setText("授权时间\n"+dataRow.getTrusteePayDate());
                    }
                    ((APViewHoler) holder).mTvSubmit.setText("已授权");
                    ((APViewHoler) holder).mTvSubmit.setOnClickListener(null);
                    ((APViewHoler) holder).mTvSubmit.setBackground(mContext.getResources().getDrawable(R.drawable.style_btn_noshape));
                } else {
                    ((APViewHoler) holder).mTvTime.setText("授权时间");
                    ((APViewHoler) holder).mTvSubmit.setText("去授权");
                    ((APViewHoler) holder).mTvSubmit.setBackground(mContext.getResources().getDrawable(R.drawable.style_btn_shape));
                    ((APViewHoler) holder).mTvSubmit.setOnClickListener(this);
            }
        }
    }


    @Override
    public int getItemCount() {
        return mHelpPayItemEntity == null ? 0 : mHelpPayItemEntity.size();
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListsner != null) {
            // The cast relies on the Integer tag set in onBindViewHolder, which every view wired
            // to this listener has.
            int position = (int) v.getTag();
            onItemClickListsner.setItemOnClickListener(v, position);
        }
    }

    /**
     * Caches the five text views of adapter_shouquan_item so binding does not search the layout
     * each time.
     */
    class APViewHoler extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvMoney;
        private TextView mTvTimele;
        private TextView mTvTime;
        private TextView mTvSubmit;

        public APViewHoler(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            mTvTimele = (TextView) itemView.findViewById(R.id.tv_timele);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvSubmit = (TextView) itemView.findViewById(R.id.tv_submit);
        }
    }
}
