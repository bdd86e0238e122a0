/*
 * Maps each loan-app action to one server path. Every method takes a request bean and a
 * JsonResponseHandler typed with the expected response bean, and passes both to an inherited
 * ApiClient send method together with a relative path ending in .mxd. The methods return nothing,
 * so results can reach the caller only through the handler passed in. Callers get the service from
 * getInstance, which creates one LoanService on first use and keeps it in a static field. Most
 * methods use postDefault with an ln/ path, two use post with paths outside ln/, one uses
 * postWithOption, and several paths are shared by two methods with different bean types.
 */
package com.telrenex.consume.api;

import com.telrenex.app.api.ApiClient;
import com.telrenex.app.beans.request.BaseReq;
import com.telrenex.app.beans.request.GetUserIdCardResp;
import com.telrenex.app.beans.response.CollectionNoResp;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.beans.bean.lnIdCardInfoReq;
import com.telrenex.consume.beans.request.AcceptOrNotAcceptReq;
import com.telrenex.consume.beans.request.AddCarReq;
import com.telrenex.consume.beans.request.AddContactsReq;
import com.telrenex.consume.beans.request.AddHouseReq;
import com.telrenex.consume.beans.request.AddRealnameAuthReq;
import com.telrenex.consume.beans.request.AddressBookPushReq;
import com.telrenex.consume.beans.request.AgreementReq;
import com.telrenex.consume.beans.request.BalanceReq;
import com.telrenex.consume.beans.request.BasicUserInfoResp;
import com.telrenex.consume.beans.request.BorrowInfoReq;
import com.telrenex.consume.beans.request.BorrowingCancelReq;
import com.telrenex.consume.beans.request.CheckDetailsReq;
import com.telrenex.consume.beans.request.CheckingReq;
import com.telrenex.consume.beans.request.CreditCardReq;
import com.telrenex.consume.beans.request.CreditLimitResp;
import com.telrenex.consume.beans.request.DeleteCarInfoReq;
import com.telrenex.consume.beans.request.DeleteHouseInfoReq;
import com.telrenex.consume.beans.request.DownLoadPtoReq;
import com.telrenex.consume.beans.request.EstimatedReq;
import com.telrenex.consume.beans.request.FindAccountInfoReq;
import com.telrenex.consume.beans.request.GetCurrentSystemTimeReq;
import com.telrenex.consume.beans.request.GetHomeAddressReq;
import com.telrenex.consume.beans.request.GetMarriageInfoReq;
import com.telrenex.consume.beans.request.GetUserIdDatareq;
import com.telrenex.consume.beans.request.GetVehicleModelsReq;
import com.telrenex.consume.beans.request.GetWorkMessageRequest;
import com.telrenex.consume.beans.request.JudgeIfCanApplyLoanReq;
import com.telrenex.consume.beans.request.JudgeInfoValidityReq;
import com.telrenex.consume.beans.request.QuerryCarInfoReq;
import com.telrenex.consume.beans.request.QuerryHouseInfoReq;
import com.telrenex.consume.beans.request.QueryAgreementReq;
import com.telrenex.consume.beans.request.QueryCodeListReq;
import com.telrenex.consume.beans.request.QueyContactsReq;
import com.telrenex.consume.beans.request.RemindUserRepayReq;
import com.telrenex.consume.beans.request.RepaymentOKReq;
import com.telrenex.consume.beans.request.RepaymentPageReq;
import com.telrenex.consume.beans.request.RepaymentReq;
import com.telrenex.consume.beans.request.RepaymentUserReq;
import com.telrenex.consume.beans.request.SubCreditCardReq;
import com.telrenex.consume.beans.request.SubmitEducToServerReq;
import com.telrenex.consume.beans.request.ThirdSubmitReq;
import com.telrenex.consume.beans.request.TotalMoneyReq;
import com.telrenex.consume.beans.request.UpLoadPtoReq;
import com.telrenex.consume.beans.request.UpdateEmgContactsReq;
import com.telrenex.consume.beans.request.UpdateHomeAddressReq;
import com.telrenex.consume.beans.request.UpdateMarriageReq;
import com.telrenex.consume.beans.request.UpdateWorkMessageReq;
import com.telrenex.consume.beans.request.UploadLocationInfoReq;
import com.telrenex.consume.beans.request.VerifyAddressReq;
import com.telrenex.consume.beans.request.VerifyCreditCardReq;
import com.telrenex.consume.beans.request.VertifyAddressReq;
import com.telrenex.consume.beans.response.AcceptOrNotAcceptResp;
import com.telrenex.consume.beans.response.AddCarInfoResp;
import com.telrenex.consume.beans.response.AddContactsResp;
import com.telrenex.consume.beans.response.AddRealnameAuthResp;
import com.telrenex.consume.beans.response.AddressBookPushResp;
import com.telrenex.consume.beans.response.AddressCodeInfo;
import com.telrenex.consume.beans.response.AgreementResp;
import com.telrenex.consume.beans.response.BalanceResp;
import com.telrenex.consume.beans.response.BorrowPageTwoSubmitResp;
import com.telrenex.consume.beans.response.BorrowStep1Resp;
import com.telrenex.consume.beans.response.BorrowingCancelResp;
import com.telrenex.consume.beans.response.CheckDetailsResp;
import com.telrenex.consume.beans.response.CheckingResp;
import com.telrenex.consume.beans.response.CreditCardResp;
import com.telrenex.consume.beans.response.DownLoadPtoResp;
import com.telrenex.consume.beans.response.EstimatedResp;
import com.telrenex.consume.beans.response.FindAccountInfoResp;
import com.telrenex.consume.beans.response.GetBorrowConfigResp;
import com.telrenex.consume.beans.response.GetCurrentSystemTimeResp;
import com.telrenex.consume.beans.response.GetHomeAddressResp;
import com.telrenex.consume.beans.response.GetInfoFilledInResp;
import com.telrenex.consume.beans.response.GetMarrigeInfoResp;
import com.telrenex.consume.beans.response.GetWorkMessageResp;
import com.telrenex.consume.beans.response.HouseInfoResp;
import com.telrenex.consume.beans.response.JudgeIfCanApplyLoanResp;
import com.telrenex.consume.beans.response.JudgeInfoValidityResp;
import com.telrenex.consume.beans.response.MarriageInfoResp;
import com.telrenex.consume.beans.response.QuerryCarInfoResp;
import com.telrenex.consume.beans.response.QuerryHouseInfoResp;
import com.telrenex.consume.beans.response.QueryAgreementResp;
import com.telrenex.consume.beans.response.QueryCodelistResp;
import com.telrenex.consume.beans.response.QueryContactsResp;
import com.telrenex.consume.beans.response.RemindUserRepayResp;
import com.telrenex.consume.beans.response.RepaymentOKResp;
import com.telrenex.consume.beans.response.RepaymentPageResp;
import com.telrenex.consume.beans.response.RepaymentResp;
import com.telrenex.consume.beans.response.RepaymentUserResp;
import com.telrenex.consume.beans.response.SubCreditCardResp;
import com.telrenex.consume.beans.response.SubmitEducToServerResp;
import com.telrenex.consume.beans.response.ThirdSumitResp;
import com.telrenex.consume.beans.response.TotalMoneyResp;
import com.telrenex.consume.beans.response.UpLoadIdCardResp;
import com.telrenex.consume.beans.response.UpLoadPtoResp;
import com.telrenex.consume.beans.response.UpdateEmgContactsResp;
import com.telrenex.consume.beans.response.UpdateHomeAddressResp;
import com.telrenex.consume.beans.response.UpdateWorkMessageResp;
import com.telrenex.consume.beans.response.UploadImgResp;
import com.telrenex.consume.beans.response.UploadLocationInfoResp;
import com.telrenex.consume.beans.response.VehicleBrandResp;
import com.telrenex.consume.beans.response.VerifyCreditCardResp;
import com.telrenex.consume.beans.response.VertfyAddressResp;
import com.telrenex.consume.beans.response.VertifyAddressResp;

