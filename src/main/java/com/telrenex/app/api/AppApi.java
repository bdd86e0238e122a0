/*
 * Singleton gateway that pairs each client request with a server endpoint. Every method takes
 * either a request bean or a caller-built string, plus a typed JsonResponseHandler, and passes
 * them to one of the inherited ApiClient helpers: post, postDefault, postSigned or get. The
 * methods return nothing, so callers see results only through the handler they pass in, and the
 * handler's type argument names the response bean each endpoint expects. Callers reach the shared
 * object through getInstance. Most endpoints are relative paths ending in .mxd. Of the rest, one
 * is an absolute address, one path comes from the caller, and the get-based methods receive their
 * whole target as a string.
 */
package com.telrenex.app.api;

import android.content.Context;

import com.app.mobile.base.response.BaseResp;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.request.ActiveReq;
import com.telrenex.app.beans.request.AddInviteFriendReq;
import com.telrenex.app.beans.request.AddRealnameAuthReq;
import com.telrenex.app.beans.request.AdvancedReq;
import com.telrenex.app.beans.request.AnalysisReq;
import com.telrenex.app.beans.request.AuthInfoReq;
import com.telrenex.app.beans.request.BaseReq;
import com.telrenex.app.beans.request.ChangePayPwdReq;
import com.telrenex.app.beans.request.CollectionListReq;
import com.telrenex.app.beans.request.CollectionNoReq;
import com.telrenex.app.beans.request.CollectionYesReq;
import com.telrenex.app.beans.request.DayTotalRevenueReq;
import com.telrenex.app.beans.request.FindBankListReq;
import com.telrenex.app.beans.request.FindBranchBankNameReq;
import com.telrenex.app.beans.request.FindCouponCountReq;
import com.telrenex.app.beans.request.FindExchangeDetailReq;
import com.telrenex.app.beans.request.FindFundIncomeRunChartReq;
import com.telrenex.app.beans.request.FindFundcardCityReq;
import com.telrenex.app.beans.request.FindIdentifyingCodeReq;
import com.telrenex.app.beans.request.FindOnlyOneCardInfoReq;
import com.telrenex.app.beans.request.FindUserAccountInfoReq;
import com.telrenex.app.beans.request.FindUserInfoReq;
import com.telrenex.app.beans.request.FindUserReq;
import com.telrenex.app.beans.request.FundAddCardReq;
import com.telrenex.app.beans.request.FundAssetInfoReq;
import com.telrenex.app.beans.request.FundCardReq;
import com.telrenex.app.beans.request.FundDetailReq;
import com.telrenex.app.beans.request.FundPurchaseReq;
import com.telrenex.app.beans.request.FundRedemptionReq;
import com.telrenex.app.beans.request.FundSearchReq;
import com.telrenex.app.beans.request.GetBorrowUserInfoReq;
import com.telrenex.app.beans.request.GetUnincomeAmountReq;
import com.telrenex.app.beans.request.GetUserEncryptionUrlReq;
import com.telrenex.app.beans.request.InvestSeptadTicketReq;
import com.telrenex.app.beans.request.IsCollectionReq;
import com.telrenex.app.beans.request.IsContainTradeCodeReq;
import com.telrenex.app.beans.request.MyFundInfoReq;
import com.telrenex.app.beans.request.RechargeListReq;
import com.telrenex.app.beans.request.RedemptionHistoryReq;
import com.telrenex.app.beans.request.RevenueManagerReq;
import com.telrenex.app.beans.request.SaveUserReq;
import com.telrenex.app.beans.request.SingnInReq;
import com.telrenex.app.beans.response.ActiveResp;
import com.telrenex.app.beans.response.AddInviteFriendsResp;
import com.telrenex.app.beans.response.AddRealnameAuthResp;
import com.telrenex.app.beans.response.AdvancedResp;
import com.telrenex.app.beans.response.ApplyRedemptionResp;
import com.telrenex.app.beans.response.AuthInfoResp;
import com.telrenex.app.beans.response.BuriedPointSwitchResp;
import com.telrenex.app.beans.response.ChangePayPwdResp;
import com.telrenex.app.beans.response.CollectionListResp;
import com.telrenex.app.beans.response.CollectionNoResp;
import com.telrenex.app.beans.response.CollectionYesResp;
import com.telrenex.app.beans.response.DayTotalRevenueResp;
import com.telrenex.app.beans.response.DoApplyRedemptionResp;
import com.telrenex.app.beans.response.FindAccountLogResp;
import com.telrenex.app.beans.response.FindBankListResp;
import com.telrenex.app.beans.response.FindBorrowInfoResp;
import com.telrenex.app.beans.response.FindBorrowRuleResp;
import com.telrenex.app.beans.response.FindBranchBankNameResp;
import com.telrenex.app.beans.response.FindCouponCountResp;
import com.telrenex.app.beans.response.FindExchangeDetailResp;
import com.telrenex.app.beans.response.FindFundIdResp;
import com.telrenex.app.beans.response.FindFundIncomeRunChartResp;
import com.telrenex.app.beans.response.FindFundListResp;
import com.telrenex.app.beans.response.FindFundcardCityResp;
import com.telrenex.app.beans.response.FindIdentifyingCodeResp;
import com.telrenex.app.beans.response.FindOnlyOneCardInfoResp;
import com.telrenex.app.beans.response.FindUserAccountInfoResp;
import com.telrenex.app.beans.response.FindUserInfoResp;
import com.telrenex.app.beans.response.FindUserResp;
import com.telrenex.app.beans.response.FundAddCardResp;
import com.telrenex.app.beans.response.FundAssetInfoResp;
import com.telrenex.app.beans.response.FundCardResp;
import com.telrenex.app.beans.response.FundDetailResp;
import com.telrenex.app.beans.response.FundPurchaseResp;
import com.telrenex.app.beans.response.FundRedemptionResp;
import com.telrenex.app.beans.response.FundSearchResp;
import com.telrenex.app.beans.response.GetBankCardTypeResp;
import com.telrenex.app.beans.response.GetBorrowUserInfoResp;
import com.telrenex.app.beans.response.GetInvestAmountResp;
import com.telrenex.app.beans.response.GetPhoneNumResp;
import com.telrenex.app.beans.response.GetUnincomeAmountResp;
import com.telrenex.app.beans.response.GetUserEncryptionUrlResp;
import com.telrenex.app.beans.response.InvestRecordResp;
import com.telrenex.app.beans.response.InvestSeptadTicketResp;
import com.telrenex.app.beans.response.IsCollectionResp;
import com.telrenex.app.beans.response.IsContainTradeCodeResp;
import com.telrenex.app.beans.response.MyFundInfoResp;
import com.telrenex.app.beans.response.RechargeListResp;
import com.telrenex.app.beans.response.RedemptionHistoryResp;
import com.telrenex.app.beans.response.RevenueManagerResp;
import com.telrenex.app.beans.response.SaveUserResp;
import com.telrenex.app.beans.response.SignInResp;
import com.telrenex.app.beans.response.TransDetailsResp;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.beans.request.EducMessageShowReq;
import com.telrenex.consume.beans.response.EducMessageShowResp;

