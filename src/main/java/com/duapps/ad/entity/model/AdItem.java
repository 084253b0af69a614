package com.duapps.ad.entity.model;

import android.view.View;

import com.duapps.ad.AdItemListener;

/**
 * 所有的广告类型都必须实现本接口
 */
public interface AdItem {

    /**
     * 绑定要显示的view, 和所有的点击者的监听方法, 适用于自定义布局
     */
    void bindView(View view);

    /**
     * 绑定要显示的监听者, 适用于sdk自动布局
     */
    void bindListener(AdItemListener listener);

    /**
     * 当监听者和view都准备好之后才可以进行
     */
    void render();

    /**
     * 获取广告源的标题
     */
    String getTitle();

    /**
     * 获取广告源内容描述
     */
    String getDescription();

    /**
     * 获取广告图标
     */
    String getIconUrl();

    /**
     * 获取广告源号召语
     */
    String getCallToAction();

    /**
     * 获取广告源的评分
     */
    float getRating();

}