/**
 * Extends ApiClient to reuse its post, postDefault and postWithOption methods, and adds no
 * instance state of its own, so every method's behaviour comes from the path and beans it hands to
 * those calls.
 */
public class LoanService extends ApiClient {

    /**
     * Holds the shared service; it is null until the first getInstance call, and nothing in this
     * class clears or replaces it afterwards.
     */
    private static LoanService instance;

    /**
     * Creates the service lazily: the first call finds instance null and builds it, and each later
     * call returns that stored object.
     */
    public static LoanService getInstance() {
        if (null == instance) {
            instance = new LoanService();
        }
        return instance;
    }


    /**
     * Repayment calls sit under ln/repaymentUser/: this list lookup, judgeRepaymentPage,
     * judgeBalance, saveRepayment, remindRepay and findOneRepayment all post to that prefix.
     */
    public final void findRepaymentList(RepaymentReq req,JsonResponseHandler<RepaymentResp> jsonResponseHandler) {
        postDefault(req,"ln/repaymentUser/findUserRepaymentList.mxd",jsonResponseHandler);
    }
    public final void judgeRepaymentPage(RepaymentPageReq req,JsonResponseHandler<RepaymentPageResp> jsonResponseHandler) {
        postDefault(req,"ln/repaymentUser/judgeRepaymentPage.mxd",jsonResponseHandler);
    }
    public final void judgeBalance(BalanceReq req,JsonResponseHandler<BalanceResp> jsonResponseHandler) {
        postDefault(req,"ln/repaymentUser/balanceJudge.mxd",jsonResponseHandler);
    }
    /**
     * The request and response types are RepaymentOKReq and RepaymentOKResp, not the RepaymentReq
     * pair used by findRepaymentList, although both post under the same prefix.
     */
    public final void saveRepayment(RepaymentOKReq req,JsonResponseHandler<RepaymentOKResp> jsonResponseHandler) {
        postDefault(req,"ln/repaymentUser/saveUserRepayment.mxd",jsonResponseHandler);
    }

