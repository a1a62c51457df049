/*
 * Shows a monthly repayment calendar. On start, and whenever the user steps to another month,
 * loadData posts that month as yyyy-MM. The handler then turns the reply into the month's due and
 * received totals, the per-day list and the dates list of pay days. Tapping a calendar day found
 * in dates, or receiving a FirstEvent over EventBus, calls loadData1, which fetches that day's
 * entries and replaces the list adapter. The handler and the day callback both overwrite
 * hkjhadapter, so the list shows whichever reply arrived last.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ryhui.pepe.bean.FirstEvent;
import com.android.ryhui.pepe.bean.HkjhBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.TouZiHkjhAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.CalendarView;
import com.finance.ryhui.pepe.view.MeaListview;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;
import com.tandong.sa.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.http.Header;

/**
 * 还款计划页面
 *
 */
public class HkjhActivity extends Activity implements View.OnClickListener {

    private RelativeLayout rl_show;//返回
    private Context mContext;

    private LinearLayout topBar_right_layout;//日期

    private MeaListview huikuan_reListview;//还款计划列表
    private TouZiHkjhAdapter hkjhadapter;
    /**
     * Day entries from the latest monthly reply; handler walks them to rebuild dates.
     */
    private List<HkjhBean.DayGathersBean> dayGathers;
    /**
     * Pay dates (from getPayDate) of the month last loaded by loadData. A tapped day is only
     * looked up when its yyyy-MM-dd text is in this list, which is cleared and refilled on each
     * monthly reply.
     */
    public List<String> dates = new ArrayList<String>();

    /**
     * Maps produced by JsonParserUtils from the last per-day reply, overwritten on every loadData1
     * success.
     */
    private Vector<HashMap<String, Object>> map;
    private HkjhBean hkjhBean;

    private TextView tv_yinghui;//本月应回款
    private TextView tv_yihui;//本月已回款