/**
 * 网络请求具体实现
 */
public class AppApi extends ApiClient {
    /**
     * Created eagerly while the class initializes. The JVM runs static initialization once, so
     * every getInstance call sees this one fully built object without locking. The constructor is
     * empty, so creating it here does not depend on the context field below being set yet.
     */
    private static final AppApi instance = new AppApi();
    /**
     * Read once from AppContext.getContext() when the class first initializes and then held for
     * the life of the process. A different value returned by that call later is not picked up
     * here.
     */
    private static final Context context = AppContext.getContext();

    /**
     * Private, so the static instance is the only AppApi that code outside this class can obtain.
     */
    private AppApi() {
    }

    /**
     * Entry point for every caller. Instances are never made per request.
     */
    public static AppApi getInstance() {
        // Returns the same object on every call, because the field is final and assigned during
        // class initialization.
        return instance;
    }

    /**
     * 查询用户当前状态，实名、换卡
     */
    public final void findAuth(AuthInfoReq req, JsonResponseHandler<AuthInfoResp> handler) {
        // Like most bean-based calls here, this hands the request, a relative endpoint path and
        // the handler straight to the inherited post. Any reply or failure goes to the handler,
        // not back to the caller.
        post(req, "auth/findAuth.mxd", handler);
    }

    /**
     * 检查用户是否存在
     */
    public void findUser(FindUserReq req, JsonResponseHandler<FindUserResp> handler) {
        // Not declared final, unlike most methods here. Otherwise it works like findAuth: the
        // request is posted to the user lookup path.
        post(req, "user/findUser.mxd", handler);
    }

