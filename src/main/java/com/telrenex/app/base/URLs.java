package com.telrenex.app.base;

import java.io.Serializable;

/**
 * Implements Serializable, but every field is static, and Java never writes static fields into a
 * serialized object. A serialized instance therefore carries no data beyond its class identity.
 * Readers always get the path values from the loaded class, not from the stream.
 */
public class URLs implements Serializable {
	/**
	 * Pinned so that a serialized URLs instance still deserializes after the class is edited.
	 * Adding, removing or changing the static path constants does not alter the serialized form,
	 * so those edits do not require a new value here.
	 */
	private static final long serialVersionUID = 604559651549994100L;
	/**
	 * Private, so other classes cannot read this separator and must supply their own when they
	 * build a full address. The paths here carry no leading slash. A base ending in "/" can
	 * therefore be concatenated directly: WEBSITE + REGISTER gives "/" + "user/addUser.mxd" =
	 * "/user/addUser.mxd". Putting a second separator between them would produce a double slash.
	 */
	private static final String URL_SPLITTER = "/";
	// 网站前缀
	public static final String WEBSITE = "/";
	//jx充值开关
	public static final String GET_JIXIN_NEW_STATUS = "depositSwitch/toCheckNewRechargeSwitch.mxd";
	//上传错误日志
	public static final String UPLOAD_ERROR_LOGS = "system/app/appLogInfo.mxd";
	//事件埋点
	public static final String UPLOAD_EVENT_LOGS = "appUser/buriedPointSwitch.mxd";
	//上传分析日志
	public static final String UPLOAD_ANALYSIS_LOGS = "http://logs.company.example/app_trace/";
	//注册
	public static final String REGISTER = "user/addUser.mxd";
	//登录注册
	public static final String SAVE_USER = "user/saveUser.mxd";
	//风险测评
	public static final String RISK_POPUP = "riskSurvey/riskPopup.mxd";
	//风险提示是否出现
	public static final String RISK_HINT = "home/getPopStatus.mxd";
	//上传图片
	public static final String UPLOAD_IMG = "ln/applyLoan/photoUpload.mxd";
	//优选标列表
	public static final String GET_BORROW_LIST_PREFERRED = "borrow/getBorrowListPreferred.mxd";
	// 发送验证码
	public static final String GET_IDENFIY_CODE = "user/findPhoneCaptcha.mxd";
	//版本更新信息
	public static final String UPDATE_MSG = "appVersionMsg/updateMsg.mxd";
	// 实名认证
	public static final String REALNAME_CERTIFICATION = "ln/basicInfo/realNameCertification.mxd";
	//添加或更新身份证信息
	public static final String ADDOR_UPDATE_IDCARDINFO = "ln/basicInfo/addOrUpdateIdCardInfo.mxd";
	//获取版本
	public static final String GET_APP_VERSION = "appUser/getAppVersion.mxd";
	//获取缩略图
	public static final String GET_THUMBNAIL_FILE = "ln/basicInfo/getThumbnailFile.mxd";
	//登录验证
	public static final String LOGIN_VALIDATE_HTTP = "webLogin/login.mxd";
	// 保存用户统计
	public static final String SAVE_USER_STATISTICS = "appUser/saveUserStatistics.mxd";
	// 验证用户名是否存在
	public static final String FIND_USER = "user/findUser.mxd";
	// 校验验证码
	public static final String IS_IDENFIY_CODE_RIGHT = "user/provingCaptcha.mxd";
	// 修改密码
	public static final String FIND_LOGIN_PWD = "user/updatePassword.mxd";
	// 验证原交易密码
	public static final String AUTH_OLDPASSWORD = "user/verifyPayPasswordByUserId.mxd";
	// 修改交易密码
	public static final String NEWCHANGE_PAY_PWD = "userPayPW/changePayPassword.mxd";
	// 忘记交易密码修改
	public static final String FIND_PAY_PWD = "user/modifyPayPasswordByIDNo.mxd";
	// 邮箱找回密码
	public static final String FIND_EMAIL = "user/findEmail.mxd";
	// 判断手机号是否重复
	public static final String CHECK_PHONE_NUMBER_IS_ONLY = "user/findPhone.mxd";
	// 按邮箱和手机号查询用户
	public static final String FIND_USER_PHONE = "user/findUserByEmailandPhone.mxd";
	// 邮箱密码重置
	public static final String UP_DATE_USER_BY_EMAIL = "user/updateUserByEmail.mxd";
	// 修改个人信息
	public static final String MODIFY_USER_INFO = "userInfo/modifyUserInfo.mxd";
	// 意见反馈
	public static final String FEED_BACK = "user/addFeedback.mxd";
	// 查询验证身份证是否存在
	public static final String IDCARDE_IS_AUTH = "userInfo/findUserInfoByIdCarde.mxd";
	// 查询个人基本信息
	public static final String FIND_USER_INFO = "userInfo/findUserInfo.mxd";
	// 获取站内信未读数量
	public static final String MESSAGECOUNTS = "message/app/findUnreadMessage.mxd";
	// 修改交易密码
	public static final String MODIFY_PWD = "user/modifyPayPassword.mxd";
	// 删除站内信
	public static final String DELETEMESSAGE = "message/app/deleteMessage.mxd";
	// 获取站内信消息列表
	public static final String INSTATIONMESSAGE = "message/app/findMessage.mxd";
	// 获取站内信消息内容
	public static final String MESSAGEDETAILS = "message/app/readMessage.mxd";
	//通讯录上传
	public static final String ADDRESS_BOOK_PUSH = "ln/applyLoan/addressBookPush.mxd";
	//开户弹框
	public static final String POWPOP_SHOW = "webLogin/showPopUp.mxd";
	// 绑定银行卡
	public static final String BRNDBANKCARD = "finance/bank/bindBankCardReq.mxd";
	//绑卡短信请求
	public static final String BIND_CARD_MESSAGEREQ = "finance/bank/bindBankCardMessageReq.mxd";
	//开户
	public static final String OPEN_ACCOUNT = "userAccount/openAccount.mxd";
	//支持的银行列表
	public static final String FIND_FN_BANK_SUPPORT = "finance/bank/findFnBankSupport.mxd";
	// 查询银行卡
	public static final String QUERY_ACCOUNT_BANK_CARD_LIST = "bankCard/findBankCard.mxd";
	// 提交体现信息
	public static final String APPLY_WITHDRAW = "withdraw/applyWithdraw.mxd";
	//提交提现信息(新)
	public static final String APPLY_WITHDRAW_NEW = "withdraw/appnew/applyWithdraw.mxd";
	// 是否可以提现
	public static final String CAN_WITHDRAW = "withdraw/canWithdraw.mxd";
	// 获取充值、体现限额
	public static final String RECHARGELIMITLIST = "topupLimit/limitTable.mxd";
	// 限额提示信息
	public static final String LIMITMESSAGE = "topupLimit/limitMessage.mxd";
	//提现获取短信验证码
	public static final String APPLY_CHECK_CODE = "withdraw/appnew/applyCheckCode.mxd";
	// 查询提现记录
	public static final String WITHDRAW_LIST = "withdraw/withdrawList.mxd";
	// 查询提现总金额
	public static final String WITHDRAW_SUM = "withdraw/sumWithdraw.mxd";
	// 查询充值记录
	public static final String RECHARGE_LIST = "recharge/rechargeList.mxd";
	// 查询充值总金额
	public static final String RECHARGE_SUM = "recharge/sumRecharge.mxd";
	// 查询账户资产
	public static final String ASSETLIST = "appAccount/findAccount.mxd";
	// 查询投资汇总
	public static final String INCOMEINFO = "account/getInvestSumbyUserId.mxd";
	// 查询账户信息
	public static final String USER_ACCOUNT = "account/findAccount.mxd";
	// 查询积分账户
	public static final String SCOREACCOUNT = "jfUserBonus/findJfUserBonus.mxd";
	//无忧理财积分
	public static final String GET_WY_INVEST_SHARE_JF = "appSetInvest/getUserSetInvestBouns.mxd";
	//添加现金券信息
	public static final String ADD_CASH_TICKET_INFO = "cashTicketInfo/addCashTicketInfo.mxd";
	//签到
	public static final String SIGN_IN = "userSign/sendJfandTicketByUserSign.mxd";
	//投资
	public static final String ADD_INVEST = "invest/addInvest.mxd";
	//确认认购
	public static final String CONFIRM_RENGOU = "invest/addInvest.mxd";
	//无忧理财投资
	public static final String ADD_SET_INVEST = "appSetInvest/addSetInvest.mxd";
	//投资送券
	public static final String ADD_TICKET_BY_INVEST = "cashTicketInfo/addTicketByInvest.mxd";
	//投资使用活动券
	public static final String INVEST_SEPTAD_TICKET = "invest/app/investSeptadTicket.mxd";
	//保存活动信息
	public static final String SAVE_SEPT_AD = "septEvent/saveSeptAd.mxd";
	//积分兑换
	public static final String JF_EVENT = "jfEvent/exchange.mxd";
	//修改我的地址
	public static final String EDIT_JF_ADDRESS_VO = "jfAddress/editJfAddressVo.mxd";