    /**
     * Posts to ln/loanUser/queryAgreement.mxd, the same path that queryAgreementInfo uses with
     * QueryAgreementReq and QueryAgreementResp. A path change must be made in both methods, and
     * both bean pairs must match what that one endpoint takes and returns.
     */
    public final void queryAgreement(AgreementReq req,JsonResponseHandler<AgreementResp> jsonResponseHandler) {
        postDefault(req,"ln/loanUser/queryAgreement.mxd",jsonResponseHandler);
    }
    public final void findLoanList(CheckingReq req,JsonResponseHandler<CheckingResp> jsonResponseHandler) {
        postDefault(req,"ln/loanUser/findUserLoanList.mxd",jsonResponseHandler);
    }

    /**
     * Uses CheckDetailsReq and CheckDetailsResp, a different bean pair from findLoanList above,
     * although both post under ln/loanUser/.
     */
    public final void findLoanInfo(CheckDetailsReq req, JsonResponseHandler<CheckDetailsResp> jsonResponseHandler){
        postDefault(req,"ln/loanUser/findUserOneLoanInfo.mxd",jsonResponseHandler);
    }

    /**
     * The bean pair is AcceptOrNotAcceptReq and AcceptOrNotAcceptResp while the path is
     * saveUserQuitLoan, so the bean names and the path name differ; search by path when tracing
     * this call.
     */
    public final void quitLoan(AcceptOrNotAcceptReq req,JsonResponseHandler<AcceptOrNotAcceptResp> jsonResponseHandler) {
        postDefault(req,"ln/loanUser/saveUserQuitLoan.mxd",jsonResponseHandler);
    }

    /**
     * The only method here that posts under ln/loanUserAccount/.
     */
    public final void findAccountInfo(FindAccountInfoReq req,JsonResponseHandler<FindAccountInfoResp> jsonResponseHandler){
        postDefault(req,"ln/loanUserAccount/findAccountInfo.mxd",jsonResponseHandler);
    }

