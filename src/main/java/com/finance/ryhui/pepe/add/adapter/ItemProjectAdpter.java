/*
 * Shows a list of strings as either text titles or images in a RecyclerView, with the mode fixed
 * by type at construction. The setters return the adapter so calls can be chained. Each bind
 * stores the row position in the item view's tag and makes the adapter the item's click handler,
 * and onClick and onLongClick read that tag back to report the position to the registered
 * listeners. In picture mode, binding rewrites the stored entry into a full image url before
 * loading it into the row's ImageView.
 */
package com.finance.ryhui.pepe.add.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.adapter.base.BaseViewHolder;
import com.finance.ryhui.pepe.add.adapter.base.OnItemClickListsner;
import com.finance.ryhui.pepe.add.adapter.base.OnLongItemClickListener;
import com.finance.ryhui.pepe.add.utils.LoadLocalImageUtil;

import java.util.ArrayList;

public class ItemProjectAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private Context mContext;
    /**
     * May be null; getItemCount and addArraryDatas both allow for that.
     */
    private ArrayList<String> mArraryDatas;
    private OnItemClickListsner mItemClickListsner;
    private OnLongItemClickListener mLongItemClickListener;
    /**
     * Any value other than 1 creates picture holders, but onBindViewHolder fills them only when
     * type is exactly 2, so with another value rows are created and left blank.
     */
    private int type; // 1 文本 2 图片
    /**
     * Holds only the most recently inflated item view; each onCreateViewHolder call overwrites it.
     */
    private View inflate;

    public ItemProjectAdpter setItemClickListsner(OnItemClickListsner mItemClickListsner) {
        this.mItemClickListsner = mItemClickListsner;
        return this;
    }

    public ItemProjectAdpter setLongItemClickListener(OnLongItemClickListener mLongItemClickListener) {
        this.mLongItemClickListener = mLongItemClickListener;
        return this;
    }

    public ItemProjectAdpter setArraryDatas(ArrayList<String> mArraryDatas) {
        this.mArraryDatas = mArraryDatas;
        notifyDataSetChanged();
        return this;
    }

    /**
     * Appends into the list already held, which is the same object the caller passed to
     * setArraryDatas or the constructor. When no list is held the call does nothing, and no new
     * list is created.
     */
    public ItemProjectAdpter addArraryDatas(ArrayList<String> mArraryDatas) {
        if (this.mArraryDatas != null) {
            this.mArraryDatas.addAll(mArraryDatas);
            notifyDataSetChanged();
        }
        return this;
    }

    public ArrayList<String> getArraryDatas() {
        return mArraryDatas;
    }

    public ItemProjectAdpter(Context mContext, ArrayList<String> mArraryDatas, int type) {
        this.mContext = mContext;
        this.mArraryDatas = mArraryDatas;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, since every row in one adapter uses the same layout, chosen by
        // type.
        BaseViewHolder baseViewHolder = null;
        if (type == 1) {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.ada_pro_detail_content, parent, false);
            baseViewHolder = new TextViewHolder(mContext, inflate);
        } else {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.ada_pro_pic_gride, parent, false);
            baseViewHolder = new PicViewHolder(mContext, inflate);
        }

        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The position tag is what onClick and onLongClick later cast back to an int.
        holder.itemView.setTag(position);
        if (holder instanceof TextViewHolder) {
            if (type == 1) {
                ((TextViewHolder) holder).mTvTitle.setTextColor(mContext.getResources().getColor(R.color.jiaxi));
                ((TextViewHolder) holder).mTvTitle.setText("《"+mArraryDatas.get(position)+"》");
                holder.itemView.setOnClickListener(this);
                // Checked at bind time, so rows bound before a long-click listener is registered
                // get no long-click handler until they are bound again.
                if (mLongItemClickListener != null) {
                    holder.itemView.setOnLongClickListener(this);
                }
            }
        }else if (holder instanceof PicViewHolder) {

            if (type == 2) {
                ((PicViewHolder) holder).mImgPc.setVisibility(View.VISIBLE);

                // the list keeps the full url after the first bind, so it is prefixed only once
                String path = mArraryDatas.get(position);
                // For example, a raw path "a.jpg" becomes IMAGE_HOST + "/a.jpg", and a later bind
                // of the same entry sees the prefix and keeps it. A null entry becomes IMAGE_HOST
                // + "/null" through string concatenation.
                String replacePath = path != null && path.startsWith(Constants.IMAGE_HOST + "/")
                        ? path : Constants.IMAGE_HOST + "/" + path;
                // After this, getArraryDatas returns full urls for rows that have been bound and
                // raw paths for rows not yet shown.
                mArraryDatas.set(position, replacePath);

                Log.e("图片url", replacePath+"---------------" + mArraryDatas.get(position));
                LoadLocalImageUtil.getInstance().displayFromContent(replacePath,((PicViewHolder) holder).mImgPc, mContext);

                holder.itemView.setOnClickListener(this);
                if (mLongItemClickListener != null) {
                    holder.itemView.setOnLongClickListener(this);
                }
            }

        }

    }


    @Override
    public int getItemCount() {
        // Returns the list size, or 0 when no list is held.
        return mArraryDatas != null && mArraryDatas.size() != 0 ? mArraryDatas.size() : 0;
    }


    @Override
    public void onClick(View v) {
        if (mItemClickListsner != null) {
            // The position comes from the tag set during binding, not from the holder, so it
            // reflects the last bind of that view.
            int position = (int) v.getTag();
            mItemClickListsner.setItemOnClickListener(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mLongItemClickListener != null) {
            int position = (int) v.getTag();
            mLongItemClickListener.setOnLongItemClickListener(v, position);
        }
        // Always consumes the long press. Only rows bound while a listener is set reach here.
        return true;
    }

    /**
     * Holds the single ImageView of ada_pro_pic_gride, used only in picture mode.
     */
    public class PicViewHolder extends BaseViewHolder {
        private ImageView mImgPc;

        public PicViewHolder(Context context, View itemView) {
            super(context, itemView);
            mImgPc = (ImageView) itemView.findViewById(R.id.img_pc);
        }
    }

    /**
     * Holds the title view of ada_pro_detail_content; binding wraps each entry in 《》 and applies
     * the jiaxi color.
     */
    public class TextViewHolder extends BaseViewHolder {

        private TextView mTvTitle;

        public TextViewHolder(Context context, View itemView) {
            super(context, itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
