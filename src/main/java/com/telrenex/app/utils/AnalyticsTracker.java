/*
 * Wraps the Umeng MobclickAgent analytics SDK and a companion EventTracker behind static methods,
 * so callers report lifecycle pauses and resumes, page opens and closes, and button events through
 * one place. A static block run at class load fills a table that maps event codes to
 * human-readable labels. In this class that table is read only to choose the text of the debug log
 * line in onEvent, never to decide what gets sent. A shared static flag gates every SDK and
 * EventTracker call, while pageStart, pageEnd and onEvent write their AppLog statistics line
 * whether the flag is set or not.
 */
package com.telrenex.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.app.mobile.base.util.AppLog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Every member is static and nothing here creates an instance, so all callers in the process share
 * one label table and one on/off switch.
 */
public class AnalyticsTracker {

    /**
     * Keyed by the exact eventName string that callers pass to onEvent, and valued by a label that
     * is used only in the log line. The map is not synchronized. In this class it is written only
     * inside the static block, which the JVM finishes before any other thread can use the class,
     * and after that it is only read. A put with a key that is already present replaces the
     * earlier label, so for any code the last put wins.
     */
    static HashMap<String, String> eventNames = new HashMap<String, String>();
    /**
     * When true, pause, resume, pageStart, pageEnd and onEvent all skip both MobclickAgent and
     * EventTracker, but the page and event methods still write their AppLog line. The field starts
     * false, meaning reporting is on. It is neither final nor private, so other code in the same
     * package can change it.
     */
    static boolean disabled = false;
    static {
        // Part of the static initializer, which runs once before any static method body, so the
        // table is complete by the first onEvent. Most keys are a two-letter prefix followed by
        // four numeric groups. This first one is not. Lookups are by exact string, so nothing
        // enforces a key format.
        eventNames.put("analyze_a","A版投资成功");//A版投资成功

        // Keys must match digit for digit: sy_01_01_01_01 here and sy_01_01_01_1 in the loan
        // section further down are two separate strings, so both entries stay in the map.
        eventNames.put("sy_01_01_01_01", "首页-签到区域-签到按钮-点击");
        // Labels are hyphen-joined paths that run from page to section to element to action. The
        // trailing // notes on these lines are source comments only and do not change the stored
        // value.
        eventNames.put("bx_01_01_01_01", "标的详情-基本详情-基本详情-点击"); // 标的详情-基本详情-详情
        eventNames.put("bx_01_02_01_01", "标的详情-借款人信息-借款人信息-点击"); // 标的详情-借款人信息-详情
        eventNames.put("bx_01_03_01_01", "标的详情-投资人信息-投资人信息-点击"); // 标的详情-投资人信息-详情
        eventNames.put("bx_01_04_01_01", "标的详情-立即投标按钮-立即投标按钮-点击");
        eventNames.put("bx_03_04_01_01", "标的详情-立即抢投-充值-充值入口-点击"); // 标的详情-立即抢投-充值
        eventNames.put("bx_03_04_02_01", "标的详情-立即抢投-交易密码-忘记交易密码入口-点击"); // 标的详情-立即抢投-交易密码-忘记交易密码入口-点击
        eventNames.put("bx_03_04_03_01", "标的详情-立即抢投-提交按钮-抢投按钮-点击"); // 标的详情-立即抢投-提交按钮-抢投按钮-点击
        eventNames.put("bx_04_04_01_01", "活元佳详情-常见问题-常见问题入口-点击"); // 活元佳详情-常见问题-常见问题入口-点击
        eventNames.put("bx_04_05_02_01", "活元佳详情-立即投资-投资提交按钮-点击"); // 活元佳详情-立即投资-投资提交按钮-点击
        eventNames.put("bx_05_01_01_01", "新手标详情-立即投资-投资提交按钮-点击");

        // The jf_ detail pages below repeat one three-entry shape: share, invest when points are
        // short, and redeem when points suffice. They differ only in the second numeric group, for
        // example 03 for one detail page and 05 for the next.
        eventNames.put("jf_01_02_01_01", "积分乐园首页-服务引导区块-限时抢兑-点击"); // 限时抢兑
        eventNames.put("jf_01_02_02_01", "积分乐园首页-服务引导区块-精选好礼-点击"); // 精选好礼
        eventNames.put("jf_01_02_03_01", "积分乐园首页-服务引导区块-礼物专区-点击"); // 礼物专区
        eventNames.put("jf_01_02_04_01", "积分乐园首页-服务引导区块-便民服务-点击"); // 便民服务
        eventNames.put("jf_01_02_05_01", "积分乐园首页-服务引导区块-游戏专区-点击"); // 游戏专区
        eventNames.put("jf_01_02_06_01", "积分乐园首页-服务引导区块-高端礼遇-点击"); // 高端礼遇
        eventNames.put("jf_01_03_01_01", "积分乐园首页-小积分大福利-商品入口-点击"); // 小积分大福利商品入口
        eventNames.put("jf_01_03_03_01", "积分乐园首页-小积分大福利-更多-点击"); // 小积分大福利更多
        eventNames.put("jf_01_04_01_01", "积分乐园首页-小积分大商城-商品入口-点击"); // 小积分大商城商品入口
        eventNames.put("jf_01_04_03_01", "积分乐园首页-小积分大商城-更多-点击"); // 小积分大商城更多
        // 精选
        eventNames.put("jf_02_01_01_01", "精选好礼列表-tab栏目-tab标签-点击");
        // The label is stored verbatim, full-width parentheses included. It is only concatenated
        // into a log message, so any characters are acceptable.
        eventNames.put("jf_02_02_01_01", "精选好礼列表-列表商品入口（每个都加）-商品可点击区域-点击");
        // 精选详情
        eventNames.put("jf_03_01_01_01", "精选好礼详情-分享-分享按钮-点击");
        eventNames.put("jf_03_03_03_01", "精选好礼详情-立即投资（积分不足）-立即投资按钮-点击");
        eventNames.put("jf_03_03_04_01", "精选好礼详情-立即兑换（积分足）-立即兑换按钮-点击");
        // 限时
        eventNames.put("jf_04_01_01_01", "限时抢兑列表-tab栏目-tab标签-点击");
        eventNames.put("jf_04_02_01_01", "限时抢兑列表-列表商品入口（每个都加）-商品可点击区域-点击");
        // 限时详情
        eventNames.put("jf_05_01_01_01", "限时抢兑详情-分享-分享按钮-点击"); // 分享按钮
        eventNames.put("jf_05_03_03_01", "限时抢兑详情-立即投资（积分不足）-立即投资按钮-点击");
        eventNames.put("jf_05_03_04_01", "限时抢兑详情-立即兑换（积分足）-立即兑换按钮-点击");
        // 礼物
        eventNames.put("jf_06_01_01_01", "礼物专区列表-tab栏目-tab标签-点击");
        eventNames.put("jf_06_02_01_01", "礼物专区列表-列表商品入口（每个都加）-商品可点击区域-点击");
        // 礼物详情
        eventNames.put("jf_07_01_01_01", "礼物专区详情-分享-分享按钮-点击"); // 分享按钮--点击 礼物详情 立即兑换
        eventNames.put("jf_07_03_03_01", "礼物专区详情-立即投资（积分不足）-立即投资按钮-点击");
        eventNames.put("jf_07_03_04_01", "礼物专区详情-立即兑换（积分足）-立即兑换按钮-点击");
        // 游戏
        eventNames.put("jf_08_01_01_01", "游戏专区列表-tab栏目-tab标签-点击");
        eventNames.put("jf_08_02_01_01", "游戏专区列表-列表商品入口（每个都加）-商品可点击区域-点击");
        // 游戏详情
        eventNames.put("jf_09_01_01_01", "游戏专区详情-分享-分享按钮-点击"); // 分享按钮--点击 游戏详情 立即兑换
        eventNames.put("jf_09_03_03_01", "游戏专区详情-立即投资（积分不足）-立即投资按钮-点击");
        eventNames.put("jf_09_03_04_01", "游戏专区详情-立即兑换（积分足）-立即兑换按钮-点击");
        // 礼遇
        eventNames.put("jf_10_01_01_01", "高端礼遇列表-tab栏目-tab标签-点击");

        // 个人中心
        eventNames.put("gz_01_05_01_01", "个人中心首页-资金管理-资金管理入口-点击"); // 个人中心首页-资金管理-资金管理入口-点击

        eventNames.put("gz_01_06_01_01", "个人中心首页-活元佳管理-活元佳管理入口-点击");

        // A long label costs nothing beyond the log line length, because the value is never parsed
        // or sent to either back end.
        eventNames.put("gz_01_11_01_01",
                "个人中心首页-签到赚积分-签到分享好友-个人中心-签到赚积分-分享好友，再得 10积分-点击");

        eventNames.put("gz_01_12_01_01",
                "个人中心首页-签到赚积分-签到分享好友-个人中心-签到赚积分-分享好友-点击");

        eventNames.put("gz_02_04_01_01", "个人中心-设置-退出登录-退出登录按钮-点击");// 个人中心-设置-注销

        eventNames.put("gz_04_01_01_01",
                "个人中心-设置-关于我们-拨打电话提示-提示区域-确认拨打按钮-点击");
        eventNames.put("gz_05_01_02_01",
                "个人中心-设置-关于我们-拨打电话提示-提示区域-取消拨打按钮-点击");

        eventNames.put("gz_07_01_01_01",
                "个人中心-账户信息-实名认证-提交-提交按钮-点击");
        eventNames.put("gz_08_01_01_01",
                "个人中心-积分账户-兑换记录-兑换记录入口-点击");
        eventNames.put("gz_08_02_01_01",
                "个人中心-积分账户-积分明细-积分明细入口-点击");
        eventNames.put("gz_09_02_01_01",
                "个人中心-投资管理-交易记录-交易记录入口-点击");

        eventNames.put("gz_10_01_01_01",
                "个人中心-资金管理-充值提现操作区-充值按钮-点击"); // 充值按钮
        eventNames.put("gz_10_01_02_01",
                "个人中心-资金管理-充值提现操作区-提现按钮-点击"); // 提现按钮

        eventNames.put("gz_11_01_01_01",
                "个人中心-活元佳管理-赎回历史-赎回历史入口-点击");
        eventNames.put("gz_11_02_01_01",
                "个人中心-活元佳管理-了解活元佳-了解活元佳入口-点击");

        // 提现管理
        eventNames.put("tx_01_01_01_01",
                "提现管理-添加银行卡-添加银行卡入口-点击"); // 添加银行卡
        eventNames.put("tx_02_01_01_01",
                "提现管理-添加银行卡-确认添加-确认添加按钮-点击"); // 确认添加

        // 邀请好友
        eventNames.put("yq_01_01_01_01",
                "邀请好友-我要邀请-邀请好友入口-点击"); // 我要邀请
        eventNames.put("yq_01_02_01_01",
                "邀请好友-好友贡献-好友贡献入口-点击"); // 好友贡献
        eventNames.put("yq_02_01_01_01",
                "邀请好友-好友贡献-查看详情-查看详情-点击"); // 查看详情 -- 点击
        eventNames.put("yq_02_02_01_01",
                "邀请好友-好友贡献-邀请好友-立即邀请好友按钮-点击"); // 立即邀请好友按钮
        eventNames.put("yq_03_01_01_01",
                "邀请好友-好友贡献-查看好友-邀请好友-立即邀请好友按钮-点击"); // 立即邀请好友

        eventNames.put("zc_01_01_01_01",
                "注册-验证码-获取验证码按钮-点击");
        eventNames.put("zc_01_02_01_01",
                "注册-提交信息-立即注册按钮-点击");

        // 首页4.2.5
        eventNames.put("sy_01_02_03_01", "首页4.2.5-快捷导航区域-充值按钮-点击");
        // sy_01_02_03_01 through sy_01_02_06_01 use the third group values 03 to 06.
        // sy_01_02_07_01 near the end of the block continues the same run. Reusing one of these
        // numbers for a new entry would replace that existing label.
        eventNames.put("sy_01_02_04_01", "首页4.2.5-快捷导航区域-提现按钮-点击");
        eventNames.put("sy_01_02_05_01", "首页4.2.5-快捷导航区域-一起赚按钮-点击");
        eventNames.put("sy_01_02_06_01", "首页4.2.5-快捷导航区域-咨询客服-点击");

        // 首页
        eventNames.put("sy_02_02_01_01", "首页-工具导航-首页tab-点击");
        eventNames.put("sy_02_02_02_01", "首页-工具导航-投资tab-点击");
        eventNames.put("sy_02_02_03_01", "首页-工具导航-积分tab-点击");
        eventNames.put("sy_02_02_04_01", "首页-工具导航-我的tab-点击");

        // 个人中心4.2.5
        eventNames.put("gz_01_01_01_01",
                "个人中心首页（4.2.5）-设置-设置按钮-点击");
        eventNames.put("gz_01_02_01_01",
                "个人中心首页（4.2.5）-个人信息-个人信息入口（手机号）-点击");
        // This code is put again near the end of the block with a different label. Because
        // HashMap.put replaces the value, the log shows that later label rather than this one.
        eventNames.put("gz_01_03_01_01",
                "个人中心首页（4.2.5）-充值提现操作区-充值按钮-点击");
        // Like the line above, this key is put again at the end of the block, so this label is
        // overwritten during class initialization.
        eventNames.put("gz_01_03_02_01",
                "个人中心首页（4.2.5）-充值提现操作区-提现按钮-点击");
        eventNames.put("gz_01_04_01_01",
                "个人中心首页（4.2.5）-资产明细-资产明细入口-点击");
        eventNames.put("gz_01_07_01_01",
                "个人中心首页（4.2.5）-一起赚-邀请好友入口-点击");
        eventNames.put("gz_01_08_01_01",
                "个人中心首页（4.2.5）-我的券-我的红包入口-点击");
        eventNames.put("gz_01_09_01_01",
                "个人中心首页（4.2.5）-积分管理-积分账户入口-点击");
        eventNames.put("gz_01_10_01_01",
                "个人中心首页（4.25）-签到-签到赚积分入口-点击");
        eventNames.put("gz_01_13_01_01", "个人中心首页-账户切换区-基金账户-点击");// 基金首页

        eventNames.put("gz_02_01_01_01", "个人中心-设置-密码管理-密码管理入口-点击");
        eventNames.put("gz_02_02_01_02",
                "个人中心-设置-消息推送管理-消息推送管理开关-点击");
        eventNames.put("gz_02_03_01_01",
                "个人中心-设置-关于我们-关于我们入口-点击");
        eventNames.put("gz_02_05_01_01",
                "个人中心-设置-账户设置-账户设置入口-点击");
        eventNames.put("gz_03_01_01_01",
                "个人中心-设置-关于我们-版本说明-版本说明入口-点击");
        eventNames.put("gz_03_02_01_01",
                "个人中心-设置-关于我们-反馈-反馈入口-点击");
        eventNames.put("gz_03_03_01_01",
                "个人中心-设置-关于我们-客服电话-客服电话拨打入口-点击");
        eventNames.put("gz_03_04_01_01",
                "个人中心-设置-关于我们-微信公众号-微信公众号复制入口-点击");

        eventNames.put("gz_06_01_01_01",
                "个人中心-账户信息设置-实名认证-实名认证入口-点击");
        eventNames.put("gz_06_02_01_01",
                "个人中心-账户信息设置-手机认证-手机认证入口-点击");
        eventNames.put("gz_06_03_01_01",
                "个人中心-账户信息设置-邮箱认证-邮箱认证入口-点击");
        eventNames.put("gz_06_04_01_01",
                "个人中心-账户信息设置-紧急联系人-紧急联系人入口-点击");
        eventNames.put("gz_06_05_01_01",
                "个人中心-账户信息设置-安全密码认证-安全密码认证入口-点击");
        eventNames.put("gz_06_06_01_01",
                "个人中心-账户信息设置-银行卡管理-银行卡管理入口-点击");
        eventNames.put("gz_06_07_01_01",
                "个人中心-账户信息设置-收货地址管理-收货地址管理入口-点击");
        eventNames.put("gz_06_08_01_01",
                "个人中心-账户信息设置-退出登录-退出登录入口-点击");

        eventNames.put("gz_09_01_01_01",
                "个人中心-投资管理-投资管理-投资管理入口-点击");

        // 基金相关
        eventNames.put("gz_21_01_01_01", "个人中心-基金账户页-账户切换区-示例金融-点击");
        eventNames.put("gz_21_02_01_01", "个人中心-基金账户页-二级页入口-我的基金-点击");
        eventNames.put("gz_21_02_02_01",
                "个人中心-基金账户页-二级页入口-交易明细-点击");
        eventNames.put("gz_21_02_03_01",
                "个人中心-基金账户页-二级页入口-基金银行卡-点击");
        eventNames.put("gz_21_03_01_01",
                "个人中心-基金账户页-基金资产明细-基金资产明细-点击");
        eventNames.put("gz_22_01_01_01",
                "个人中心-基金账户我的基金页-详情页入口-详情页入口-点击");
        eventNames.put("gz_23_01_01_01",
                "个人中心-基金账户-基金银行卡-绑定银行卡-绑定银行卡按钮-点击");
        eventNames.put("gz_24_01_01_01",
                "个人中心-基金账户-绑定银行卡页-绑定-获取验证码-点击");
        eventNames.put("gz_24_01_02_01",
                "个人中心-基金账户-绑定银行卡页-绑定-确认-点击");

        // 充值相关
        eventNames.put("tx_01_02_01_01",
                "提现管理-确认提交-提交申请按钮-点击"); // 提交申请
        eventNames.put("cz_01_02_01_01",
                "充值管理-提交信息-提交按钮-点击"); // 提交信息----提交按钮

        // 首页推荐版
        eventNames.put("sy_20_01_01_01",
                "首页-推荐版-bananer区域-banner焦点-点击");
        eventNames.put("sy_20_02_01_01",
                "首页-推荐版-立即赚钱按钮-活元佳首页投资按钮-点击");
        eventNames.put("sy_20_02_02_01",
                "首页-推荐版-立即赚钱按钮-新手标首页投资按钮-点击");
        eventNames.put("sy_20_02_03_01",
                "首页-推荐版-立即赚钱按钮-优选标首页投资按钮-点击");
        eventNames.put("sy_20_03_01_01",
                "首页-推荐版-立即购买按钮-立即购买按钮-点击");

        eventNames.put("sy_21_01_01_01", "首页-引导版-bananer区域-banner焦点-点击");
        eventNames.put("sy_21_02_01_01",
                "首页-引导版-活元佳入口-活元佳入口-点击");
        eventNames.put("sy_21_03_01_01",
                "首页-引导版-新手专区入口-新手专区入口-点击");
        eventNames.put("sy_21_04_01_01",
                "首页-引导版-优选标入口-优选标入口-点击");
        eventNames.put("sy_21_05_01_01", "首页-引导版-散标入口-无忧计划入口-点击");
        eventNames.put("sy_21_06_01_01", "首页-引导版-基金入口-基金入口-点击");
        eventNames.put("sy_21_07_01_01",
                "首页-引导版-提前享入口-提前享入口-点击");

        eventNames.put(
                "lb_22_01_01_01",
                "新手标列表页-新手标列表-标的入口-新手标-标的入口（全部标的都添加）-点击");
        eventNames.put(
                "lb_23_01_01_01",
                "优选标列表页-优选标列表-标的入口-新手标-标的入口（全部标的都添加）-点击");
        eventNames.put(
                "lb_24_01_01_01",
                "散标列表页-散标列表-标的入口-散标-标的入口（全部标的都添加）-点击");
        eventNames.put("lb_25_01_01_01",
                "活元佳详情页-活元佳详情页-投资按钮-新手标-标的入口（全部标的都添加）-点击");
        eventNames.put("lb_25_02_01_01",
                "活元佳详情页-活元佳详情页-了解活元佳-新手标-标的入口（全部标的都添加）-点击");
        // The third group runs from 01 to 06 over six filter choices. The detail-entry codes
        // lb_26_02_01_01 to lb_26_02_06_01 use the same order, so a filter and its matching detail
        // entry share the same third-group number.
        eventNames.put("lb_26_01_01_01", "基金列表页-基金类型筛选-全部基金（该页默认全部）-点击");
        eventNames.put("lb_26_01_02_01", "基金列表页-基金类型筛选-股票型-点击");
        eventNames.put("lb_26_01_03_01", "基金列表页-基金类型筛选-指数型-点击");
        eventNames.put("lb_26_01_04_01", "基金列表页-基金类型筛选-货币型-点击");
        eventNames.put("lb_26_01_05_01", "基金列表页-基金类型筛选-债券型-点击");
        eventNames.put("lb_26_01_06_01", "基金列表页-基金类型筛选-混合型-点击");
        eventNames.put("lb_26_02_01_01",
                "基金列表页-详情页入口-全部基金-详情页入口-点击");
        eventNames.put("lb_26_02_02_01",
                "基金列表页-详情页入口-股票型-详情页入口-点击");
        eventNames.put("lb_26_02_03_01",
                "基金列表页-详情页入口-指数型-详情页入口-点击");
        eventNames.put("lb_26_02_04_01",
                "基金列表页-详情页入口-货币型-详情页入口-点击");
        eventNames.put("lb_26_02_05_01",
                "基金列表页-详情页入口-债券型-详情页入口-点击");
        eventNames.put("lb_26_02_06_01",
                "基金列表页-详情页入口-混合型-详情页入口-点击");

        // jx_01_01_01_01 starts a jx_ run whose last group is 01. The loan section reuses the jx_
        // prefix with a one-digit last group, so those keys are different strings and no entry
        // here is replaced.
        eventNames.put("jx_01_01_01_01", "基金详情页-申购赎回操作区-立即申购-点击");
        eventNames.put("jx_01_01_02_01", "基金详情页-申购赎回操作区-赎回-点击");
        eventNames.put("jx_01_01_03_01", "基金详情页-申购赎回操作区-申购-点击");
        eventNames.put("jx_02_01_01_01", "基金申购页-基金申购-确认申购-点击");
        eventNames.put("jx_03_01_01_01", "基金赎回页-基金赎回-全部赎回-点击");
        eventNames.put("jx_03_01_02_01", "基金赎回页-基金赎回-确认赎回-点击");

        eventNames.put("kf_01_01_01_01",
                "客服中心-电话咨询区-拨打电话按钮-点击");
        eventNames.put("kf_01_02_02_01",
                "客服中心-在线咨询区-在线咨询入口1-点击");

        // 合并版
        eventNames.put("sy_22_01_01_01",
                "首页-合并版-bananer区域-banner焦点-点击");
        eventNames.put("sy_22_02_01_01",
                "首页-合并版-活元佳入口-活元佳入口-点击");
        eventNames.put("sy_22_03_01_01",
                "首页-合并版-新手区入口-新手区入口-点击");
        eventNames.put("sy_22_04_01_01",
                "首页-合并版-0元购入口-0元购入口-点击");
        eventNames.put("sy_22_05_01_01",
                "首页-合并版-普通标入口-普通标入口-点击");
        eventNames.put("sy_22_06_01_01",
                "首页-合并版-优选标入口-优选标入口-点击");
        eventNames.put("sy_22_07_01_01",
                "首页-合并版-基金入口-基金入口-点击");
        eventNames.put("sy_22_08_01_01",
                "首页-合并版-无忧计划入口-无忧计划入口-点击");
        eventNames.put("sy_22_09_01_01", "首页-合并版-开始赚钱按钮-新手开始赚钱按钮-点击");
        eventNames.put("sy_22_09_02_01",
                "首页-合并版-开始赚钱按钮-无忧计划开始赚钱按钮-点击");
        eventNames.put("sy_22_09_03_01",
                "首页-合并版-开始赚钱按钮-活元佳推荐点击-点击");
        eventNames.put("sy_22_09_04_01",
                "首页-合并版-开始赚钱按钮-基金开始赚钱按钮-点击");

        eventNames.put("lb_27_01_01_01",
                "无忧计划列表页-无忧计划列表-产品入口-无忧计划-产品入口（全部产品都添加）-点击");
        eventNames.put("cp_01_01_01_01", "产品详情-基本详情-基本详情-点击");
        eventNames.put("cp_01_02_01_01",
                "产品详情-投资人记录-投资人信息-点击");
        eventNames.put("cp_01_03_01_01",
                "产品详情-立即加入按钮-立即加入按钮-点击");
        eventNames.put("gz_01_04_03_01",
                "个人中心-总资产明细-总资产明细-总资产明细入口-点击");
        eventNames.put("gz_01_04_04_01",
                "个人中心-累计收益明细-累计收益明细-累计收益明细入口-点击");
        eventNames.put("gz_01_04_05_01",
                "个人中心-可用金额明细-可用金额明细-可用金额明细入口-点击");
        // Put order matters only when a key repeats. This entry comes after the _03 to _05 codes
        // and is still found by its exact key.
        eventNames.put("gz_01_04_02_01",
                "个人中心-昨日收益明细-昨日收益-昨日收益入口-点击");

        // 运营统计
        eventNames.put("yd_01_01_01_01",
                "引导老用户修改交易密码页面-立即升级6位交易密码按钮-立即升级6位交易密码按钮-点击");
        eventNames.put("yd_01_02_01_01",
                "引导老用户修改交易密码页面-跳过按钮-跳过按钮-点击");
        // 实名+银行卡绑定
        eventNames.put("sb_01_01_01_01", "实名+银行卡绑定页面-返回按钮-返回按钮-点击");
        eventNames.put("sb_01_02_01_01", "实名+银行卡绑定页面-完成按钮-完成按钮-点击");

        // 弹出层
        eventNames.put("ts_01_01_01_01",
                "实名认证超过3次弹出层-立即呼叫按钮-立即呼叫按钮-点击");
        // ts_01_02_01_01 here and ts_01_02_01_1 in the credit section differ only in the width of
        // the last group, so both entries survive in the map.
        eventNames.put("ts_01_02_01_01", "实名认证超过3次弹出层-取消按钮-取消按钮-点击");

        // 设置交易密码
        eventNames.put("sj_01_01_01_01", "设置交易密码-返回按钮-返回按钮-点击");
        eventNames.put("sj_01_02_01_01", "设置交易密码-完成按钮-完成按钮-点击");

        // 忘记交易密码
        eventNames.put("wj_01_01_01_01",
                "忘记交易密码-身份验证页面-点击发送按钮-点击发送按钮-点击");
        eventNames.put("wj_01_02_01_01",
                "忘记交易密码-身份验证页面-下一步按钮-下一步按钮-点击");

        // 密码管理
        eventNames.put("mg_01_01_01_01",
                "密码管理页面-找回交易密码-找回交易密码-点击");
        eventNames.put("mg_01_02_01_01",
                "密码管理页面-修改交易密码-修改交易密码-点击");
        eventNames.put("mg_01_03_01_01",
                "密码管理页面-修改登录密码-修改登录密码-点击");
        eventNames.put("mg_01_04_01_01",
                "密码管理页面-手势密码开关-手势密码开关-点击");

        // 手势密码输入页面
        eventNames.put("sm_01_01_01_01",
                "手势密码输入页面-忘记手势密码-忘记手势密码-点击");
        // 手势密码设置页面
        eventNames.put("sm_02_01_01_01", "手势密码设置页面-跳过-跳过-点击");
        eventNames.put("sm_02_02_02_02",
                "手势密码设置页面-完成设置-完成设置按钮-完成设置");
        // 投资成功页面
        eventNames.put("tc_01_01_01_01",
                "投资成功页面-分享朋友圈-分享朋友圈按钮-点击");
        eventNames.put("tc_01_01_02_01",
                "投资成功页面-给积分也不要-给积分也不要按钮-点击");

        // 注册
        eventNames.put("zc_02_01_01_01",
                "注册-输入手机号-下一步 -下一步 按钮-点击");
        eventNames.put("zc_02_01_02_01",
                "注册-输入手机号-返回-返回 按钮-点击");
        eventNames.put("zc_03_01_01_01",
                "注册-输入验证码-下一步 -下一步 按钮-点击");
        eventNames.put("zc_03_01_02_01",
                "注册-输入验证码-返回-返回 按钮-点击");
        eventNames.put("zc_04_01_01_01",
                "注册-输入登录密码-返回-返回 按钮-点击");
        eventNames.put("zc_04_01_02_01",
                "注册-输入登录密码-完成-完成按钮-点击");
        eventNames.put("zc_04_01_03_01",
                "注册-输入登录密码-小眼睛-小眼睛-点击");

        // 借款
        eventNames.put("sy_01_01_01_1", "首页-底部导航-借款导航-点击");
        // 我要借款
        eventNames.put("jk_01_01_01_1", "我要借款-工具导航-问号-点击");
        // 借款第一步
        eventNames.put("jk_02_01_01_1", "借款第一步-工具导航-返回按钮-点击");
        // Loan-section keys end in a one-digit group such as _1 rather than _01. That keeps them
        // apart from keys elsewhere that share the same prefix and first three groups.
        eventNames.put("jk_02_02_01_1", "借款第一步-页面按钮-问号-点击");// 页面按钮
        eventNames.put("jk_02_03_01_1",
                "借款第一步-页面按钮-提交，下一步按钮-点击");
        // 借款第二步
        eventNames.put("jk_03_02_01_1", "借款第二步-页面按钮-问号-点击");// 页面按钮
        eventNames.put("jk_03_03_01_1", "借款第二步-选填信息项-信用卡信息-点击");
        eventNames.put("jk_03_03_02_1", "借款第二步-选填信息项-工作信息-点击");
        eventNames.put("jk_03_03_03_1", "借款第二步-选填信息项-学历信息-点击");
        eventNames.put("jk_03_03_04_1",
                "借款第二步-选填信息项-其他联系人信息-点击"); // 借款第二步-选填信息项-其他联系人信息
        // -点击
        eventNames.put("jk_03_04_01_1",
                "借款第二步-页面按钮-上一步-点击");// 页面按钮 ： 上一步按钮
        eventNames.put("jk_03_04_02_1",
                "借款第二步-页面按钮-提交，下一步按钮-点击");// 页面按钮 ： 下一步
        // 项详情
        eventNames.put("jx_01_02_01_1",
                "借款第二步-项详情-页面按钮-完成按钮-点击");// 完成按钮 点击
        // The five keys from jx_01_02_01_1 to jx_05_02_01_1 all store the same label. Equal values
        // under different keys are allowed, so the debug log cannot tell these five codes apart,
        // even though both back ends receive the raw code.
        eventNames.put("jx_02_01_02_1",
                "借款第二步-项详情-页面按钮-完成按钮-点击");// 完成按钮 点击
        eventNames.put("jx_03_02_01_1",
                "借款第二步-项详情-页面按钮-完成按钮-点击");// 完成按钮 点击
        eventNames.put("jx_04_02_01_1",
                "借款第二步-项详情-页面按钮-完成按钮-点击");// 完成按钮 点击
        eventNames.put("jx_05_02_01_1",
                "借款第二步-项详情-页面按钮-完成按钮-点击");// 完成按钮 点击

        // 借款第三步：借款采标
        eventNames.put("jk_04_02_01_1", "借款第三步-页面按钮-问号-点击");// 页面按钮-问号
                                                             // 点击
        eventNames.put("jk_04_03_01_1",
                "借款第三步-借款需求-借款用途-点击");
        eventNames.put("jk_04_03_02_1",
                "借款第三步-借款需求-借款期限-点击");
        // This key has the same label as jk_04_03_02_1 just above. Its log line therefore reads
        // the same, even though the event sent is a different code.
        eventNames.put("jk_04_03_03_1",
                "借款第三步-借款需求-借款期限-点击");
        eventNames.put("jk_04_03_04_1",
                "借款第三步-借款需求-协议-点击");
        eventNames.put("jk_04_04_01_1",
                "借款第三步-页面按钮-上一步-点击");
        eventNames.put("jk_04_04_02_1",
                "借款第三步-页面按钮-提交，下一步按钮-点击");
        // 二次借款
        eventNames.put("jk_05_02_01_1", "二次借款-页面按钮-问号-点击");// 页面按钮-问号 点击
        eventNames.put("jk_05_03_01_1",
                "二次借款-借款需求-借款用途-点击");
        eventNames.put("jk_05_03_02_1",
                "二次借款-借款需求-借款期限-点击");
        // As in the step-three block, jk_05_03_02_1 and jk_05_03_03_1 map to one identical label.
        eventNames.put("jk_05_03_03_1",
                "二次借款-借款需求-借款期限-点击");
        eventNames.put("jk_05_03_04_1",
                "二次借款-借款需求-协议-点击");
        eventNames.put("jk_05_04_01_1",
                "二次借款-页面按钮-提交申请按钮-点击");
        // 管理
        eventNames.put("jz_01_01_01_1", "借款管理-页面按钮-问号-点击");// 页面按钮-问号 点击
        eventNames.put("jz_01_02_01_1", "借款管理-页面按钮-借款管理-点击");
        eventNames.put("jz_01_03_01_1", "借款管理-页面按钮-资金记录-点击");
        eventNames.put("jz_01_04_01_1", "借款管理-页面按钮-我的借款-点击");
        eventNames.put("jz_01_04_02_1", "借款管理-页面按钮-我的还款-点击");
        eventNames.put("jz_01_04_03_1", "借款管理-页面按钮-提升信用额度-点击");
        eventNames.put("jz_01_04_04_1", "借款管理-页面按钮-帮助中心-点击");
        // 我的借款
        eventNames.put("jz_03_02_01_1", "我的借款-借款标-审核-点击");
        eventNames.put("jz_04_02_01_1", "我的借款-借款标-招标-点击");
        eventNames.put("jz_05_02_01_1", "我的借款-借款标-复审-点击");
        eventNames.put("jz_06_02_01_1", "我的借款-借款标-流标-点击");

        // 详情
        eventNames.put("xq_01_01_02_1",
                "我的借款-详情-页面按钮-撤销-点击");
        eventNames.put("xq_02_02_01_1",
                "我的借款-详情-页面按钮-放弃-点击");
        eventNames.put("xq_02_02_02_1",
                "我的借款-详情-页面按钮-接受-点击");
        // 我的还款
        eventNames.put("jz_07_02_01_1", "我的还款-借款标-还款中-点击");
        eventNames.put("jz_08_02_01_1", "我的还款-借款标-逾期-点击");
        eventNames.put("jz_09_02_01_1", "我的还款-借款标-已还完-点击");
        // 详情
        eventNames.put("xq_03_02_01_1", "我的还款-详情-协议-协议-点击");
        eventNames.put("xq_03_03_01_1",
                "我的还款-详情-页面按钮-立即还款-点击");
        // xq_03_02_01_1 and xq_04_02_01_1 share a label, and so do xq_03_03_01_1 and
        // xq_04_03_01_1. Only the second group separates the two detail pages in the sent code.
        eventNames.put("xq_04_02_01_1", "我的还款-详情-协议-协议-点击");
        eventNames.put("xq_04_03_01_1",
                "我的还款-详情-页面按钮-立即还款-点击");
        // 提升信用额度
        eventNames.put("ts_01_02_01_1",
                "提升信用额度-页面按钮-基本信息-点击");
        eventNames.put("ts_01_02_02_1",
                "提升信用额度-页面按钮-学历信息-点击");
        eventNames.put("ts_01_02_03_1",
                "提升信用额度-页面按钮-工作信息-点击");
        eventNames.put("ts_01_02_04_1",
                "提升信用额度-页面按钮-联系人信息-点击");
        eventNames.put("ts_01_02_05_1",
                "提升信用额度-页面按钮-信用卡信息-点击");
        // 基本信息
        eventNames.put("ts_02_02_01_1",
                "基本信息-页面按钮-手机认证-点击");
        eventNames.put("ts_02_02_02_1",
                "基本信息-页面按钮-实名认证-点击");
        eventNames.put("ts_02_02_03_1",
                "基本信息-页面按钮-银行卡信息-点击");
        eventNames.put("ts_02_02_04_1",
                "基本信息-页面按钮-婚姻信息-点击");
        eventNames.put("ts_02_02_05_1",
                "基本信息-页面按钮-房产信息-点击");
        eventNames.put("ts_02_02_06_1",
                "基本信息-页面按钮-车产信息-点击");
        eventNames.put("ts_02_02_07_1",
                "基本信息-页面按钮-居住地址-点击");
        // 学历信息
        eventNames.put("ts_03_02_01_1",
                "学历信息-页面按钮-提交按钮-点击");
        eventNames.put("ts_03_01_02_1",
                "学历信息-页面按钮-修改按钮-点击");
        // 工作信息
        eventNames.put("ts_04_02_01_1",
                "工作信息-页面按钮-提交按钮-点击");
        eventNames.put("ts_04_01_02_1",
                "工作信息-页面按钮-修改按钮-点击");
        // 联系人信息
        eventNames.put("ts_05_02_01_1",
                "联系人信息-页面按钮-提交按钮-点击");
        eventNames.put("ts_05_01_02_1",
                "联系人信息-页面按钮-添加按钮-点击");
        eventNames.put("ts_05_02_02_1",
                "联系人信息-页面按钮-设为紧急联系人按钮-点击");
        // 信用卡信息
        eventNames.put("ts_06_02_01_1",
                "信用卡信息-页面按钮-立即验证按钮-点击");
        eventNames.put("ts_06_01_02_1",
                "信用卡信息-页面按钮-修改按钮-点击");
        eventNames.put("ts_06_02_02_1",
                "信用卡信息-页面按钮-重新验证按钮-点击");

        // tx_01_01_02_1 coexists with tx_01_01_01_01 from the withdrawal block, because the keys
        // differ in their last two groups.
        eventNames.put("tx_01_01_02_1",
                "基本信息-实名认证-页面按钮-提交按钮-点击");
        eventNames.put("tx_02_01_02_1",
                "基本信息-婚姻信息-页面按钮-提交按钮-点击");
        eventNames.put("tx_03_01_02_1",
                "基本信息-房产信息-页面按钮-提交按钮-点击");
        eventNames.put("tx_04_01_02_1",
                "基本信息-车产信息-页面按钮-提交按钮-点击");
        eventNames.put("tx_05_01_02_1",
                "基本信息-居住地址-页面按钮-提交按钮-点击");
        eventNames.put("jz_10_01_02_1", "帮助中心-页面按钮-电话-点击");
        eventNames.put("sy_01_02_07_01",
                "首页-快捷导航区域-消息中心-点击");
        // 消息中心
        eventNames.put("xx_01_01_01_01",
                "消息中心-消息中心-新闻公告-点击");
        eventNames.put("xx_01_01_02_01",
                "消息中心-消息中心-站内消息-点击");
        // This puts gz_01_03_01_01 a second time, after it was already stored earlier in the
        // block. The map keeps one entry per key, so after class initialization onEvent logs this
        // label for that code. Moving either put would change which label appears.
        eventNames.put("gz_01_03_01_01",
                "个人中心首页-提现操作区弹出框-提现绑卡[取消]-点击");
        // This is a second put for gz_01_03_02_01 as well. Being the last write, its label is the
        // one that stays.
        eventNames.put("gz_01_03_02_01",
                "个人中心首页-提现操作区弹出框-提现绑卡[立即绑卡]-点击");

    }