    public final void remindRepay(RemindUserRepayReq req,JsonResponseHandler<RemindUserRepayResp> jsonResponseHandler){
        postDefault(req,"ln/repaymentUser/remindUserRepayLoan.mxd",jsonResponseHandler);
    }
    /**
     * Takes a plain BaseReq rather than a dedicated subclass, as uploadImage and
     * getAddressCodeList do, so any BaseReq subclass can be passed in.
     */
    public final void getLoanConfig(BaseReq baseReq,JsonResponseHandler<GetBorrowConfigResp> jsonResponseHandler){
        postDefault(baseReq,"ln/system/getLoanSysConfig.mxd",jsonResponseHandler);
    }
    /**
     * Posts to the same path as uploadPhoto below, but is typed with BaseReq and UploadImgResp
     * instead of UpLoadPtoReq and UpLoadPtoResp. Both methods reach one endpoint, so a change to
     * the path has to be made in both.
     */
    public final void uploadImage(BaseReq baseReq,JsonResponseHandler<UploadImgResp> jsonResponseHandler){
        postDefault(baseReq,"ln/applyLoan/photoUpload.mxd",jsonResponseHandler);
    }

    /**
     * Address codes come from addressCodeList, while queryCodeList below posts to
     * dictionariesCodeList; the two lookups use different paths and response beans.
     */
    public final void getAddressCodeList(BaseReq baseReq,JsonResponseHandler<AddressCodeInfo> jsonResponseHandler){
        postDefault(baseReq,"ln/applyLoan/addressCodeList.mxd",jsonResponseHandler);
    }

    /**
     * The application form is posted in pages to pageOneSubmit, pageTwoSubmit and pageThreeSubmit
     * under ln/submitApply/. Pages one and two share the BorrowInfoReq request type but expect
     * different response beans, while page three takes ThirdSubmitReq.
     */
    public final void submitPageOne(BorrowInfoReq req,JsonResponseHandler<BorrowStep1Resp> jsonResponseHandler){
        postDefault(req,"ln/submitApply/pageOneSubmit.mxd",jsonResponseHandler);
    }

    public final void submitPageTwo(BorrowInfoReq req,JsonResponseHandler<BorrowPageTwoSubmitResp> jsonResponseHandler){
        postDefault(req,"ln/submitApply/pageTwoSubmit.mxd",jsonResponseHandler);
    }
    /**
     * Posts under ln/applyLoan/ like most pre-application calls, with its own
     * JudgeIfCanApplyLoanReq and JudgeIfCanApplyLoanResp pair.
     */
    public final void judgeCanApplyLoan(JudgeIfCanApplyLoanReq req,JsonResponseHandler<JudgeIfCanApplyLoanResp> jsonResponseHandler){
        postDefault(req,"ln/applyLoan/judgeIfCanApplyLoan.mxd",jsonResponseHandler);
    }
    public final void submitPageThree(ThirdSubmitReq req,JsonResponseHandler<ThirdSumitResp> jsonResponseHandler){
        postDefault(req,"ln/submitApply/pageThreeSubmit.mxd",jsonResponseHandler);
    }
    /**
     * Despite the repayment wording, this posts under ln/applyLoan/, not under the
     * ln/repaymentUser/ prefix used by the repayment calls above.
     */
    public final void getRepayAmountSum(TotalMoneyReq req,JsonResponseHandler<TotalMoneyResp> jsonResponseHandler){
        postDefault(req,"ln/applyLoan/repayAmountSum.mxd",jsonResponseHandler);
    }
    public final void queryAgreementInfo(QueryAgreementReq req,JsonResponseHandler<QueryAgreementResp> jsonResponseHandler){
        postDefault(req,"ln/loanUser/queryAgreement.mxd",jsonResponseHandler);
    }

