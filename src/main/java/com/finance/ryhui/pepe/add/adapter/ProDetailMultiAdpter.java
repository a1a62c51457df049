/*
 * Adapts a list of ProDetailBean rows into a RecyclerView project-detail page. getItemViewType
 * maps each bean's type and key to a view type, onCreateViewHolder inflates either a text-row
 * layout (TitleViewHolder) or a nested-list layout (GridViewHolder), and dealOnBindViewHolder
 * fills the holder according to the bean's key, gride flag and name. An empty or null list still
 * yields one placeholder row, and binding skips it. Item taps inside nested lists open image,
 * agreement, login or web screens, using the project id and the principalAndInterest map given to
 * the constructor.
 */
package com.finance.ryhui.pepe.add.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.utils.BitmapUtils;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.NewInFoActivity;
import com.finance.ryhui.pepe.activity.NewUserLoginActivity;
import com.finance.ryhui.pepe.activity.WebActivity;
import com.finance.ryhui.pepe.add.activity.NormalWebViewActivity;
import com.finance.ryhui.pepe.add.adapter.base.OnItemClickListsner;
import com.finance.ryhui.pepe.add.adapter.base.OnLongItemClickListener;
import com.finance.ryhui.pepe.add.entity.CommonBean;
import com.finance.ryhui.pepe.add.entity.ProDetailBean;
import com.finance.ryhui.pepe.add.utils.LoadLocalImageUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能描述：项目详情通用控件
 */

