/*
 * Runs the second step of a borrow application. It collects the credit card, work, education and
 * other-contact details that are edited on separate screens, and sends them in one request. Each
 * detail screen posts its result on the default EventBus. onEventMainThread copies that result
 * into the local fields, the shared BorrowReq and the holder object, then recomputes that
 * section's status label and its color. initData seeds the same values from the host activity's
 * saved answer and from the fragment arguments, and onPause publishes the current values as sticky
 * events. submitBorrow sends BorrowReq as JSON and, on acceptance, moves the host activity to step
 * 2.
 */
package com.telrenex.consume.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.TextHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.ContactInfoDetail;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.activity.ApplyBorrowActivity;
import com.telrenex.consume.activity.ContactsActivity;
import com.telrenex.consume.activity.CreditCardInfoActivity;
import com.telrenex.consume.activity.CreditCardInfoEditActivity;
import com.telrenex.consume.activity.EducationBackgroundEditActivity;
import com.telrenex.consume.activity.WorkMessageActivity;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.bean.CreditCardInfo;
import com.telrenex.consume.beans.bean.EducInfo;
import com.telrenex.consume.beans.bean.WorkMessage;
import com.telrenex.consume.beans.request.BorrowInfoReq;
import com.telrenex.consume.beans.request.BorrowReq;
import com.telrenex.consume.beans.response.BorrowPageTwoSubmitResp;
import com.telrenex.consume.beans.response.GetInfoFilledInResp;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请借款-步骤二,资料补充
 */
public class ApplyBorrowIncreaseInfofragment extends BaseMXFragment {


    /**
     * These are the four status labels at the bottom of the page. Each one is set to a status text
     * and then recolored by applyStatusColor.
     */
    @ViewInject(R.id.tv_apply_credits_status)
    private TextView creditsStatusView;
    @ViewInject(R.id.tv_apply_work_info_status)
    private TextView workStatusView;
    @ViewInject(R.id.tv_apply_contacts_info_status)
    private TextView contactsStatusView;
    @ViewInject(R.id.tv_apply_education_info_status)
    private TextView educationStatusView;


    /**
     * This id is copied into borrowReq.borrowerInfoId whenever the host activity or the arguments
     * supply one.
     */
    private String borrowerInfoId = "";
    private String phoneNum;
    private String cardNum;
    /**
     * A new bundle is built for each tap in onClick before it is passed to openActivity.
     */
    private Bundle extraBundle;
    private String linkNum;
    /**
     * These are per-section copies of the entered values. Each is written together with the
     * matching borrowReq field and holder, and the status text methods read these copies rather
     * than the holders.
     */
    private String creditHolderName, creditNo, creditAmount, creditEmail, emailPwd, emailIndependentPwd;
    private String companyName, companyProvinceCode, companyCityCode, companyCountyCode, companyProvinceName,
            companyCityName, companyCountyName, companyDetailedAddress, officePhone, monthlyIncomeCode, monthlyIncomeName;
    private String graduateSchool;
    private String otherContactName, otherContactPhone, otherRelationName, otherRelationCode;
    /**
     * This value is taken from the saved answer or the arguments and is copied into the request
     * only in submitBorrow.
     */
    private String emergencyBatchId;


    /**
     * The color is chosen from the text already on the view, so this must be called after setText.
     * Three labels get #ff4a46, #fe6f06 and #666666. Any other text, including the label the
     * status methods return when a section has nothing filled, falls through to #999999.
     */
    private static void applyStatusColor(TextView textView) {
        String text = textView.getText().toString();
        if ("\u5df2\u8fc7\u671f".equalsIgnoreCase(text)) {
            // #ff4a46
            textView.setTextColor(Color.parseColor("#ff4a46"));
        } else if ("\u5df2\u5b8c\u6210".equalsIgnoreCase(text)) {
            // #fe6f06
            textView.setTextColor(Color.parseColor("#fe6f06"));
        } else if ("\u672a\u5b8c\u6210".equalsIgnoreCase(text)) {
            // #666666
            textView.setTextColor(Color.parseColor("#666666"));
        } else {
            // #999999
            textView.setTextColor(Color.parseColor("#999999"));
        }

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_apply_borrow_increase_info;
    }


