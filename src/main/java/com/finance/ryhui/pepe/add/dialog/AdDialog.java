/*
 * Shows an advert image in a centered dialog that is 80% of screen width and 60% of screen height.
 * Callers chain setters on a new instance to supply the image path, link, title and close
 * listener, then show it. The base class loads the image and binds the click handlers when it
 * builds the view, so those values must be set before then. Tapping the image opens the link in
 * the in-app web page, while the close icon only reports to the listener.
 */
package com.finance.ryhui.pepe.add.dialog;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.NormalWebViewActivity;
import com.finance.ryhui.pepe.add.dialog.listener.OnClickListener;
import com.finance.ryhui.pepe.add.entity.CommonBean;
import com.finance.ryhui.pepe.add.utils.LoadLocalImageUtil;

public class AdDialog extends BaseDialog {
    private ImageView mImgShow;
    private ImageView mImgClose;
    private OnClickListener mOnClickListener;
    /**
     * A null link or img switches off opening the page or loading the image; title is only passed
     * along to the web page.
     */
    private String link, img,title;

    public static AdDialog newInstance() {
        return new AdDialog();
    }



    @Override
    public int getResId() {
        return R.layout.dialog_ad;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        final DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // On a 1080x1920 display this gives 864 by 1152 pixels.
        wlp.width = (int) (dm.widthPixels * 0.8);
        wlp.height = (int) (dm.heightPixels * 0.6);
        window.setAttributes(wlp);
    }

    @Override
    protected void initView(ViewGroup mRootView) {
        mImgShow = (ImageView) mRootView.findViewById(R.id.img_show);
        mImgClose = (ImageView) mRootView.findViewById(R.id.img_close);

        // The path is relative and is prefixed with the image host before loading.
        if (img != null) {
            LoadLocalImageUtil.getInstance().displayFromContent(Constants.IMAGE_HOST+img, mImgShow, getActivity());
        }


        mImgShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no link the tap does nothing and the dialog stays open. Otherwise the
                // target goes into a bean tagged as an advert under the "KAIHU" extra, and the
                // dialog closes after the page starts.
                if(link != null){
                    Intent it = new Intent(getActivity(), NormalWebViewActivity.class);
                    CommonBean commonBean = new CommonBean();
                    commonBean.setTitle(title).setType(Constants.AD_TAG).setUrl(link);
                    it.putExtra("KAIHU",commonBean);
                    startActivity(it);
                    dismiss();
                }

            }
        });

        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon does not dismiss the dialog itself. The listener receives index 0
                // and must close it, so without a listener the icon has no effect.
                if (mOnClickListener != null) {
                    mOnClickListener.setOnClickListner(view, 0);
                }
            }
        });

    }

    /**
     * Each setter returns this, so calls can be chained after newInstance().
     */
    public AdDialog setmOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
        return this;
    }

    public AdDialog setLink(String link) {
        this.link = link;
        return this;
    }

    public AdDialog setImg(String img) {
        this.img = img;
        return this;
    }

    public AdDialog setTitle(String title) {
        this.title = title;
        return this;
    }
}