    /**
     * Forwards to MobclickAgent.onPause for the given Context unless reporting is off. It is meant
     * to follow a resume on the same Context, so that the SDK can close the interval that resume
     * opened. Unlike the page and event methods, it writes no log line.
     */
    public static void pause(Context context) {
        if (!disabled) {
            MobclickAgent.onPause(context);
        }
    }

    /**
     * Forwards to MobclickAgent.onResume unless reporting is off. It opens the interval that a
     * later pause on the same Context closes.
     */
    public static void resume(Context context) {
        if (!disabled) {
            MobclickAgent.onResume(context);
        }
    }

    /**
     * Reports a page open under activityName to both MobclickAgent and EventTracker, then always
     * logs it. MobclickAgent pairs the page open and close by this string, so the name passed to
     * the matching pageEnd must be identical.
     */
    public static void pageStart(String activityName) {
        if (!disabled) {
            MobclickAgent.onPageStart(activityName);

            // This call is inside the disabled check, so turning reporting off stops this second
            // channel as well as the SDK.
            EventTracker.trackPageView(activityName);
        }
        // This sits outside the disabled check, so the debug trail keeps recording page opens even
        // when nothing is sent.
        AppLog.logStatistics("-----------------------------------------------------------------埋点统计--页面打开-->"
                + activityName);
    }