    /**
     * 获取用户信息
     */
    public void findUserInfo(FindUserInfoReq req, JsonResponseHandler<FindUserInfoResp> handler) {
        // Posts to the userInfo group. The handler is typed for FindUserInfoResp, which is a
        // different response bean from the one findUser uses.
        post(req, "userInfo/findUserInfo.mxd", handler);
    }

    /**
     * 获取银行充值列表
     */
    public final void findRechargeList(RechargeListReq req, JsonResponseHandler<RechargeListResp> handler) {
        // The request bean goes to the recharge list path through post. Any paging or filtering is
        // carried inside RechargeListReq.
        post(req, "recharge/rechargeList.mxd", handler);
    }

    /**
     * 获取兑换码详情列表
     */
    public final void findExchangeDetail(FindExchangeDetailReq req, JsonResponseHandler<FindExchangeDetailResp> handler) {
        // Targets the jfOrder group, while the method is named for exchange details. The path
        // stays as written because the server matches it exactly.
        post(req, "jfOrder/findExchangeDetail.mxd", handler);
    }

    /**
     * 查询银行卡类型
     */
    public final void getBankCardType(String bankNo, JsonResponseHandler<GetBankCardTypeResp> handler) {
        get(bankNo, handler);
    }

    /**
     * 获取用户投资记录列表
     */
    public final void getInvestRecord(String params, JsonResponseHandler<InvestRecordResp> handler) {
        // Calls super.get explicitly, while the neighbouring string methods call get unqualified.
        // AppApi declares no get of its own, so both forms reach the same ApiClient method. The
        // params string is built by the caller and carries the whole request; no bean is involved.
        super.get(params, handler);
    }

    /**
     * 查询账户余额明细
     */
    public final void getAccountLog(String params, JsonResponseHandler<FindAccountLogResp> handler) {
        get(params, handler);
    }

    /**
     * 查询我要借列表
     */
    public final void getBorrowInfo(String param, JsonResponseHandler<FindBorrowInfoResp> handler) {
        get(param, handler);
    }

    /**
     * 获取是否绑定手机号码
     */
    public final void getPhoneNum(String params, JsonResponseHandler<GetPhoneNumResp> handler) {
        get(params, handler);
    }

    /**
     * 推荐好友
     */
    public final void addInviteFriend(AddInviteFriendReq req, JsonResponseHandler<AddInviteFriendsResp> handler) {
        // Uses postDefault rather than post. Each endpoint's choice of helper is fixed here, and
        // switching it changes which ApiClient path the request takes.
        postDefault(req, "preInvitation/invitationByFriend.mxd", handler);
    }

    /**
     * 查询优惠券个数
     */
    public final void findCouponCount(FindCouponCountReq req, JsonResponseHandler<FindCouponCountResp> handler) {
        // Plain post to the coupon count path. The count arrives in FindCouponCountResp through
        // the handler.
        post(req, "couponTicket/findCouponCount.mxd", handler);
    }

    /**
     * 查询当日累计收益信息
     */
    public final void findDayTotalRevenue(DayTotalRevenueReq req, JsonResponseHandler<DayTotalRevenueResp> handler) {
        // The method name says day total revenue, but the server path is findDayInvestRedempMoney.
        // Callers should rely on the method name, and edits must keep the path unchanged.
        post(req, "redemption/findDayInvestRedempMoney.mxd", handler);
    }

    /**
     * 资金管家列表接口
     */
    public void findRevenueManager(RevenueManagerReq req, JsonResponseHandler<RevenueManagerResp> handler) {
        // Same naming gap as findDayTotalRevenue: this list call maps to findInvestRedempList
        // under the redemption group.
        post(req, "redemption/findInvestRedempList.mxd", handler);
    }

    /**
     * 赎回申请
     */
    public final void doApplyRedemption(String url, JsonResponseHandler<DoApplyRedemptionResp> handler) {
        get(url, handler);
    }

    /**
     * 获取历史赎回记录
     */
    public final void findRedemptionHistory(RedemptionHistoryReq req, JsonResponseHandler<RedemptionHistoryResp> handler) {
        // The history request goes to findRedemptionTrack. The related apply and condition-check
        // calls use get with caller-built strings instead of beans.
        post(req, "redemption/findRedemptionTrack.mxd", handler);
    }

    /**
     * 赎回申请条件校验
     */
    public final void applyRedemption(String url, JsonResponseHandler<ApplyRedemptionResp> handler) {
        get(url, handler);
    }

    /**
     * 获取投资额度
     */
    public final void getInvestAmount(String params, JsonResponseHandler<GetInvestAmountResp> handler) {
        get(params, handler);
    }

