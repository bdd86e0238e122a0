/*
 * Account-center fragment that sends taps on its rows to the account, loan and repayment
 * activities, to a coming-soon toast, or to an in-app web page, logging an event code for each
 * tap. When its view is created it fetches the loan configuration once to fill helpPageUrl, which
 * the help row reads later. On every resume it asks the repayment-reminder service whether to show
 * the reminder icon. Both network callbacks stop silently on a non-"1" result, missing data or a
 * parse failure, so the previous icon state and URL stay as they were.
 */
package com.telrenex.consume.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.activity.AccountConsumeInfoActivity;
import com.telrenex.consume.activity.MyLoanActivity;
import com.telrenex.consume.activity.MyRepaymentRecordActivity;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.consume.beans.request.RemindUserRepayReq;
import com.telrenex.consume.beans.response.GetBorrowConfigResp;
import com.telrenex.consume.beans.response.RemindUserRepayResp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * @descible 我的账户子界面
 */
public class AccountCenterCheckFragment extends BaseMinXinFragment {

    /**
     * Bound by ViewUtils.inject in onCreateView; the reminder callback shows it only when loanType
     * is "1" and hides it for any other value.
     */
    @ViewInject(R.id.iv_sign_score_manager)
    private  ImageView   signScoreIcon ;

    /**
     * Stays empty until loadHelpPageUrl's callback stores the configured address; while it is
     * blank, a tap on the help row only logs the event.
     */
    public String helpPageUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.account_center_check_fragment, container,
                false);
        // Injection has to follow inflation and come before loadViewData and the first resume,
        // because the click handler and the reminder callback both use the injected views.
        ViewUtils.inject(this, rootView);
        initView();
        loadViewData();
        return rootView;
    }

    @Override
    public void initView() {
    }


    /**
     * Both asset-info ids fall through to one case, so either row opens the same account screen.
     */
    @OnClick({R.id.ll_account_asset_info1, R.id.ll_account_asset_info2, R.id.rl_invest_manager,
            R.id.rl_score_manager, R.id.rl_money, R.id.rl_myticket})
    @Override
    public  void  onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account_asset_info1://账户资产信息
            case R.id.ll_account_asset_info2:
                reportEvent("jz_01_03_01_1", new HashMap[]{});
                openActivity(AccountConsumeInfoActivity.class);
                break;
            case R.id.rl_invest_manager://我的借款
                reportEvent("jz_01_04_01_1", new HashMap[]{});
                openActivity(MyLoanActivity.class);
                break;
            case R.id.rl_score_manager://我的还款
                reportEvent("jz_01_04_02_1", new HashMap[]{});
                openActivity(MyRepaymentRecordActivity.class);
                break;
            case R.id.rl_myticket://我的券
                reportEvent("jz_01_04_03_1", new HashMap[]{});
                showShortToast("即将上线，敬请期待");
                break;
            case R.id.rl_money://常见问题
                reportEvent("jz_01_04_04_1", new HashMap[]{});
                // Covers taps that arrive before the config response, or after a response that
                // carried no usable URL.
                if (!TextHelper.isBlank(helpPageUrl)){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data",new WebViewData(helpPageUrl));
                    // WebViewActivity reads both the wrapped URL under "data" and this "type"
                    // value.
                    bundle.putInt("type", 4);
                    openActivity(WebViewActivity.class,bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the reminder reloads on each resume, coming back from the loan or repayment
        // screens refreshes the icon.
        loadRepayReminder();
    }

    public void loadViewData() {
        loadHelpPageUrl();
    }

    /**
     * 查询还款提醒，决定图标是否显示
     */
    private void loadRepayReminder(){
        RemindUserRepayReq req = new RemindUserRepayReq();
        // parseInt throws NumberFormatException if the stored user id is not a decimal integer,
        // and this happens before any request is sent.
        req.userId = Integer.parseInt(appContext.getUserId());
        req.type = String.valueOf(0);
        LoanService.getInstance().remindRepay(req, new JsonResponseHandler<RemindUserRepayResp>(RemindUserRepayResp.class){
            @Override
            public void onParsed(int statusCode, Header[] headers, RemindUserRepayResp resp) {
                // Data is checked before result, so a successful reply with no data leaves the
                // icon unchanged.
                if (null == resp.data){
                    return;
                }
                if (!resp.result.equalsIgnoreCase("1")){
                    return;
                }
                // Comparing "1" first also treats a null loanType as the hide case.
                if ("1".equals(resp.data.loanType)){
                    signScoreIcon.setVisibility(View.VISIBLE);
                } else {
                    signScoreIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String message, Throwable error) {
            }
        });
    }


    /**
     * 获取借款配置中的帮助页地址
     */
    private void loadHelpPageUrl(){

        // The configuration request is sent with a null request object, so it carries no
        // parameters from this screen.
        LoanService.getInstance().getLoanConfig(null, new JsonResponseHandler<GetBorrowConfigResp>(GetBorrowConfigResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, GetBorrowConfigResp resp) {
                if (resp == null) {
                    return;
                }
                if (!"1".equalsIgnoreCase(resp.result)) {
                    return;
                }
                if (resp.data != null) {
                    helpPageUrl = resp.data.helpPageH5Url;
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String message, Throwable error) {

            }
        });
    }
}
