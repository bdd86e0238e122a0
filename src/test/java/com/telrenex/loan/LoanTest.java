package com.telrenex.loan;

import static com.telrenex.AppHost.withText;
import static com.telrenex.AppHost.text;
import static com.telrenex.AppHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.activity.AccountConsumeInfoActivity;
import com.telrenex.consume.activity.ApplyBorrowActivity;
import com.telrenex.consume.activity.CheckEndDetailsActivity;
import com.telrenex.consume.activity.LindingSuccessActivity;
import com.telrenex.consume.activity.LoanMainActivity;
import com.telrenex.consume.activity.MyLoanActivity;
import com.telrenex.consume.activity.MyRepaymentRecordActivity;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.ThirdSubmitReq;
import com.telrenex.consume.beans.response.ThirdSumitResp;
import com.telrenex.consume.fragment.ApplyBorrowIncreaseInfofragment;
import com.telrenex.consume.fragment.BorrowMoneyStep1Fragment;
import com.telrenex.consume.fragment.LindingThirdFragment;
import com.telrenex.reactive.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * The consume-loan module. Its host (LoanMainActivity) shows the loan home page and the loan
 * account (AccountCenterCheckFragment), whose rows open the account summary and my loans; the
 * tests reach those through the host. No line of the app starts ApplyBorrowActivity, so the
 * application tests start it directly.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanTest {
    /** How long the platform takes for each step (platform-data consumeLoan). */
    private static final int REVIEW_SECONDS = 10;
    private static final int BIDDING_SECONDS = 20;
    private static final int RECHECK_SECONDS = 8;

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
     * The host opens on the loan home page, which loads the platform's configured page; its
     * account tab asks a user without a login to log in and shows no account.
     */
    @Test
    public void hostShowsTheHomePageAndAsksForALoginForTheAccount() throws Exception {
        AppHost host = new AppHost(false);
        com.telrenex.app.base.AppContext.getInstance().clearUserData();
        Activity loans = host.start(new Intent(host.app, LoanMainActivity.class));
        WebView page = (WebView) loans.findViewById(R.id.fragment_webview);
        host.runUntil(a -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("https://h5.platform.example/loan/home.html", shadowOf(page).getLastLoadedUrl());
        assertNotNull(withText(loans.getWindow().getDecorView(), "我要借款"));

        loans.findViewById(R.id.tv_loan_nav_account).performClick();
        host.runUntil(a -> a instanceof LoginActivity);
        assertNull(loans.findViewById(R.id.rl_invest_manager));
    }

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

    /**
     * My loans (MyLoanActivity, from the loan account): the application in review is listed, its
     * detail opens, and cancelling it (with confirmation) cancels it on the platform.
     */
    @Test
    public void applicationInReviewIsListedAndCancelled() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13760000002", "secret123");
        submitApplication(host, "2000");

        CheckEndDetailsActivity detail = openRow(host, R.id.tv_my_loan_checking, 1);
        host.runUntil(a -> "￥2000.00".equals(text(detail, R.id.tv_jie_num)));
        assertEquals(View.VISIBLE, detail.tv_topbar_right.getVisibility());

        detail.tv_topbar_right.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        host.runUntil(a -> detail.tv_topbar_right.getVisibility() == View.GONE);
        assertEquals("12", user("13760000002").loanForms.get(0).get("loanState").getAsString());
    }

    /**
     * The loan account summary (AccountConsumeInfoActivity, from the loan account) counts the loans
     * paid out, not an application in review, and shows what their repayments owe: the sums due
     * (an overdue one with its charge) and the due day of the one still ahead.
     */
    @Test
    public void accountSummaryCountsThePaidOutLoansAndWhatTheyOwe() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13760000003", "secret123");
        submitApplication(host, "1500");
        JsonObject loan = RepaymentTest.paidOut(user("13760000003"), "95011", 5);
        RepaymentTest.paidOut(user("13760000003"), "95012", 33);

        host.openLoanAccount().findViewById(R.id.ll_account_asset_info1).performClick();
        Activity summary = host.runUntil(a -> a instanceof AccountConsumeInfoActivity);
        host.runUntil(a -> "2次".equals(text(summary, R.id.jie_cishu)));
        assertEquals("￥2000.00", text(summary, R.id.jie_zonge));
        // 1015.00, and 1018.00 with 3 days overdue
        assertEquals("￥2033.00", text(summary, R.id.daihuan_zonge));
        assertEquals("1次", text(summary, R.id.yuqi_cishu));
        assertEquals("￥3.00", text(summary, R.id.yuqi_feiyong));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(
                loan.get("loanTime").getAsLong() + 30 * 24L * 3600 * 1000)), text(summary, R.id.next_huankuanri));
    }

    /**
     * Applying from the first stage (needFillApplyMsg 1): the three ID-card photos are uploaded
     * from the gallery, the bank and the highest degree picked from the platform's dictionaries,
     * the address and the emergency contact's relation picked; the first page goes to the platform
     * with the pushed address book's batch, the second is sent as it stands, and the third submits
     * the application with the borrower's record.
     */
    @Test
    public void applicationGoesThroughTheThreeStages() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13760000007", "secret123");
        ApplyBorrowActivity apply = (ApplyBorrowActivity) host.start(new Intent(host.app, ApplyBorrowActivity.class)
                .putExtra("needFillApplyMsg", 1));
        host.runUntil(a -> shown(apply, BorrowMoneyStep1Fragment.class) != null);
        Fragment step1 = shown(apply, BorrowMoneyStep1Fragment.class);
        View form = step1.getView();
        type(form, R.id.et_step1_phone, "13760000007");
        type(form, R.id.et_step1_real_name, "王小明");
        type(form, R.id.et_step1_id_card, "360102199001011234");
        type(form, R.id.et_step1_account_name, "王小明");
        type(form, R.id.et_step1_bank_num, "6222020200112233445");
        type(form, R.id.et_step1_address_detail, "八一大道 100 号");
        type(form, R.id.et_step1_link_name, "王芳");
        type(form, R.id.et_step1_link_num, "13760000017");
        int[] photos = {R.id.iv_step1_front_photo, R.id.iv_step1_back_photo, R.id.iv_step1_hand_photo};
        for (int i = 0; i < photos.length; i++) {
            View photo = form.findViewById(photos[i]);
            int code = 2001 + i;
            BasicInfoTest.fromGallery(host, photo, "id" + i + ".jpg", data -> step1.onActivityResult(code, Activity.RESULT_OK, data));
            host.runUntil(a -> photo.getTag() != null);
        }
        LoanFormsTest.pickFirst(host, form.findViewById(R.id.rl_step1_account_bank));
        assertEquals("中国工商银行", text(apply, R.id.tv_step1_account_bank));
        LoanFormsTest.pickFirst(host, form.findViewById(R.id.rl_step1_address));
        LoanFormsTest.pickFirst(host, form.findViewById(R.id.rl_step1_education));
        assertEquals("高中及以下", text(apply, R.id.tv_step1_education));
        LoanFormsTest.pickFirst(host, form.findViewById(R.id.rl_step1_link_relation));
        form.findViewById(R.id.btn_step1_submit).performClick();

        host.runUntil(a -> shown(apply, ApplyBorrowIncreaseInfofragment.class) != null);
        assertTrue(apply.borrowerInfoId.length() > 0);
        shown(apply, ApplyBorrowIncreaseInfofragment.class).getView().findViewById(R.id.btn_sure).performClick();
        host.runUntil(a -> shown(apply, LindingThirdFragment.class) != null && "3000".equals(text(apply, R.id.money_end)));
        View third = shown(apply, LindingThirdFragment.class).getView();
        LoanFormsTest.pickFirst(host, third.findViewById(R.id.ll_application));
        third.findViewById(R.id.btn_sure).performClick();
        host.runUntil(a -> a instanceof LindingSuccessActivity);
        JsonObject application = user("13760000007").loanForms.get(0);
        assertEquals(apply.borrowerInfoId, application.get("borrowerInfoId").getAsString());
        assertEquals("1", application.get("loanState").getAsString());
    }

    /**
     * An application moves on by the platform's rule: reviewed, it waits in 审核 for the user, who
     * accepts it in its detail; it is then listed in 招标 while bidding (the row opens its own bid),
     * in 复审 once full and again once paid out, and then among my repayments in progress.
     */
    @Test
    public void acceptedApplicationIsBidRecheckedAndPaidOut() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13760000005", "secret123");
        submitApplication(host, "2000");
        JsonObject application = user("13760000005").loanForms.get(0);
        after(host, REVIEW_SECONDS);
        accept(host, application);

        Activity bid = bidOf(host, listed(host, R.id.tv_my_loan_previous), "2000");
        assertEquals("装修", text(bid, R.id.tv_project_name));
        // the borrower, named, may not invest in the own bid
        synchronized (AppHost.server().getState()) {
            user("13760000005").realName = "王小明";
        }
        bid.findViewById(R.id.bt_invest).performClick();
        host.runUntil(a -> "不能投自已的标".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.current() instanceof BidDetailActivity);
        after(host, BIDDING_SECONDS);
        assertEquals(1, rows(listed(host, R.id.tv_my_loan_recheck)));
        synchronized (AppHost.server().getState()) {
            // full (in recheck, or already paid out if the machine was slow)
            assertTrue(application.has("fullBidTime"));
        }
        after(host, RECHECK_SECONDS);
        assertEquals(1, rows(listed(host, R.id.tv_my_loan_recheck)));
        assertEquals("6", state(application));

        host.openLoanAccount().findViewById(R.id.rl_score_manager).performClick();
        Activity record = host.runUntil(a -> a instanceof MyRepaymentRecordActivity);
        host.runUntil(a -> "1".equals(text(record, R.id.tv_repayment_underway_badge)));
    }

    /**
     * Given up after the review, an application stays in 审核 as given up; one accepted for more
     * than bidding raises in its time is not filled and is listed in 流标, whose row opens its
     * failed bid.
     */
    @Test
    public void givenUpAndUnfilledApplicationsMoveToTheirStates() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13760000006", "secret123");
        submitApplication(host, "1500");
        submitApplication(host, "3000");
        List<JsonObject> forms = user("13760000006").loanForms;
        after(host, REVIEW_SECONDS);
        // newest first, and the accepted one leaves the list
        accept(host, forms.get(1));
        CheckEndDetailsActivity small = waiting(host);
        small.findViewById(R.id.btn_fangqi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        host.runUntil(a -> small.findViewById(R.id.ll_huan_btn).getVisibility() == View.GONE);
        assertEquals("4", state(forms.get(0)));

        after(host, BIDDING_SECONDS);
        assertEquals("已流标", text(bidOf(host, listed(host, R.id.tv_my_loan_end), "3000"), R.id.bt_invest));
        assertEquals("73", state(forms.get(1)));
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

    /** Runs the app for the seconds given (the platform's rule moves applications on meanwhile). */
    private static void after(AppHost host, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L + 200;
        host.runUntil(a -> System.currentTimeMillis() > end);
    }

    private static String state(JsonObject application) {
        synchronized (AppHost.server().getState()) {
            return application.get("loanState").getAsString();
        }
    }

    /** My loans from the loan account, on the tab, once its list shows rows. */
    private static ListView listed(AppHost host, int tab) throws Exception {
        host.openLoanAccount().findViewById(R.id.rl_invest_manager).performClick();
        Activity myLoans = host.runUntil(a -> a instanceof MyLoanActivity);
        myLoans.findViewById(tab).performClick();
        // the tab's list replaces the one shown before
        host.step();
        host.runUntil(a -> rows(listShown(myLoans)) > 0);
        return listShown(myLoans);
    }

    /** The detail of the first application in 审核, once it waits for the user (accept and give-up shown). */
    private static CheckEndDetailsActivity waiting(AppHost host) throws Exception {
        CheckEndDetailsActivity detail = openRow(host, R.id.tv_my_loan_checking, 1);
        host.runUntil(a -> detail.findViewById(R.id.ll_huan_btn).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Accepts the first application in 审核 in its detail; bidding starts. */
    private static void accept(AppHost host, JsonObject application) throws Exception {
        waiting(host).findViewById(R.id.btn_jieshou).performClick();
        host.runUntil(a -> "2".equals(state(application)));
    }

    /** Taps the row (1 the first under the header) of the tab's list and waits for its detail. */
    private static CheckEndDetailsActivity openRow(AppHost host, int tab, int row) throws Exception {
        ListView list = listed(host, tab);
        list.performItemClick(list.getChildAt(row), row, row);
        return (CheckEndDetailsActivity) host.runUntil(a -> a instanceof CheckEndDetailsActivity);
    }

    /** Taps the first row of the list and waits for the detail of its bid, of the amount given. */
    private static Activity bidOf(AppHost host, ListView list, String amount) throws Exception {
        list.performItemClick(list.getChildAt(1), 1, 1);
        return host.runUntil(a -> a instanceof BidDetailActivity && amount.equals(text(a, R.id.tv_zong_money)));
    }

    private static int rows(ListView list) {
        return list == null || list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The step fragment of the application shown now, or null. */
    private static Fragment shown(ApplyBorrowActivity apply, Class<?> step) {
        for (Fragment f : apply.getSupportFragmentManager().getFragments()) {
            if (step.isInstance(f) && f.getView() != null && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private static void type(View form, int id, String text) {
        ((android.widget.EditText) form.findViewById(id)).setText(text);
    }

    private static ListView listShown(Activity myLoans) {
        for (Fragment f : ((MyLoanActivity) myLoans).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.retrieved_container_listview);
            }
        }
        return null;
    }

}