    /**
     * 获取app跳转试玩链接所需参数
     */
    public void getUserEncryptionUrl(GetUserEncryptionUrlReq req, JsonResponseHandler<GetUserEncryptionUrlResp> handler) {
        // Posts to the phoneFriend group. The response bean carries the parameters the app needs
        // for its trial link.
        post(req, "phoneFriend/getUserEncryptionUrl.mxd", handler);
    }

    /**
     * 获取我要借数据
     */
    public final void findBorrowRule(String url, JsonResponseHandler<FindBorrowRuleResp> handler) {
        get(url, handler);
    }


    /**
     * @param req     联投抽七碟（领取每日七碟都是此接口,url不同而已）
     */
    public final void investSeptadTicket(InvestSeptadTicketReq req, JsonResponseHandler<InvestSeptadTicketResp> handler, String url) {
        // The endpoint is the caller's url argument, not a fixed path, so several server actions
        // share one request and response type. The argument order here is (req, handler, url),
        // while post is called with (req, url, handler), so the two are swapped on purpose when
        // forwarding.
        post(req, url, handler);
    }


    /**
     * 用户签到
     */
    public final void signIn(SingnInReq req, JsonResponseHandler<SignInResp> handler) {
        // Sent with postDefault. The request type is SingnInReq, but its response bean is
        // SignInResp; both names must be kept exactly as declared.
        postDefault(req, "userSign/sendJfandTicketByUserSign.mxd", handler);
    }

    /**
     * 个人信息初始化/实名认证申请*
     */
    public final void addRealnameAuth(AddRealnameAuthReq req, JsonResponseHandler<AddRealnameAuthResp> handler) {
        // Posts to the auth/app path, a different path from findAuth's auth/findAuth.mxd.
        post(req, "auth/app/addRealnameAuth.mxd", handler);
    }

    /**
     * 获取借款用户信息
     */
    public final void getBorrowUserInfo(GetBorrowUserInfoReq req, JsonResponseHandler<GetBorrowUserInfoResp> handler) {
        // Uses postDefault under the borrow/app path. The reply type is GetBorrowUserInfoResp.
        postDefault(req, "borrow/app/getBorrowUserInfo.mxd", handler);
    }

    /**
     * 查询用户唯一绑卡信息
     */
    public final void findOnlyOneCardInfo(FindOnlyOneCardInfoReq req, JsonResponseHandler<FindOnlyOneCardInfoResp> handler) {
        // Plain post to the bank card path. The single bound card's details come back in
        // FindOnlyOneCardInfoResp.
        post(req, "bankCard/findOnlyOneCardInfo.mxd", handler);
    }

    /**
     * 查询未计息金额相关信息
     */
    public final void getUnincomeAmount(GetUnincomeAmountReq req, JsonResponseHandler<GetUnincomeAmountResp> handler) {
        // Sent with postDefault under the redemption group, alongside the revenue and redemption
        // endpoints above.
        postDefault(req, "redemption/getUnincomeAmount.mxd", handler);
    }

    /**
     * 保存用户注册信息接口(曝光、点击等)
     */
    public final void saveUserStatistics(SaveUserReq req, JsonResponseHandler<SaveUserResp> handler) {
        // Forwards the statistics bean with postDefault. The handler gets a SaveUserResp once the
        // server replies.
        postDefault(req, "appUser/saveUserStatistics.mxd", handler);
    }

    /**
     * -------------------------------基金start-----------------------------------------
     */
    /**
     * 获取新首页数据
     */
    public final void findPageHomeLink(AdvancedReq req, JsonResponseHandler<AdvancedResp> handler) {
        // Plain post to the borrowApp home page path. AdvancedReq and AdvancedResp carry the data.
        post(req, "borrowApp/findPageHomeLink.mxd", handler);
    }

    /**
     * 获取新手优享标
     */
    public final void findBorrowListRedemp(ActiveReq req, JsonResponseHandler<ActiveResp> handler) {
        // Uses the same borrowApp group as findPageHomeLink but sends through postDefault with the
        // Active bean types.
        postDefault(req, "borrowApp/findBorrowListRedemp.mxd", handler);
    }

    /**
     * 获取基金详情
     */
    public final void findFundInfo(FundDetailReq req, JsonResponseHandler<FundDetailResp> handler) {
        // Fund endpoints live under the finance prefix. This one posts FundDetailReq to the fund
        // info path.
        post(req, "finance/fnFundInfo/findFnFundInfo.mxd", handler);
    }