    @Override
    public void onPause() {
        // The current values are republished as sticky events, so a detail screen opened next can
        // read what this step already holds.
        super.onPause();

        creditCardInfo.name = creditHolderName;
        creditCardInfo.num = creditNo;
        creditCardInfo.limit = creditAmount;
        creditCardInfo.email = creditEmail;
        creditCardInfo.emailpwd = emailPwd;
        creditCardInfo.emailSinglepwd = emailIndependentPwd;
        // This tags the event with its sender. The credit card branch of onEventMainThread accepts
        // only events tagged with CreditCardInfoEditActivity, so this fragment's own post, which
        // can also reach its Object subscriber, is not taken back in as an edit.
        creditCardInfo.clazz = this.getClass();
        EventBus.getDefault().postSticky(creditCardInfo);

        educInfo.graduateSchool = graduateSchool;
        EventBus.getDefault().postSticky(educInfo);

        // Index 1 is the other contact, because initData adds the emergency contact first and
        // contactInfo second. The list must therefore be filled before the first pause.
        contactInfoList.get(1).contactName = otherContactName;
        contactInfoList.get(1).contactPhone = otherContactPhone;
        contactInfoList.get(1).contactRelationName = otherRelationName;
        contactInfoList.get(1).contactRelationCode = otherRelationCode;
        EventBus.getDefault().postSticky(contactInfoList);

        workMessage.companyName = companyName;
        workMessage.companyProvinceCode = companyProvinceCode;
        workMessage.companyCityCode = companyCityCode;
        workMessage.companyCountyCode = companyCountyCode;
        workMessage.companyProvinceName = companyProvinceName;
        workMessage.companyCityName = companyCityName;
        workMessage.companyCountyName = companyCountyName;
        workMessage.companyDetailedAddress = companyDetailedAddress;
        workMessage.officePhone = officePhone;
        workMessage.monthlyIncomeCode = monthlyIncomeCode;
        workMessage.monthlyIncomeName = monthlyIncomeName;
        EventBus.getDefault().postSticky(workMessage);
    }

