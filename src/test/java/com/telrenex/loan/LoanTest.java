package com.telrenex.loan;

import static com.telrenex.AppHost.withText;
import static com.telrenex.AppHost.text;
import static com.telrenex.AppHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.activity.AccountConsumeInfoActivity;
import com.telrenex.consume.activity.ApplyBorrowActivity;
import com.telrenex.consume.activity.CheckEndDetailsActivity;
import com.telrenex.consume.activity.LindingSuccessActivity;
import com.telrenex.consume.activity.MyLoanActivity;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.ThirdSubmitReq;
import com.telrenex.consume.beans.response.ThirdSumitResp;
import com.telrenex.consume.fragment.CheckingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * The consume-loan module. Nothing in the running app opens it (no tab, menu or action of the
 * first commit starts ApplyBorrowActivity, and AccountCenterCheckFragment, which opens the
 * account summary and my loans, has no host), so each test starts its screen directly.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanTest {

    /**
     * Applying, third stage (ApplyBorrowActivity entered with needFillApplyMsg 3, the activity's
     * own entry to it): the slider is bounded by the credit limit, the repayment sum is quoted, a
     * submit without a usage is refused in the app, and with a usage the application reaches the
     * platform and the success screen opens.
     */
    @Test
    public void applicationIsSubmittedAfterAUsageIsChosen() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13760000001", "secret123");
        Activity apply = host.start(new Intent(host.app, ApplyBorrowActivity.class).putExtra("needFillApplyMsg", 3));
        host.runUntil(a -> "3000".equals(text(apply, R.id.money_end)) && text(apply, R.id.tv_total_money).matches("[0-9.]+"));
        // 1000 for 30 days at 0.05 % a day
        assertEquals("1015.00", text(apply, R.id.tv_total_money));
        assertEquals("20.00", text(apply, R.id.tv_service_money));
        // the agreement shows ticked, as the screen starts with it agreed
        assertTrue(((CheckBox) apply.findViewById(R.id.lending_check)).isChecked());

        apply.findViewById(R.id.btn_sure).performClick();
        host.step();
        assertEquals("请选择借款用途", ShadowToast.getTextOfLatestToast());
        assertTrue(user("13760000001").loanForms.isEmpty());

        apply.findViewById(R.id.ll_application).performClick();
        host.runUntil(a -> shadowOf(host.app).getLatestPopupWindow() != null
                && shadowOf(host.app).getLatestPopupWindow().isShowing());
        PopupWindow picker = shadowOf(host.app).getLatestPopupWindow();
        withText(picker.getContentView(), "确定").performClick();
        assertEquals("日常消费", text(apply, R.id.tv_userfor));

        apply.findViewById(R.id.btn_sure).performClick();
        host.runUntil(a -> a instanceof LindingSuccessActivity);
        List<JsonObject> forms = user("13760000001").loanForms;
        assertEquals(1, forms.size());
        assertEquals("1000", forms.get(0).get("loanAmount").getAsString());
        assertEquals("01", forms.get(0).get("loanApplicationCode").getAsString());
        assertEquals("1015.00", forms.get(0).get("repaymentAmountSum").getAsString());
        assertEquals("1", forms.get(0).get("loanState").getAsString());
    }

    /**
     * My loans (MyLoanActivity): the application in review is listed, its detail opens, and
     * cancelling it (with confirmation) cancels it on the platform.
     */
    /**
     * Applying, second stage (needFillApplyMsg 2 with a validity answer that leaves the residence
     * blank): the extra-info form opens, listening for what its edit screens send back, and its
     * contacts row opens the contacts form.
     */
    @Test
    public void secondStageOpensTheContactsForm() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13760000004", "secret123");
        com.telrenex.consume.beans.response.JudgeInfoValidityResp validity = new com.telrenex.consume.beans.response.JudgeInfoValidityResp();
        validity.data = validity.new Data();
        validity.data.result = "0";
        Activity apply = host.start(new Intent(host.app, ApplyBorrowActivity.class)
                .putExtra("needFillApplyMsg", 2).putExtra("JudgeInfoValidityResp", validity));
        host.runUntil(a -> apply.findViewById(R.id.rl_apply_contacts_info) != null
                && apply.findViewById(R.id.rl_apply_contacts_info).isShown());
        apply.findViewById(R.id.rl_apply_contacts_info).performClick();
        host.runUntil(a -> a instanceof com.telrenex.consume.activity.ContactsActivity);
    }

    @Test
    public void applicationInReviewIsListedAndCancelled() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13760000002", "secret123");
        submitApplication(host, "2000");

        Activity myLoans = host.start(new Intent(host.app, MyLoanActivity.class));
        host.runUntil(a -> listShown(myLoans) != null && listShown(myLoans).getAdapter().getCount() > 2);
        ListView list = listShown(myLoans);
        // row 0 is the list's header
        list.performItemClick(list.getChildAt(1), 1, 1);
        CheckEndDetailsActivity detail = (CheckEndDetailsActivity) host.runUntil(a -> a instanceof CheckEndDetailsActivity
                && "￥2000.00".equals(text(a, R.id.tv_jie_num)));
        assertEquals(View.VISIBLE, detail.tv_topbar_right.getVisibility());

        detail.tv_topbar_right.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        host.runUntil(a -> detail.tv_topbar_right.getVisibility() == View.GONE);
        assertEquals("12", user("13760000002").loanForms.get(0).get("loanState").getAsString());
    }

    /** The loan account summary (AccountConsumeInfoActivity) sums the user's applications. */
    @Test
    public void accountSummaryCountsTheApplications() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13760000003", "secret123");
        submitApplication(host, "1500");
        submitApplication(host, "2500");

        Activity summary = host.start(new Intent(host.app, AccountConsumeInfoActivity.class));
        host.runUntil(a -> "2次".equals(text(summary, R.id.jie_cishu)));
        assertEquals("￥4000.00", text(summary, R.id.jie_zonge));
        assertEquals("0次", text(summary, R.id.yuqi_cishu));
    }

    /** Sends the third application page as LindingThirdFragment does, and waits for the answer. */
    private static void submitApplication(AppHost host, String amount) throws Exception {
        ThirdSubmitReq req = new ThirdSubmitReq();
        req.userId = Integer.parseInt(com.telrenex.app.base.AppContext.getInstance().getUserId());
        req.loanAmount = amount;
        req.loanApplicationCode = "02";
        req.loanApplicationName = "装修";
        req.loanTerm = 3;
        req.loanTermType = 2;
        req.serviceFee = "0";
        req.repaymentAmountSum = amount;
        final String[] result = new String[1];
        LoanService.getInstance().submitPageThree(req, new JsonResponseHandler<ThirdSumitResp>(ThirdSumitResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, ThirdSumitResp resp) {
                result[0] = resp.data.result;
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String s, Throwable throwable) {
                result[0] = "failed";
            }
        });
        host.runUntil(a -> result[0] != null);
        assertEquals("1", result[0]);
    }

    private static ListView listShown(Activity myLoans) {
        for (Fragment f : ((MyLoanActivity) myLoans).getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckingFragment && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.retrieved_container_listview);
            }
        }
        return null;
    }

}
