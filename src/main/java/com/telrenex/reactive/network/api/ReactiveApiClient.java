/*
 * Builds one lazily created Retrofit proxy for a large set of HTTP endpoints and hands it out
 * through a static accessor. The first call to getService constructs the client. That construction
 * reads the base URL and HTTP client once, hands a shared Gson to the JSON converter factory, and
 * registers an RxJava call adapter so every endpoint returns an Observable that runs on the io
 * scheduler. Callers fill a String map of fields, call one interface method and subscribe, and
 * nothing is sent until subscription. The only shared state is the static instance and the static
 * Gson, each set once and afterwards only read here.
 */
package com.telrenex.reactive.network.api;

import com.app.mobile.base.response.BaseResp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telrenex.app.beans.response.AccumulativeIncomeResp;
import com.telrenex.app.beans.response.AddAddressVoResp;
import com.telrenex.app.beans.response.AddAuthInfoResp;
import com.telrenex.app.beans.response.AddBankCardResp;
import com.telrenex.app.beans.response.AddRealnameAuthResp;
import com.telrenex.app.beans.response.AddRelationShipResp;
import com.telrenex.app.beans.response.AdvancedResp;
import com.telrenex.app.beans.response.AllInvestmentDataResp;
import com.telrenex.app.beans.response.ApplyCheckCodeResp;
import com.telrenex.app.beans.response.ApplyWithdrawNewResp;
import com.telrenex.app.beans.response.AssetListResp;
import com.telrenex.app.beans.response.AuthInfoResp;
import com.telrenex.app.beans.response.AuthNameIdcardResp;
import com.telrenex.app.beans.response.AuthOldPwdResp;
import com.telrenex.app.beans.response.BankNameResp;
import com.telrenex.app.beans.response.BannerResp;
import com.telrenex.app.beans.response.CaculateWithdrawCostResp;
import com.telrenex.app.beans.response.ChangeLoginPwdResp;
import com.telrenex.app.beans.response.CheckBorrowSetStatusResp;
import com.telrenex.app.beans.response.CheckBorrowStatusResp;
import com.telrenex.app.beans.response.CheckExchangePriResp;
import com.telrenex.app.beans.response.CheckIdenfiyCodeResp;
import com.telrenex.app.beans.response.CheckProvinceResp;
import com.telrenex.app.beans.response.CoponCanUsedResp;
import com.telrenex.app.beans.response.DebtCessionSingingResp;
import com.telrenex.app.beans.response.DeleteJfAddressResp;
import com.telrenex.app.beans.response.DeleteMessageResp;
import com.telrenex.app.beans.response.EditJfAddressVoResp;
import com.telrenex.app.beans.response.EditOnlyOneCardResp;
import com.telrenex.app.beans.response.ExchangeCodeResp;
import com.telrenex.app.beans.response.ExchangeResp;
import com.telrenex.app.beans.response.ExchangeTicketResp;
import com.telrenex.app.beans.response.FeedBackResp;
import com.telrenex.app.beans.response.FinanceBaseResp;
import com.telrenex.app.beans.response.FinanceResp;
import com.telrenex.app.beans.response.FindAccountLogResp;
import com.telrenex.app.beans.response.FindAccountMsgResp;
import com.telrenex.app.beans.response.FindAccountResp;
import com.telrenex.app.beans.response.FindAllCouponTicketResp;
import com.telrenex.app.beans.response.FindAuthStatusAndCountResp;
import com.telrenex.app.beans.response.FindBorrowInfoResp;
import com.telrenex.app.beans.response.FindConditionListResp;
import com.telrenex.app.beans.response.FindCouponCountResp;
import com.telrenex.app.beans.response.FindEmailResp;
import com.telrenex.app.beans.response.FindFriendContributeResp;
import com.telrenex.app.beans.response.FindFriendIncomeResp;
import com.telrenex.app.beans.response.FindFriendResp;
import com.telrenex.app.beans.response.FindInvestNoticeConfResp;
import com.telrenex.app.beans.response.FindInvesterResp;
import com.telrenex.app.beans.response.FindJfAddressVoListResp;
import com.telrenex.app.beans.response.FindJfItemImageResp;
import com.telrenex.app.beans.response.FindLoginPwdResp;
import com.telrenex.app.beans.response.FindOnlyOneCardInfoResp;
import com.telrenex.app.beans.response.FindRelationShipListResp;
import com.telrenex.app.beans.response.FindUserInfoResp;
import com.telrenex.app.beans.response.FindUserResp;
import com.telrenex.app.beans.response.FundAssetInfoResp;
import com.telrenex.app.beans.response.GetAllTicketResp;
import com.telrenex.app.beans.response.GetBankCardTypeResp;
import com.telrenex.app.beans.response.GetBorrowUserInfoResp;
import com.telrenex.app.beans.response.GetGoodSelectionResp;
import com.telrenex.app.beans.response.GetIdenfiyCodeResp;
import com.telrenex.app.beans.response.GetInvestBonusResp;
import com.telrenex.app.beans.response.GetInvestedBorrowSetDetailResp;
import com.telrenex.app.beans.response.GetItemDetailInfoResp;
import com.telrenex.app.beans.response.GetPhoneNumResp;
import com.telrenex.app.beans.response.GetProvinceCityResp;
import com.telrenex.app.beans.response.GetRespectIncomeResp;
import com.telrenex.app.beans.response.GetRuleResp;
import com.telrenex.app.beans.response.GetUserInvestTrackResp;
import com.telrenex.app.beans.response.GetUserTypeResp;
import com.telrenex.app.beans.response.GetWithdrawMsgResp;
import com.telrenex.app.beans.response.HomeDialogResp;
import com.telrenex.app.beans.response.IncomeRecordListResp;
import com.telrenex.app.beans.response.IncomeTransferDetailResp;
import com.telrenex.app.beans.response.IncomeTransferRecordListResp;
import com.telrenex.app.beans.response.InstationMessageSignReadResp;
import com.telrenex.app.beans.response.IntegralDetailResp;
import com.telrenex.app.beans.response.InvestRecordResp;
import com.telrenex.app.beans.response.InvestSeptadTicketResp;
import com.telrenex.app.beans.response.IsContainTradeCodeResp;
import com.telrenex.app.beans.response.IsJinyunCardResp;
import com.telrenex.app.beans.response.IsPhoneExistResp;
import com.telrenex.app.beans.response.JYCordResp;
import com.telrenex.app.beans.response.JfOrderListResp;
import com.telrenex.app.beans.response.JinDunBankListResp;
import com.telrenex.app.beans.response.JinyunCardResp;
import com.telrenex.app.beans.response.LoginResp;
import com.telrenex.app.beans.response.MarkSwitchOFFResp;
import com.telrenex.app.beans.response.MeFinancialH5Resp;
import com.telrenex.app.beans.response.MeFinancialInfoResp;
import com.telrenex.app.beans.response.MeRepaymentPlayResp;
import com.telrenex.app.beans.response.MeTransferRecordResp;
import com.telrenex.app.beans.response.MessageCountsResp;
import com.telrenex.app.beans.response.MessageDetailsResp;
import com.telrenex.app.beans.response.MessageListResp;
import com.telrenex.app.beans.response.MyRightResp;
import com.telrenex.app.beans.response.NewsMessagesResp;
import com.telrenex.app.beans.response.NewsSignReadResp;
import com.telrenex.app.beans.response.NoticeResp;
import com.telrenex.app.beans.response.PersonalInfoSettingResp;
import com.telrenex.app.beans.response.ProfileImageUploadResp;
import com.telrenex.app.beans.response.QueryBankNameResp;
import com.telrenex.app.beans.response.RechargeListResp;
import com.telrenex.app.beans.response.RechargeResp;
import com.telrenex.app.beans.response.RecommendBorrowInfoResp;
import com.telrenex.app.beans.response.RiskPopupResp;
import com.telrenex.app.beans.response.ScoreAccountResp;
import com.telrenex.app.beans.response.ScoreChannelsResp;
import com.telrenex.app.beans.response.ScoreGetItemByConditionResp;
import com.telrenex.app.beans.response.SetDefaultJfAddressVoResp;
import com.telrenex.app.beans.response.SettingH5UrlResp;
import com.telrenex.app.beans.response.SignInResp;
import com.telrenex.app.beans.response.SumRechargeResp;
import com.telrenex.app.beans.response.SumWithDrawResp;
import com.telrenex.app.beans.response.SwitchTypeResp;
import com.telrenex.app.beans.response.TimingRedResp;
import com.telrenex.app.beans.response.UpdateMsgResp;
import com.telrenex.app.beans.response.UpdateRelationShipResp;
import com.telrenex.app.beans.response.VerifyPayPasswordByUseridResp;
import com.telrenex.app.beans.response.WithDrawListResp;
import com.telrenex.app.beans.response.WorryFreeFinanceResp;
import com.telrenex.app.beans.response.WorryfreeFinanceDetailResp;
import com.telrenex.app.beans.response.WuyouInvestResp;
import com.telrenex.app.beans.response.YesterdayIncomeResp;
import com.telrenex.app.debug.EndpointManager;
import com.telrenex.deposit.beans.response.AccountUsedMoneyResp;
import com.telrenex.deposit.beans.response.CaculateDepositWithdrawFeeResp;
import com.telrenex.deposit.beans.response.CheckRechargeStatusResp;
import com.telrenex.deposit.beans.response.DepositAccountInfoResp;
import com.telrenex.deposit.beans.response.DepositNoticeResp;
import com.telrenex.deposit.beans.response.DepositRechargeCallBackResp;
import com.telrenex.deposit.beans.response.DepositRechargeExplainResp;
import com.telrenex.deposit.beans.response.DepositRechargeInfoResp;
import com.telrenex.deposit.beans.response.DepositRechargeLimitResp;
import com.telrenex.deposit.beans.response.DepositRechargeRecordResp;
import com.telrenex.deposit.beans.response.DepositWithdrawInfoResp;
import com.telrenex.deposit.beans.response.DepositWithdrawRecordResp;
import com.telrenex.deposit.beans.response.DepositWithdrawResp;
import com.telrenex.deposit.beans.response.DepositWithdrawVerificationResp;
import com.telrenex.deposit.beans.response.FindDynamicCapitalResp;
import com.telrenex.deposit.beans.response.FindMyBnakCardInfoResp;
import com.telrenex.deposit.beans.response.GetInvestFormParamsResp;
import com.telrenex.deposit.beans.response.GetMessageCodeResp;
import com.telrenex.deposit.beans.response.JxBoundCardResp;
import com.telrenex.deposit.beans.response.JxUnBindResp;
import com.telrenex.deposit.beans.response.NewRechargeResp;
import com.telrenex.deposit.beans.response.OpenAccountResp;
import com.telrenex.deposit.beans.response.RechargeOffResp;
import com.telrenex.deposit.beans.response.SetTransPwdResp;
import com.telrenex.reactive.beans.response.AppRegistResp;
import com.telrenex.reactive.beans.response.FindAttachmentListForAppResp;
import com.telrenex.reactive.beans.response.FindUserComplianceScoreResp;
import com.telrenex.reactive.beans.response.FindUserTaskListResp;
import com.telrenex.reactive.beans.response.FindUserTaskPrizeListResp;
import com.telrenex.reactive.beans.response.SaveUserTaskPrizesResp;
import com.telrenex.reactive.beans.response.UpdateUserTaskReadFlagResp;
import com.telrenex.reactive.network.client.HttpClientFactory;
import com.telrenex.reactive.network.converter.JsonConverterFactory;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Holds the singleton state: the static instance reached through getService, the static Gson, and
 * the per-instance proxy. The constructor is package-private, so code in this package could still
 * create a separate client whose proxy is not the one getService returns.
 */