    @Override
    public void initData() {
        // Registration is paired with unregister in onDestroy. Results from the detail screens
        // reach onEventMainThread only while the fragment is registered.
        EventBus.getDefault().register(this);

        //若Activity中已有填写过的信息(filledInResp不为空),用于初始值显示
        if (getActivity() instanceof ApplyBorrowActivity) {
            // The host activity holds the answer saved earlier and two hints. A non-blank hint
            // makes the first status computation for that section return the red label.
            filledInResp = ((ApplyBorrowActivity) getActivity()).borrowerInfo;
            creditStatusHint = ((ApplyBorrowActivity) getActivity()).creditCardInfoValid;
            workStatusHint = ((ApplyBorrowActivity) getActivity()).workInfoValid;

            if (filledInResp != null) {
                // Each chained assignment writes one value to the request, to the local copy read
                // by the status methods, and to the holder posted in onPause, keeping all three in
                // step.
                borrowReq.borrowerInfoId = borrowerInfoId = filledInResp.data.lnBorrowerInfoId;

                //信用卡信息的赋值
                borrowReq.creditHolderName = creditHolderName = creditCardInfo.name =
                        filledInResp.data.creditHolderName;
                borrowReq.creditNo = creditNo = creditCardInfo.num =
                        filledInResp.data.creditNo;
                borrowReq.creditAmount = creditAmount = creditCardInfo.limit =
                        filledInResp.data.creditAmount;
                borrowReq.creditEmail = creditEmail = creditCardInfo.email =
                        filledInResp.data.creditEmail;
                borrowReq.emailPwd = emailPwd = creditCardInfo.emailpwd =
                        filledInResp.data.emailPwd;
                borrowReq.emailIndependentPwd = emailIndependentPwd = creditCardInfo.emailSinglepwd =
                        filledInResp.data.emailIndependentPwd;

                //工作信息的赋值
                borrowReq.companyName = companyName = workMessage.companyName =
                        filledInResp.data.companyName;
                borrowReq.companyAddressProvinceCode = companyProvinceCode = workMessage.companyProvinceCode =
                        filledInResp.data.companyAddressProvinceCode;
                borrowReq.companyAddressCityCode = companyCityCode = workMessage.companyCityCode =
                        filledInResp.data.companyAddressCityCode;
                borrowReq.companyAddressCountyCode = companyCountyCode = workMessage.companyCountyCode =
                        filledInResp.data.companyAddressCountyCode;
                borrowReq.companyAddressProvinceName = companyProvinceName = workMessage.companyProvinceName =
                        filledInResp.data.companyAddressProvinceName;
                borrowReq.companyAddressCityName = companyCityName = workMessage.companyCityName =
                        filledInResp.data.companyAddressCityName;
                borrowReq.companyAddressCountyName = companyCountyName = workMessage.companyCountyName =
                        filledInResp.data.companyAddressCountyName;
                borrowReq.companyDetailedAddress = companyDetailedAddress = workMessage.companyDetailedAddress =
                        filledInResp.data.companyDetailedAddress;
                borrowReq.officePhone = officePhone = workMessage.officePhone =
                        filledInResp.data.officePhone;
                borrowReq.monthlyIncomeCode = monthlyIncomeCode = workMessage.monthlyIncomeCode =
                        filledInResp.data.monthlyIncomeCode;
                borrowReq.monthlyIncomeName = monthlyIncomeName = workMessage.monthlyIncomeName =
                        filledInResp.data.monthlyIncomeName;

                //教育背景信息的赋值
                borrowReq.graduatedUniversity = graduateSchool = educInfo.graduateSchool =
                        filledInResp.data.graduatedUniversity;

                //联系人信息的赋值
                borrowReq.otherContactName = otherContactName = contactInfo.contactName =
                        filledInResp.data.otherContactName;
                borrowReq.otherContactPhone = otherContactPhone = contactInfo.contactPhone =
                        filledInResp.data.otherContactPhone;

                borrowReq.otherRelationName = otherRelationName = contactInfo.contactRelationName =
                        filledInResp.data.otherRelationName;
                borrowReq.otherRelationCode = otherRelationCode = contactInfo.contactRelationCode =
                        filledInResp.data.otherRelationCode;
                // This phone number is overwritten below when the arguments carry linkNum, because
                // the arguments are read after the saved answer.
                emergencyContact.contactPhone =
                        filledInResp.data.emergencyContactPhone;
                emergencyBatchId =
                        filledInResp.data.emergencyBatchId;

                //底部各项状态的显示赋值
                contactsStatusView.setText(contactsStatusText());
                // The color is applied only after the text has been set, because applyStatusColor
                // reads the text.
                applyStatusColor(contactsStatusView);
                educationStatusView.setText(educationStatusText());
                applyStatusColor(educationStatusView);
                // Passing true lets a non-blank hint from the host activity take precedence over
                // the check on the filled fields.
                workStatusView.setText(workStatusText(true));
                applyStatusColor(workStatusView);
                creditsStatusView.setText(creditStatusText(true));
                applyStatusColor(creditsStatusView);
            }
        }


        // The arguments are read after the saved answer, so any key present here wins over the
        // value from filledInResp.
        final Bundle arguments = getArguments();
        if (arguments.containsKey("borrowerInfoId")) {
            borrowerInfoId = getArguments().getString("borrowerInfoId");
            borrowReq.borrowerInfoId = borrowerInfoId;
        }
        if (arguments.containsKey("card_num")) {
            cardNum = getArguments().getString("card_num");
        }
        if (arguments.containsKey("phone_num")) {
            phoneNum = getArguments().getString("phone_num");
        }
        if (arguments.containsKey("emergencyBatchId")) {
            emergencyBatchId = getArguments().getString("emergencyBatchId");
        }
        if (arguments.containsKey("linkNum")) {
            linkNum = getArguments().getString("linkNum");
            emergencyContact.contactPhone = linkNum;
        }

        //第一位放紧急联系人,第二位放其他联系人
        this.contactInfoList.add(emergencyContact);
        // onPause and onEventMainThread reach the other contact by index 1, so this order must be
        // kept.
        this.contactInfoList.add(contactInfo);
    }