    /**
     * 获取用户我的基金信息
     */
    public final void findUserFundInfo(MyFundInfoReq req, JsonResponseHandler<MyFundInfoResp> handler) {
        // Sent with postDefault to the fnUser group. findUserAccountInfo below uses the same
        // group.
        postDefault(req, "finance/fnUser/findUserFundInfo.mxd", handler);
    }

    /**
     * 购买基金产品
     */
    public final void fundPurchase(FundPurchaseReq req, JsonResponseHandler<FundPurchaseResp> handler) {
        // The purchase request goes out through postDefault. Nothing is returned here; the outcome
        // reaches the handler as FundPurchaseResp.
        postDefault(req, "finance/fundPurchase/fundPurchase.mxd", handler);
    }

    /**
     * 获取基金用户账户信息
     */
    public final void findUserAccountInfo(FindUserAccountInfoReq req, JsonResponseHandler<FindUserAccountInfoResp> handler) {
        // The same path, finance/fnUser/findUserAccountInfo.mxd, is also used by
        // findFundCardAccount. That method sends it through post instead, with different request
        // and response types, so a change to this path affects both.
        postDefault(req, "finance/fnUser/findUserAccountInfo.mxd", handler);
    }

    /**
     * 我的资产页面查询
     */
    public final void findAssetsQuery(FundAssetInfoReq req, JsonResponseHandler<FundAssetInfoResp> handler) {
        // Sent with postDefault to the assets query path. The reply is typed as FundAssetInfoResp.
        postDefault(req, "finance/assetsQuery/findAssetsQuery.mxd", handler);
    }

    /**
     * 基金赎回查询
     */
    public final void fundRedeem(FundRedemptionReq req, JsonResponseHandler<FundRedemptionResp> handler) {
        // The method name says redeem, but the path is findRedeem, and the handler expects a
        // FundRedemptionResp.
        post(req, "finance/fundRedeem/findRedeem.mxd", handler);
    }

    /**
     * 基金绑定银行卡
     */
    public final void bindBankCardMessage(FundAddCardReq req, JsonResponseHandler<FundAddCardResp> handler) {
        // Carries the card details for binding. bindBankCard further down uses the same
        // finance/bank group with a different path and bean pair.
        post(req, "finance/bank/bindBankCardMessageReq.mxd", handler);
    }

    /**
     * 获取基金用户银行卡信息列表
     */
    public final void findFundCardAccount(FundCardReq req, JsonResponseHandler<FundCardResp> handler) {
        // Shares its endpoint with findUserAccountInfo. This call uses post and expects
        // FundCardResp, so the same server path is read into a different bean.
        post(req, "finance/fnUser/findUserAccountInfo.mxd", handler);
    }

    /**
     * 获取开户城市支行列表
     */
    public final void findBankBranchList(FindBranchBankNameReq req, JsonResponseHandler<FindBranchBankNameResp> handler) {
        // Branch lookups use the FindBranchBankNameReq and FindBranchBankNameResp pair. The city
        // list comes from findProvinceCityByBankNo below.
        post(req, "finance/fnprovencecitybank/findBankBranchList.mxd", handler);
    }

    /**
     * 基金绑定银行卡查询银行列表
     */
    public final void findBankSupport(FindBankListReq req, JsonResponseHandler<FindBankListResp> handler) {
        // Returns the supported bank list used while binding a fund card.
        post(req, "finance/bank/findFnBankSupport.mxd", handler);
    }

    /**
     * 基金绑定银行卡（发送验证码）
     */
    public final void bindBankCard(FindIdentifyingCodeReq req, JsonResponseHandler<FindIdentifyingCodeResp> handler) {
        // Posts FindIdentifyingCodeReq, so the reply is the verification code response, not a card
        // response.
        post(req, "finance/bank/bindBankCardReq.mxd", handler);
    }

    /**
     * 获取基金投资记录详情列表
     */
    public final void getTransDetails(String param, JsonResponseHandler<TransDetailsResp> handler) {
        get(param, handler);
    }

    /**
     * 开户银行所在城市列表查询
     */
    public final void findProvinceCityByBankNo(FindFundcardCityReq req, JsonResponseHandler<FindFundcardCityResp> handler) {
        // The path segment is spelled findProvenceAndCityByBankNo, and it must match the server
        // exactly.
        post(req, "finance/fnprovencecitybank/findProvenceAndCityByBankNo.mxd", handler);
    }

