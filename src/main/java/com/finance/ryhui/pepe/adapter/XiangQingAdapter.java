/*
 * Renders one loan record, held as a flat string map, in a single-row list using one of three
 * layouts: consumption when product is "6", employment loan when getStudentLoan is "true", and
 * business otherwise. getView inflates the row, caches its views in a ViewHolder through the view
 * tag, shows one section and hides the others, then fills the text. Long text fields register this
 * adapter as their click listener, and onClick opens NewInFoActivity with that field's full text
 * and a title. Each nested list, consumption creditors or business images, gets its own adapter
 * and stops the outer scroll container from intercepting its touches.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.BitmapUtils;
import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.CreditorBean;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.NewInFoActivity;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.view.HorizontalListView;
import com.finance.ryhui.pepe.view.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Acts as both the row adapter and the click listener, so every clickable text view in the row
 * reports to the same onClick, which tells them apart by view id.
 */
public class XiangQingAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * One record's fields as strings, including JSON strings such as creditor and projectImages
     * that are parsed during binding; several fields treat the literal text "null" as empty.
     */
    Map<String, String> map;
    Context context;
    /**
     * Compared against the string "true", and only checked when product is not "6", so the
     * consumption layout takes precedence.
     */
    String getStudentLoan;

    public XiangQingAdapter(Context context, Map<String, String> map, String getStudentLoan, boolean xinshou) {
        this.context = context;
        this.map = map;
        this.getStudentLoan = getStudentLoan;
        this.xinshou = xinshou;

    }

    @Override
    public int getCount() {
        // The whole record is drawn as a single row, so getView is only asked for position 0.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return map.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only read in the business branch; when true it hides the guarantee label, its value and the
     * ll_business section.
     */
    boolean xinshou;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        // The row is inflated and its views looked up only when no recycled view is offered;
        // otherwise the holder is recovered from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.new_xiangqing_info, null);
            viewHolder.tv_jiekuan_info = (TextView) convertView.findViewById(R.id.tv_jiekuan_info);// 生意借款人
            viewHolder.ll_list_consume = (LinearLayout) convertView.findViewById(R.id.ll_list_consume);// 消费详情布局
            viewHolder.rl_xiaofei = (RelativeLayout) convertView.findViewById(R.id.rl_xiaofei);// 商城消费布局
            viewHolder.rl_shangye = (RelativeLayout) convertView.findViewById(R.id.rl_shangye);// 生意经营布局
            viewHolder.rl_jiuye = (RelativeLayout) convertView.findViewById(R.id.rl_jiuye);// 就业布局
            viewHolder.ll_business = (LinearLayout) convertView.findViewById(R.id.ll_business);// 抵押详情布局
            viewHolder.mListView = (ListViewForScrollView) convertView.findViewById(R.id.mListView);// 消费详情列表
            viewHolder.tv_diqu_info = (TextView) convertView.findViewById(R.id.tv_diqu_info);// 生意区域
            viewHolder.tv_jiekuan_info_1 = (TextView) convertView.findViewById(R.id.tv_jiekuan_info_1);// 商城消费借款人
            viewHolder.tv_diqu_info_1 = (TextView) convertView.findViewById(R.id.tv_diqu_info_1);// 商场借款用途
            viewHolder.tv_jingying_info_1 = (TextView) convertView.findViewById(R.id.tv_jingying_info_1);// 商场本息保障
            viewHolder.tv_hangye_info = (TextView) convertView.findViewById(R.id.tv_hangye_info);// 生意行业
            viewHolder.tv_jingying_info = (TextView) convertView.findViewById(R.id.tv_jingying_info);// 生意经营
            viewHolder.tv_yongtu_info = (TextView) convertView.findViewById(R.id.tv_yongtu_info);// 生意用途
            viewHolder.tv_baozhang_info = (TextView) convertView.findViewById(R.id.tv_baozhang_info);// 生意保障
            viewHolder.tv_baozhang = (TextView) convertView.findViewById(R.id.tv_baozhang);// 生意保障
            viewHolder.mTvPic = (TextView) convertView.findViewById(R.id.tv_pic);// 图片说明
            viewHolder.tv_jiekuan_info_2 = (TextView) convertView.findViewById(R.id.tv_jiekuan_info_2);// 就业客户名字
            viewHolder.tv_diqu_info_2 = (TextView) convertView.findViewById(R.id.tv_diqu_info_2);// 性别
            viewHolder.tv_hangye_info_2 = (TextView) convertView.findViewById(R.id.tv_hangye_info_2);// 年龄
            viewHolder.tv_jingying_info_2 = (TextView) convertView.findViewById(R.id.tv_jingying_info_2);// 籍贯
            viewHolder.tv_yongtu_info_2 = (TextView) convertView.findViewById(R.id.tv_yongtu_info_2);// 民族
            viewHolder.tv_baozhang_info_2 = (TextView) convertView.findViewById(R.id.tv_baozhang_info_2);// 毕业院校
            viewHolder.tv_xueli_info = (TextView) convertView.findViewById(R.id.tv_xueli_info);// 学历
            viewHolder.tv_zhuanye_info = (TextView) convertView.findViewById(R.id.tv_zhuanye_info);// 专业
            viewHolder.horListview_pic = (HorizontalListView) convertView.findViewById(R.id.horListview_pic);// 图片


            // Storing the holder on the view lets a recycled row skip every findViewById call
            // above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The product check comes before the student-loan flag, so a record with product "6" and
        // getStudentLoan "true" still shows the consumption layout.
        if ("6".equals(map.get("product"))) {// 消费
            viewHolder.rl_shangye.setVisibility(View.GONE);
            viewHolder.rl_jiuye.setVisibility(View.GONE);
            viewHolder.rl_xiaofei.setVisibility(View.VISIBLE);
            viewHolder.ll_list_consume.setVisibility(View.VISIBLE);
            // 借款人详情姓名(公司，公共档案)
            if ("LoanCompanyArchives".equals(map.get("realLoanObjType"))) {
                viewHolder.tv_jiekuan_info_1.setText(Utils.QiYeXingHao(map.get("loanName")));
            } else if ("LoanCommonArchives".equals(map.get("realLoanObjType"))) {
                viewHolder.tv_jiekuan_info_1.setText(Utils.nameXingHao(map.get("loanName")));
            } else {
                viewHolder.tv_jiekuan_info_1.setText(Utils.QiYeXingHao(map.get("loanName")));
            }
            // 借款用途，风控意见
            viewHolder.tv_diqu_info_1.setText("null".equals(map.get("fundPurpose")) ? "" : map.get("fundPurpose"));
            // A tap opens the full purpose text through the tv_diqu_info_1 case in onClick.
            viewHolder.tv_diqu_info_1.setOnClickListener(this);
            viewHolder.tv_jingying_info_1.setText("null".equals(map.get("riskSuggestion")) ? "" : map.get("riskSuggestion"));
            viewHolder.tv_jingying_info_1.setOnClickListener(this);
            // 消费项目
            Type type = new TypeToken<LinkedList<CreditorBean>>() {
            }.getType();
            Gson gson = new Gson();
            // The TypeToken keeps the generic type so Gson builds CreditorBean objects. A null
            // creditor string makes Gson return null, which the check below turns into an empty
            // list.
            LinkedList<CreditorBean> list = (LinkedList<CreditorBean>) gson.fromJson(map.get("creditor"), type);
            // The list is rebuilt on every bind and copied into an ArrayList before it is handed
            // to the list adapter.
            clist = new ArrayList<CreditorBean>();
            if (list != null) for (CreditorBean bean : list) {
                clist.add(bean);
            }
            ConsumeAdapter adapter = new ConsumeAdapter(context, clist);
            viewHolder.mListView.setAdapter(adapter);
            // 列表自己处理滑动，不让外层拦截
            viewHolder.mListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    viewHolder.mListView.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }

            });
        } else if ("true".equals(getStudentLoan)) {// 就业贷
            viewHolder.rl_shangye.setVisibility(View.GONE);
            viewHolder.rl_xiaofei.setVisibility(View.GONE);
            viewHolder.rl_jiuye.setVisibility(View.VISIBLE);
            // 借款人详情姓名(公司，公共档案)
            if ("LoanCompanyArchives".equals(map.get("realLoanObjType"))) {
                // Gender is written the same way in all three branches; only the name masking
                // depends on the archive type.
                viewHolder.tv_jiekuan_info_2.setText(Utils.QiYeXingHao(map.get("studentName")));
                viewHolder.tv_diqu_info_2.setText(map.get("studentGender"));
            } else if ("LoanCommonArchives".equals(map.get("realLoanObjType"))) {
                viewHolder.tv_jiekuan_info_2.setText(Utils.nameXingHao(map.get("studentName")));
                viewHolder.tv_diqu_info_2.setText(map.get("studentGender"));
            } else {
                // This fallback shows the name unmasked. The two archive-type branches mask the
                // name before writing it.
                viewHolder.tv_jiekuan_info_2.setText(map.get("studentName"));
                viewHolder.tv_diqu_info_2.setText(map.get("studentGender"));
            }
            // Age, education and profession go through unfiltered, while city, nation and school
            // have the literal "null" replaced with an empty string.
            viewHolder.tv_hangye_info_2.setText(map.get("studentAge"));// 年龄
            viewHolder.tv_jingying_info_2.setText("null".equals(map.get("studentCity")) ? "" : map.get("studentCity"));// 籍贯
            viewHolder.tv_yongtu_info_2.setText("null".equals(map.get("studentNation")) ? "" : map.get("studentNation"));// 民族
            viewHolder.tv_baozhang_info_2.setText("null".equals(map.get("studentSchool")) ? "" : map.get("studentSchool"));// 毕业院校
            viewHolder.tv_xueli_info.setText(map.get("studentEducation"));// 学历
            viewHolder.tv_zhuanye_info.setText(map.get("studentProfession"));// 专业

        } else {// 生意
            viewHolder.rl_shangye.setVisibility(View.VISIBLE);
            viewHolder.rl_xiaofei.setVisibility(View.GONE);
            viewHolder.rl_jiuye.setVisibility(View.GONE);
            // ll_business is shown first so that the xinshou block below can hide it again;
            // swapping these steps would leave it visible for xinshou records.
            viewHolder.ll_business.setVisibility(View.VISIBLE);

            if (xinshou) {
                viewHolder.tv_baozhang_info.setVisibility(View.GONE);
                viewHolder.tv_baozhang.setVisibility(View.GONE);
                viewHolder.ll_business.setVisibility(View.GONE);
            }


            // 借款人详情姓名(公司，公共档案)
            if ("LoanCompanyArchives".equals(map.get("realLoanObjType"))) {
                viewHolder.tv_jiekuan_info.setText(Utils.QiYeXingHao(map.get("loanName")));
            } else if ("LoanCommonArchives".equals(map.get("realLoanObjType"))) {
                viewHolder.tv_jiekuan_info.setText(Utils.nameXingHao(map.get("loanName")));
            } else {
                // Unlike the consumption branch, an unknown archive type here falls back to
                // nameXingHao.
                viewHolder.tv_jiekuan_info.setText(Utils.nameXingHao(map.get("loanName")));
            }
            // 生意行业，生意地区，经营情况，借款用途，本息保障

            viewHolder.tv_diqu_info.setText(map.get("archivesAddressName"));
            viewHolder.tv_hangye_info.setText(map.get("archivesTradesName"));
            viewHolder.tv_jingying_info.setText("null".equals(map.get("loanInfo")) ? "" : map.get("loanInfo"));
            // Tapping this field, the purpose field or the guarantee field opens the matching full
            // text through onClick.
            viewHolder.tv_jingying_info.setOnClickListener(this);
            viewHolder.tv_yongtu_info.setText("null".equals(map.get("fundPurpose")) ? "" : map.get("fundPurpose"));
            viewHolder.tv_yongtu_info.setOnClickListener(this);
            viewHolder.tv_baozhang_info.setText("null".equals(map.get("riskSuggestion")) ? "" : map.get("riskSuggestion"));
            viewHolder.tv_baozhang_info.setOnClickListener(this);

            // The image list is kept in a field so that the item click listener below reads the
            // list from the latest bind when a tap happens.
            pic_lists = JsonParserUtils.jsonParseArray(map.get("projectImages")).getMaps();
            HorListViewAdapter horListViewAdapter = new HorListViewAdapter(context, pic_lists, null);
            viewHolder.horListview_pic.setAdapter(horListViewAdapter);
            // A null or empty image list shows the text placeholder instead of pictures.
            if (pic_lists == null || pic_lists.size() == 0) {
                viewHolder.mTvPic.setVisibility(View.VISIBLE);
            }
            viewHolder.horListview_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position is passed along so the image pager opens on the picture
                    // the user touched.
                    BitmapUtils.startImagePagerActivity(context, pic_lists, position);
                }
            });
            // 图片列表自己处理滑动，不让外层拦截
            viewHolder.horListview_pic.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    viewHolder.horListview_pic.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }

            });
        }


        return convertView;
    }


    /**
     * Caches the views of the inflated row so that rebinding only sets text and visibility.
     */
    class ViewHolder {
        TextView tv_jiekuan_info, tv_diqu_info, tv_hangye_info, tv_jingying_info, tv_yongtu_info, tv_baozhang_info, tv_baozhang,
                tv_jiekuan_info_1, tv_diqu_info_1, tv_jingying_info_1,
                tv_jiekuan_info_2, tv_diqu_info_2, tv_hangye_info_2, tv_jingying_info_2, tv_yongtu_info_2, tv_baozhang_info_2, tv_xueli_info, tv_zhuanye_info;
        private TextView mTvPic;
        LinearLayout ll_list_consume, ll_business;
        ListViewForScrollView mListView;
        RelativeLayout rl_xiaofei, rl_shangye, rl_jiuye;
        HorizontalListView horListview_pic;

    }

    /**
     * Both lists are replaced on each bind; clist feeds ConsumeAdapter and pic_lists feeds the
     * image adapter and the image pager.
     */
    List<CreditorBean> clist;
    private Vector<HashMap<String, Object>> pic_lists;

    @Override
    public void onClick(View v) {
        // Each case opens NewInFoActivity with the raw map value under "info", not filtered for
        // "null", and a fixed title. A view id that is not listed does nothing.
        switch (v.getId()) {
            case R.id.tv_jingying_info:// 生意经营
                Intent it = new Intent(context, NewInFoActivity.class);
                it.putExtra("info", map.get("loanInfo"));
                it.putExtra("title", "经营状况");
                context.startActivity(it);
                break;
            case R.id.tv_yongtu_info:// 借款用途
                Intent it1 = new Intent(context, NewInFoActivity.class);
                it1.putExtra("info", map.get("fundPurpose"));
                it1.putExtra("title", "借款用途");
                context.startActivity(it1);
                break;
            case R.id.tv_baozhang_info:// 本息保障
                Intent it2 = new Intent(context, NewInFoActivity.class);
                it2.putExtra("info", map.get("riskSuggestion"));
                it2.putExtra("title", "本息保障");
                context.startActivity(it2);
                break;
            // The consumption layout's purpose field opens the same fundPurpose text as
            // tv_yongtu_info in the business layout.
            case R.id.tv_diqu_info_1:// 借款用途
                Intent it3 = new Intent(context, NewInFoActivity.class);
                it3.putExtra("info", map.get("fundPurpose"));
                it3.putExtra("title", "借款用途");
                context.startActivity(it3);
                break;
            // Mirrors the tv_baozhang_info case, so both layouts show the same riskSuggestion text
            // under the same title.
            case R.id.tv_jingying_info_1:// 本息保障
                Intent it5 = new Intent(context, NewInFoActivity.class);
                it5.putExtra("info", map.get("riskSuggestion"));
                it5.putExtra("title", "本息保障");
                context.startActivity(it5);
                break;
        }
    }
}
