package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * Profile and account info.
 */
public class FindAccountMsgResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        public String result;//    操作结果状态(0失败,1成功)
        public String msg;//    操作结果描述
        /**
         * May be null when result is a failure.
         */
        public PersonalInfoVo personalInfoVo;

        public class PersonalInfoVo implements Serializable {
            public String realname;//真实姓名
            /**
             * "0" means male and "1" means female.
             */
            public String sex;//0 男 1 女
            public String idCardNo;//    身份证号
            public String cardNo;//代金券号码
            public String reservedPhoneNo;//    预留手机号
            public String cardNbr;//    银行卡号
            /**
             * Only 1 counts as verified; any other value keeps the fields read-only.
             */
            public int realNameState;//是否认证 认证状态 1:认证 (跳键盘的)否则非认证（原来样式,真实姓名、身份证、银行卡、预留号码、都不可编辑）
            public String bondTransSignStatus;//债权转让签订状态 0 未签署 1 签署中 2 成功 3 失败。 （仅供信息展示，不作任何业务操作）(页面"债权转循签约")
            public String debtContract;//是 债权转让协议 0退出 1进入 (返回H5,不同接口)
            public String mobilePhone;//    手机号
            /**
             * Holds a state code despite the name.
             */
            public String nickName;//0表示默认，1表示外部数据修改，2表示本地修改
            public String email;//邮箱
            public String userId;//UserId
            public String profileImageUrl;//头像
            public String isVip;//是vip  废弃
            /**
             * A value above 1 marks an upgraded old user.
             */
            public String isMeUser;//是否me 大于1 旧用户升级（原来样式,真实姓名、身份证号、绑定银行卡信息、预留号码、都不可编辑）小于1为新用户或非me。
            /**
             * The value picks the screen flow, from 0 to 4.
             */
            public String bankcardState;//    银行卡状态   0 横屏充值,升级,转账 1 竖屏开户, 绑定银行卡 2 竖屏开户, 修改银行卡 3 再弹窗填身份证信息 4 填身份证信息
            public String mePhone;// me手机号(操作，待修复)
            public String personalSign;// 个性签名
            public String obligee;// 点击指向社区（写死再config中）
        }
    }
}