    /**
     *
     * @param req 多条件筛选基金
     */
    public final void searchFundList(FundSearchReq req, JsonResponseHandler<FundSearchResp> handler) {
        // Sent with postDefault. All search conditions travel inside FundSearchReq.
        postDefault(req, "finance/fnFundInfo/findFundListByCodeOrName.mxd", handler);
    }

    /**
     * 将用户访问等信息发给服务器
     */
    public void sendAnalysisLog(AnalysisReq req, JsonResponseHandler<BaseResp> handler) {
        // Unlike every other path here, this one is a full absolute address rather than a relative
        // path. The handler is typed with the base BaseResp, because this call needs no
        // endpoint-specific response bean.
        postDefault(req, "http://logs.loanapp.example/app_trace/", handler);
    }

    /**
     * 获取基金收益走势图
     */
    public final void findFundIncomeRunChart(FindFundIncomeRunChartReq req, JsonResponseHandler<FindFundIncomeRunChartResp> handler) {
        // Sent with postDefault to the fnFund group, which is separate from the fnFundInfo group
        // used by findFundInfo.
        postDefault(req, "finance/fnFund/findFundIncomeRunChart.mxd", handler);
    }
    /**
     *
     * @param req 检查是否设置支付密码
     */
    public final void checkPayPassword(IsContainTradeCodeReq req, JsonResponseHandler<IsContainTradeCodeResp> handler) {
        // Uses postDefault. The yes or no answer arrives in IsContainTradeCodeResp.
        postDefault(req, "userPayPW/checkPayPassword.mxd", handler);
    }


    /**
     * 检查是否收藏
     */
    public final void isCollectingProduct(IsCollectionReq req, JsonResponseHandler<IsCollectionResp> handler) {
        // This is the first of the four collection endpoints under userCollect (check, save,
        // delete, list), and all four use postDefault.
        postDefault(req, "userCollect/findIfCollectProduct.mxd", handler);
    }

    /**
     * 收藏
     */
    public final void saveCollectProduct(CollectionYesReq req, JsonResponseHandler<CollectionYesResp> handler) {
        // Adds a product to the user's collection. isCollectingProduct reports whether the product
        // is already collected.
        postDefault(req, "userCollect/saveProduct.mxd", handler);
    }

    /**
     * 删除收藏
     */
    public final void deleteCollectProduct(CollectionNoReq req, JsonResponseHandler<CollectionNoResp> handler) {
        // Removes a product from the collection, the reverse of saveCollectProduct, with its own
        // request and response beans.
        postDefault(req, "userCollect/deleteProduct.mxd", handler);
    }

    /**
     * 获取收藏列表
     */
    public final void findCollectProductList(CollectionListReq req, JsonResponseHandler<CollectionListResp> handler) {
        // Lists the collection. Any paging is carried inside CollectionListReq.
        postDefault(req, "userCollect/findUserCollectProductList.mxd", handler);
    }

    /**
     * 根据票据id查对应的基金id
     */
    public final void getFundId(String url, JsonResponseHandler<FindFundIdResp> handler) {
        get(url, handler);
    }

    /**
     * 获取基金产品列表和今日受益
     */
    public final void getFundList(String url,JsonResponseHandler<FindFundListResp> handler){
        get(url, handler);
    }

    /**
     * 获取教育计算表单数据
     */
    public final void findEducationInfo(EducMessageShowReq req, JsonResponseHandler<EducMessageShowResp> handler){
        // The request and response beans come from the consume package, not the app beans package.
        // Apart from that it posts with postDefault like its neighbours.
        postDefault(req, "ln/educationInfo/findEducationInfo.mxd",handler);
    }

    /**
     *获取埋点开关
     */
    public final void getBuriedPointSwitch(BaseReq req, JsonResponseHandler<BuriedPointSwitchResp> handler){
        // Takes the plain BaseReq, because the switch query needs no dedicated request bean.
        postDefault(req, "appUser/buriedPointSwitch.mxd",handler);
    }

    /**
     *修改支付密码
     */
    public final void changePayPassword(ChangePayPwdReq req, JsonResponseHandler<ChangePayPwdResp> handler){
        // This is the only endpoint sent through postSigned, and the trailing true is passed to
        // that helper. The way the request is built or sent is therefore decided inside ApiClient,
        // not by post or postDefault.
        postSigned(req, "userPayPW/changePayPassword.mxd",handler, true);
    }

    /**
     * -------------------------------基金end-----------------------------------------
     */

}