    /**
     * The request type is QueryCodeListReq and the response type is QueryCodelistResp; the two
     * names differ in capitalisation.
     */
    public final void queryCodeList(QueryCodeListReq req,JsonResponseHandler<QueryCodelistResp> jsonResponseHandler){
        postDefault(req,"ln/applyLoan/dictionariesCodeList.mxd",jsonResponseHandler);
    }
    public final void uploadLocation(UploadLocationInfoReq req,JsonResponseHandler<UploadLocationInfoResp> jsonResponseHandler){
        postDefault(req,"ln/applyLoan/positionPush.mxd",jsonResponseHandler);
    }
    /**
     * Pushes the address book to ln/applyLoan/addressBookPush, which is separate from addContact
     * further down; that method posts to ln/contactInfo/insertContactInfo with its own bean types.
     */
    public final void pushAddressBook(AddressBookPushReq req,JsonResponseHandler<AddressBookPushResp> jsonResponseHandler){
        postDefault(req,"ln/applyLoan/addressBookPush.mxd",jsonResponseHandler);
    }
    /**
     * EstimatedReq is also the request type for getBorrowerInfo, which posts to
     * ln/system/getBorrowerInfo, so a field change in EstimatedReq reaches both endpoints.
     */
    public final void getEstimatedAmount(EstimatedReq req,JsonResponseHandler<EstimatedResp> jsonResponseHandler){
        postDefault(req,"ln/applyLoan/getEstimatedAmount.mxd",jsonResponseHandler);
    }

    /**
     * GetUserIdDatareq is shared by this call, getBasicInfo and getGeneralInfoStatus, so its
     * fields go to three different ln/ endpoints.
     */
    public final void findIdCardPhoto(GetUserIdDatareq req,JsonResponseHandler<GetUserIdCardResp> jsonResponseHandler){
        postDefault(req,"ln/basicInfo/findIdCardPhoto.mxd",jsonResponseHandler);
    }
    public final void uploadPhoto(UpLoadPtoReq req,JsonResponseHandler<UpLoadPtoResp> jsonResponseHandler){
        postDefault(req,"ln/applyLoan/photoUpload.mxd",jsonResponseHandler);
    }
    /**
     * Sent through post rather than postDefault, and its path begins with auth/app/ instead of
     * ln/. getSystemTime is the only other method in this class that uses post.
     */
    public final void addRealnameAuth(AddRealnameAuthReq req,JsonResponseHandler<AddRealnameAuthResp> jsonResponseHandler){
        post(req,"auth/app/addRealnameAuth.mxd",jsonResponseHandler);
    }
    /**
     * Unlike every method above it, this one is not final, so a subclass may override it; most
     * methods from here down are likewise non-final.
     */
    public void updateEducation(SubmitEducToServerReq submitEducToServerReq, JsonResponseHandler<SubmitEducToServerResp> submitEducToServerRespJsonResponseHandler) {
        postDefault(submitEducToServerReq,"ln/educationInfo/updateEducationInfo.mxd",submitEducToServerRespJsonResponseHandler);
    }


    //查询各部分是否补填
    public final void getBasicInfo(GetUserIdDatareq getUserIdDatareq, JsonResponseHandler<BasicUserInfoResp> userInfoRespJsonResponseHandler){
        postDefault(getUserIdDatareq,"ln/basicInfo/basicInfoEachStatus.mxd",userInfoRespJsonResponseHandler);
    }
    /**
     * Posts the same request type as getBasicInfo, but under ln/generalInfo/, and expects a
     * CreditLimitResp instead of a BasicUserInfoResp.
     */
    public final void getGeneralInfoStatus(GetUserIdDatareq getUserIdDatareq, JsonResponseHandler<CreditLimitResp> userInfoRespJsonResponseHandler){
        postDefault(getUserIdDatareq,"ln/generalInfo/generalInfoStatus.mxd",userInfoRespJsonResponseHandler);
    }

    /**
     * The parameter has the same name as its class lnIdCardInfoReq, so inside this method that
     * name used as a value refers to the parameter, not the type.
     */
    public final void saveIdCardInfo(lnIdCardInfoReq lnIdCardInfoReq, JsonResponseHandler<UpLoadIdCardResp> upLoadIdCardRespJsonResponseHandler){
        postDefault(lnIdCardInfoReq,"ln/basicInfo/addOrUpdateIdCardInfo.mxd",upLoadIdCardRespJsonResponseHandler);

    }

    //根据userId查询工作信息
    public void findWorkInfo(GetWorkMessageRequest getWorkMessageRequest, JsonResponseHandler<GetWorkMessageResp> getWorkMessageRespJsonResponseHandler) {
        // Work-info calls share the ln/workInfo/ prefix; this lookup and updateWorkInfo below each
        // use their own request and response beans.
        postDefault(getWorkMessageRequest , "ln/workInfo/findWorkInfoByUserId.mxd",getWorkMessageRespJsonResponseHandler);
    }