public class ReactiveApiClient {

    /**
     * Assigned only inside getService, under the class lock. It is volatile so that the unlocked
     * read in getService sees a fully built object rather than a reference published before its
     * fields.
     */
    private static volatile ReactiveApiClient instance;
    /**
     * Shared, static and package-visible. The date pattern quotes T and Z, so a value is
     * year-month-day, a literal T, hours:minutes:seconds.milliseconds, then a literal Z. Because
     * that Z is matched as plain text rather than read as a zone, Gson interprets the time in the
     * JVM's default time zone. serializeNulls makes Gson write null fields as JSON null instead of
     * dropping them.
     */
    static final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .serializeNulls()
            .create();
    /**
     * The proxy built in the constructor; it is assigned once there and only read afterwards,
     * through getService.
     */
    private ReactiveApiService service;

    /**
     * Builds the whole network stack eagerly. The work runs on the thread that first calls
     * getService, inside its lock, so a slow HttpClientFactory or EndpointManager delays that
     * caller and blocks any other thread waiting on the lock.
     */
    ReactiveApiClient() {


        // All four settings below must be in place before build() at the end of the constructor.
        // Retrofit refuses to build without a base URL. Without the RxJava call adapter, methods
        // returning Observable would fail with IllegalArgumentException the first time they are
        // invoked.
        Retrofit.Builder builder = new Retrofit.Builder();
        // baseUrl takes whatever EndpointManager returns at this moment, and it is read only here,
        // so the endpoint is fixed for as long as this singleton lives. Retrofit resolves each
        // relative path against it and rejects a base whose path does not end in a slash. For
        // example, a base ending in .../api/ joined with task/findUserTaskList.mxd yields
        // .../api/task/findUserTaskList.mxd. createWithScheduler(Schedulers.io()) subscribes every
        // returned Observable on the io scheduler, so the blocking call never runs on the
        // subscribing thread. Results also arrive on an io thread unless the caller adds
        // observeOn.
        builder.client(HttpClientFactory.getClient())
                .baseUrl(EndpointManager.getInstance().getUrl())
                .addConverterFactory(JsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
        // create returns a dynamic proxy implementing ReactiveApiService. By default Retrofit
        // parses each method's annotations lazily on first invocation, so a malformed annotation
        // on one endpoint surfaces only when that endpoint is first called, not here.
        service =builder.build().create(ReactiveApiService.class);
    }

    /**
     * Returns the shared proxy, building the client on first use. The base URL and HTTP client are
     * therefore captured by whichever call comes first. Nothing in this class clears instance, so
     * later endpoint changes in EndpointManager do not reach the returned service.
     */
    public static ReactiveApiService getService() {

        // Unlocked first check: once instance is set, every later call returns without taking the
        // lock.
        if (instance == null) {
            // Locks on the class object so that threads racing past the first check construct the
            // client one at a time.
            synchronized (ReactiveApiClient.class) {
                // Second check inside the lock. A thread that waited here while another finished
                // construction now sees the non-null instance and does not build a second
                // Retrofit.
                if (instance == null) {
                    // The volatile write happens only after the constructor returns, which makes
                    // the assigned service visible to threads that later read instance without the
                    // lock. If the constructor throws, instance stays null and the next call tries
                    // again.
                    instance = new ReactiveApiClient();
                }
            }
        }
        // The constructor always assigns service, so this is non-null whenever construction
        // succeeded.
        return instance.service;
    }

    /**
     * Each method maps to one relative path. Retrofit sends the map's entries as form-urlencoded
     * fields of a POST, URL-encoding names and values; updateMsg is the exception and sends them
     * as query parameters of a GET. Because the parameter is a Map, a field name appears at most
     * once per request, and an empty map sends no fields. Retrofit throws IllegalArgumentException
     * when the map, or any key or value in it, is null. Each Observable is cold: subscribing
     * starts a new HTTP call, subscribing twice sends it twice, and unsubscribing cancels it.
     */
    public interface ReactiveApiService {
        //任务中心任务列表
        @FormUrlEncoded
        @POST("task/findUserTaskList.mxd")
        Observable<FindUserTaskListResp> findUserTaskList(@FieldMap Map<String, String> params);

        //更新任务中心任务已读
        @FormUrlEncoded
        @POST("task/updateUserTaskReadFlag.mxd")
        Observable<UpdateUserTaskReadFlagResp> updateUserTaskReadFlag(@FieldMap Map<String, String> params);

        //领取任务奖励
        @FormUrlEncoded
        @POST("task/saveUserTaskPrizes.mxd")
        Observable<SaveUserTaskPrizesResp> saveUserTaskPrizes(@FieldMap Map<String, String> params);

        //任务中心已领取奖励列表
        @FormUrlEncoded
        @POST("task/findUserTaskPrizeList.mxd")
        Observable<FindUserTaskPrizeListResp> findUserTaskPrizeList(@FieldMap Map<String, String> params);

        //查询所有可用优惠券
        @FormUrlEncoded
        @POST("couponTicket/findAllCanUseCouponTicket.mxd")
        Observable<GetAllTicketResp> findAllCanUseCouponTicket(@FieldMap Map<String, String> params);

        //查询单卡信息
        @FormUrlEncoded
        @POST("bankCard/findOnlyOneCardInfo.mxd")
        Observable<FindOnlyOneCardInfoResp> findOnlyOneCardInfo(@FieldMap Map<String, String> params);

        //开户
        @FormUrlEncoded
        @POST("userAccount/openAccount.mxd")
        Observable<OpenAccountResp> openAccount(@FieldMap Map<String, String> params);

        //设置新交易密码
        @FormUrlEncoded
        @POST("userTransPwd/setTransPwd.mxd")
        Observable<SetTransPwdResp> setTransPwd(@FieldMap Map<String, String> params);

        //用户绑定银行卡
        @FormUrlEncoded
        @POST("userBankCard/userBindingCard.mxd")
        Observable<JxBoundCardResp> bindUserCard(@FieldMap Map<String, String> params);

        //查询存管账户卡信息
        @FormUrlEncoded
        @POST("app/accountCard/findAccountCartMsg.mxd")
        Observable<DepositAccountInfoResp> findAccountCartMsg(@FieldMap Map<String, String> params);

        //用户充值接口
        @FormUrlEncoded
        @POST("app/depositRecharge/appToRecharge.mxd")
        Observable<DepositRechargeCallBackResp> appToRecharge(@FieldMap Map<String, String> params);

        //存管提现接口
        @FormUrlEncoded
        @POST("depositWithdraw/toWithdraw.mxd")
        Observable<DepositWithdrawResp> toWithdraw(@FieldMap Map<String, String> params);

//        用户提现验证接口
        @FormUrlEncoded
        @POST("depositWithdraw/checkToWithdraw.mxd")
        Observable<DepositWithdrawVerificationResp> checkToWithdraw(@FieldMap Map<String, String> params);

        //用户充值记录接口
        @FormUrlEncoded  @POST("app/depositRecharge/rechargeList.mxd")
        Observable<DepositRechargeRecordResp> listDepositRecharges(@FieldMap Map<String, String> params);

//    用户提现记录接口
        @FormUrlEncoded  @POST("app/withdraw/withdrawList.mxd")
        Observable<DepositWithdrawRecordResp> listDepositWithdrawals(@FieldMap Map<String, String> params);

        //获取跟地址关联的省市
        @FormUrlEncoded  @POST("bankCard/getProvinceCityList.mxd")
        Observable<GetProvinceCityResp> getProvinceCityList(@FieldMap Map<String, String> params);

        //获取首页公告
        @FormUrlEncoded @POST("user/homePageNotice.mxd")
        Observable<DepositNoticeResp> findDepositNotice(@FieldMap Map<String, String> params);

        //资金动态明细
        @POST("app/userAccountLog/findUserAccountLog.mxd")
        @FormUrlEncoded
        Observable<FindDynamicCapitalResp> findUserAccountLog(@FieldMap Map<String, String> params);

        //获取资产列表
        @FormUrlEncoded
        @POST("appAccount/findAccount.mxd")
        Observable<AssetListResp> findAssetList(@FieldMap Map<String, String> params);

        //查询余额说明
        @FormUrlEncoded
        @POST("app/withdraw/findBalanceCaption.mxd")
        Observable<DepositWithdrawInfoResp> findBalanceCaption(@FieldMap Map<String, String> params);

        //查询绑定的卡
        @FormUrlEncoded @POST("userBankCard/findBankCardsInfo.mxd")
        Observable<FindMyBnakCardInfoResp> findBankCardsInfo(@FieldMap Map<String, String> map);

        //解绑存管银行卡
        @FormUrlEncoded @POST("bankCard/removeBindUserCard.mxd")
        Observable<JxUnBindResp> removeBindUserCard(@FieldMap Map<String, String> map);

        //提现手续费
        @FormUrlEncoded
        @POST("depositWithdraw/caculateWithdrawRecordCost.mxd")
        Observable<CaculateDepositWithdrawFeeResp> caculateWithdrawRecordCost(@FieldMap Map<String, String> params);

        //提现信息
        @FormUrlEncoded
        @POST("withdraw/app/getWithdrawMsg.mxd")
        Observable<GetWithdrawMsgResp> getWithdrawMsg(@FieldMap Map<String, String> params);

        //存管资金明细
        @FormUrlEncoded @POST("app/userAccountLog/findAppAccountLog.mxd")
        Observable<AccountUsedMoneyResp> findAppUserAccountLog(@FieldMap Map<String, String> map);

        /**
         * Posts to invest/getInvestFormParams.mxd and parses the reply into
         * GetInvestFormParamsResp. It shares the invest/ prefix with getRespectIncome, while
         * investSeptadTicket posts under invest/app/, so the three are separate endpoints despite
         * the common root.
         */
        @FormUrlEncoded @POST("invest/getInvestFormParams.mxd")
        Observable<GetInvestFormParamsResp> getInvestFormParams(@FieldMap Map<String, String> map);

        //获取充值开关
        @FormUrlEncoded @POST("depositSwitch/toCheckRechargeSwitch.mxd")
        Observable<CheckRechargeStatusResp> toCheckRechargeSwitch(@FieldMap Map<String, String> map);

        //登录
        @FormUrlEncoded
        @POST("webLogin/login.mxd")
        Observable<LoginResp> login(@FieldMap Map<String, String> map);

        //债权转让记录列表
        @FormUrlEncoded
        @POST("investRecord/incomeTransferRecordList.mxd")
        Observable<IncomeTransferRecordListResp> incomeTransferRecordList(@FieldMap Map<String, String> map);

        //债权详情
        @FormUrlEncoded
        @POST("investRecord/incomeTransferDetail.mxd")
        Observable<IncomeTransferDetailResp> incomeTransferDetail(@FieldMap Map<String, String> map);

        //债权转让自动签约数据
        @FormUrlEncoded
        @POST("assignmentAutoSign/packageJinDunDate.mxd")
        Observable<DebtCessionSingingResp> packageJinDunDate(@FieldMap Map<String, String> map);

//        获取金云卡信息
        @FormUrlEncoded @POST("goldCloudCard/userCard.mxd")
        Observable<JinyunCardResp> userCard(@FieldMap Map<String, String> params);

        //是否绑定金云卡
        @FormUrlEncoded
        @POST("goldCloudCard/isBindCard.mxd")
        Observable<IsJinyunCardResp> isBindCard(@FieldMap Map<String, String> map);

        //获取用户权益
        @FormUrlEncoded
        @POST("goldCloudCard/myRight.mxd")
        Observable<MyRightResp> myRight(@FieldMap Map<String, String> map);

        //弹层
        @FormUrlEncoded
        @POST("webLogin/showPopUp.mxd")
        Observable<JYCordResp> showPopUp(@FieldMap Map<String, String> map);

        /**
         * Form POST to home/getPopStatus.mxd, read into HomeDialogResp. Like every method here it
         * sends only the fields the caller puts in the map; no parameters are added by this
         * interface.
         */
        @FormUrlEncoded @POST("home/getPopStatus.mxd")
        Observable<HomeDialogResp> getPopStatus(@FieldMap Map<String, String> map);

        /**
         * Posts to riskSurvey/riskPopup.mxd, the only endpoint under riskSurvey/ in this
         * interface, and parses the result into RiskPopupResp.
         */
        @FormUrlEncoded @POST("riskSurvey/riskPopup.mxd")
        Observable<RiskPopupResp> riskPopup(@FieldMap Map<String, String> map);

        //判断用户类型
        @FormUrlEncoded
        @POST("oldAccount/getUserType.mxd")
        Observable<GetUserTypeResp> getUserType(@FieldMap Map<String, String> map);

        //充值开关
        @FormUrlEncoded
        @POST("depositSwitch/toCheckNewRechargeSwitch.mxd")
        Observable<RechargeOffResp> toCheckNewRechargeSwitch(@FieldMap Map<String, String> map);

        //发送短信验证码
        @FormUrlEncoded
        @POST("message/app/sendSortMessageOnOne.mxd")
        Observable<GetMessageCodeResp> sendSortMessageOnOne(@FieldMap Map<String, String> map);

        //新版充值跳转表单字段
        @FormUrlEncoded
        @POST("app/depositRecharge/toNewVersionRecharge.mxd")
        Observable<NewRechargeResp> toNewVersionRecharge(@FieldMap Map<String, String> map);

        //检测是否违规打标失败用户
        @FormUrlEncoded
        @POST("depositSwitch/toCheckMarkSwitch.mxd")
        Observable<MarkSwitchOFFResp> toCheckMarkSwitch(@FieldMap Map<String, String> map);

        //获取APP配置链接
        @FormUrlEncoded @POST("borrowApp/findAppConfLink.mxd")
        Observable<SettingH5UrlResp> findBorrowAppConfLink(@FieldMap Map<String, String> params);

        //会员资料
        @FormUrlEncoded
        @POST("relationship/findRelationshipList.mxd")
        Observable<FindRelationShipListResp> findRelationshipList(@FieldMap Map<String, String> params);

        //查询认证状态列表
        @FormUrlEncoded
        @POST("authApp/findAuthStatusAndCount.mxd")
        Observable<FindAuthStatusAndCountResp> findAuthStatusAndCount(@FieldMap Map<String, String> params);

        //查询认证信息
        @FormUrlEncoded  @POST("auth/findAuth.mxd")
        Observable<AuthInfoResp> findAuth(@FieldMap Map<String, String> params);

        //申请充值
        @FormUrlEncoded @POST("recharge/applyRecharge.mxd")
        Observable<RechargeResp> applyRecharge(@FieldMap Map<String, String> params);

        //添加实名认证信息
        @FormUrlEncoded
        @POST("auth/app/addRealnameAuth.mxd")
        Observable<AddRealnameAuthResp> addRealnameAuth(@FieldMap Map<String, String> params);

        //查询投资记录
        @FormUrlEncoded
        @POST("investRecord/investRecordListCg.mxd")
        Observable<InvestRecordResp> investRecordListCg(@FieldMap Map<String, String> map);

        //获取用户投资轨迹
        @FormUrlEncoded
        @POST("userBorrowSet/getUserInvestTrack.mxd")
        Observable<GetUserInvestTrackResp> getUserInvestTrack(@FieldMap Map<String, String> map);

        //获取未读消息数
        @FormUrlEncoded
        @POST("message/app/findUnreadMessage.mxd")
        Observable<MessageCountsResp> findUnreadMessage(@FieldMap Map<String, String> params);

//查询累计投资等数据。
        @FormUrlEncoded
        @POST("appUser/getInvestTotal.mxd")
        Observable<AllInvestmentDataResp> getInvestTotal(@FieldMap Map<String, String> params);

//        根据类型查询接口开关
        @FormUrlEncoded
        @POST("interfaceSwitch/findInterfaceSwitchByType.mxd")
        Observable<SwitchTypeResp> findInterfaceSwitchByType(@FieldMap Map<String, String> params);

        //根据类型查询公告
        @FormUrlEncoded
        @POST("app/mobileNotice/findNoticeByType.mxd")
        Observable<NoticeResp> findNoticeByType(@FieldMap Map<String, String> map);

        //查询账户信息
        @FormUrlEncoded @POST("personalInfo/findAccountMsg.mxd")
        Observable<FindAccountMsgResp> findAccountMsg(@FieldMap Map<String, String> params);

        //        新条件筛选借款列表
        @FormUrlEncoded @POST("borrowApp/newFindBorrowListPag.mxd")
        Observable<FinanceResp> newFindBorrowListPag(@FieldMap Map<String, String> params);

        //查询理财列表信息
        @FormUrlEncoded
        @POST("appBorrowSet/findBorrowSetListPag.mxd")
        Observable<WorryFreeFinanceResp> findBorrowSetListPag(@FieldMap Map<String, String> map);

        //        获取多张附件信息
        @FormUrlEncoded @POST("util/findAttachmentListForApp.mxd")
        Observable<FindAttachmentListForAppResp> findAttachmentListForApp(@FieldMap Map<String, String> map);

        //        查询散标基本信息
        @FormUrlEncoded @POST("borrow/findBorrowInfo.mxd")
        Observable<FindBorrowInfoResp> findBorrowInfo(@FieldMap Map<String, String> map);

//        查询理财信息
        @FormUrlEncoded @POST("appBorrowSet/findBorrowSetInfo.mxd")
        Observable<WorryfreeFinanceDetailResp> findBorrowSetInfo(@FieldMap Map<String, String> map);

        /**
         * Form POST to appBorrowSet/checkBorrowSetStatus.mxd. It is distinct from
         * checkBorrowStatus below, which posts to borrow/checkBorrowStatus.mxd and returns
         * CheckBorrowStatusResp, so swapping the two changes both the URL and the response type.
         */
        @FormUrlEncoded @POST("appBorrowSet/checkBorrowSetStatus.mxd")
        Observable<CheckBorrowSetStatusResp> checkBorrowSetStatus(@FieldMap Map<String, String> map);

        //查询标状态
        @FormUrlEncoded @POST("borrow/checkBorrowStatus.mxd")
        Observable<CheckBorrowStatusResp> checkBorrowStatus(@FieldMap Map<String, String> map);

        // 新获取充值接口
        @FormUrlEncoded @POST("app/depositRecharge/appToRechargeNew.mxd")
        Observable<DepositRechargeInfoResp> appToRechargeNew(@FieldMap Map<String, String> params);

        //更改手机号码
        @FormUrlEncoded @POST("personalInfo/updateTel.mxd")
        Observable<DepositRechargeInfoResp> updateTel(@FieldMap Map<String, String> params);

        /**
         * The path segment NewFindHomePageRecommand is sent with exactly the capitalisation
         * written in the annotation. The request URL comes only from this string, so renaming the
         * Java method leaves the request unchanged, while editing the string changes the endpoint
         * hit.
         */
        @FormUrlEncoded @POST("borrowHomePage/NewFindHomePageRecommand.mxd")
        Observable<RecommendBorrowInfoResp> newFindHomePageRecommand(@FieldMap Map<String, String> map);

        /**
         * Posts to userAccount/findBankMsgByCardNo.mxd, the same userAccount/ prefix as
         * openAccount. The reply is parsed as DepositRechargeExplainResp from the deposit beans
         * package, and the map's fields are passed through unchanged.
         */
        @FormUrlEncoded @POST("userAccount/findBankMsgByCardNo.mxd")
        Observable<DepositRechargeExplainResp> findBankMsgByCardNo(@FieldMap Map<String, String> map);

        //        校验银行卡号
        @FormUrlEncoded
        @POST("bankCard/checkBankCardNo.mxd")
        Observable<QueryBankNameResp> checkBankCardNo(@FieldMap Map<String, String> params);

        //版本升级
        @GET("appVersionMsg/updateMsg.mxd")
        Observable<UpdateMsgResp> updateMsg(@QueryMap Map<String, String> params);

//        优惠卷数量
        @FormUrlEncoded @POST("couponTicket/findCouponCount.mxd")
        Observable<FindCouponCountResp> findCouponCount(@FieldMap Map<String, String> map);

//        基金资产信息
        @FormUrlEncoded @POST("finance/assetsQuery/findAssetsQuery.mxd")
        Observable<FundAssetInfoResp> findAssetsQuery(@FieldMap Map<String, String> map);

//        获取个人信息
        @FormUrlEncoded @POST("userInfo/findUserInfo.mxd")
        Observable<FindUserInfoResp> findUserInfo(@FieldMap Map<String, String> map);

//邀请好友累计收益
        @FormUrlEncoded @POST("phoneFriend/findPhoneFriendIncome.mxd")
        Observable<FindFriendIncomeResp> findPhoneFriendIncome(@FieldMap Map<String, String> map);

//查看我的邀请
        @FormUrlEncoded @POST("phoneFriend/findPhoneFriend.mxd")
        Observable<FindFriendResp> findPhoneFriend(@FieldMap Map<String, String> map);

//        获取投资详情转让记录列表
        @FormUrlEncoded @POST("meCapital/findTransfer.mxd")
        Observable<MeTransferRecordResp> findTransfer(@FieldMap Map<String, String> map);

        //        获取还款计划列表
        @FormUrlEncoded @POST("borrow/appRepaymentByBorrowId.mxd")
        Observable<MeRepaymentPlayResp> appRepaymentByBorrowId(@FieldMap Map<String, String> map);

        //账户余额信息
        @FormUrlEncoded @POST("meAccount/accountBalance.mxd")
        Observable<MeFinancialInfoResp> accountBalance(@FieldMap Map<String, String> map);

        /**
         * Posts to meAccount/getTokenId.mxd and returns MeFinancialH5Resp. It and accountBalance
         * are the two meAccount/ endpoints, each with its own response class.
         */
        @FormUrlEncoded @POST("meAccount/getTokenId.mxd")
        Observable<MeFinancialH5Resp> getTokenId(@FieldMap Map<String, String> map);

//        查询优惠券是否可用
        @FormUrlEncoded @POST("couponSwitch/couponCanUsed.mxd")
        Observable<CoponCanUsedResp> couponCanUsed(@FieldMap Map<String, String> map);

        //新获取基本状态
        @FormUrlEncoded @POST("borrowApp/getBasicDetailState.mxd")
        Observable<FinanceBaseResp> getBasicDetailState(@FieldMap Map<String, String> map);

        //查询筛选条件列表
        @FormUrlEncoded @POST("borrowApp/findConditionList.mxd")
        Observable<FindConditionListResp> findConditionList(@FieldMap Map<String, String> map);

        //查看个人邀请码是否正确
        @FormUrlEncoded
        @POST("authApp/getInviteCodeIfRight.mxd")
        Observable<IsPhoneExistResp> checkInviteCode(@FieldMap Map<String, String> params);

        //添加积分收货地址
        @FormUrlEncoded @POST("jfAddress/addJfAddressVo.mxd")
        Observable<AddAddressVoResp> addJfAddressVo(@FieldMap Map<String, String> params);

        //积分限时抢购
        @FormUrlEncoded @POST("jfEvent/getFindTimeBuy.mxd")
        Observable<ScoreGetItemByConditionResp> getFindTimeBuy(@FieldMap Map<String, String> map);

        //        根据市获取支行列表
        @FormUrlEncoded
        @POST("bankCard/getSubbanchListByCityId.mxd")
        Observable<BankNameResp> getSubbanchListByCityId(@FieldMap Map<String, String> map);

        //        修改银行卡
        @FormUrlEncoded @POST("bankCard/editBankCardOnlyOneCard.mxd")
        Observable<EditOnlyOneCardResp> editBankCardOnlyOneCard(@FieldMap Map<String, String> map);

        /**
         * Adds a card through bankCard/addBankCardOnlyOneCard.mxd. editBankCardOnlyOneCard and
         * findOnlyOneCardInfo sit on the same bankCard/ prefix with their own paths. The interface
         * imposes no order among them, so any add-before-edit sequence has to be kept by callers
         * chaining the Observables.
         */
        @FormUrlEncoded @POST("bankCard/addBankCardOnlyOneCard.mxd")
        Observable<AddBankCardResp> addBankCardOnlyOneCard(@FieldMap Map<String, String> map);

        //查询易宝支持的银行列表
        @FormUrlEncoded @POST("bankCard/findBankNameListOfYeePay.mxd")
        Observable<GetBankCardTypeResp> findBankNameListOfYeePay(@FieldMap Map<String, String> params);

        //新版借款筛选列表
        @FormUrlEncoded @POST("borrowApp/newFindBorrowListPag.mxd")
        Observable<FinanceResp> findFinanceBorrowList(@FieldMap Map<String, String> map);

        //        检查积分是否可兑换
        @FormUrlEncoded
        @POST("jfEvent/checkExchangePri.mxd")
        Observable<CheckExchangePriResp> checkExchangePri(@FieldMap Map<String, String> params);
        //标记文章已读
        @FormUrlEncoded
                @POST("cms/app/markReadArticleByNodeInfoId.mxd")
        Observable<NewsSignReadResp> markReadArticleByNodeInfoId(@FieldMap Map<String, String> map);

        //删除站内信的接口
        @FormUrlEncoded @POST("message/app/deleteMessage.mxd")
        Observable<DeleteMessageResp> deleteMessage(@FieldMap Map<String, String> params);

        //        标记站内信已读
        @FormUrlEncoded @POST("message/app/markReadMessage.mxd")
        Observable<InstationMessageSignReadResp> markReadMessage(@FieldMap Map<String, String> params);

        //阅读站内信的接口
        @FormUrlEncoded @POST("message/app/readMessage.mxd")
        Observable<MessageDetailsResp> readMessage(@FieldMap Map<String, String> params);


        //        修改用户信息接口
        @FormUrlEncoded @POST("personalInfo/updateAccountMsg.mxd")
        Observable<PersonalInfoSettingResp> updateAccountMsg(@FieldMap Map<String, String> map);

        //        获取手机验证码接口
        @FormUrlEncoded @POST("user/findPhoneCaptcha.mxd")
        Observable<GetIdenfiyCodeResp> findPhoneCaptcha(@FieldMap Map<String, String> params);

//        验证中级认证验证码接口
        @FormUrlEncoded @POST("user/provingCaptcha.mxd")
        Observable<CheckIdenfiyCodeResp> verifyProvingCaptcha(@FieldMap Map<String, String> params);

//        验证验证码接口 (手机认证)
        @FormUrlEncoded @POST("user/provingCaptcha.mxd")
        Observable<CheckIdenfiyCodeResp> provingCaptcha(@FieldMap Map<String, String> params);

//    添加中级认证信息接口
    @FormUrlEncoded @POST("auth/addAuthInfo.mxd")
    Observable<AddAuthInfoResp> addAuthInfo(@FieldMap Map<String, String> params);
        //查询邮箱接口
        @FormUrlEncoded @POST("user/findEmail.mxd")
        Observable<FindEmailResp> findEmail(@FieldMap Map<String, String> params);

//        用户反馈接口
        @FormUrlEncoded @POST("user/addFeedback.mxd")
        Observable<FeedBackResp> addFeedback(@FieldMap Map<String, String> params);

        //验证交易密码接口
        @FormUrlEncoded @POST("user/verifyPayPasswordByUserId.mxd")
        Observable<VerifyPayPasswordByUseridResp> verifyPayPasswordByUserId(@FieldMap Map<String, String> params);

        //新增会员资料
        @FormUrlEncoded
        @POST("relationship/addRelationship.mxd")
        Observable<AddRelationShipResp> addRelationship(@FieldMap Map<String, String> map);

        //更新会员资料
        @FormUrlEncoded
        @POST("relationship/updateRelationship.mxd")
        Observable<UpdateRelationShipResp> updateRelationship(@FieldMap Map<String, String> map);

//添加用户头像接口
        @FormUrlEncoded @POST("personalInfo/profileImageUpload.mxd")
        Observable<ProfileImageUploadResp> profileImageUpload(@FieldMap Map<String, String> map);

        //获取提现短信验证码
        @FormUrlEncoded @POST("withdraw/appnew/applyCheckCode.mxd")
        Observable<ApplyCheckCodeResp> applyCheckCode(@FieldMap Map<String, String> params);

        //判断用户是否有交易密码
        @FormUrlEncoded @POST("userPayPW/checkPayPassword.mxd")
        Observable<IsContainTradeCodeResp> checkPayPassword(@FieldMap Map<String, String> map);

        //根据省称查询是否有支行
        @FormUrlEncoded @POST("bankCard/judgeBankCardCity.mxd")
        Observable<CheckProvinceResp> judgeBankCardCity(@FieldMap Map<String, String> params);

        //验证旧交易密码
        @FormUrlEncoded @POST("user/verifyPayPasswordByUserId.mxd")
        Observable<AuthOldPwdResp> verifyOldPayPassword(@FieldMap Map<String, String> params);

        //获取首页链接
        @FormUrlEncoded @POST("borrowApp/findPageHomeLink.mxd")
        Observable<AdvancedResp> findPageHomeLink(@FieldMap Map<String, String> params);

        //获取借款人信息
        @FormUrlEncoded @POST("borrow/app/getBorrowUserInfo.mxd")
        Observable<GetBorrowUserInfoResp> getBorrowUserInfo(@FieldMap Map<String, String> params);

        //获取借款的投资人列表
        @FormUrlEncoded @POST("borrow/findBorrowInvestVoList.mxd")
        Observable<FindInvesterResp> findBorrowInvestVoList(@FieldMap Map<String, String> params);

//        根据节点查询文章
        @FormUrlEncoded
        @POST("cms/app/findCmsNodeInfoByNodeId.mxd")
        Observable<NewsMessagesResp> findCmsNodeInfoByNodeId(@FieldMap Map<String, String> params);

//        查询站内信
        @FormUrlEncoded
        @POST("message/app/findMessage.mxd")
        Observable<MessageListResp> findMessage(@FieldMap Map<String, String> map);

//        积分账户数据
        @FormUrlEncoded @POST("jfUserBonus/findJfUserBonus.mxd")
        Observable<ScoreAccountResp> findJfUserBonus(@FieldMap Map<String, String> map);

//        获取首页链接
        @FormUrlEncoded
        @POST("borrowApp/findPageHomeLink.mxd")
        Observable<AdvancedResp> findHomeLinkPage(@FieldMap Map<String, String> map);

//        查询近一个月的用户积分记录
        @FormUrlEncoded @POST("jfLog/findJfLogOneMonth.mxd")
        Observable<IntegralDetailResp> findJfLogOneMonth(@FieldMap Map<String, String> map);

        //        查询所有用户优惠券接口
        @FormUrlEncoded @POST("couponTicket/findAllCouponTicketNew.mxd")
        Observable<FindAllCouponTicketResp> findAllCouponTicketNew(@FieldMap Map<String, String> map);


//        邀请好友贡献
        @FormUrlEncoded @POST("phoneFriend/findPhoneFriendContribute.mxd")
        Observable<FindFriendContributeResp> findPhoneFriendContribute(@FieldMap Map<String, String> map);
//        获取资产列表
        @FormUrlEncoded @POST("appAccount/findAccount.mxd")
        Observable<AssetListResp> findAppAccountList(@FieldMap Map<String, String> params);

        /**
         * Posts to appAccount/getYestdayIncomeInfo.mxd, the same prefix used by findAssetList,
         * findAppAccountList and getAlreadyIncomeInfo. Retrofit sends the path text exactly as
         * spelled here, so correcting the spelling in the string would target a different URL.
         */
        @FormUrlEncoded @POST("appAccount/getYestdayIncomeInfo.mxd")
        Observable<YesterdayIncomeResp> getYestdayIncomeInfo(@FieldMap Map<String, String> params);


        //      获取已领取收益
        @FormUrlEncoded @POST("appAccount/getAlreadyIncomeInfo.mxd")
        Observable<AccumulativeIncomeResp> getAlreadyIncomeInfo(@FieldMap Map<String, String> params);

        // 获取积分订单列表
        @FormUrlEncoded @POST("jfOrder/findJfOrderVoList.mxd")
        Observable<JfOrderListResp> findJfOrderVoList(@FieldMap Map<String, String> params);

        /**
         * Deletes through jfAddress/deleteJfAddressVo.mxd, one of five jfAddress/ endpoints (add,
         * delete, list, set default, edit), each a separate POST with its own response type. Two
         * subscriptions run independently on io threads. If a following list must reflect this
         * delete, the caller has to chain findJfAddressVoList after this call completes.
         */
        @FormUrlEncoded @POST("jfAddress/deleteJfAddressVo.mxd")
        Observable<DeleteJfAddressResp> deleteJfAddressVo(@FieldMap Map<String, String> params);

        //查询收货地址列表接口
        @FormUrlEncoded @POST("jfAddress/findJfAddressVoList.mxd")
        Observable<FindJfAddressVoListResp> findJfAddressVoList(@FieldMap Map<String, String> params);

        //设置默认收货地址
        @FormUrlEncoded @POST("jfAddress/setDefaultJfAddressVo.mxd")
        Observable<SetDefaultJfAddressVoResp> setDefaultJfAddressVo(@FieldMap Map<String, String> params);

        //查询资金明细
        @FormUrlEncoded  @POST("accountLog/findAppAccountLog.mxd")
        Observable<AccountUsedMoneyResp> findAccountUsedMoneyLog(@FieldMap Map<String, String> params);

        //根据条件获取积分商品
        @FormUrlEncoded
        @POST("jfEvent/getItemByCondition.mxd")
        Observable<ScoreGetItemByConditionResp> getItemByCondition(@FieldMap Map<String, String> params);

        /**
         * Posts to cms/findBannerImageByNodeId.mxd. Unlike findCmsNodeInfoByNodeId and
         * markReadArticleByNodeInfoId, it has no app/ segment after cms/, so aligning the string
         * with its neighbours would send it to a different endpoint.
         */
        @FormUrlEncoded
        @POST("cms/findBannerImageByNodeId.mxd")
        Observable<BannerResp> findBannerImageByNodeId(@FieldMap Map<String, String> params);

        /**
         * The only jfItemCategory/ endpoint; it posts to jfItemCategory/getItemCategorys.mxd and
         * parses the reply into ScoreChannelsResp.
         */
        @FormUrlEncoded
        @POST("jfItemCategory/getItemCategorys.mxd")
        Observable<ScoreChannelsResp> getItemCategorys(@FieldMap Map<String, String> params);

        /**
         * Posts to jfEvent/getGoodSelection.mxd, one of seven jfEvent/ endpoints. Unlike
         * getItemByCondition and getFindTimeBuy, which share ScoreGetItemByConditionResp, it has
         * its own response class.
         */
        @FormUrlEncoded
        @POST("jfEvent/getGoodSelection.mxd")
        Observable<GetGoodSelectionResp> getGoodSelection(@FieldMap Map<String, String> params);

        /**
         * Posts to jfEvent/exchange.mxd with the caller's fields. checkExchangePri is a separate
         * endpoint, and nothing in this interface runs it first; if a check must precede the
         * exchange, the caller has to chain the two Observables.
         */
        @FormUrlEncoded
        @POST("jfEvent/exchange.mxd")
        Observable<ExchangeResp> exchange(@FieldMap Map<String, String> params);

        /**
         * Posts to jfEvent/findJfItemImage.mxd and parses the reply into FindJfItemImageResp. Each
         * subscription makes a new request, so showing the same images again fetches them again
         * unless the caller keeps the earlier result.
         */
        @FormUrlEncoded @POST("jfEvent/findJfItemImage.mxd")
        Observable<FindJfItemImageResp> findJfItemImage(@FieldMap Map<String, String> params);

        /**
         * Posts to jfEvent/getItemDetailInfo.mxd. The return type is the body rather than a
         * Response wrapper, so a non-2xx status reaches the subscriber's onError as an
         * HttpException. Network and conversion failures arrive through onError as well.
         */
        @FormUrlEncoded @POST("jfEvent/getItemDetailInfo.mxd")
        Observable<GetItemDetailInfoResp> getItemDetailInfo(@FieldMap Map<String, String> params);

        //修改收货地址
        @FormUrlEncoded @POST("jfAddress/editJfAddressVo.mxd")
        Observable<EditJfAddressVoResp> editJfAddressVo(@FieldMap Map<String, String> params);

        //借款规则
        @FormUrlEncoded @POST("app/borrowRule/findBorrowRule.mxd")
        Observable<GetRuleResp> findBorrowRule(@FieldMap Map<String, String> params);

        //实名认证
        @FormUrlEncoded @POST("authApp/verifyUserNameCardNoAndCaptcha.mxd")
        Observable<AuthNameIdcardResp> verifyUserNameCardNoAndCaptcha(@FieldMap Map<String, String> params);

        //APP日志信息
        @FormUrlEncoded @POST("system/app/appLogInfo.mxd")
        Observable<BaseResp> appLogInfo(@FieldMap Map<String, String> params);

        //获取已投资理财详情
        @FormUrlEncoded
        @POST("userBorrowSet/getInvestedBorrowSetDetail.mxd")
        Observable<GetInvestedBorrowSetDetailResp> getInvestedBorrowSetDetail(@FieldMap Map<String, String> params);

        //查询无忧理财投资列表
        @FormUrlEncoded @POST("appBorrowSet/getSetInvestList.mxd")
        Observable<WuyouInvestResp> getSetInvestList(@FieldMap Map<String, String> params);

        // 借款规则
        @FormUrlEncoded @POST("app/borrowRule/findBorrowRule.mxd")
        Observable<GetRuleResp> findBorrowRuleInfo(@FieldMap Map<String, String> params);

        //用户信息
        @FormUrlEncoded
        @POST("userInfo/findUserInfo.mxd")
        Observable<FindUserInfoResp> findUserInfoDetail(@FieldMap Map<String, String> params);

        //查询用户
        @FormUrlEncoded
        @POST("user/findUser.mxd")
        Observable<FindUserResp> findUser(@FieldMap Map<String, String> params);

        //计算提现手续费
        @FormUrlEncoded
        @POST("withdraw/caculateWithdrawCost.mxd")
        Observable<CaculateWithdrawCostResp> caculateWithdrawCost(@FieldMap Map<String, String> params);

        /**
         * Posts to withdraw/withdrawList.mxd and returns WithDrawListResp. listDepositWithdrawals
         * uses the longer path app/withdraw/withdrawList.mxd and returns
         * DepositWithdrawRecordResp, so the two list calls reach different endpoints and return
         * different shapes.
         */
        @FormUrlEncoded
        @POST("withdraw/withdrawList.mxd")
        Observable<WithDrawListResp> listWithdraws(@FieldMap Map<String, String> params);

        /**
         * Posts to withdraw/sumWithdraw.mxd. Its counterpart sumRecharge posts to
         * recharge/sumRecharge.mxd; the two are separate requests with separate response types, so
         * showing both totals needs two subscriptions.
         */
        @FormUrlEncoded
        @POST("withdraw/sumWithdraw.mxd")
        Observable<SumWithDrawResp> sumWithdraw(@FieldMap Map<String, String> params);

        /**
         * Posts to recharge/sumRecharge.mxd and parses the reply into SumRechargeResp. It shares
         * the recharge/ prefix with applyRecharge and listRecharges, none of which go through the
         * app/depositRecharge/ paths used by the deposit methods.
         */
        @FormUrlEncoded
        @POST("recharge/sumRecharge.mxd")
        Observable<SumRechargeResp> sumRecharge(@FieldMap Map<String, String> params);

        /**
         * Posts to recharge/rechargeList.mxd. The deposit counterpart listDepositRecharges posts
         * to app/depositRecharge/rechargeList.mxd and returns DepositRechargeRecordResp instead of
         * RechargeListResp.
         */
        @FormUrlEncoded
        @POST("recharge/rechargeList.mxd")
        Observable<RechargeListResp> listRecharges(@FieldMap Map<String, String> params);

        @POST("accountLog/findAccountLog.mxd")
        @FormUrlEncoded
        Observable<FindAccountLogResp>  findAccountLog(@FieldMap Map<String, String> map);

        //收益记录列表
        @FormUrlEncoded
        @POST("investRecord/incomeRecordListCg.mxd")
        Observable<IncomeRecordListResp> incomeRecordListCg(@FieldMap Map<String, String> params);

        //申请提现
        @FormUrlEncoded
        @POST("withdraw/appnew/applyWithdraw.mxd")
        Observable<ApplyWithdrawNewResp> applyWithdraw(@FieldMap Map<String, String> params);

        //充值限额说明
        @FormUrlEncoded @POST("topupLimit/limitMessage.mxd")
        Observable<DepositRechargeLimitResp> limitMessage(@FieldMap Map<String, String> map);

        //银行限额表
        @FormUrlEncoded @POST("topupLimit/limitTable.mxd")
        Observable<JinDunBankListResp> limitTable(@FieldMap Map<String, String> map);

        //定时红包
        @FormUrlEncoded
        @POST("couponTicket/findTimingRed.mxd")
        Observable<TimingRedResp> findTimingRed(@FieldMap Map<String, String> map);

        //兑换优惠码
        @FormUrlEncoded
        @POST("couponTicket/updateCouponTicketUsername.mxd")
        Observable<ExchangeCodeResp> updateCouponTicketUsername(@FieldMap Map<String, String> params);

        //查询手机号是否存在
        @FormUrlEncoded
        @POST("user/findPhone.mxd")
        Observable<IsPhoneExistResp> findPhone(@FieldMap Map<String, String> map);

        //获取手机验证码
        @FormUrlEncoded
        @POST("user/findPhoneCaptcha.mxd")
        Observable<GetIdenfiyCodeResp> requestPhoneCaptcha(@FieldMap Map<String, String> map);

        /**
         * One of four methods posting to user/provingCaptcha.mxd, alongside verifyProvingCaptcha,
         * provingCaptcha and checkCaptcha, all returning CheckIdenfiyCodeResp. Given the same map
         * they send identical requests, so the choice among them changes nothing on the wire. The
         * same holds for findPhoneCaptcha, requestPhoneCaptcha and sendPhoneCaptcha on
         * user/findPhoneCaptcha.mxd.
         */
        @FormUrlEncoded @POST("user/provingCaptcha.mxd")
        Observable<CheckIdenfiyCodeResp> verifyCaptcha(@FieldMap Map<String, String> params);

        /**
         * Posts to user/saveUser.mxd and parses the reply into AppRegistResp from the reactive
         * beans package. Like the other methods it returns at once, and the request runs only when
         * the Observable is subscribed.
         */
        @FormUrlEncoded @POST("user/saveUser.mxd")
        Observable<AppRegistResp> saveUser(@FieldMap Map<String, String> params);

        //        实名认证接口
        @FormUrlEncoded
        @POST("auth/app/addRealnameAuth.mxd")
        Observable<com.telrenex.consume.beans.response.AddRealnameAuthResp>addRealnameAuthConsume(@FieldMap Map<String, String> map);

        //修改登陆密码
        @FormUrlEncoded
        @POST("user/modifyPassword.mxd")
        Observable<ChangeLoginPwdResp>modifyPassword(@FieldMap Map<String, String> map);


        //        根据邮箱手机号查询用户
        @FormUrlEncoded @POST("user/findUserByEmailandPhone.mxd")
        Observable<GetPhoneNumResp> findUserByEmailandPhone(@FieldMap Map<String, String> params);

        //        获取手机验证码接口
        @FormUrlEncoded @POST("user/findPhoneCaptcha.mxd")
        Observable<GetIdenfiyCodeResp> sendPhoneCaptcha(@FieldMap Map<String, String> map);

        //        验证验证码接口
        @FormUrlEncoded
        @POST("user/provingCaptcha.mxd")
        Observable<CheckIdenfiyCodeResp> checkCaptcha(@FieldMap Map<String, String> params);

        /**
         * Posts to user/updatePassword.mxd and returns FindLoginPwdResp. modifyPassword posts to a
         * different path, user/modifyPassword.mxd, and returns ChangeLoginPwdResp, so the two
         * password methods are not interchangeable.
         */
        @FormUrlEncoded
        @POST("user/updatePassword.mxd")
        Observable<FindLoginPwdResp> updatePassword(@FieldMap Map<String, String> map);

        //查询用户合规评分
        @FormUrlEncoded @POST("user/findUserComplianceScore.mxd")
        Observable<FindUserComplianceScoreResp> findUserComplianceScore(@FieldMap Map<String, String> params);

        //获取APP配置链接
        @FormUrlEncoded @POST("borrowApp/findAppConfLink.mxd")
        Observable<SettingH5UrlResp> findAppConfLink(@FieldMap Map<String, String> params);


//        签到送优惠券和积分
        @FormUrlEncoded @POST("userSign/sendJfandTicketByUserSign.mxd")
        Observable<SignInResp> sendJfandTicketByUserSign(@FieldMap Map<String, String> params);

//        获取投资返现
        @FormUrlEncoded @POST("jfUserBonus/getInvestBonus.mxd")
        Observable<GetInvestBonusResp> getInvestBonus(@FieldMap Map<String, String> map);

//        获取无忧返现
        @FormUrlEncoded @POST("appSetInvest/getUserSetInvestBouns.mxd")
        Observable<GetInvestBonusResp> getUserSetInvestBouns(@FieldMap Map<String, String> map);

        //获取所有可用优惠券
        @FormUrlEncoded
        @POST("couponTicket/findAllCanUseCouponTicket.mxd")
        Observable<GetAllTicketResp> listUsableCouponTickets(@FieldMap Map<String, String> params);

        //兑换优惠券
        @FormUrlEncoded
        @POST("couponTicket/updateCouponTicketUsername.mxd")
        Observable<ExchangeTicketResp> updateCouponTicketOwner(@FieldMap Map<String, String> params);

        //获取预期收益
        @FormUrlEncoded @POST("invest/getRespectIncome.mxd")
        Observable<GetRespectIncomeResp> getRespectIncome(@FieldMap Map<String, String> map);

        //查询账户
        @FormUrlEncoded @POST("account/findAccount.mxd")
        Observable<FindAccountResp> findAccount(@FieldMap Map<String, String> params);

        /**
         * Posts to borrowApp/findInvestNoticeConf.mxd. Several methods here share a path:
         * newFindBorrowListPag and findFinanceBorrowList both post to
         * borrowApp/newFindBorrowListPag.mxd with FinanceResp, and findBorrowAppConfLink and
         * findAppConfLink both hit borrowApp/findAppConfLink.mxd. Likewise
         * updateCouponTicketUsername and updateCouponTicketOwner share one path but read the reply
         * into different classes.
         */
        @FormUrlEncoded @POST("borrowApp/findInvestNoticeConf.mxd")
        Observable<FindInvestNoticeConfResp> findInvestNoticeConf(@FieldMap Map<String, String> map);

        //        用户投资接口
        @FormUrlEncoded
        @POST("invest/app/investSeptadTicket.mxd")
        Observable<InvestSeptadTicketResp> investSeptadTicket(@FieldMap Map<String, String> params);

        /**
         * Posts to appSetInvest/addSetInvest.mxd but reuses InvestSeptadTicketResp, the response
         * class of investSeptadTicket. Both replies are therefore read into the same class and can
         * be handled by the same caller code, even though the paths, and so the endpoints, differ.
         */
        @FormUrlEncoded
        @POST("appSetInvest/addSetInvest.mxd")
        Observable<InvestSeptadTicketResp> addSetInvest(@FieldMap Map<String, String> params);
    }


}
