package com.app.property.widgets.indicator;

import android.support.v4.view.ViewPager;

/**
 * 关于ViewPage 的指示器实现代码
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * 绑定ViewPager
     *
     * @param view
     */
    void setViewPager(ViewPager view);
    
    /**
     * 绑定ViewPager
     *
     * @param view
     * @param initialPosition 初始化位置
     */
    void setViewPager(ViewPager view, int initialPosition);
    
    /**
     * 监听OnPageChange的事件
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    
    /**
     * 通知Pager的状态改变
     */
    void notifyDataSetChanged();
    
    /**
     * 设置当前的Item
     *
     * @param item 选中的Item的下标
     */
    void setCurrentItem(int item);
}