    //初次获取默认信息时的数据实体.
    public GetInfoFilledInResp filledInResp;
    //申请信用卡认证的首次状态
    public String creditStatusHint;
    //申请工作认证的首次状态
    public String workStatusHint;

    /**
     * Every object posted on the default bus arrives here on the main thread and is dispatched by
     * type; other types are ignored. Each branch replaces its holder, copies the fields into
     * borrowReq and the local copies, and refreshes only its own label. It passes false, so an
     * expiry hint no longer applies once a section has been edited.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object o) {
        if (o instanceof ContactInfoDetail) {
            //接收到后,根据情况更新联系人状态信息
            contactInfo = (ContactInfoDetail) o;

            //替换紧急联系人之后的联系人
            this.contactInfoList.set(1, contactInfo);

            // Bean赋值
            borrowReq.otherContactName = otherContactName = contactInfo.contactName;
            borrowReq.otherContactPhone = otherContactPhone = contactInfo.contactPhone;
            borrowReq.otherRelationName = otherRelationName = contactInfo.contactRelationName;
            borrowReq.otherRelationCode = otherRelationCode = contactInfo.contactRelationCode;

            contactsStatusView.setText(contactsStatusText());
            applyStatusColor(contactsStatusView);
        } else if (o instanceof EducInfo) {
            educInfo = (EducInfo) o;
            //传递来的值进行赋值.
            borrowReq.graduatedUniversity = graduateSchool = educInfo.graduateSchool;

            educationStatusView.setText(educationStatusText());
            applyStatusColor(educationStatusView);
        } else if (o instanceof WorkMessage) {
            workMessage = (WorkMessage) o;
            //传递来的值进行赋值
            borrowReq.companyName = companyName = workMessage.companyName;
            borrowReq.companyAddressProvinceCode = companyProvinceCode = workMessage.companyProvinceCode;
            borrowReq.companyAddressCityCode = companyCityCode = workMessage.companyCityCode;
            borrowReq.companyAddressCountyCode = companyCountyCode = workMessage.companyCountyCode;
            borrowReq.companyAddressProvinceName = companyProvinceName = workMessage.companyProvinceName;
            borrowReq.companyAddressCityName = companyCityName = workMessage.companyCityName;
            borrowReq.companyAddressCountyName = companyCountyName = workMessage.companyCountyName;
            borrowReq.companyDetailedAddress = companyDetailedAddress = workMessage.companyDetailedAddress;
            borrowReq.officePhone = officePhone = workMessage.officePhone;
            borrowReq.monthlyIncomeCode = monthlyIncomeCode = workMessage.monthlyIncomeCode;
            borrowReq.monthlyIncomeName = monthlyIncomeName = workMessage.monthlyIncomeName;

            workStatusView.setText(workStatusText(false));
            applyStatusColor(workStatusView);
        } else if (o instanceof CreditCardInfo &&
                ((CreditCardInfo) o).clazz == CreditCardInfoEditActivity.class) {
            //传递来的值进行赋值.
            creditCardInfo = (CreditCardInfo) o;
            // This records that an edit arrived during this fragment's life. From then on, onClick
            // opens the edit screen.
            lastCreditCardInfo = creditCardInfo;
            borrowReq.creditHolderName = creditHolderName = creditCardInfo.name;
            borrowReq.creditNo = creditNo = creditCardInfo.num;
            borrowReq.creditAmount = creditAmount = creditCardInfo.limit;
            borrowReq.creditEmail = creditEmail = creditCardInfo.email;
            borrowReq.emailPwd = emailPwd = creditCardInfo.emailpwd;
            borrowReq.emailIndependentPwd = emailIndependentPwd = creditCardInfo.emailSinglepwd;

            creditsStatusView.setText(creditStatusText(false));
            applyStatusColor(creditsStatusView);
        }
    }


    //已过期-红,已完成-橙,未完成-深灰,未填写-浅灰

    private String creditStatusText(boolean ignoreHint) {
        // When ignoreHint is true and creditStatusHint is non-blank, the red label is returned
        // without checking the fields. Otherwise four fields decide: all non-blank gives the
        // orange label, all blank gives the unfilled label, and any mix gives the dark-grey label.
        // For example, with creditNo and creditAmount set but creditEmail and emailPwd blank, the
        // result is dark grey. creditHolderName and emailIndependentPwd are not checked.
        if (ignoreHint && !TextHelper.isBlank(creditStatusHint)) {
            return "\u5df2\u8fc7\u671f";
        }
        return allFilled(creditNo, creditAmount, creditEmail, emailPwd)
                ? "\u5df2\u5b8c\u6210" : allEmpty(creditNo, creditAmount, creditEmail, emailPwd)
                ? "\u672a\u586b\u5199" : "\u672a\u5b8c\u6210";
    }

    private String workStatusText(boolean ignoreHint) {
        // This follows the same rule as creditStatusText, but over all eleven work fields. A
        // single blank field among ten filled ones gives the dark-grey label.
        if (ignoreHint && !TextHelper.isBlank(workStatusHint)) {
            return "\u5df2\u8fc7\u671f";
        }
        return allFilled(companyName, companyProvinceCode, companyCityCode,
                companyCountyCode, companyProvinceName, companyCityName, companyCountyName,
                companyDetailedAddress, officePhone, monthlyIncomeCode, monthlyIncomeName)
                ? "\u5df2\u5b8c\u6210" : allEmpty(companyName, companyProvinceCode, companyCityCode,
                companyCountyCode, companyProvinceName, companyCityName, companyCountyName,
                companyDetailedAddress, officePhone, monthlyIncomeCode, monthlyIncomeName)
                ? "\u672a\u586b\u5199" : "\u672a\u5b8c\u6210";
    }

    /**
     * Returns true when every argument is blank per TextHelper.isBlank, and also when there are no
     * arguments at all. The loop stops at the first non-blank argument.
     */
    public boolean allEmpty(String... args) {
        for (String i : args) {
            if (!TextHelper.isBlank(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only when no argument is blank. For a non-empty argument list, allFilled and
     * allEmpty can never both be true, so the order of the chained ternaries decides nothing.
     */
    public boolean allFilled(String... args) {
        for (String i : args) {
            if (TextHelper.isBlank(i)) {
                return false;
            }
        }
        return true;
    }

    private String educationStatusText() {
        // Education has a single field, so it can only show the orange label or the unfilled
        // label, never dark grey.
        return TextHelper.isBlank(graduateSchool) ? "\u672a\u586b\u5199" : "\u5df2\u5b8c\u6210";
    }

    private String contactsStatusText() {
        // Only the four other-contact fields are checked. The emergency contact does not affect
        // this label.
        return allFilled(otherContactName, otherContactPhone, otherRelationName, otherRelationCode)
                ? "\u5df2\u5b8c\u6210" : allEmpty(otherContactName, otherContactPhone, otherRelationName, otherRelationCode)
                ? "\u672a\u586b\u5199" : "\u672a\u5b8c\u6210";
    }

    //最近一次从信用卡编辑页收到的信息
    CreditCardInfo lastCreditCardInfo;

    //请求信息实体.
    BorrowReq borrowReq = new BorrowReq();
    //信用卡信息实体类
    CreditCardInfo creditCardInfo = new CreditCardInfo();
    //更多联系人信息实体类
    ContactInfoDetail contactInfo = new ContactInfoDetail();
    //教育背景信息实体类
    EducInfo educInfo = new EducInfo();
    //工作信息实体类
    WorkMessage workMessage = new WorkMessage();


    //联系人列表
    List<ContactInfoDetail> contactInfoList = new ArrayList<>();
    //紧急联系人
    ContactInfoDetail emergencyContact = new ContactInfoDetail();


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // This clears every sticky event on the default bus, not only the ones this fragment
        // posted. The values published in onPause are therefore gone once the fragment is
        // destroyed.
        EventBus.getDefault().removeAllStickyEvents();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Logs whether an edit from the credit card edit screen has been received, which is the
        // same check onClick uses to choose a screen.
        AppLog.logInfo(lastCreditCardInfo == null ? "creditCardInfoForJudge--null" : "nonull");
        super.onResume();
    }

    @OnClick({R.id.btn_back, R.id.btn_sure, R.id.rl_credits_card_info, R.id.rl_apply_work_info, R.id.rl_apply_education_info, R.id.rl_apply_contacts_info})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_credits_card_info:
                //信用卡
                reportEvent("jk_03_03_01_1", new HashMap[]{});
                extraBundle = new Bundle();
                extraBundle.putInt("fromType", 2);

                // CreditCardInfoActivity opens only when no edit has arrived yet and the label is
                // orange, meaning all four checked fields were filled from the saved answer. In
                // every other case the edit screen opens.
                openActivity(
                        (lastCreditCardInfo == null
                                &&
                                "\u5df2\u5b8c\u6210".
                                        equalsIgnoreCase(creditsStatusView.getText().toString())
                        ) ?
                                CreditCardInfoActivity.class : CreditCardInfoEditActivity.class, extraBundle);
                break;
            case R.id.rl_apply_work_info:
                //个人职业信息界面
                reportEvent("jk_03_03_02_1", new HashMap[]{});
                extraBundle = new Bundle();
                extraBundle.putInt("from_type", 1);
                openActivity(WorkMessageActivity.class, extraBundle);
                break;
            case R.id.rl_apply_education_info:
                //学校背景界面
                reportEvent("jk_03_03_03_1", new HashMap[]{});
                extraBundle = new Bundle();
                extraBundle.putInt("fromType", 1);
                openActivity(EducationBackgroundEditActivity.class, extraBundle);
                break;
            case R.id.rl_apply_contacts_info:
                //通讯录
                reportEvent("jk_03_03_04_1", new HashMap[]{});
                extraBundle = new Bundle();
                extraBundle.putInt("fromType", 2);
                openActivity(ContactsActivity.class, extraBundle);
                break;
            case R.id.btn_back:
                reportEvent("jk_03_04_01_1", new HashMap[]{});
                ((ApplyBorrowActivity) getActivity()).showStep(0);
                break;
            case R.id.btn_sure:
                reportEvent("jk_03_04_02_1", new HashMap[]{});

                this.submitBorrow();
                break;
        }
    }

    /**
     * 提交贷款申请
     */
    private void submitBorrow() {
        // The identity fields are filled only at submit time, from the arguments and the user
        // session. The section fields were already copied into borrowReq as they changed.
        borrowReq.mobilePhone = phoneNum;
        borrowReq.idCard = cardNum;
        borrowReq.userId = UserSession.getUserId();
        borrowReq.emergencyBatchId = emergencyBatchId;

        Gson gson = new Gson();

        BorrowInfoReq req = new BorrowInfoReq();
        // The whole request travels as one JSON string in BorrowInfoReq.lnBorrowerInfo.
        req.lnBorrowerInfo = gson.toJson(borrowReq);

        // The loading indicator is dismissed in both callbacks, whether parsing succeeds or fails.
        ToastUtils.showLoading(getActivity());
        LoanService.getInstance().submitPageTwo(req, new JsonResponseHandler<BorrowPageTwoSubmitResp>(BorrowPageTwoSubmitResp.class) {

            @Override
            public void onParsed(int statusCode, Header[] headers,
                                 BorrowPageTwoSubmitResp resp) {
                ToastUtils.dismissLoading();


                // Success needs "1" in both resp.result and resp.data.result. A mismatch at the
                // outer level shows resp.errorMsg, and a mismatch at the inner level shows
                // resp.data.msg.
                if ("1".equalsIgnoreCase(resp.result)) {
                    if ("1".equalsIgnoreCase(resp.data.result)) {
                        //若当前底部状态为已过期,提交成功后按填写情况重新显示状态
                        if (getActivity() instanceof ApplyBorrowActivity) {
                            ApplyBorrowActivity activity = (ApplyBorrowActivity) getActivity();
                            // Clearing the activity's hints stops a later initData from showing
                            // the red label again. Only labels that currently show the red text
                            // are recomputed.
                            activity.creditCardInfoValid = activity.workInfoValid = "";
                            if ("\u5df2\u8fc7\u671f".equalsIgnoreCase(creditsStatusView.getText().toString())) {
                                creditsStatusView.setText(creditStatusText(false));
                            }
                            if ("\u5df2\u8fc7\u671f".equalsIgnoreCase(workStatusView.getText().toString())) {
                                workStatusView.setText(workStatusText(false));
                            }
                        }

                        // markWords from the response is handed to step 2 through this bundle.
                        Bundle data = new Bundle();
                        data.putString("markWords", resp.data.markWords);
                        // The id returned by the server is kept on the host activity, so later
                        // steps can use it.
                        if (getActivity() instanceof ApplyBorrowActivity) {
                            ((ApplyBorrowActivity) getActivity()).borrowerInfoId =
                                    resp.data.borrowerInfoId;
                        }

                        ((ApplyBorrowActivity) getActivity()).showStep(2, data);
                    } else {
                        ToastUtils.showShortToast(getActivity(), resp.data.msg);
                    }
                } else {
                    ToastUtils.showShortToast(getActivity(), resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseBody, Throwable error) {
                // Any response that cannot be parsed is reported as a network error, after the
                // loading indicator is dismissed.
                ToastUtils.dismissLoading();
                showNetworkError();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Re-reads the arguments each time the fragment becomes visible, because they may have
        // changed while it was hidden. borrowReq.borrowerInfoId is updated together with the
        // field.
        if (isVisibleToUser()) {
            Bundle arguments = getArguments();
            // Unlike initData, the arguments are read here only when the host is an
            // ApplyBorrowActivity.
            if (getActivity() instanceof ApplyBorrowActivity) {
                final ApplyBorrowActivity parent = (ApplyBorrowActivity) getActivity();
                if (arguments.containsKey("borrowerInfoId")) {
                    borrowerInfoId = getArguments().getString("borrowerInfoId");
                    borrowReq.borrowerInfoId = borrowerInfoId;
                }
                if (arguments.containsKey("card_num")) {
                    cardNum = getArguments().getString("card_num");
                }
                if (arguments.containsKey("phone_num")) {
                    phoneNum = getArguments().getString("phone_num");
                }
                if (arguments.containsKey("emergencyBatchId")) {
                    emergencyBatchId = getArguments().getString("emergencyBatchId");
                }
                if (arguments.containsKey("linkNum")) {
                    linkNum = getArguments().getString("linkNum");
                    // Updating emergencyContact in place also updates index 0 of contactInfoList,
                    // because the list holds this same object.
                    emergencyContact.contactPhone = linkNum;
                }
            }
        }
    }
}