    /**
     * Mirrors pageStart. It closes the page interval opened under the same activityName in both
     * back ends, then logs the close whether reporting is on or off.
     */
    public static void pageEnd(String activityName) {
        if (!disabled) {
            MobclickAgent.onPageEnd(activityName);
            EventTracker.trackPageEnd(activityName);
        }
        AppLog.logStatistics("-----------------------------------------------------------------埋点统计--页面关闭-->"
                + activityName);
    }

    @SafeVarargs
    public static void onEvent(Context context, String eventName,
                               HashMap<String, String>... v) {
        if (!disabled) {
            // When the caller passes no maps, Java supplies an empty array rather than null, so
            // v.length is 0 and the two-argument SDK overload is used instead of sending an empty
            // map.
            if (v.length == 0) {
                MobclickAgent.onEvent(context, eventName);
            } else {
                MobclickAgent.onEvent(context, eventName, v[0]);
            }

            // EventTracker receives null when no map was passed, so it has to accept a null map.
            // When one or more maps were passed, it gets the same first map the SDK received.
            EventTracker.trackButton(eventName, v.length == 0 ? null : v[0]);
        }

        // This lookup decides only the log text, and a code missing from eventNames has already
        // been sent above. For example, "sy_02_02_01_01" logs its stored label, while an unlisted
        // code such as "abc" logs the raw value followed by a row of exclamation marks. A null
        // eventName also takes this branch: isEmpty treats null as empty, so the get is never
        // reached.
        if (TextUtils.isEmpty(eventName)
                || TextUtils.isEmpty(eventNames.get(eventName))) {
            AppLog.logStatistics("-----埋点统计---->" + eventName + " !!!!!!!!!!!!!!!!");
        } else {
            // This get repeats the lookup made in the condition. Nothing in this class changes the
            // map between the two reads, so both return the same label.
            AppLog.logStatistics("-----埋点统计---->" + eventNames.get(eventName));
        }

    }
}
