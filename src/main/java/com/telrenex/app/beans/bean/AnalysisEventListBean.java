/*
 * Stores one user-action event as a row of the LiteOrm table AnalysisEvent, with page, button,
 * product, investment, recharge and user identifiers plus the event time and a type code; a list
 * of these is what AnalysisBean carries as event_list.
 */
package com.telrenex.app.beans.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("AnalysisEvent")
public class AnalysisEventListBean implements Serializable {
    /**
     * With AUTO_INCREMENT the database picks this value on insert, so callers never choose ids for
     * distinct events.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;// 主键id,自增
    public String button_code;// 用户行为所点击的按钮事件标识码（按钮编码）
    public String page_code;// 用户行为所在界面页面标识码（页面编码）
    public String borrow_id;// 产品id
    public String channel_code;// 用户所从属的渠道标识码（渠道编码）
    public long access_time_v;// 用户触发按钮事件发生的时间
    public String invest_id;// 投资ID
    public String invest_amount;// 投资金额
    public String recharge_id;// 充值ID
    public String user_id;// 用户id
    public short access_time_type;// 类型 1统计上报 2loading页到启动页 3开屏广告下载
    public String otherInfo;//其他信息

    /**
     * Leaves out access_time_type and otherInfo, so log lines built from it do not show them.
     */
    @Override
    public String toString() {
        return "AnalysisEventListBean{" +
                "id=" + id +
                ", button_code='" + button_code + '\'' +
                ", page_code='" + page_code + '\'' +
                ", borrow_id='" + borrow_id + '\'' +
                ", channel_code='" + channel_code + '\'' +
                ", access_time_v=" + access_time_v +
                ", invest_id='" + invest_id + '\'' +
                ", invest_amount='" + invest_amount + '\'' +
                ", recharge_id='" + recharge_id + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