    //修改工作消息接口
    public void updateWorkInfo(UpdateWorkMessageReq updateWorkMessageReq, JsonResponseHandler<UpdateWorkMessageResp> updateWorkMessageRespJsonResponseHandler) {
        postDefault(updateWorkMessageReq,"ln/workInfo/updateLnWorkInfoByUserId.mxd",updateWorkMessageRespJsonResponseHandler);
    }

    // 手机通讯录接口
    public void addContact(AddContactsReq addContactsReq, JsonResponseHandler<AddContactsResp> addContactsRespJsonResponseHandler) {
        // Contact calls share the ln/contactInfo/ prefix; this insert, findContacts and
        // setEmergencyContact each have a separate request and response pair.
        postDefault(addContactsReq,"ln/contactInfo/insertContactInfo.mxd",addContactsRespJsonResponseHandler);
    }

    /**
     * The request type is spelled QueyContactsReq while the response type is QueryContactsResp, so
     * a search for one name will not find the other.
     */
    public void findContacts(QueyContactsReq queryContactsReq, JsonResponseHandler<QueryContactsResp> queryContactsRespJsonResponseHandler) {
        postDefault(queryContactsReq,"ln/contactInfo/findAllContactByUserId.mxd",queryContactsRespJsonResponseHandler);
    }

    public void setEmergencyContact(UpdateEmgContactsReq updateEmgContactsReq, JsonResponseHandler<UpdateEmgContactsResp> updateEmgContactsRespJsonResponseHandler) {
        postDefault(updateEmgContactsReq,"ln/contactInfo/setEmergencyContact.mxd",updateEmgContactsRespJsonResponseHandler);
    }

    /**
     * House records are added, queried and deleted through three paths under ln/basicInfo/, each
     * with its own request type.
     */
    public void addHouse(AddHouseReq addHouseReq, JsonResponseHandler<HouseInfoResp> houseInfoRespJsonResponseHandler) {
        postDefault(addHouseReq,"ln/basicInfo/addNewHouse.mxd",houseInfoRespJsonResponseHandler);
    }

    public void queryHouseInfo(QuerryHouseInfoReq querryHouseInfoReq, JsonResponseHandler<QuerryHouseInfoResp> querryHouseInfoRespJsonResponseHandler) {
        postDefault(querryHouseInfoReq,"ln/basicInfo/queryHouseInfo.mxd",querryHouseInfoRespJsonResponseHandler);
    }

    /**
     * The response comes back through a CollectionNoResp handler, the same app-level type that
     * deleteCar uses, rather than a house-specific bean.
     */
    public void deleteHouse(DeleteHouseInfoReq deleteHouseInfoReq, JsonResponseHandler<CollectionNoResp> deleteHouseInfoRespJsonResponseHandler) {
        postDefault(deleteHouseInfoReq,"ln/basicInfo/deleteHouse.mxd",deleteHouseInfoRespJsonResponseHandler);
    }




    /**
     * The path updateStatusOfresidenceInfo does not follow the method name. The matching read,
     * getHomeAddress, posts to getResidenceInfo.
     */
    public void updateHomeAddress(UpdateHomeAddressReq updateHomeAddressReq, JsonResponseHandler<UpdateHomeAddressResp> updateHomeAddressRespJsonResponseHandler) {
        postDefault(updateHomeAddressReq,"ln/basicInfo/updateStatusOfresidenceInfo.mxd",updateHomeAddressRespJsonResponseHandler);
    }

    public void getHomeAddress(GetHomeAddressReq getHomeAddressReq, JsonResponseHandler<GetHomeAddressResp> getHomeAddressRespJsonResponseHandler) {
        postDefault(getHomeAddressReq,"ln/basicInfo/getResidenceInfo.mxd",getHomeAddressRespJsonResponseHandler);
    }