    private CalendarView calendar;
    private ImageButton calendarLeft;
    private TextView calendarCenter;
    private ImageButton calendarRight;
    private SimpleDateFormat format;
    /**
     * Current month as yyyy-MM, computed in init and used both for the first request and to point
     * the calendar at this month.
     */
    private String date1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hkjh);

        // Must happen before any FirstEvent is posted for onEventMainThread to receive it;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);//注册

        init();

    }

    /**
     * Binds views and listeners, resets the calendar to the current month and requests that
     * month's data. It runs again from the top-bar date button and from handler when calendar is
     * null, so each call repeats the request and rebinds every listener.
     */
    private void init() {
        mContext = this;

        format = new SimpleDateFormat("yyyy-MM");
        date1 = format.format(new Date());

        calendar = (CalendarView) findViewById(R.id.calendar);
        calendar.setSelectMore(false); //单选
        calendarLeft = (ImageButton) findViewById(R.id.calendarLeft);
        calendarCenter = (TextView) findViewById(R.id.calendarCenter);
        calendarRight = (ImageButton) findViewById(R.id.calendarRight);

        tv_yinghui = (TextView) findViewById(R.id.tv_yinghui);
        tv_yihui = (TextView) findViewById(R.id.tv_yihui);


        topBar_right_layout = (LinearLayout) findViewById(R.id.topBar_right_layout);

        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        rl_show.setOnClickListener(this);
        topBar_right_layout.setOnClickListener(this);

        // The reply reaches the list only through handler, whose messages run on the main thread
        // after init returns, so huikuan_reListview is assigned by then.
        loadData(date1);

        //还款计划列表展示
        huikuan_reListview = (MeaListview) findViewById(R.id.huikuan_reListview);

        try {
            // Parsing date1 back with the same format yields the first day of the current month,
            // which becomes the calendar's shown month.
            Date date = format.parse(date1);
            calendar.setCalendarData(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Splits the calendar's year-month text on the hyphen and shows it as year 年 month 月 in
        // the title.
        String[] split = calendar.getYearAndmonth().split("-");
        calendarCenter.setText(split[0] + "年" + split[1] + "月");

        calendarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the calendar's downDate before clickLeftMonth moves it back one month and
                // returns the new year-month text.
                calendar.downDate = null;
                String leftYearAndmonth = calendar.clickLeftMonth();
                String[] split1 = leftYearAndmonth.split("-");
                calendarCenter.setText(split1[0] + "年" + split1[1] + "月");

                // A month part of 10 to 12 is sent as returned, while 1 to 9 gets a leading zero.
                // For example, month part 3 is sent as the year plus "-03", matching the yyyy-MM
                // form of the first request.
                if (Integer.parseInt(split1[1]) > 9) {
                    loadData(leftYearAndmonth);
                } else {
                    loadData(split1[0] + "-0" + split1[1]);
                }

            }
        });

        calendarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the left arrow, moving forward one month with clickRightMonth.
                calendar.downDate = null;
                String rightYearAndmonth = calendar.clickRightMonth();
                String[] split2 = rightYearAndmonth.split("-");
                calendarCenter.setText(split2[0] + "年" + split2[1] + "月");

                if (Integer.parseInt(split2[1]) > 9) {
                    loadData(rightYearAndmonth);
                } else {
                    loadData(split2[0] + "-0" + split2[1]);
                }

            }
        });

        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date startDateTime, Date endDateTime, Date downDateTime) {
                // The tapped day is formatted as yyyy-MM-dd so it can be compared with the pay
                // dates in dates; days without repayments make no request.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String down = format.format(downDateTime);
                if (dates.contains(down)) {
                    loadData1(down);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

    /**
     * 接收方法
     */
    public void onEventMainThread(FirstEvent event) {
        loadData1(event.getMsg());
    }

    /**
     * Runs on the main thread with the raw monthly JSON from loadData; msg.what is not checked.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String obj = (String) msg.obj;
            Gson gson = new Gson();
            hkjhBean = gson.fromJson(obj, HkjhBean.class);

            dayGathers = hkjhBean.getDayGathers();
            tv_yinghui.setText(hkjhBean.getShould());
            tv_yihui.setText(hkjhBean.getAlready());

            hkjhadapter = new TouZiHkjhAdapter(mContext, hkjhBean.getDayGathers());
            huikuan_reListview.setAdapter(hkjhadapter);

            // Rebuilt from scratch so pay days from a previously shown month no longer pass the
            // tap check.
            dates.clear();

            for (HkjhBean.DayGathersBean hk : dayGathers) {
                dates.add(hk.getPayDate());
            }

            // calendar is normally set by init; invalidate asks it to redraw after the new month's
            // data arrives.
            if (calendar == null) {
                init();
            } else {
                calendar.invalidate();
            }
        }
    };


    /**
     * Posts date (yyyy-MM) as monthDate to Constants.HKJH. A success hands the raw JSON to
     * handler, while a failure only runs the base handler, leaving the current totals, list and
     * dates as they were.
     */
    public void loadData(String date) {

        String url = Constants.HKJH;
        RequestParams params = new RequestParams();
        params.put("monthDate", date);
        HttpClientEntity.post(HkjhActivity.this, params, url, new HttpResultHandler() {
            @Override
            public void onResultJson(String result, Header[] headers) {
                super.onResultJson(result, headers);
                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onResultFail(String errMsg, int code) {
                super.onResultFail(errMsg, code);
            }
        });
    }

    /**
     * Posts date as dayDate to Constants.HKJH_TIAN. On success it swaps the list over to that
     * day's entries directly inside the callback, not through handler; the totals and dates stay
     * as the last monthly load left them.
     */
    public void loadData1(String date) {

        String url = Constants.HKJH_TIAN;
        RequestParams params = new RequestParams();
        params.put("dayDate", date);
        HttpClientEntity.post(HkjhActivity.this, params, url, new HttpResultHandler() {
            @Override
            public void onResultJson(String result, Header[] headers) {
                super.onResultJson(result, headers);
                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;

                String obj = (String) msg.obj;
                Gson gson = new Gson();
                ResponseModel responseModel = JsonParserUtils.jsonParse(result);
                map = responseModel.getMaps();

                JsonParser parser = new JsonParser();
                // The reply must be a top-level JSON array, since Gson's getAsJsonArray throws
                // IllegalStateException otherwise. Each element becomes one DayGathersBean row.
                JsonArray jsonArray = parser.parse(result).getAsJsonArray();
                List<String> dowloadUrlList = new ArrayList<>();
                List<HkjhBean.DayGathersBean> list = new ArrayList<>();
                for (JsonElement element : jsonArray) {
                    list.add(gson.fromJson(element, HkjhBean.DayGathersBean.class));
                }

                hkjhadapter = new TouZiHkjhAdapter(mContext, list);
                huikuan_reListview.setAdapter(hkjhadapter);

            }

            @Override
            public void onResultFail(String errMsg, int code) {
                super.onResultFail(errMsg, code);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.topBar_right_layout:
                init();
                break;

            case R.id.rl_show:
                finish();
                break;
        }
    }

}
