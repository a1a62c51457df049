/*
 * List adapter that always shows one row of product details. A header label is chosen by product
 * code. The body runs in one of two modes: a text panel with the risk suggestion when
 * getStudentLoan is a non-empty string other than "false", or a horizontal strip of insurance
 * images parsed from JSON together with the text in lists.get(0). getView records the mode in
 * info, and onClick reads info to decide which page and title open when the info text is tapped.
 * pic_lists, filled in getView, is also what the image click handler passes to the pager.
 */
package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.utils.BitmapUtils;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.NewInFoActivity;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.view.HorizontalListView;
import com.finance.ryhui.pepe.view.MTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FengKongadapter extends BaseAdapter implements View.OnClickListener {
    List<String> lists;
    Context context;
    /**
     * Any value other than null, "" or "false" selects the text-panel mode.
     */
    String getStudentLoan;
    /**
     * Keys read from the map: product, riskSuggestion, insuranceImages and partnerInfo.
     */
    Map<String, String> map;
    /**
     * Holds the image list parsed by the most recent getView. The item click handler reads this
     * field, not a copy.
     */
    private Vector<HashMap<String, Object>> pic_lists;
    /**
     * Set by getView and read by onClick to pick the page to open.
     */
    boolean info;

    public FengKongadapter(Context context, List<String> lists, Map<String, String> map, String getStudentLoan) {
        this.context = context;
        this.lists = lists;
        this.getStudentLoan = getStudentLoan;
        this.map = map;
    }

    @Override
    public int getCount() {
        // The adapter always has exactly one row, so getItem(0) needs lists to hold at least one
        // entry.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_fengkong_list_itme, null);
            holder.tv_xiangqing_info = (MTextView) convertView.findViewById(R.id.tv_xiangqing_info);
            holder.ll_renzheng = (LinearLayout) convertView.findViewById(R.id.ll_renzheng);
            holder.mLnFk = (LinearLayout) convertView.findViewById(R.id.ln_fk);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvZiliao = (TextView) convertView.findViewById(R.id.tv_ziliao);
            holder.horListview_pic = (HorizontalListView) convertView.findViewById(R.id.horListview_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The adapter itself handles the tap and tells views apart by id in onClick.
        holder.tv_xiangqing_info.setOnClickListener(this);
        // Product codes "9" to "12" get the label 风控方式, and every other code, including a missing
        // one, gets 合作方简介.
        if ("9".equals(map.get("product")) || "10".equals(map.get("product")) || "11".equals(map.get("product")) || "12".equals(map.get("product"))) {
            holder.tv_name.setText("风控方式");
        } else {
            holder.tv_name.setText("合作方简介");

        }
        // holder is assigned in two branches, so it is not effectively final. This local copy lets
        // the touch listener below capture it.
        ViewHolder viewHolder = holder;
        if (getStudentLoan != null && !"".equals(getStudentLoan) && !"false".equals(getStudentLoan)) {
            info = true;
            holder.ll_renzheng.setVisibility(View.VISIBLE);
            holder.horListview_pic.setVisibility(View.GONE);
            // A missing riskSuggestion shows empty text.
            if (map.get("riskSuggestion") != null) {
                if (map.get("riskSuggestion") != null) {
                    holder.tv_xiangqing_info.setMText(map.get("riskSuggestion"));
                } else {
                    holder.tv_xiangqing_info.setMText("");
                }

            } else {
                holder.tv_xiangqing_info.setMText("");
            }
        } else {
            info = false;
            String maps = map.get("insuranceImages");
            holder.ll_renzheng.setVisibility(View.GONE);
            holder.horListview_pic.setVisibility(View.VISIBLE);
            // The insuranceImages JSON string is parsed into the list of image maps that feeds the
            // strip and the pager.
            pic_lists = JsonParserUtils.jsonParseArray(maps).getMaps();
            // With no images, the tv_ziliao label and the ln_fk container are hidden.
            if(pic_lists.size()==0){
                holder.mTvZiliao.setVisibility(View.GONE);
                holder.mLnFk.setVisibility(View.GONE);
            }
            HorListViewAdapter adapter = new HorListViewAdapter(context, pic_lists, null);
            holder.horListview_pic.setAdapter(adapter);
            holder.horListview_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opens the image pager over the whole list, starting at the tapped image.
                    BitmapUtils.startImagePagerActivity(context, pic_lists, position);
                }
            });

            holder.horListview_pic.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 阻止父容器拦截横向滑动
                    viewHolder.horListview_pic.getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning false lets the horizontal list still handle the touch itself.
                    return false;
                }
            });
            if (lists.get(0) != null) {
                // The literal string "null" is treated like a missing value and shows empty text.
                if (lists.get(0) != null && !lists.get(0).equals("null")) {
                    holder.tv_xiangqing_info.setMText(lists.get(0));
                } else {
                    holder.tv_xiangqing_info.setMText("");
                }

            } else {
                holder.tv_xiangqing_info.setMText("");
            }
        }
        return convertView;
    }

    class ViewHolder {
        MTextView tv_xiangqing_info;
        LinearLayout ll_renzheng;
        private TextView mTvZiliao;
        private LinearLayout mLnFk;
        TextView tv_name;
        HorizontalListView horListview_pic;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_xiangqing_info:
                // In text-panel mode the tap shows partnerInfo titled 合作方简介. In image mode it
                // shows lists.get(0) titled 风控方式.
                if (info) {
                    Intent intent = new Intent(context, NewInFoActivity.class);
                    intent.putExtra("info", map.get("partnerInfo"));
                    intent.putExtra("title", "合作方简介");
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, NewInFoActivity.class);
                    intent.putExtra("info", lists.get(0));
                    intent.putExtra("title", "风控方式");
                    context.startActivity(intent);
                }

                break;
        }
    }
}