    /**
     * The update expects a MarriageInfoResp, while getMarriageInfo below expects a
     * GetMarrigeInfoResp, so the write and the read use two different response beans.
     */
    public void updateMarriage(UpdateMarriageReq updateMarriageReq, JsonResponseHandler<MarriageInfoResp> marriageInfoRespJsonResponseHandler) {
        postDefault(updateMarriageReq,"ln/basicInfo/updateMaritalInfo.mxd",marriageInfoRespJsonResponseHandler);
    }

    public void getMarriageInfo(GetMarriageInfoReq getMarriageInfoReq, JsonResponseHandler<GetMarrigeInfoResp> getMarrigeInfoRespJsonResponseHandler) {
        postDefault(getMarriageInfoReq,"ln/basicInfo/findMaritalInfoByUserId.mxd",getMarrigeInfoRespJsonResponseHandler);
    }

    /**
     * Car calls post to insertCarInfo, queryCarInfoById and deleteCarInfo under ln/basicInfo/, the
     * same prefix the house and residence calls use.
     */
    public void addCar(AddCarReq addCarReq, JsonResponseHandler<AddCarInfoResp> addCarInfoRespJsonResponseHandler) {
        postDefault(addCarReq,"ln/basicInfo/insertCarInfo.mxd",addCarInfoRespJsonResponseHandler);
    }

    public void queryCarInfo(QuerryCarInfoReq querryCarInfoReq, JsonResponseHandler<QuerryCarInfoResp> querryCarInfoRespJsonResponseHandler) {
        postDefault(querryCarInfoReq,"ln/basicInfo/queryCarInfoById.mxd",querryCarInfoRespJsonResponseHandler);
    }

    public void deleteCar(DeleteCarInfoReq deleteCarInfoReq, JsonResponseHandler<CollectionNoResp> collectionNoRespJsonResponseHandler) {

        postDefault(deleteCarInfoReq,"ln/basicInfo/deleteCarInfo.mxd",collectionNoRespJsonResponseHandler);
    }

    /**
     * Reads from ln/creditCardInfo/, the prefix that saveCreditCard also uses; verifyCreditCard at
     * the end posts under ln/creditCard/ instead.
     */
    public void getCreditCard(CreditCardReq creditCardReq, JsonResponseHandler<CreditCardResp> creditCardRespJsonResponseHandler) {
        postDefault(creditCardReq,"ln/creditCardInfo/getCreditCardInfo.mxd",creditCardRespJsonResponseHandler);
    }

    /**
     * Posts under ln/system/ alongside getLoanConfig, but takes the EstimatedReq type that
     * getEstimatedAmount also uses.
     */
    public void getBorrowerInfo(EstimatedReq estimatedReq, JsonResponseHandler<GetInfoFilledInResp> getInfoFilledInRespJsonResponseHandler) {
        postDefault(estimatedReq,"ln/system/getBorrowerInfo.mxd",getInfoFilledInRespJsonResponseHandler);
    }

    /**
     * Goes through post, like addRealnameAuth, to system/ rather than ln/system/, so it uses a
     * different route from getLoanConfig and getBorrowerInfo.
     */
    public final void getSystemTime(GetCurrentSystemTimeReq getCurrentSystemTimeReq,JsonResponseHandler<GetCurrentSystemTimeResp> getCurrentSystemTimeRespJsonResponseHandler){
        post(getCurrentSystemTimeReq,"system/getSystemTime.mxd",getCurrentSystemTimeRespJsonResponseHandler);
    }

    /**
     * Posts to addOrUpdateCreditInfo with SubCreditCardReq, a different request type from the
     * CreditCardReq that getCreditCard sends.
     */
    public final void saveCreditCard(SubCreditCardReq creditCardReq, JsonResponseHandler<SubCreditCardResp> creditCardRespJsonResponseHandler){
        postDefault(creditCardReq,"ln/creditCardInfo/addOrUpdateCreditInfo.mxd",creditCardRespJsonResponseHandler);
    }

    /**
     * Posts under ln/basicInfo/ with its own DownLoadPtoReq and DownLoadPtoResp pair, separate
     * from the upload calls under ln/applyLoan/.
     */
    public final void downloadThumbnail(DownLoadPtoReq downLoadPtoReq,JsonResponseHandler<DownLoadPtoResp> downLoadPtoRespJsonResponseHandler){
        postDefault(downLoadPtoReq,"ln/basicInfo/getThumbnailFile.mxd",downLoadPtoRespJsonResponseHandler);
    }

