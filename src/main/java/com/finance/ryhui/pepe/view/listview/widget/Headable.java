package com.finance.ryhui.pepe.view.listview.widget;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Headable
 * 用户可以通过实现该接口来实现Header绘制--自定义Header（也可称为下拉刷新）
 *
 */
public interface Headable {
    /**
     * 状态：重置
     */
    int STATE_REST = 0;

    /**
     * 状态：加载中
     */
    int STATE_LOADING = 1;
    /**
     * 状态；成功
     */
    int STATE_SUCCESS = 2;

    /**
     * 状态：失败
     */
    int STATE_FAIL = 3;


    /**
     * 状态：下拉
     */
    int STATE_PULL = 4;

    /**
     * 状态：释放刷新
     */
    int STATE_RELEASE = 5;

    /**
     * 绘制方法
     *
     * @param canvas 对应SDK中的onDraw
     * @param left  距离左侧有效长度
     * @param top   处顶层有效长度
     * @param right 距离右侧有效长度
     * @return false表示禁止实现该绘制（该绘制会恢复到默认实现）
     *
     */
    boolean draw(Canvas canvas, int left, int top, int right, int bottom);



    /**
     * height
     * @return 返回Header高度，影响正常的滑动距离
     */
    int getHeight();

    /**
     * header状态通知
     *
     * @param state     状态类型
     * @param hint 提示语
     *
     */
    void stateChange(int state, String hint);


    /**
     * 获取当前状态
     */
    int getState();


    /**
     * 返回值回调
     * 主要针对状态：成功、失败时的回调
     */
    void toastResultInOtherWay(Context context, int state);
}
