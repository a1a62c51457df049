/*
 * Shows a fixed text of invitation rules and closes when the rl_show area is tapped.
 */
package com.finance.ryhui.pepe.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;

public class YaoQingGuiZeActivtiy extends BaseActivity {
    TextView tv_info;
    RelativeLayout rl_show;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yaoqing_guoze_activity);
        tv_info = (TextView) findViewById(R.id.tv_info);
        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        rl_show.setOnClickListener(this);
        // The rules are built in code as one string, with each numbered rule starting on a new
        // line through "\n".
        tv_info.setText("1、活动时间：2016年10月12日开始，结束时间以官网公告为准；" +
                "\n2、邀请好友首投奖励将以“返利现金”的形式发放至“我的账户”当中，点击兑换可用于出借或提现；邀请好友奖励可以累计，无上限限制；" +
                "\n3、活动二奖励按照当月有效邀请人数进行发放，例如：本月有效邀请好友11人，可获得现金奖励50元；有效邀请好友23人，可获得现金奖励100元，以此类推；" +
                "\n4、每月有效邀请排行榜根据好友首次出借时间进行统计，每月最后一日24：00清零；如出现并列名次，则并列的用户全部发放奖励；" +
                "\n5、活动二奖励以“返利现金”形式在下个月前五个工作日内进行统计发放；" +
                "\n6、杜绝违规操作及作弊行为（包括但不限于：恶意注册虚假账号、恶意刷奖等），若判定为违规操作及作弊行为，示例平台有权取消其获奖资格；" +
                "\n7、本次活动最终解释权归示例平台所有，如有疑问，请联系在线客服或拨打客服电话400-000-0000。" +
                "\n*此邀请好友出借活动为原活动升级版本，活动开始之前邀请好友所获奖励，按原活动规则发放。");


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_show:
                // Tapping rl_show finishes the activity, which returns to the screen that opened
                // it.
                this.finish();
                break;
        }
    }
}
