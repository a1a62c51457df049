/*
 * Adapter for a horizontal list of banner cells. Each cell is sized to a quarter of the screen
 * width after side margins. Each cell loads the image at Constants.IMAGE_HOST plus the item's bg
 * path and shows the item's title. getOptions builds image-loader display options separately from
 * getView.
 */
package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.utils.ImageLoaderBitmapUtil;
import com.android.ryhui.pepe.bean.TextLunBoBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.utils.DensityUtil;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GuangGaoHorListAdapter extends BaseAdapter {
    List<TextLunBoBean.BannerList> notices;
    Context context;
    private BitmapUtils bitmapUtils;
    /**
     * holder is a field that is reassigned on every getView call, so it only points to the row
     * bound last.
     */
    private ViewHolder holder;
    private DisplayImageOptions options;

    public GuangGaoHorListAdapter(Context context, List<TextLunBoBean.BannerList> notices) {
        this.context = context;
        this.notices = notices;
    }

    /**
     * Builds image-loader options that use custom_default_icon as the default image and stores
     * them in options.
     */
    public void getOptions() {
        ImageLoaderBitmapUtil bitmapUtil = new ImageLoaderBitmapUtil();
        options = bitmapUtil.getBigPicOptions(R.drawable.custom_default_icon);
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return notices != null ? notices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hor_listview_item, null);
            holder.item_pic = (ImageView) convertView.findViewById(R.id.item_pic);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            holder.ln_root = (LinearLayout) convertView.findViewById(R.id.ln_root);
            //每项宽度为屏幕宽度的四分之一
            ViewGroup.LayoutParams layoutParams=holder.ln_root.getLayoutParams();
            // Cell width is (screen width − 2 × 10dp) / 4. For example, on a 1080 px wide screen
            // with density 3, dens0 is 30 and the width is (1080 − 60) / 4 = 255 px.
            int dens0 = DensityUtil.dip2px(context,10);
            int width = (DensityUtil.getwidthpx(context)-dens0*2)/4;
            layoutParams.width = width;
            // The width is set only when a row is first inflated; recycled rows keep it.
            holder.ln_root.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url = Constants.IMAGE_HOST + notices.get(position).getBg();
        if (!TextUtils.isEmpty(url)) {
            // A new xUtils BitmapUtils is made for each bind and loads the image into item_pic.
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(holder.item_pic, url);
            holder.tv_text.setVisibility(View.VISIBLE);
            holder.tv_text.setText(notices.get(position).getTitle());
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView item_pic;
        private TextView tv_text;
        private LinearLayout ln_root;
    }
}