    /**
     * Shares the path ln/applyLoan/verifyAddress.mxd with verifyAddressAlt. The request types
     * VerifyAddressReq and VertifyAddressReq differ, and so do the response types
     * VertfyAddressResp and VertifyAddressResp; each differs from its twin by a letter or two.
     */
    public final void verifyAddress(VerifyAddressReq verifyAddressReq,JsonResponseHandler<VertfyAddressResp> vertfyAddressRespJsonResponseHandler){
        postDefault(verifyAddressReq,"ln/applyLoan/verifyAddress.mxd", vertfyAddressRespJsonResponseHandler);
    }


    /**
     * The only method here without a request parameter: it passes null as the request, so
     * postDefault receives no bean for this path.
     */
    public void getVehicleBrands(JsonResponseHandler<VehicleBrandResp> vehicleBrandRespJsonResponseHandler) {
        postDefault(null,"ln/Vehicle/getVehicle.mxd", vehicleBrandRespJsonResponseHandler);
    }

    /**
     * Expects the same VehicleBrandResp bean as getVehicleBrands, so brands and models are read
     * from responses of one type.
     */
    public void getVehicleModels(GetVehicleModelsReq getVehicleModelsReq, JsonResponseHandler<VehicleBrandResp> vehicleBrandRespJsonResponseHandler) {
        postDefault(getVehicleModelsReq,"ln/Vehicle/getCarsByBrandId.mxd", vehicleBrandRespJsonResponseHandler);
    }

    /**
     * Posts to the same path as verifyAddress above, with the other request and response pair; a
     * path change must be made in both methods.
     */
    public void verifyAddressAlt(VertifyAddressReq vertifyAddressReq, JsonResponseHandler<VertifyAddressResp> vertifyAddressRespJsonResponseHandler) {
        postDefault(vertifyAddressReq,"ln/applyLoan/verifyAddress.mxd", vertifyAddressRespJsonResponseHandler);
    }

    /**
     * Posts to lnBorrowingToCancelByAppId under ln/applyLoan/, not under ln/loanUser/, where
     * quitLoan sends its request.
     */
    public void cancelBorrowing(BorrowingCancelReq borrowingCancelReq, JsonResponseHandler<BorrowingCancelResp> borrowingCancelRespJsonResponseHandler) {
        postDefault(borrowingCancelReq,"ln/applyLoan/lnBorrowingToCancelByAppId.mxd", borrowingCancelRespJsonResponseHandler);
    }

    /**
     * The only method here that posts under ln/userInfo/.
     */
    public void judgeInfoValidity(JudgeInfoValidityReq judgeInfoValidityReq, JsonResponseHandler<JudgeInfoValidityResp> judgeInfoValidityRespJsonResponseHandler) {
        postDefault(judgeInfoValidityReq,"ln/userInfo/judgeInfoValidity.mxd", judgeInfoValidityRespJsonResponseHandler);
    }

    /**
     * Posts under ln/repaymentUser/ like findRepaymentList, but with the RepaymentUserReq and
     * RepaymentUserResp pair.
     */
    public void findOneRepayment(RepaymentUserReq repaymentUserReq, JsonResponseHandler<RepaymentUserResp> repaymentUserRespJsonResponseHandler) {
        postDefault(repaymentUserReq,"ln/repaymentUser/findOneRepayment.mxd", repaymentUserRespJsonResponseHandler);
    }

    /**
     * The only call in this class that goes through postWithOption, passing an extra value of
     * 60000 that no other method passes; it posts under ln/creditCard/, not ln/creditCardInfo/.
     */
    public void verifyCreditCard(VerifyCreditCardReq verifyCreditCardReq, JsonResponseHandler<VerifyCreditCardResp> verifyCreditCardRespJsonResponseHandler) {
        postWithOption(verifyCreditCardReq,"ln/creditCard/VerifyCreditCard.mxd", verifyCreditCardRespJsonResponseHandler,60000);
    }
}
