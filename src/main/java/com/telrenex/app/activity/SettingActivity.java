/*
 * Builds the account settings screen. On each resume it sends four independent requests: account
 * profile, configured web links, emergency contacts and risk-assessment score. Their responses
 * fill the header text, row visibility and status labels. They also store the returned URLs,
 * contact list, real-name state and assessment result in fields. The click handler later reads
 * those fields to choose between native screens and a WebViewActivity opened with a serialized
 * WebViewData, so what a tap does depends on which responses have already arrived. The contact and
 * card requests show the shared loading indicator, and several handlers dismiss it.
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.SettingsStore;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FindAccountMsgReq;
import com.telrenex.app.beans.request.FindRelationShipListReq;
import com.telrenex.app.beans.request.JinyunCardReq;
import com.telrenex.app.beans.request.SettingH5UrlReq;
import com.telrenex.app.beans.response.FindAccountMsgResp;
import com.telrenex.app.beans.response.FindRelationShipListResp;
import com.telrenex.app.beans.response.IsJinyunCardResp;
import com.telrenex.app.beans.response.SettingH5UrlResp;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.TabSwitchUtils;
import com.telrenex.app.utils.event.CheckFinanceWUJH;
import com.telrenex.app.view.CircleImageView;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.deposit.activity.JxBankcardManageActivity;
import com.telrenex.reactive.activity.UserRiskEvaluationActivity;
import com.telrenex.reactive.utils.EventBusUtil;
import com.telrenex.reactive.beans.request.FindUserComplianceScoreReq;
import com.telrenex.reactive.beans.response.FindUserComplianceScoreResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

public class SettingActivity extends BaseMXActivity {

    @ViewInject(R.id.rl_safe)
    private RelativeLayout mLLSafeLink;
    @ViewInject(R.id.rl_about_us)
    private RelativeLayout mRLAboutUsLink;
    @ViewInject(R.id.tv_line5)
    private ImageView mIVSafeLine;
    @ViewInject(R.id.iv_line3)
    private ImageView mIVAboutUsLine;

    @ViewInject(R.id.tv_is_setting_contact)
    private TextView mTVContactStatus;
    @ViewInject(R.id.iv_prompt_icon)
    private ImageView mIVPrompt;
    @ViewInject(R.id.iv_tx)
    private CircleImageView mCIVAvatar;
    @ViewInject(R.id.tv_nickname)
    private TextView mTVNickName;
    @ViewInject(R.id.tv_account_name)
    private TextView mTVUserName;
    @ViewInject(R.id.tv_prompt)
    private TextView mTVPrompt;
    @ViewInject(R.id.rl_assessment)
    private RelativeLayout mRLAssessment;
    @ViewInject(R.id.tv_assessment)
    private TextView mTVAssessment;


    /**
     * Safety-page URL set by showSettingLinks; until a response sets it, the rl_safe tap opens
     * nothing.
     */
    private String mSettingActaSafeUrl = "";//安全保障
    private String mSettingActaAboutusUrl = "";//关于我们
    /**
     * Agreement page opened when the card query does not return data "1". showSettingLinks only
     * overwrites it with a non-blank value, so a later blank response keeps the previous URL.
     */
    private String mAgreement = "";//金云卡
    /**
     * Contacts left after showContacts strips leading entries without a phone. It is null before
     * the first successful response, which makes the contacts row open the add-contact screen.
     */
    private ArrayList<FindRelationShipListResp.Data.LinkMan> mLinkMans;
    /**
     * Real-name state from the profile response. The initial 9 matches neither 0 nor 1, so before
     * that response the prompt views stay untouched and tapping rl_myinfo does not clear the
     * red-point flag.
     */
    private int mRealNameState = 9;

    /**
     * Questionnaire URL. It is assigned on every successful link response, even when blank, and is
     * used only when complianceResult is "2".
     */
    private String mComplianceQuestionUrl;
    private String defaultType = "9";
    /**
     * Result code set by showComplianceScore. It starts empty, so tapping the assessment row
     * before the score arrives opens UserRiskEvaluationActivity.
     */
    private String complianceResult = "";

    @Override
    public int setLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("设置");
    }

    @Override
    public void loadData() {
        // The three requests run in parallel and may answer in any order; each handler updates
        // only its own views and fields.
        loadSettingLinks();
        loadContacts();
        loadComplianceScore();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the profile on every resume, together with the links, contacts and score from
        // loadData, so returning from a child screen refreshes all of them.
        loadAccountInfo();
        loadData();
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden view takes no layout space.
     */
    private void setViewVisible(boolean isShow, View view) {
        if (isShow) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 金云卡
     */
    public void checkJinyunCard() {
        // Asks the server about the user's card; the response handler chooses between the card
        // manager and the agreement web page.
        JinyunCardReq jinyunCardReq = new JinyunCardReq();
        jinyunCardReq.userId = app.getUserId();
        ToastUtils.showLoading(SettingActivity.this);
        ReactiveApiClient.getService().isBindCard(RequestBuilder.build(jinyunCardReq, "goldCloudCard/isBindCard.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleJinyunCardResp,
                        throwable -> ToastUtils.dismissLoading());
    }

    private void handleJinyunCardResp(IsJinyunCardResp resp) {
        ToastUtils.dismissLoading();
        // Outer result "1" means the call went through. Data "1" opens JinyunCardManagerActivity.
        // Otherwise the agreement page opens only if showSettingLinks has supplied mAgreement, and
        // without it the tap ends with nothing shown.
        if (resp != null && "1".equals(resp.result)) {
            if ("1".equalsIgnoreCase(resp.data)) {
                startActivity(JinyunCardManagerActivity.class);
                return;
            }
            if (!TextHelper.isBlank(mAgreement)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", new WebViewData(mAgreement));
                startActivity(WebViewActivity.class, bundle);
            }
            return;
        }
        showLongToast(resp.errorMsg);
    }

    /**
     * 用户头像和昵称
     */
    private void loadAccountInfo() {
        // Errors are ignored, so a failed request leaves the header as the previous response set
        // it.
        FindAccountMsgReq accountMsgReq = new FindAccountMsgReq();
        accountMsgReq.userId = app.getUserId();
        ReactiveApiClient.getService()
                .findAccountMsg(RequestBuilder.build(accountMsgReq, "personalInfo/findAccountMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::showAccountInfo,
                        throwable -> {
                        }
                );
    }

    private void showAccountInfo(FindAccountMsgResp resp) {
        if (resp != null
                && "1".equalsIgnoreCase(resp.result)) {
            // Both the outer and the inner result must be "1". An inner failure blanks the
            // nickname and account text, while an outer failure changes nothing.
            if (resp.data != null && "1".equalsIgnoreCase(resp.data.result)) {
                if (TextHelper.isBlank(resp.data.personalInfoVo.profileImageUrl)) {
                    mCIVAvatar.setImageResource(R.drawable.tx);
                } else {
                    AppContext.getImageLoader().displayImage(resp.data.personalInfoVo.profileImageUrl, mCIVAvatar);
                }
                String mobilePhone = resp.data.personalInfoVo.mobilePhone;
                String realName = resp.data.personalInfoVo.realname;
                String email = resp.data.personalInfoVo.email;
                // The account line falls back from phone to real name to email. A phone longer
                // than seven characters keeps its first three characters and everything from index
                // 7, with four asterisks between: 13812345678 becomes 138****5678, and 12345678
                // becomes 123****8.
                if (!TextHelper.isBlank(mobilePhone)) {
                    if (mobilePhone.length() > 7) {
                        StringBuffer sb = new StringBuffer();
                        String maskedPhone = sb.append(mobilePhone.substring(0, 3)).append("****").append(mobilePhone.substring(7)).toString();
                        mTVUserName.setText(maskedPhone);
                    } else {
                        mTVUserName.setText(mobilePhone);
                    }
                } else {
                    if (!TextHelper.isBlank(realName)) {
                        mTVUserName.setText(realName);
                    } else {
                        if (!TextHelper.isBlank(email)) {
                            mTVUserName.setText(email);
                        } else {
                            mTVUserName.setText(realName);
                        }
                    }
                }
                mRealNameState = resp.data.personalInfoVo.realNameState;
                // State 1 hides both prompt views. State 0 shows the text, and shows the red dot
                // only if the stored flag is true (default false). Any other value leaves both
                // views as they were.
                if (mRealNameState == 1) {
                    mIVPrompt.setVisibility(View.GONE);
                    mTVPrompt.setVisibility(View.GONE);
                } else if (mRealNameState == 0) {
                    setViewVisible(SettingsStore.get(this, "isShowNoRealNameRedPoint", false), mIVPrompt);
                    mTVPrompt.setVisibility(View.VISIBLE);
                    mTVPrompt.setText("未实名认证");
                }

                // Without a nickname, state 0 shows only the not-set label, while any other state
                // prefixes that label with the real name.
                if (TextHelper.isBlank(resp.data.personalInfoVo.nickName)) {
                    if (mRealNameState == 0) {
                        mTVNickName.setText(" 昵称未设置");
                    } else {
                        mTVNickName.setText(realName + "  昵称未设置");
                    }
                } else {
                    mTVNickName.setText(resp.data.personalInfoVo.nickName);
                }

            } else {
                mTVNickName.setText("");
                mTVUserName.setText("");
            }
        }
    }

    /**
     * 紧急联系人
     */
    private void loadContacts() {
        ToastUtils.showLoading(SettingActivity.this);
        FindRelationShipListReq contactsReq = new FindRelationShipListReq();
        contactsReq.userId = app.getUserId();
        contactsReq.type = "1";
        ReactiveApiClient.getService().findRelationshipList(RequestBuilder.build(contactsReq, "relationship/findRelationshipList.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::showContacts,
                        throwable -> ToastUtils.dismissLoading()
                );
    }

    private void showContacts(FindRelationShipListResp resp) {
        // Dismisses the loader shown by loadContacts. The error handler in loadContacts also
        // dismisses it when the request fails.
        ToastUtils.dismissLoading();
        if (resp != null && "1".equalsIgnoreCase(resp.result)
                && resp.data != null
                && resp.data.list != null) {
            // The response's own list is kept and trimmed in place, so the contacts branch of
            // onClick sees the trimmed list.
            mLinkMans = resp.data.list;
            // drop leading contacts without a phone number
            while (mLinkMans.size() > 0 && TextHelper.isBlank(mLinkMans.get(0).mobilePhone)) {
                mLinkMans.remove(0);
            }
            // Only leading entries are removed: [no phone, A, no phone] becomes [A, no phone],
            // which still counts as set. On an unsuccessful response neither the list nor the
            // label changes.
            if (mLinkMans.size() > 0) {
                mTVContactStatus.setText("已设置");
            } else {
                mTVContactStatus.setText("");
            }
        }
    }

    /**
     * 设置页面链接
     */
    private void loadSettingLinks() {
        SettingH5UrlReq settingLink = new SettingH5UrlReq();
        // Several link types are requested in one comma-separated field; the response returns them
        // as the named fields read below.
        settingLink.typeSign = "1,2,3,6,44";
        ReactiveApiClient.getService().findAppConfLink(RequestBuilder.build(settingLink, "borrowApp/findAppConfLink.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::showSettingLinks,
                        throwable -> {

                        }
                );
    }

    private void showSettingLinks(SettingH5UrlResp resp) {
        if (resp != null && "1".equalsIgnoreCase(resp.result) && resp.data != null) {
            //安全保障
            mSettingActaSafeUrl = resp.data.safeEnsure;
            // Each optional row and its divider line are shown together only for a non-null,
            // non-empty URL, and are hidden together otherwise.
            if (mSettingActaSafeUrl != null && (!"".equalsIgnoreCase(mSettingActaSafeUrl))) {
                mLLSafeLink.setVisibility(View.VISIBLE);
                mIVSafeLine.setVisibility(View.VISIBLE);
            } else {
                mLLSafeLink.setVisibility(View.GONE);
                mIVSafeLine.setVisibility(View.GONE);
            }
            //关于我们
            mSettingActaAboutusUrl = resp.data.platformIntroduce;
            if (mSettingActaAboutusUrl != null && (!"".equalsIgnoreCase(mSettingActaAboutusUrl))) {
                mRLAboutUsLink.setVisibility(View.VISIBLE);
                mIVAboutUsLine.setVisibility(View.VISIBLE);
            } else {
                mRLAboutUsLink.setVisibility(View.GONE);
                mIVAboutUsLine.setVisibility(View.GONE);
            }
            //风险测评

            if (!TextHelper.isBlank(resp.data.complianceQuestionUrl)) {
                // The URL is stored in both branches, so a blank value replaces any earlier one;
                // only the row's visibility differs.
                mComplianceQuestionUrl = resp.data.complianceQuestionUrl;
                mRLAssessment.setVisibility(View.VISIBLE);
            } else {
                mComplianceQuestionUrl = resp.data.complianceQuestionUrl;
                mRLAssessment.setVisibility(View.GONE);
            }
            //金云卡
            if (!TextHelper.isBlank(resp.data.jykhdyAgreement)) {
                mAgreement = resp.data.jykhdyAgreement;
            }
        }
    }

    /**
     * 风险测评
     */
    public void loadComplianceScore() {
        // No loading indicator is shown for this request, and errors are ignored, leaving the
        // label at its previous text.
        FindUserComplianceScoreReq complianceReq = new FindUserComplianceScoreReq();
        complianceReq.userId = app.getUserId();
        ReactiveApiClient.getService()
                .findUserComplianceScore(RequestBuilder.build(complianceReq, "user/findUserComplianceScore.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showComplianceScore, throwable -> {
                });
    }

    public void showComplianceScore(FindUserComplianceScoreResp response) {
        // Dismisses the shared indicator. If this response arrives first, that can close the
        // indicator shown for the contacts or card request.
        ToastUtils.dismissLoading();
        if ("1".equals(response.result)) {
            complianceResult = response.data.result;
            // Code "2" prompts the user to start and "3" shows expired. Code "1" or any other code
            // shows the server's type text in orange. complianceResult also decides what a tap on
            // the row does.
            switch (complianceResult) {
                case "2":
                    mTVAssessment.setText("开始评测");
                    mTVAssessment.setTextColor(getResources().getColor(R.color.setting_tv));
                    break;
                case "1":
                    mTVAssessment.setText(response.data.type);
                    mTVAssessment.setTextColor(getResources().getColor(R.color.orange_002));
                    break;
                case "3":
                    mTVAssessment.setText("已到期");
                    mTVAssessment.setTextColor(getResources().getColor(R.color.setting_tv));
                    break;
                default:
                    mTVAssessment.setText(response.data.type);
                    mTVAssessment.setTextColor(getResources().getColor(R.color.orange_002));
            }
            // effShow "1" is checked after the switch, so the expiring-soon label replaces
            // whatever the switch set, including the type text.
            if ("1".equalsIgnoreCase(response.data.effShow)) {
                mTVAssessment.setText("即将到期");
                mTVAssessment.setTextColor(getResources().getColor(R.color.setting_tv));
            }
        }
    }

    /**
     * 退出
     */
    private void confirmLogout() {
        DialogUtils.showDefaultDialog(SettingActivity.this, "是否退出当前用户", new DialogUtils.ButtonListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                // Clears the stored user session, then switches to the first tab. It then removes
                // the per-user trade-code guide flag, resets the VIP status to "0" and posts a
                // CheckFinanceWUJH event.
                AppContext.getInstance().clearUserData();
                dialog.dismiss();
                TabSwitchUtils.switchTab(0);
                MainActivity mainActivity = (MainActivity) ActivityStack.getInstance().getActivity(MainActivity.class);
                SettingsStore.delete(context, "isShowTradeCodeGuideForCurrentUser");
                app.setVipStatus("0");
                EventBusUtil.post(new CheckFinanceWUJH());
            }
        });
    }

    @Override
    @OnClick({R.id.rl_pwd_setting,
            R.id.iv_tx,
            R.id.rl_myinfo,
            R.id.rl_bank_card_setting,
            R.id.rl_jinyun,
            R.id.rl_address_setting,
            R.id.rl_contacts_setting,
            R.id.rl_version,
            R.id.rl_assessment,
            R.id.rl_safe,
            R.id.rl_about_us
    })
    public void onClick(View v) {
        // Several rows depend on fields filled by earlier responses. Before those arrive, the
        // web-link rows do nothing and the contacts row opens the add screen.
        switch (v.getId()) {
            case R.id.rl_pwd_setting:
                startActivity(PwdSettingActivity.class);
                break;
            case R.id.rl_myinfo:
                // Tapping the profile row while unverified stores false for the red-point flag, so
                // the next showAccountInfo hides the dot while the text prompt stays.
                if (mRealNameState == 0) {
                    SettingsStore.put(SettingActivity.this, "isShowNoRealNameRedPoint", false);
                }
                startActivity(AccountInfoActivity.class);
                break;
            case R.id.rl_bank_card_setting:
                startActivity(JxBankcardManageActivity.class);
                break;
            case R.id.rl_jinyun:
                checkJinyunCard();
                break;
            case R.id.rl_address_setting:
                startActivity(ShipAddressActivity.class);
                break;
            case R.id.rl_safe:
                if (!TextHelper.isBlank(mSettingActaSafeUrl)) {
                    Bundle bundleSafe = new Bundle();
                    bundleSafe.putSerializable("data", new WebViewData(mSettingActaSafeUrl));
                    startActivity(WebViewActivity.class, bundleSafe);
                }
                break;
            case R.id.rl_about_us:
                if (!TextHelper.isBlank(mSettingActaAboutusUrl)) {
                    Bundle arguments = new Bundle();
                    arguments.putSerializable("data", new WebViewData(mSettingActaAboutusUrl));
                    startActivity(WebViewActivity.class, arguments);
                }
                break;
            case R.id.rl_version:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.rl_contacts_setting:
                // If at least one contact remains after trimming, the list screen opens; otherwise
                // the add screen opens.
                if (mLinkMans != null && mLinkMans.size() > 0) {
                    startActivity(LinkmanUrgencyActivity.class);
                } else {
                    startActivity(LinkmanAddActivity.class);
                }
                break;
            case R.id.rl_assessment:
                // Only result "2" uses the questionnaire URL, and if that URL is blank the score
                // is requested again instead. Every other result, including the initial empty one,
                // opens UserRiskEvaluationActivity.
                if ("2".equalsIgnoreCase(complianceResult)) {
                    if (TextHelper.isBlank(mComplianceQuestionUrl)) {
                        loadComplianceScore();
                    } else {
                        Bundle bundleComplianceQuestion = new Bundle();
                        bundleComplianceQuestion.putSerializable("data", new WebViewData(mComplianceQuestionUrl));
                        startActivity(WebViewActivity.class, bundleComplianceQuestion);
                    }
                } else {
                    startActivity(UserRiskEvaluationActivity.class);
                }
                break;
            case R.id.btn_exit:
                confirmLogout();
                break;
            default:
                break;
        }
    }


}
