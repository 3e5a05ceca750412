/*
 * Groups int constants used as enum values in the rawlog messages: operating systems, network
 * states, events, pages and element identifiers. Numbers repeat across groups, so a constant only
 * has meaning together with the field it is stored in; PhoneMeta's os field keeps only OS_OTHER,
 * ANDROID and IOS when parsing.
 */
package com.miderex.wz.proto.rawlog.nano;

public interface Wearn {

    /**
     * 操作系统
     */
    public static final int OS_OTHER = 0; //other
    public static final int ANDROID = 1; //安卓系统
    public static final int IOS = 2; //ios 系统

    /**
     * 网络信息
     */
    public static final int NET_UNKNOWN = 0; // 未知
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    public static final int NET_OFFLINE = 5; //离线

    /**
     * 事件
     */
    public static final int EVENTS_OTHER = 0; //默认
    public static final int STARTUP = 1; //应用启动
    public static final int CLICK = 2; //点击
    public static final int INFO = 3;

    /**
     * 页面
     */
    public static final int AN_OTHER = 0;
    public static final int SONGSHU = 1;
    public static final int NEWS = 2; //新闻赚钱
    public static final int TOUTIAO = 4; //头条
    public static final int EARNTOUTIAO = 5; //赚钱头条
    public static final int WEARN = 7; //赚钱首页
    /**
     * Declared out of numeric order; taken together, the page values cover 0 to 7 with no gaps.
     */
    public static final int HOME_PAGE = 3; //首页
    public static final int NEWS_GROWTH = 6;

    /**
     * 元素标识
     */
    public static final int CE_OTHER = 0;  //默认
    public static final int TASK_LIST_EXP = 1; //任务列表页阅读的任务标识
    public static final int TASK_DETAIL_EXP = 2; //任务详情页阅读的任务标识
    public static final int TASK_DOING_LIST = 3; //任务进行中页面任务列表的任务
    public static final int HOMEPAGE_TASK = 4; //首页任务
    public static final int HOMEPAGE_INVITE = 5; //首页邀请


    /**
     * 元素标识
     */
    public static final int EE_OTHER = 0; //默认
    public static final int TASK_CLICK = 1; //任务界面点击

    /**
     * 元素标识
     */
    public static final int APP_INFO = 6;
    public static final int TASK_DETAIL_CLICK = 2; //任务详情页 点击
    public static final int SHARE_CLICK = 3; //分享页面 点击

    /**
     * H5 界面
     */
    public static final int H5_CLICK = 3;
    /**
     * The H5 values 3 to 5 reuse numbers from other groups; SHARE_CLICK, for example, is also 3.
     */
    public static final int H5_EXPOSURE = 4;
    public static final int H5_DETAIL_EXP = 5;
}
