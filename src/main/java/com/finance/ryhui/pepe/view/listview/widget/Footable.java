package com.finance.ryhui.pepe.view.listview.widget;

import android.graphics.Canvas;

/**
 * Footable
 * 用户可以通过实现该接口来实现Footer绘制--自定义Footer（也可称为上拉加载更多）
 */

public interface Footable{
    /**
     * 绘制方法
     *
     * @param canvas 底层画布
     * @param getY   滑动距离
     * @param left   onDraw中Canvas的区域左边界值
     * @param top    onDraw中Canvas的区域上边界值
     * @param right  onDraw中Canvas的区域右边界值
     * @return false表示禁止实现该绘制
     *
     */
    boolean draw(Canvas canvas, int getY, int left, int top, int right);


    /**
     * height
     * @return 返回Footer高度，影响正常的滑动距离
     */
    int getHeight();

}