public class ProDetailMultiAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder switches on; bean type 1
     * maps to TITLE, 2 to CONTENT, and 3 to GRIDE unless its key is 合作机构.
     */
    public static final int VIEW_EMPTY_TYPE = 0;
    public static final int VIEW_TITLE_TYPE = 1;
    public static final int VIEW_CONTENT_TYPE = 2;
    public static final int VIEW_GRIDE_TYPE = 3;
    public static final int VIEW_TIAOMU_TYPE = 4;
    /**
     * Held by reference, not copied, so addArraryDatas appends into the caller's list.
     */
    private ArrayList<ProDetailBean> mArraryDatas;
    private Context mContext;
    /**
     * Holds the view inflated by the latest onCreateViewHolder call; each call overwrites it, so
     * it only matters within that call.
     */
    private View inflate;
    /**
     * Project id passed to WebActivity as "projectId" when the loan agreement template is opened.
     */
    private String id;
    /**
     * Source of the "cooperatesInfo" text shown when the partner-institution content is tapped; if
     * null, that tap does nothing.
     */
    private Map<String, String> principalAndInterest;


    /**
     * Replaces the list reference and redraws every row; returns this so calls can be chained.
     */
    public ProDetailMultiAdpter setArraryDatas(ArrayList<ProDetailBean> mArraryDatas) {
        this.mArraryDatas = mArraryDatas;
        notifyDataSetChanged();
        return this;
    }

    /**
     * Appends into the current list and redraws; if no list was ever set, the new rows are dropped
     * instead of becoming the list.
     */
    public ProDetailMultiAdpter addArraryDatas(ArrayList<ProDetailBean> mArraryDatas) {
        if (this.mArraryDatas != null) {
            this.mArraryDatas.addAll(mArraryDatas);
            notifyDataSetChanged();
        }
        return this;
    }


    public ArrayList<ProDetailBean> getArraryDatas() {
        return mArraryDatas;
    }

    /**
     * Stores the arguments without notifying, so the first layout pass reads them directly.
     */
    public ProDetailMultiAdpter(Context context, ArrayList<ProDetailBean> mDatas, Map<String, String> principalAndInterest, String id) {
        this.mArraryDatas = mDatas;
        this.mContext = context;
        this.principalAndInterest = principalAndInterest;
        this.id = id;

    }


    /**
     * The title, content and fallback types share ada_pro_detail_text and TitleViewHolder; only
     * GRIDE gets the nested RecyclerView layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // The empty placeholder is also wrapped in a TitleViewHolder; binding returns early on an
        // empty list, so its fields are never read.
        if (viewType == VIEW_EMPTY_TYPE) {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.base_adapter_view, parent, false);
        } else if (viewType == VIEW_TITLE_TYPE) {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.ada_pro_detail_text, parent, false);
            return new TitleViewHolder(inflate);
        } else if (viewType == VIEW_CONTENT_TYPE) {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.ada_pro_detail_text, parent, false);
            return new TitleViewHolder(inflate);
        } else if (viewType == VIEW_GRIDE_TYPE) {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.ada_pro_detail_gride, parent, false);
            return new GridViewHolder(inflate);
        } else {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.ada_pro_detail_text, parent, false);
        }
        return new TitleViewHolder(inflate);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        dealOnBindViewHolder(holder, position);
    }

    /**
     * Everything happens here; onBindViewHolder only forwards.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void dealOnBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Matches getItemCount, which reports one row for an empty list: the placeholder gets no
        // data and mArraryDatas.get(0) is never reached.
        if (mArraryDatas == null || mArraryDatas.size() == 0) {
            return;
        }
        ProDetailBean multiBean = mArraryDatas.get(position);

        // Holders are recycled, so the shared text views are first made visible again and each
        // branch below hides what its row does not use.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).mTvTitle.setVisibility(View.VISIBLE);
            ((TitleViewHolder) holder).mTvContent.setVisibility(View.VISIBLE);
            ((TitleViewHolder) holder).mTvSubcontent.setVisibility(View.VISIBLE);
            ((TitleViewHolder) holder).mTvTitleBar.setVisibility(View.VISIBLE);
            ((TitleViewHolder) holder).mLnTitle.setVisibility(View.VISIBLE);
            ((TitleViewHolder) holder).mVLine.setVisibility(View.VISIBLE);

            // Title-type rows come from bean type 1, from type 3 keyed 合作机构, and from any type
            // other than 1, 2 or 3.
            if (getItemViewType(position) == VIEW_TITLE_TYPE) {
                // Partner-institution row: shows a logo and name in place of a section bar.
                if ("合作机构".equals(multiBean.getKey())) {
                    ArrayList<String> propoty = multiBean.getPropoty();
                    // The logo and name are filled only when propoty has exactly two entries, the
                    // image path first and the display text second; otherwise the row shows just
                    // its key.
                    if (propoty != null && propoty.size() == 2) {
                        String headUrl = propoty.get(0);
                        // The stored image path is relative; prefixing Constants.IMAGE_HOST gives
                        // the URL handed to the image loader.
                        String name = Constants.IMAGE_HOST + headUrl;
                        String content = propoty.get(1);
                        ((TitleViewHolder) holder).mImgLogo.setVisibility(View.VISIBLE);
                        LoadLocalImageUtil.getInstance().displayFromContent(name, ((TitleViewHolder) holder).mImgLogo, mContext);
                        ((TitleViewHolder) holder).mTvContent.setText(content);

                        ((TitleViewHolder) holder).mTvContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens NewInFoActivity with the cooperatesInfo entry as "info"
                                // and a fixed title.
                                if (principalAndInterest != null) {
                                    Intent intent = new Intent(mContext, NewInFoActivity.class);
                                    intent.putExtra("info",  principalAndInterest.get("cooperatesInfo"));
                                    intent.putExtra("title", "合作机构");
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                    }
                    ((TitleViewHolder) holder).mLnTitle.setVisibility(View.GONE);
                    ((TitleViewHolder) holder).mTvTitleBar.setVisibility(View.GONE);
                    ((TitleViewHolder) holder).mTvTitle.setText(multiBean.getKey());
                    ((TitleViewHolder) holder).mTvSubcontent.setVisibility(View.GONE);

                } else {
                    ((TitleViewHolder) holder).mTvTitleBar.setText(multiBean.getKey());
                    ((TitleViewHolder) holder).mTvContent.setVisibility(View.GONE);
                    ((TitleViewHolder) holder).mTvTitle.setVisibility(View.GONE);
                    ((TitleViewHolder) holder).mTvSubcontent.setVisibility(View.GONE);
                }
            } else {
                // Content rows whose bean type is not 2 keep the all-visible state set above and
                // get no text here.
                if (multiBean.getType() == 2) {
                    // A gride value of 1 marks a compact key/value row; other values use the
                    // title-and-text layout.
                    if (multiBean.getGride() == 1) {
                        // The credit-status row shows only its key followed by a colon, as a
                        // header.
                        if ("信用状况".equals(multiBean.getKey())) {
                            ((TitleViewHolder) holder).mTvTitle.setText(multiBean.getKey() + ":");
                            ((TitleViewHolder) holder).mTvTitleBar.setVisibility(View.GONE);
                            ((TitleViewHolder) holder).mLnTitle.setVisibility(View.GONE);
                            ((TitleViewHolder) holder).mTvContent.setVisibility(View.GONE);
                            ((TitleViewHolder) holder).mTvSubcontent.setVisibility(View.GONE);
                        } else {
                            // When the next row is also a gride-1 row the divider is hidden, so
                            // consecutive key/value rows read as one block; the last row always
                            // keeps its divider.
                            if (position + 1 < mArraryDatas.size()) {
                                if (mArraryDatas.get(position + 1).getGride() == 1) {
                                    ((TitleViewHolder) holder).mVLine.setVisibility(View.GONE);
                                }
                            }
                            ((TitleViewHolder) holder).mLnKeyValues.setVisibility(View.VISIBLE);
                            ((TitleViewHolder) holder).mTvKey.setText(multiBean.getKey());
                            ((TitleViewHolder) holder).mTvValues.setText(multiBean.getName());
                            ((TitleViewHolder) holder).mTvTitleBar.setVisibility(View.GONE);
                            ((TitleViewHolder) holder).mLnTitle.setVisibility(View.GONE);
                            ((TitleViewHolder) holder).mTvContent.setVisibility(View.GONE);
                            ((TitleViewHolder) holder).mTvTitle.setVisibility(View.GONE);
                            ((TitleViewHolder) holder).mTvSubcontent.setVisibility(View.GONE);
                        }

                    } else {
                        // The project-rating row draws a five-star bar from the numeric name.
                        if ("项目评级".equals(multiBean.getKey())) {
                            ((TitleViewHolder) holder).mTvTitle.setText(multiBean.getKey() + ":");
                            ((TitleViewHolder) holder).mLnKeyValues.setVisibility(View.GONE);
                            ((TitleViewHolder) holder).mTvTitleBar.setVisibility(View.GONE);
                            ((TitleViewHolder) holder).mLnTitle.setVisibility(View.GONE);
                            ((TitleViewHolder) holder).mTvContent.setVisibility(View.GONE);
                            ((TitleViewHolder) holder).mTvTitle.setVisibility(View.VISIBLE);
                            ((TitleViewHolder) holder).mTvSubcontent.setVisibility(View.GONE);
                            ((TitleViewHolder) holder).mLnPinjji.setVisibility(View.VISIBLE);
                            // Defaults to zero stars: a null name becomes "0" and a non-numeric
                            // one leaves xingCount at 0 when parseInt throws.
                            int xingCount = 0;
                            String name = "0";

                            if (multiBean.getName() != null) {
                                name = multiBean.getName();
                            }
                            try {
                                xingCount = Integer.parseInt(name);
                            } catch (Exception e) {
                                // 非数字评级按0颗星处理
                            }

                            // The first xingCount stars get the chosen icon and the rest get back
                            // the drawable captured when the holder was built. For name "3", stars
                            // 0–2 are filled and 3–4 reset; "7" fills all five, while "0" or a
                            // negative number fills none.
                            for (int i = 0; i < ((TitleViewHolder) holder).mImage.length; i++) {
                                if (i < xingCount) {
                                    ((TitleViewHolder) holder).mImage[i].setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_xing_chosed));
                                } else {
                                    ((TitleViewHolder) holder).mImage[i].setImageDrawable(((TitleViewHolder) holder).mXingDefault[i]);
                                }
                            }
                        } else {
                            ((TitleViewHolder) holder).mTvTitleBar.setVisibility(View.GONE);
                            ((TitleViewHolder) holder).mLnTitle.setVisibility(View.GONE);
                            ((TitleViewHolder) holder).mTvTitle.setText(multiBean.getKey() + ":");
                            // The colon-suffixed title is hidden for the project-images key and
                            // for a null or empty key, which would otherwise read "null:" or ":".
                            if ("项目图片".equals(multiBean.getKey())
                                    || multiBean.getKey() == null
                                    || "".equals(multiBean.getKey())) {
                                ((TitleViewHolder) holder).mTvTitle.setVisibility(View.GONE);
                            }
                            // A null name clears the main text and hides the secondary line.
                            if (multiBean.getName() == null) {
                                ((TitleViewHolder) holder).mTvContent.setText(multiBean.getName());
                                ((TitleViewHolder) holder).mTvSubcontent.setVisibility(View.GONE);
                            } else {
                                // Values of 40 or more characters go to the secondary text view
                                // and the main one is hidden; a 45-character description lands in
                                // mTvSubcontent, a 10-character one in mTvContent.
                                if (multiBean.getName() != null && multiBean.getName().length() >= 40) {
                                    ((TitleViewHolder) holder).mTvSubcontent.setText(multiBean.getName());
                                    ((TitleViewHolder) holder).mTvContent.setVisibility(View.GONE);
                                } else {
                                    ((TitleViewHolder) holder).mTvContent.setText(multiBean.getName());
                                    ((TitleViewHolder) holder).mTvSubcontent.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }

        } else if (holder instanceof GridViewHolder) {

            // setHasFixedSize is applied only from API 9 up, matching the method's TargetApi
            // annotation.
            if (android.os.Build.VERSION.SDK_INT >= 9) {
                ((GridViewHolder) holder).mRecyType.setHasFixedSize(true);
            }
            // The project-images row is a horizontal strip with its title hidden; every other grid
            // row is a two-column grid with a visible "key:" title.
            if ("项目图片".equals(multiBean.getKey())) {
                ((GridViewHolder) holder).mTvTitle.setVisibility(View.GONE);
                ((GridViewHolder) holder).mTvTitle.setText(multiBean.getKey() + ":");
                ((GridViewHolder) holder).mRecyType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                ArrayList<String> propoty = multiBean.getPropoty();
                // Mode 2 is the image mode of ItemProjectAdpter; the strip shows the bean's
                // propoty entries.
                final ItemProjectAdpter itemProjectAdpter = new ItemProjectAdpter(mContext, propoty, 2);
                ((GridViewHolder) holder).mRecyType.setAdapter(itemProjectAdpter);
                // Tapping an image opens the pager over the same list, starting at the tapped
                // index.
                itemProjectAdpter.setItemClickListsner(new OnItemClickListsner() {
                    @Override
                    public void setItemOnClickListener(View view, int position) {
                        BitmapUtils.startImagePagerActivity(mContext, itemProjectAdpter.getArraryDatas(), position);
                    }
                });

            } else {
                ((GridViewHolder) holder).mTvTitle.setText(multiBean.getKey() + ":");
                ((GridViewHolder) holder).mRecyType.setLayoutManager(new GridLayoutManager(mContext, 2));
                ArrayList<String> propoty = multiBean.getPropoty();
                // Mode 1 shows propoty entries as text cells; each entry is both the label and the
                // agreement title used on tap.
                final ItemProjectAdpter itemProjectAdpter = new ItemProjectAdpter(mContext, propoty, 1);
                ((GridViewHolder) holder).mRecyType.setAdapter(itemProjectAdpter);
                itemProjectAdpter.setItemClickListsner(new OnItemClickListsner() {
                    @Override
                    public void setItemOnClickListener(View view, int position) {
                        ArrayList<String> arraryDatas = itemProjectAdpter.getArraryDatas();

                        // The loan agreement template opens its own screen, and any other entry is
                        // loaded as a web agreement page by title.
                        if ("借款协议范本".equals(arraryDatas.get(position))) {
                            // Utils.isFastClick gates the tap so a rapid repeat does not launch
                            // the screen twice.
                            if (!Utils.isFastClick()) {
                                // When Constants.isLogin equals 1 the login screen opens instead
                                // of the agreement.
                                if (Constants.isLogin == 1) {
                                    Intent loginIntent = new Intent(mContext, NewUserLoginActivity.class);
                                    mContext.startActivity(loginIntent);
                                } else {
                                    // The template page is chosen by the WEBVIEW_XIEYI type and
                                    // the project id passed to the constructor.
                                    Intent intent = new Intent(mContext, WebActivity.class);
                                    intent.putExtra("type", Constants.WEBVIEW_XIEYI);
                                    intent.putExtra("projectId", id);
                                    intent.putExtra("title", "借款协议范本");
                                    mContext.startActivity(intent);
                                }
                            }
                        } else {

                            // The entry text is appended to the query as is; entry "A" gives
                            // HOST_NOS + "/common/main/agreementDetail?title=A".
                            String url = Constants.HOST_NOS + "/common/main/agreementDetail?title=" + arraryDatas.get(position);

                            Log.e("借款协议范本", url);
                            Intent intent = new Intent(mContext, NormalWebViewActivity.class);
                            CommonBean bean = new CommonBean();
                            bean
                                    .setTitle(arraryDatas.get(position))
                                    .setType(1)
                                    .setUrl(url);
                            // NormalWebViewActivity receives the title, type 1 and URL bundled in
                            // a CommonBean under the "KAIHU" extra.
                            intent.putExtra("KAIHU", bean);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        }
    }


    /**
     * Reports one row for a null or empty list so the placeholder layout appears instead of a
     * blank list.
     */
    @Override
    public int getItemCount() {
        return (mArraryDatas == null || mArraryDatas.size() == 0) ? 1 : mArraryDatas.size();
    }

    /**
     * Empty data is checked first, so position 0 on an empty list never indexes into mArraryDatas.
     */
    @Override
    public int getItemViewType(int position) {
        if (mArraryDatas == null || mArraryDatas.size() == 0) {
            return VIEW_EMPTY_TYPE;
        } else if (mArraryDatas.get(position).getType() == 1) {
            return VIEW_TITLE_TYPE;
        } else if (mArraryDatas.get(position).getType() == 2) {
            return VIEW_CONTENT_TYPE;
        } else if (mArraryDatas.get(position).getType() == 3) {
            // A type-3 partner-institution bean is shown as a text row, not a nested grid.
            if ("合作机构".equals(mArraryDatas.get(position).getKey())) {
                return VIEW_TITLE_TYPE;
            }
            return VIEW_GRIDE_TYPE;
        } else {
            return VIEW_TITLE_TYPE;
        }


    }

    /**
     * Forwards a click to the registered listener, reading the row position from the view's tag,
     * which must hold an Integer.
     */
    @Override
    public void onClick(View v) {
        if (mItemClickListsner != null) {
            int position = (Integer) v.getTag();
            mItemClickListsner.setItemOnClickListener(v, position);
        }
    }

    /**
     * Forwards a long click the same way, taking the position from the view tag.
     */
    @Override
    public boolean onLongClick(View v) {
        if (mLongItemClickListener != null) {
            int position = (Integer) v.getTag();
            mLongItemClickListener.setOnLongItemClickListener(v, position);
        }
        // Returns true whether or not a listener is set, so the long press is always consumed.
        return true;
    }

    /**
     * Listener called by onClick; null means clicks are ignored.
     */
    private OnItemClickListsner mItemClickListsner;

    public ProDetailMultiAdpter setItemClickListsner(OnItemClickListsner itemClickListsner) {
        this.mItemClickListsner = itemClickListsner;
        return this;
    }

    /**
     * Listener called by onLongClick; null means long clicks are only consumed.
     */
    private OnLongItemClickListener mLongItemClickListener;

    public ProDetailMultiAdpter setLongItemClickListener(OnLongItemClickListener longItemClickListener) {
        this.mLongItemClickListener = longItemClickListener;
        return this;
    }

    /**
     * Holds the views of ada_pro_detail_text, used for every non-grid row; dealOnBindViewHolder
     * switches parts on and off for each row kind.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvContent;
        private TextView mTvSubcontent;
        private TextView mTvTitleBar;
        private ImageView mImgLogo;
        private LinearLayout mLnKeyValues;
        private TextView mTvKey;
        private TextView mTvValues;
        private LinearLayout mLnPinjji;
        private ImageView mImg1;
        private ImageView mImg2;
        private ImageView mImg3;
        private ImageView mImg4;
        private ImageView mImg5;
        private LinearLayout mLnTitle;
        private View mVLine;

        /**
         * Looks up every sub-view once and records each star's initial drawable so a recycled
         * holder can restore unfilled stars.
         */
        public TitleViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvSubcontent = (TextView) itemView.findViewById(R.id.tv_subcontent);
            mTvTitleBar = (TextView) itemView.findViewById(R.id.tv_title_bar);
            mImgLogo = (ImageView) itemView.findViewById(R.id.img_logo);
            mLnKeyValues = (LinearLayout) itemView.findViewById(R.id.ln_key_values);
            mTvKey = (TextView) itemView.findViewById(R.id.tv_key);
            mTvValues = (TextView) itemView.findViewById(R.id.tv_values);
            mLnPinjji = (LinearLayout) itemView.findViewById(R.id.ln_pinjji);
            mImg1 = (ImageView) itemView.findViewById(R.id.img1);
            mImg2 = (ImageView) itemView.findViewById(R.id.img2);
            mImg3 = (ImageView) itemView.findViewById(R.id.img3);
            mImg4 = (ImageView) itemView.findViewById(R.id.img4);
            mImg5 = (ImageView) itemView.findViewById(R.id.img5);
            mLnTitle = (LinearLayout) itemView.findViewById(R.id.ln_title);
            mVLine = itemView.findViewById(R.id.v_line);
            mImage[0] = mImg1;
            mImage[1] = mImg2;
            mImage[2] = mImg3;
            mImage[3] = mImg4;
            mImage[4] = mImg5;
            // Stops at the first missing star view, so a layout without stars records no defaults.
            for (int i = 0; i < mImage.length && mImage[i] != null; i++) {
                mXingDefault[i] = mImage[i].getDrawable();
            }
        }

        /**
         * Stars in display order; field initializers run right after super(), so this array
         * already exists when the constructor body fills it.
         */
        private ImageView[] mImage = new ImageView[5];

        /**
         * Initial drawable of each star, indexed like mImage, used to reset stars beyond the
         * rating count.
         */
        private Drawable[] mXingDefault = new Drawable[5];
    }

    /**
     * Holds the nested RecyclerView and title of ada_pro_detail_gride; its layout manager and
     * adapter are replaced on every bind.
     */
    private class GridViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView mRecyType;
        private TextView mTvTitle;

        public GridViewHolder(View itemView) {
            super(itemView);
            mRecyType = (RecyclerView) itemView.findViewById(R.id.recy_type);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);

        }
    }
}