	//添加地址接口
	public static final String ADD_ADDRESS_VO = "jfAddress/addJfAddressVo.mxd";
	//删除我的地址
	public static final String DELETE_JF_ADDRESS = "jfAddress/deleteJfAddressVo.mxd";
	//获取我的地址列表
	public static final String FIND_JF_ADDRESS_VO_LIST = "jfAddress/findJfAddressVoList.mxd";
	//投资积分查询
	public static final String GET_INVEST_SHARE_JF = "ShareJf/getInvestShareJf.mxd";
	//设置默认地址
	public static final String SET_DEFAULT_JF_ADDRESS_VO = "jfAddress/setDefaultJfAddressVo.mxd";
	//兑换
	public static final String EXCHANGE = "jfEvent/exchange.mxd";
	//获取商品好货精选
	public static final String GET_GOOD_SELECTION = "jfEvent/getGoodSelection.mxd";
	//兑换记录列表接口
	public static final String JS_ORDER_LIST = "jfOrder/findJfOrderVoList.mxd";
	//兑换详情接口
	public static final String JS_EXCHANGE_DETAIL = "jfOrder/findExchangeDetail.mxd";
	//积分商城商品列表
	public static final String GET_ITEM_BY_CONDITION = "jfEvent/getItemByCondition.mxd";
	//商品详情信息
	public static final String GET_ITEM_DETAIL_INFO = "jfEvent/getItemDetailInfo.mxd";
	//本月积分记录
	public static final String INTEGRALDETAIL = "jfLog/findJfLogOneMonth.mxd";
	//分享积分
	public static final String GET_SHARE_JF = "ShareJf/getShareJf.mxd";
	//兑换检查
	public static final String CHECK_EXCHANGE_PRI = "jfEvent/checkExchangePri.mxd";
	//获取投资奖励
	public static final String GET_INVEST_BONUS = "jfUserBonus/getInvestBonus.mxd";
	//商品图片
	public static final String FIND_JF_ITEM_IMAGE = "jfEvent/findJfItemImage.mxd";
	//商品分类列表
	public static final String GET_CHANNELS = "jfItemCategory/getItemCategorys.mxd";
	//我的积分
	public static final String FIND_JF_USER_BONUS = "jfUserBonus/findJfUserBonus.mxd";
	//获取提现信息
	public static final String GET_WITHDRAW_MSG = "withdraw/app/getWithdrawMsg.mxd";
	//提现手续费
	public static final String WITHDRAW_FEE = "depositWithdraw/caculateWithdrawRecordCost.mxd";
	//好友列表
	public static final String FIND_FRIEND = "phoneFriend/findPhoneFriend.mxd";
	//好友贡献
	public static final String FIND_FRIEND_CONTRIBUTE = "phoneFriend/findPhoneFriendContribute.mxd";
	//好友收益
	public static final String FIND_FRIEND_INCOME = "phoneFriend/findPhoneFriendIncome.mxd";
	//我的金融
	public static final String ME_FINANCIAL = "meAccount/accountBalance.mxd";
	//获取用户加密链接
	public static final String GET_USER_ENCRYPTION_URL = "phoneFriend/getUserEncryptionUrl.mxd";
	//邀请好友
	public static final String INVITE_FRIEND = "preInvitation/invitationByFriend.mxd";
	//校验邀请码
	public static final String GET_INVITE_CODE_IFRIGHT = "authApp/getInviteCodeIfRight.mxd";
	//我的金融H5页
	public static final String H5_ME_FINANCIAL = "meAccount/getTokenId.mxd";
	//交易明细
	public static final String ME_TRANSFER_RECORD = "meCapital/findTransfer.mxd";
	//投资记录
	public static final String INVEST_RECORD = "investRecord/investRecordListCg.mxd";
	//收益记录列表
	public static final String INCOME_RECORD_LIST = "investRecord/incomeRecordListCg.mxd";
	//收益明细列表
	public static final String INCOME_DETAIL_RECORD = "investRecord/incomeDetailRecordList.mxd";
	//收益明细汇总
	public static final String INCOME_DETAIL_RECORD_COLLECT = "investRecord/incomeDetailRecordCollect.mxd";
	//转让收益详情
	public static final String INCOME_TRANSFER_DETAIL = "investRecord/incomeTransferDetail.mxd";
	//转让收益列表
	public static final String INCOME_TRANSFER_RECORD_LIST = "investRecord/incomeTransferRecordList.mxd";
	//提现校验
	public static final String WITHDRAW_VERIFICATION = "depositWithdraw/checkToWithdraw.mxd";
	//查看老账户类型
	public static final String GET_USER_TYPE = "oldAccount/getUserType.mxd";
	//判断银行卡城市
	public static final String CHECK_PROVINCE = "bankCard/judgeBankCardCity.mxd";
	//提现费用
	public static final String WITHDRAW_COST = "withdraw/caculateWithdrawCost.mxd";
	//省市地区获取
	public static final String GET_PROVINCE_CITY_LIST = "bankCard/getProvinceCityList.mxd";
	//按城市获取支行
	public static final String GET_SUBBANCH_LIST_BY_CITYID = "bankCard/getSubbanchListByCityId.mxd";
	//按银行号查询省市
	public static final String FIND_FUND_CITY = "finance/fnprovencecitybank/findProvenceAndCityByBankNo.mxd";
	//提现
	public static final String WITHDRAW = "depositWithdraw/toWithdraw.mxd";
	//提现记录
	public static final String DEPOSIT_WITHDRAW_RECORD = "app/withdraw/withdrawList.mxd";
	//充值记录
	public static final String DEPOSIT_RECHARGE_RECORD = "app/depositRecharge/rechargeList.mxd";
	//提现可用金额
	public static final String DEPOSIT_WITHDRAW_INFO = "app/withdraw/findBalanceCaption.mxd";
	//获取公告信息
	public static final String DEPOSIT_NOTICE = "user/homePageNotice.mxd";
	//按类型获取公告
	public static final String NOTICE = "app/mobileNotice/findNoticeByType.mxd";
	//交易详情
	public static final String TRANS_DETAILS = "finance/userTransInfo/transDetails.mxd";
	//账户卡信息
	public static final String DEPOSIT_ACCOUNT_INFO = "app/accountCard/findAccountCartMsg.mxd";
	//充值
	public static final String RECHARGE_CAllBACK = "app/depositRecharge/appToRecharge.mxd";
	//充值页
	public static final String RECHARGE_URL = "depositRecharge/toRecharge.mxd";
	//新版充值
	public static final String NEW_RECHARGE = "app/depositRecharge/toNewVersionRecharge.mxd";
	//投资界面金额计算
	public static final String GET_INVEST_FORM_PARAMS = "invest/getInvestFormParams.mxd";
	//H5充值
	public static final String RECHARGE_H5_DEPOSIT = "app/depositRecharge/appToRechargeNew.mxd";
	//充值开关
	public static final String RECHARGE_STATUS = "depositSwitch/toCheckRechargeSwitch.mxd";
	//优惠券是否可用
	public static final String COPON_CAN_USED = "couponSwitch/couponCanUsed.mxd";
	//查询全部优惠券
	public static final String FIND_ALL_COUPON_TICKET = "couponTicket/findAllCouponTicketNew.mxd";
	//查询全部可用优惠券
	public static final String FIND_ALL_TICKET = "couponTicket/findAllCanUseCouponTicket.mxd";
	//兑换优惠券
	public static final String EXCHANGE_TICKET = "couponTicket/updateCouponTicketUsername.mxd";
	//签到红包开启关闭
	public static final String CHECK_MARK_SWITCH = "depositSwitch/toCheckMarkSwitch.mxd";
	//查询赎回进度
	public static final String FIND_REDEMPTION_TRACK = "redemption/findRedemptionTrack.mxd";
	//获取标的详情状态
	public static final String GET_BORROW_NOTE = "borrowApp/getBasicDetailState.mxd";
	//检查无忧理财状态
	public static final String CHECK_BORROW_SET_STATUS = "appBorrowSet/checkBorrowSetStatus.mxd";
	//申请充值
	public static final String APPLY_RECHARGE = "recharge/applyRecharge.mxd";
	//申请连连支付充值
	public static final String APPLY_LIANLIAN_PAY_RECHARGE = "recharge/applyLianlianPayRecharge.mxd";
	//优惠券数量
	public static final String FIND_COUPON_COUNT = "couponTicket/findCouponCount.mxd";
	//自动签约
	public static final String ASSIGNMENT_AUTO_SIGN = "assignmentAutoSign/packageJinDunDate.mxd";
	//我的现金券
	public static final String FIND_COUPON_TICKET_LIST_AVA = "couponTicket/findCouponTicketListAvaNew.mxd";
	//获取投资金额
	public static final String GET_INVEST_AMOUNT = "invest/getInvestAmount.mxd";
	//无忧理财投资记录
	public static final String FIND_WUYOU_INVESTER = "appBorrowSet/getSetInvestList.mxd";
	//校验交易密码
	public static final String CHECK_PAY_PASSWORD = "authApp/userPayPW/checkPayPassword.mxd";
	//修改交易密码
	public static final String CHANGE_PAY_PWD = "user/modifyPayPassword.mxd";
	//验证交易密码
	public static final String VERIFY_PAY_PASSWORD_BY_USERID = "user/verifyPayPasswordByUserId.mxd";
	//设置交易密码
	public static final String SET_TRANS_PWD = "userTransPwd/setTransPwd.mxd";
	// 校验用户名、身份证号和验证码
	public static final String AUTHU_SERNAME_PHONE = "authApp/verifyUserNameCardNoAndCaptcha.mxd";
	//推荐标列表
	public static final String FIND_RECOMMEND_BORROW_LIST = "borrow/findRecommendBorrowList.mxd";
	//还款总额
	public static final String TOTAL_MONEY = "ln/applyLoan/repayAmountSum.mxd";
	//查看信用记录
	public static final String LOOK_CREDIT_RECORD = "borrow/findUserCreditRecordByBorrowId.mxd";
	//还款计划
	public static final String ME_REPAYMENT_PLAY = "borrow/appRepaymentByBorrowId.mxd";
	//用户合规评分
	public static final String FIND_USER_COMPLIANCE_SCORE = "user/findUserComplianceScore.mxd";
	//我要投资
	public static final String BORROW_LIST = "borrow/findBorrowList.mxd";
	//标的详情
	public static final String BORROW_INFO = "borrow/findBorrowInfo.mxd";
	//标列表分页
	public static final String FIND_BORROW_LIST_PAG = "borrowApp/newFindBorrowListPag.mxd";
	//首页标列表
	public static final String FIND_BORROW_LIST_HOME = "borrowApp/findBorrowListHome.mxd";
	//首页链接
	public static final String ADVANCE = "borrowApp/findPageHomeLink.mxd";
	//应用配置链接
	public static final String SETTINGH5URL = "borrowApp/findAppConfLink.mxd";
	//投资提示配置
	public static final String FIND_INVEST_NOTICE_CONF = "borrowApp/findInvestNoticeConf.mxd";
	//用户任务列表
	public static final String FIND_USER_TASK_LIST = "task/findUserTaskList.mxd";
	//用户任务奖品列表
	public static final String FIND_USER_TASK_PRIZE_LIST = "task/findUserTaskPrizeList.mxd";
	//领取任务奖励
	public static final String SAVE_USER_TASK_PRIZES = "task/saveUserTaskPrizes.mxd";
	//任务标记已读
	public static final String UPDATE_USER_TASK_READ_FLAG = "task/updateUserTaskReadFlag.mxd";
	//换取礼品券
	public static final String EXCHANGECODE = "couponTicket/updateCouponTicketUsername.mxd";
	//我要理财筛选
	public static final String FIND_CONDITION_LIST = "borrowApp/findConditionList.mxd";
	//我要理财推荐
	public static final String RECOMMAND_BID = "borrowHomePage/NewFindHomePageRecommand.mxd";
	//借款人信息
	public static final String GET_BORROW_USER_INFO = "borrow/app/getBorrowUserInfo.mxd";
	//跑马灯
	public static final String NEWS = "cms/app/findCmsNodeInfoByNodeId.mxd";
	//标记已读
	public static final String NEWSREAD = "cms/app/markReadArticleByNodeInfoId.mxd";
	//借款第一页提交
	public static final String BORROW_STEP_ONE_SUBMIT = "ln/submitApply/pageOneSubmit.mxd";
	//借款第二页提交
	public static final String PAGE_TWO_SUBMIT = "ln/submitApply/pageTwoSubmit.mxd";
	//借款第三页提交
	public static final String LOAD_SUBMIT_THIRD = "ln/submitApply/pageThreeSubmit.mxd";
	//获取汽车品牌
	public static final String GET_CAR_BRAND = "ln/Vehicle/getVehicle.mxd";
	//获取汽车车型
	public static final String GET_CAR_MODEL = "ln/Vehicle/getCarsByBrandId.mxd";
	//保存住宅
	public static final String ADD_HOUSE_INFO = "ln/basicInfo/addNewHouse.mxd";
	//查看住宅
	public static final String QUERY_HOUSE_INFO = "ln/basicInfo/queryHouseInfo.mxd";
	//删除住宅
	public static final String DELETE_HOUSE_INFO = "ln/basicInfo/deleteHouse.mxd";
	//保存车辆
	public static final String ADD_CAR_INFO = "ln/basicInfo/insertCarInfo.mxd";
	//查看车辆
	public static final String QUERRY_CAR_INFO = "ln/basicInfo/queryCarInfoById.mxd";
	//删除车辆
	public static final String DELETE_CAR_INFO = "ln/basicInfo/deleteCarInfo.mxd";
	//获取个人信息详情
	public static final String FIND_ACCOUNT_MSG = "personalInfo/findAccountMsg.mxd";
	//借款人信息
	public static final String GET_BORROWER_INFO = "ln/system/getBorrowerInfo.mxd";
	//按卡号查询银行信息
	public static final String RECHARGE_EXPLAIN = "userAccount/findBankMsgByCardNo.mxd";
	//实时保存更新用户头像
	public static final String PROFILE_IMAGE_UPLOAD = "personalInfo/profileImageUpload.mxd";
	//限时抢购
	public static final String GET_FIND_TIME_BUY = "jfEvent/getFindTimeBuy.mxd";
	//投资总额
	public static final String USER_INVESTMENT = "appUser/getInvestTotal.mxd";
	//实时保存昵称
	public static final String NICKNAME = "personalInfo/updateAccountMsg.mxd";
	//实时更新手机号码
	public static final String UPDATE_PHONENUM = "personalInfo/updateTel.mxd";
	//近期收益
	public static final String GET_RECENT_INCOME = "invest/getRecentlyIncome.mxd";
	//预期收益
	public static final String GETRESPECT_INCOME = "invest/getRespectIncome.mxd";
	//系统时间
	public static final String SYSTEM_TIME = "system/getSystemTime.mxd";
	//查询绑定银行卡信息
	public static final String FIND_BANK_CARDS_INFO  = "userBankCard/findBankCardsInfo.mxd";
	//解绑银行卡
	public static final String REMOVE_BIND_USER_CARD = "bankCard/removeBindUserCard.mxd";
	//信用卡信息
	public static final String CREDIT_CARD_INFO = "ln/creditCardInfo/getCreditCardInfo.mxd";
	//余额判断
	public static final String BALANCE = "ln/repaymentUser/balanceJudge.mxd";
	//投资记录
	public static final String FIND_INVESTER = "borrow/findBorrowInvestVoList.mxd";
	//存管投资记录
	public static final String CG_FIND_INVESTER = "borrow/cgFindBorrowInvestVoList.mxd";
	//是否可以查看无忧计划
	public static final String VIEW_WUYOU_PLAN = "user/canViewWuyouPlan.mxd";
	//是否已收藏
	public static final String IS_COLLECTION = "userCollect/findIfCollectProduct.mxd";
	//收藏
	public static final String YES_COLLECTION = "userCollect/saveProduct.mxd";
	//取消收藏
	public static final String NO_COLLECTION = "userCollect/deleteProduct.mxd";
	//基本信息各项状态
	public static final String BASIC_INFO_EACHSTATUS = "ln/basicInfo/basicInfoEachStatus.mxd";
	//综合信息状态
	public static final String GENERAL_INFO_STATUS = "ln/generalInfo/generalInfoStatus.mxd";
	//保存认证信息
	public static final String ADD_AUTH_INFO = "auth/addAuthInfo.mxd";
	//查询认证列表
	public static final String FIND_AUTH_LIST = "auth/findAuthList.mxd";
	//查询认证
	public static final String FIND_AUTH = "auth/findAuth.mxd";
	//查询认证
	public static final String Find_Auth = "auth/findAuth.mxd ";
	//用户认证列表
	public static final String FIND_USER_AUTH_LIST = "auth/findUserAuthList.mxd.mxd";
	//查询实名认证
	public static final String REAL_NAME_AUTH = "auth/queryRealnameAuth.mxd";
	//合同文件
	public static final String AGREEMENT = "ln/loanUser/queryAgreement.mxd";
	//判断信息有效性
	public static final String JUDGE_INFO_VALIDITY = "ln/userInfo/judgeInfoValidity.mxd";
	//接受借款
	public static final String SAVE_USER_ACCEPTLOAN = "ln/loanUser/saveUserAcceptLoan.mxd";
	//资金流水
	public static final String FIND_ACCOUNT_LOG = "accountLog/findAccountLog.mxd";
	//资金流水(app)
	public static final String FIND_APP_ACCOUNT_LOG = "accountLog/findAppAccountLog.mxd";
	/**
	 * Ends in the same file name as FIND_APP_ACCOUNT_LOG just above, findAppAccountLog.mxd, but
	 * sits under the "app/userAccountLog/" prefix instead of "accountLog/". The two constants
	 * therefore reach different server paths and cannot be swapped for each other. The same
	 * "app/userAccountLog/" prefix is used by FIND_USER_ACCOUNT.
	 */
	public static final String FIND_APP_ACCOUNT_USED_MONEY = "app/userAccountLog/findAppAccountLog.mxd";
	//还款提醒
	public static final String REMIND_USER_REPAYLOAN = "ln/repaymentUser/remindUserRepayLoan.mxd";
	//添加关系
	public static final String ADD_RELATION_SHIP = "relationship/addRelationship.mxd";
	//关系列表
	public static final String FIND_RELATION_SHIP_LIST = "relationship/findRelationshipList.mxd";
	//修改关系
	public static final String UPDATE_RELATION_SHIP = "relationship/updateRelationship.mxd";
	//是否绑定金云卡
	public static final String IS_JINYUN_INFO = "goldCloudCard/isBindCard.mxd";
	//金云卡信息
	public static final String JINYUN_INFO = "goldCloudCard/userCard.mxd";
	//我的权益
	public static final String MY_RIGHT = "goldCloudCard/myRight.mxd";
	//借款规则
	public static final String GET_BORROW_RULE = "app/borrowRule/findBorrowRule.mxd";
	//借款规则
	public static final String FIND_BORROW_RULE = "app/borrowRule/findBorrowRule.mxd";
	//校验地址
	public static final String VERTIFY_ADDRESS = "ln/applyLoan/verifyAddress.mxd";
	//校验地址
	public static final String VERIFYADDRESS = "ln/applyLoan/verifyAddress.mxd";
	//接口开关
	public static final String SWITCH_TYPE = "interfaceSwitch/findInterfaceSwitchByType.mxd";
	//已投无忧计划详情
	public static final String GET_INVESTED_BORROW_SET_DETAIL = "userBorrowSet/getInvestedBorrowSetDetail.mxd";
	//无忧理财获取进度
	public static final String GET_USER_INVEST_TRACK = "userBorrowSet/getUserInvestTrack.mxd";
	//查询唯一银行卡信息
	public static final String FIND_ONLY_ONE_CARD_INFO = "bankCard/findOnlyOneCardInfo.mxd";
	//绑定银行卡
	public static final String BOUND_CARD = "userBankCard/userBindingCard.mxd";
	//添加银行卡
	public static final String ADD_BANK_CARD = "bankCard/addBankCardOnlyOneCard.mxd";
	//提交工作信息
	public static final String UPDATE_WORK_MESSAGE = "ln/workInfo/updateLnWorkInfoByUserId.mxd";
	// 设置默认银行卡
	public static final String SET_DEFAULT_BANK_CARD = "bankCard/modiftDefaultBankCard.mxd";
	// 编辑银行卡
	public static final String EDIT_BANK_CARD = "bankCard/editBankCard.mxd";
	// 编辑银行卡
	public static final String EDIT_BANKCARD_ONLYONE_CARD = "bankCard/editBankCardOnlyOneCard.mxd";
	//检测卡号
	public static final String CHECK_BANK_CARD_NO = "bankCard/checkBankCardNo.mxd";
	//易宝银行列表
	public static final String FIND_BANKNAME_LIST_OF_YEEPAY = "bankCard/findBankNameListOfYeePay.mxd";
	//金盾银行列表
	public static final String JINDUN_BANKLIST = "userAccount/findJindunBankList.mxd";
	//查询工作信息
	public static final String GET_WORK_MESSAGE = "ln/workInfo/findWorkInfoByUserId.mxd";
	//查询学历信息
	public static final String EDUCATION_MESSAGE = "ln/educationInfo/findEducationInfo.mxd";
	//判断学历信息状态
	public static final String EDUC_MESSAGE_STATUS = "ln/educationInfo/judgeEducationInfo.mxd";
	//显示学历信息
	public static final String EDUC_SHOW = "ln/educationInfo/findEducationInfo.mxd";
	//提交学历信息
	public static final String SUBMIT_EDUC_TO_SERVER = "ln/educationInfo/updateEducationInfo.mxd";
	//支行列表
	public static final String FIND_BANK_BRANCHLIST = "finance/fnprovencecitybank/findBankBranchList.mxd";
	//检查标的状态
	public static final String CHECK_BORROW_STATUS = "borrow/checkBorrowStatus.mxd";
	//用户资金流水
	public static final String FIND_USER_ACCOUNT = "app/userAccountLog/findUserAccountLog.mxd";
	//用户账户信息
	public static final String FIND_USER_ACCOUNT_INFO = "finance/fnUser/findUserAccountInfo.mxd";
	//我的基金
	public static final String MYFUND = "finance/fnUser/findUserFundInfo.mxd";
	//认证状态和次数
	public static final String FIND_AUTH_STATUS_AND_COUNT = "authApp/findAuthStatusAndCount.mxd";
	//交易密码状态
	public static final String TRADECODESTATUS = "userPayPW/checkPayPassword.mxd";
	//快捷充值
	public static final String RECHARGE = "recharge/applyFastpayRechargeOnlyOneCard.mxd";
	//查询紧急联系人
	public static final String QUERY_EMG_CONTACTS = "ln/contactInfo/findAllContactByUserId.mxd";
	//设置紧急联系人
	public static final String UPDATE_EMG_CONTACTS = "ln/contactInfo/setEmergencyContact.mxd";
	//实名认证
	public static final String ADD_REALNAME_AUTH = "auth/app/addRealnameAuth.mxd";
	//标记站内信已读
	public static final String INSTATIONMESSAGEREAD = "message/app/markReadMessage.mxd";
	//添加联系人
	public static final String ADD_CONTACTS = "ln/contactInfo/insertContactInfo.mxd";
	//无忧理财列表
	public static final String WORRYFREE_FINANCE = "appBorrowSet/findBorrowSetListPag.mxd";
	//搜索基金
	public static final String SEARCH_FUND = "finance/fnFundInfo/findFundListByCodeOrName.mxd";
	//无忧理财详情
	public static final String WORRYFREE_FINANCE_DRTAIL = "appBorrowSet/findBorrowSetInfo.mxd";
	//首页推荐基金
	public static final String RECOMMAND_FUND = "finance/fnFund/findHomeRecommandFund.mxd";
	//基金详情
	public static final String Fund_Detail = "finance/fnFundInfo/findFnFundInfo.mxd";
	//基金购买
	public static final String FUND_PURCHASE = "finance/fundPurchase/fundPurchase.mxd";
	//红包记录
	public static final String RED_ENVELOPE_RECORD = "redenvelope/queryRedEnvellope.mxd";
	//查询昨日收益
	public static final String YESTERDAYINCOME = "appAccount/getYestdayIncomeInfo.mxd";
	//查询累计收益
	public static final String ACCUMULATIVEINCOME = "appAccount/getAlreadyIncomeInfo.mxd";
	//地址编码列表
	public static final String GET_ADDRESS_CODE_INFO = "ln/applyLoan/addressCodeList.mxd";
	//日收益
	public static final String DAY_INCOME = "invest/getDayIncome.mxd";
	//资产查询
	public static final String FUNDINFO = "finance/assetsQuery/findAssetsQuery.mxd";
	//用户认证数
	public static final String USER_AUTH_COUNT = "auth/findUserAuthCount.mxd";
	//未计息金额
	public static final String GET_UNINCOME_AMOUNT = "redemption/getUnincomeAmount.mxd";
	//申请赎回
	public static final String APPLY_REDEMPTION = "redemption/applyRedemption.mxd";
	//赎回申请验证
	public static final String AUTHENTICATION_REDEMPTION_APPLY = "redemption/authenticationRedemptionApply.mxd";
	//赎回剩余时间
	public static final String SURPLUS_TIME = "redemption/redemptionSurplusTime.mxd";
	//执行赎回
	public static final String DO_APPLY_REDEMPTION = "redemption/doApplyRedemption.mxd";
	//婚姻信息
	public static final String GET_MARRIAGE_INFO = "ln/basicInfo/findMaritalInfoByUserId.mxd";
	//更新婚姻信息
	public static final String UPDATE_MARRIAGE_INFO = "ln/basicInfo/updateMaritalInfo.mxd";
	//基金赎回
	public static final String FIND_REDEEM = "finance/fundRedeem/findRedeem.mxd";
	//当日赎回金额
	public static final String DAY_REVENUE = "redemption/findDayInvestRedempMoney.mxd";
	//赎回列表
	public static final String HYJ_REVENUE = "redemption/findInvestRedempList.mxd";
	//更新居住信息
	public static final String UPDATE_HOME_ADDRESS = "ln/basicInfo/updateStatusOfresidenceInfo.mxd";
	//居住信息
	public static final String GET_HOME_ADDRESS = "ln/basicInfo/getResidenceInfo.mxd";
	//基金列表
	public static final String FIND_FUND_LIST = "finance/fnFundInfo/findFnFundList.mxd";
	/**
	 * Points under the "borrowApp/" prefix shared with FIND_BORROW_LIST_PAG, FIND_BORROW_LIST_HOME
	 * and FIND_FUND_ID, even though it sits among the "redemption/" and fund constants. It is the
	 * only constant whose value is "borrowApp/findBorrowListRedemp.mxd", so requests built from it
	 * go to that path alone.
	 */
	public static final String ACTIVE_NEW = "borrowApp/findBorrowListRedemp.mxd";
	//查询协议
	public static final String QUERY_AGREEMENT = "ln/loanUser/queryAgreement.mxd";
	//查询还款日期
	public static final String QUERY_REPAYMENT_DATE = "ln/loanUserAccount/queryRepaymentDate.mxd";
	//借款账户信息
	public static final String FIND_ACCOUNT_INFO = "ln/loanUserAccount/findAccountInfo.mxd";
	//查询银行卡类型
	public static final String QUERY_BANK_CARD_TYPE = "bankCard/findBankCardType.mxd";
	//借款申请
	public static final String BORROW_APPLY = "borrowApply/addBorrowApply.mxd";
	//获取预估额度
	public static final String QUERY_ESTIMATEDAMOUNT = "ln/applyLoan/getEstimatedAmount.mxd";
	//取消借款
	public static final String BORROWINGTOCANCEL = "ln/applyLoan/lnBorrowingToCancelByAppId.mxd";
	//查询身份证照片
	public static final String FIND_IDCARD_PHOTO = "ln/basicInfo/findIdCardPhoto.mxd";
	//判断是否可以申请借款
	public static final String JUDGE_IF_CAN_APPLYLOAN = "ln/applyLoan/judgeIfCanApplyLoan.mxd";
	//提交信用卡信息
	public static final String SUBMIT_CREDIT_CARD_INFO = "ln/creditCardInfo/addOrUpdateCreditInfo.mxd";
	//校验信用卡
	public static final String VERIFY_CREDIT_CARD = "ln/creditCard/VerifyCreditCard.mxd";
	//放弃借款
	public static final String SAVE_USER_NOTACCEPTLOAN = "ln/loanUser/saveUserQuitLoan.mxd";
	//进入编辑银行卡
	public static final String TO_EDIT_BANK_CARD = "bankCard/toEditBankCard.mxd";
	//字典编码列表
	public static final String QUERY_CODELIST = "ln/applyLoan/dictionariesCodeList.mxd";
	//上传位置信息
	public static final String UPLOAD_LOCATION_INFO = "ln/applyLoan/positionPush.mxd";
	//借款系统配置
	public static final String GET_LOAN_SYS_CONFIG = "ln/system/getLoanSysConfig.mxd";
	//合同生成
	public static final String CREATE_CONTRACT = "ln/contract/createContract.mxd";
	//还款列表
	public static final String REPAYMENT = "ln/repaymentUser/findUserRepaymentList.mxd";
	//保存还款
	public static final String REPAYMENTOK = "ln/repaymentUser/saveUserRepayment.mxd";
	//发送短信
	public static final String SEND_SORT_MESSAGE = "message/app/sendSortMessageOnOne.mxd";
	//检测唯一银行卡卡号
	public static final String CHECK_BANKCARDNO_ONLYONE_CARD = "bankCard/checkBankCardNoOnlyOneCard.mxd";
	//判断还款页
	public static final String REPAYMENTPAGE = "ln/repaymentUser/judgeRepaymentPage.mxd";
	//单笔还款
	public static final String REPAYMENT_USER = "ln/repaymentUser/findOneRepayment.mxd";
	//手机号是否存在
	public static final String MOBILE_PHONE_EXIST = "user/mobilePhoneExist.mxd";
	//修改登录密码
	public static final String MODIFY_LOGIN_PWD = "user/modifyPassword.mxd";
	//系统编码列表
	public static final String FIND_SYSCODE_LIST = "system/findSyscodeList.mxd";
	//系统编码列表
	public static final String FINDSYSCODELIST = "system/findSyscodeList.mxd";
	//定时红包
	public static final String TIMINGRED = "couponTicket/findTimingRed.mxd";
	//轮播图
	public static final String BANNER = "cms/findBannerImageByNodeId.mxd";
	//查询基金id
	public static final String FIND_FUND_ID = "borrowApp/findFundId.mxd";
	//检查用户投资活动标
	public static final String CHECK_USER_INVEST = "borrow/checkUserInvestActivityBorrow.mxd";
	//系统时间
	public static final String GET_SYSTEM_TIME = "system/getSystemTime.mxd";
	//系统时间
	public static final String GET_TIME_FROM_SERVER = "system/getSystemTime.mxd";
	//分享提示
	public static final String SIGN_SHARE_INFO = "ShareJf/getHintMsg.mxd";
	//添加邀请好友
	public static final String ADD_INVITE_FRIEND = "preInvitation/addpreInvitation.mxd";
	//收藏列表
	public static final String COLLECTION_LIST = "userCollect/findUserCollectProductList.mxd";
	//聊天室token
	public static final String CHATROOM_TOKEN = "appUser/getChatRoomToken.mxd";
	//校验用户
	public static final String CHECKACCOUNT = "closeLoop/verifyUser.mxd";
	//用户单笔借款信息
	public static final String FIND_USER_ONELOAN_INFO = "ln/loanUser/findUserOneLoanInfo.mxd";
	//附件列表
	public static final String FIND_ATTACHMENT_LIST_FOR_APP = "util/findAttachmentListForApp.mxd";
	//文章详情
	public static final String FIND_ARTICLE_BYNODE_INFOID = "cms/findArticleByNodeInfoId.mxd";
	// 用户借款列表
	public static final String FIND_USER_LOANLIST = "ln/loanUser/findUserLoanList.mxd";
	// 按编码查询业务员
	public static final String FIND_SALESMAN_BY_CODE = "salesman/findSalesmanByCode.mxd";
	// 基金收益走势
	public static final String FIND_FUND_INCOME_RUN_CHART = "finance/fnFund/findFundIncomeRunChart.mxd";
}
