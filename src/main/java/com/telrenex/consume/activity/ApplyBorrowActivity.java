/*
 * Drives a three-stage borrowing application screen. There is one fragment per stage, created on
 * demand by FragmentFactory, cached by stage index and swapped in by hiding all the others in a
 * single transaction. On each switch the step indicator, the estimated credit limit and the tip
 * box are refreshed. The starting stage comes from the intent extras ("needFillApplyMsg" and the
 * validity response). The title back button and the hardware back key walk stage 2 back to 1 and
 * stage 1 back to 0 before closing. The first stage's form data goes into the saved instance
 * state, and onCreate reads it back before super.onCreate runs.
 */
package com.telrenex.consume.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.DialogUtil;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.bean.RestoreData;
import com.telrenex.consume.beans.request.EstimatedReq;
import com.telrenex.consume.beans.request.RemindUserRepayReq;
import com.telrenex.consume.beans.response.EstimatedResp;
import com.telrenex.consume.beans.response.GetInfoFilledInResp;
import com.telrenex.consume.beans.response.JudgeInfoValidityResp;
import com.telrenex.consume.beans.response.RemindUserRepayResp;
import com.telrenex.consume.fragment.ApplyBorrowIncreaseInfofragment;
import com.telrenex.consume.fragment.BorrowMoneyStep1Fragment;
import com.telrenex.consume.fragment.FragmentFactory;
import com.telrenex.consume.fragment.LindingThirdFragment;

import cz.msebera.android.httpclient.Header;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 借款界面
 */
public class ApplyBorrowActivity extends BaseMXActivity {

    /**
     * Wraps the step indicator; it is made visible when the entry mode opens stage 0 or 1, and
     * hidden when the activity opens straight on the third stage.
     */
    @ViewInject(R.id.ll_applyborrow_jieduan)
    private LinearLayout stepLayout;
    /**
     * Follows the same visibility rule as stepLayout in initView.
     */
    @ViewInject(R.id.rl_applyborrow_title_text)
    private RelativeLayout titleTextLayout;
    /**
     * Tip box: showStep hides it for stages 0 and 2, while requestEstimate's response shows or
     * hides it through setAttentionTip.
     */
    @ViewInject(R.id.rl_applyborrow_attention)
    private RelativeLayout attentionLayout;
    /**
     * Disabled on tap until remindUserRepay's request completes or fails, so repeated taps cannot
     * queue several requests.
     */
    @ViewInject(R.id.rl_applyborrow_limit)
    private RelativeLayout limitLayout;
    /**
     * Reset to the top on every stage switch; dragging it hides the soft keyboard.
     */
    @ViewInject(R.id.sv_applyborrow)
    private ScrollView scrollView;
    /**
     * Set in onCreate from the application context before super.onCreate is called.
     */
    private InputMethodManager inputMethodManager;

    /**
     * These four progress lines are recoloured by updateStepIndicator, grey "#999999" for pending
     * and orange "#fe6f06" for reached.
     */
    @ViewInject(R.id.tv_ftrststep_line_left)
    private TextView firstStepLineLeft;//第一阶段左侧进度条
    @ViewInject(R.id.tv_secondstep_line_left)
    private TextView tvSecondStepLineLeft;//第二阶段左侧进度条
    @ViewInject(R.id.tv_secondstep_line_right)
    private TextView tvSecondStepLineRight;//第二阶段右侧进度条
    @ViewInject(R.id.tv_firststep_line_right)
    private TextView tvFirstStepLineRight;//第一阶段右侧进度条

    @ViewInject(R.id.tv_applyborrow_necessary_info)
    private TextView necessaryInfoText;
    @ViewInject(R.id.tv_applyborrow_increase_info)
    private TextView increaseInfoText;
    @ViewInject(R.id.tv_applyborrow_attention)
    private TextView attentionText;
    @ViewInject(R.id.tv_applyborrow_requirement)
    private TextView requirementText;

    /**
     * Frames and circles are toggled by updateStepIndicator so that only the reached stages light
     * up.
     */
    @ViewInject(R.id.iv_secondstep_circle_frame)
    private ImageView secondStepCircleFrame;//第二阶段圈圈
    @ViewInject(R.id.iv_thirdstep_circle_frame)
    private ImageView thirdStepCircleFrame;//第三阶段圈圈
    @ViewInject(R.id.iv_secondstep_circle)
    private ImageView secondStepCircle;//第二阶段待点亮图标
    @ViewInject(R.id.iv_thirdstep_circle)
    private ImageView thirdStepCircle;//第三阶段待点亮图标
    @ViewInject(R.id.tv_applyborrow_limit)
    private TextView limitText;//预估信用(元)

    /**
     * Entry mode taken from the "needFillApplyMsg" extra, with 1 as the default. A value of 1
     * opens stage 0, 2 opens stage 0 or 1, and any other value opens stage 2. showStep never
     * changes it, so it is not the index of the visible stage.
     */
    public int step = 1;
    private String currentPhotoPath;
    private Uri capturedImageUri;
    /**
     * Non-null only when the activity is recreated; initView then passes it to showStep(0,
     * savedState), so a newly created first fragment receives it as its arguments.
     */
    public Bundle savedState;
    public String borrowerInfoId = "";
    // Read by LindingThirdFragment; nothing here sets it, so it stays 1, the fragment's own default.
    public int productType = 1;
    public GetInfoFilledInResp borrowerInfo;
    public FragmentManager fragmentManager;
    /**
     * Replaced in onCreate by the "resData" entry of the saved state, and written back in
     * onSaveInstanceState after the first-stage fragment has cached its form.
     */
    public RestoreData restoreData = new RestoreData();
    boolean initialized = true;
    /**
     * Copied from JudgeInfoValidityResp.data in initView; residenceValid takes part in choosing
     * the entry stage when step is 2.
     */
    public String creditCardInfoValid, workInfoValid, residenceValid;
    private JudgeInfoValidityResp judgeInfoValidityResp;

    /**
     * Fragment most recently shown by showFragment; the back handling and the analytics indexes
     * branch on its class.
     */
    BaseMinXinFragment currentFragment;

    /**
     * A fresh empty Bundle on every showStep call; it only becomes a fragment's arguments when
     * that fragment is first created.
     */
    Bundle fragmentArgs;

    BaseMinXinFragment stepFragment;
    /**
     * Keys are stage indexes 0 to 2. initView refills it from the fragment manager's
     * "applyBorrowStep" tags after recreation, so restored fragments are reused instead of added a
     * second time.
     */
    private Map<Integer, BaseMinXinFragment> fragmentCache = new HashMap<Integer, BaseMinXinFragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedState = savedInstanceState;
            // Runs before super.onCreate, so restoreData is already restored when the base class's
            // setup runs.
            restoreData = (RestoreData) savedInstanceState.getSerializable("resData");
        }
        inputMethodManager = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_applyborrow;
    }

    @Override
    public void initView() {
        this.enableSlidingFinish(false);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false, so the ScrollView still receives the event and scrolls while the
                // keyboard is dismissed.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    inputMethodManager.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
                }
                return false;
            }
        });
        fragmentManager = getSupportFragmentManager();
        // Must run before any showStep call; otherwise showFragment would not find restored
        // fragments and would add duplicates under the same tags.
        for (int i = 0; i < 3; i++) {
            BaseMinXinFragment restored = (BaseMinXinFragment) fragmentManager.findFragmentByTag("applyBorrowStep" + i);
            if (restored != null) {
                fragmentCache.put(i, restored);
            }
        }
        // On stage 1 this goes back to stage 0, on stage 2 back to stage 1, and on any other
        // fragment it finishes; each branch reports its index through notePointUmeng. When step is
        // 0 the activity finishes and an empty index is reported.
        setTitleLeftText("", new OnTitleLeftClickListener() {

            @Override
            public void onTitleLeftClick() {
                String pointIndex = "";
                if (step != 0) {
                    if (currentFragment instanceof ApplyBorrowIncreaseInfofragment) {
                        showStep(0);
                        pointIndex = "jk_03_02_01_1";

                    } else if (currentFragment instanceof LindingThirdFragment) {
                        showStep(1);
                        pointIndex = "jk_04_02_01_1";
                    } else {
                        pointIndex = "jk_02_02_01_1";
                        finish();
                    }
                } else {
                    finish();
                }
                notePointUmeng(pointIndex);
            }
        });
        // The extras are read before the entry stage is chosen below, because step and the
        // validity fields decide it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("needFillApplyMsg")) {
                step = bundle.getInt("needFillApplyMsg", 1);
            }
            if (bundle.containsKey("borrowerInfoId")) {
                borrowerInfoId = bundle.getString("borrowerInfoId");
            }
            if (bundle.containsKey("borrowerInfo")) {
                borrowerInfo = (GetInfoFilledInResp) bundle.getSerializable("borrowerInfo");
            }
            if (bundle.containsKey("JudgeInfoValidityResp")) {
                judgeInfoValidityResp = (JudgeInfoValidityResp) bundle.getSerializable("JudgeInfoValidityResp");
                creditCardInfoValid = judgeInfoValidityResp.data.creditCardInfoIsValid;
                workInfoValid = judgeInfoValidityResp.data.workInfoValidity;
                residenceValid = judgeInfoValidityResp.data.validityOfResidence;
            }
        }

        // Example: step 1 opens stage 0, passing savedState if present. Step 2 with a validity
        // response whose residenceValid is blank and data.result is "0" opens stage 1. Step 2
        // where data.result is "1" opens stage 0. Step 3 opens stage 2 with the indicator and
        // title hidden.
        if (step == 1) {
            if (savedState != null) {
                showStep(0, savedState);
            } else {
                showStep(0);
            }
            stepLayout.setVisibility(View.VISIBLE);
            titleTextLayout.setVisibility(View.VISIBLE);
        } else if (step == 2) {
            // Because the first operand requires a non-null response, the remaining null checks
            // are always false. The test reduces to: residenceValid is blank and data.result is
            // not "1".
            if (judgeInfoValidityResp != null && (judgeInfoValidityResp == null || TextHelper.isBlank(residenceValid)) && (judgeInfoValidityResp == null || !"1".equalsIgnoreCase(judgeInfoValidityResp.data.result))) {
                showStep(1);
            } else {
                if (savedState != null) {
                    showStep(0, savedState);
                } else {
                    showStep(0);
                }
            }
            stepLayout.setVisibility(View.VISIBLE);
            titleTextLayout.setVisibility(View.VISIBLE);
        } else {
            showStep(2);
            stepLayout.setVisibility(View.GONE);
            titleTextLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        AppConfig.resumeFlag = false;
        super.onResume();
    }

    @Override
    public void loadData() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("申请借款");
    }

    @Override
    @OnClick({2131558728, 2131558729, 2131558730, R.id.rl_applyborrow_limit})
    public void onClick(View v) {
        // Only the limit layout has a case here; clicks on the other bound views reach the default
        // branch and do nothing in this method.
        switch (v.getId()) {
            case R.id.rl_applyborrow_limit://查看信用额度
                limitLayout.setEnabled(false);
                String index = "";
                // The analytics index depends on the fragment shown: stage 0, stage 1, or anything
                // else (the third stage).
                if (currentFragment instanceof BorrowMoneyStep1Fragment) {
                    index = "jk_02_02_01_1";
                } else if (currentFragment instanceof ApplyBorrowIncreaseInfofragment) {
                    index = "jk_03_02_01_1";
                } else {
                    index = "jk_04_02_01_1";
                }
                notePointUmeng(index);
                remindUserRepay();
                break;
            default:
                break;
        }
    }

    /**
     * 监听后退按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the title back button: stage 1 goes to 0 and stage 2 goes to 1, and the key is
        // consumed. On stage 0, or when step is 0, the key is left to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (step != 0)) {
            if (currentFragment instanceof ApplyBorrowIncreaseInfofragment) {
                showStep(0);
            } else if (currentFragment instanceof LindingThirdFragment) {
                showStep(1);
            } else
                return super.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Source-only marker with no members, used to tag updateStepIndicator's parameter; it does not
     * itself restrict the values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SwitchBorrowTab {
    }

    /**
     * Hides every cached fragment in the given transaction, so after showFragment only the chosen
     * stage is visible once the transaction is committed.
     */
    private void hideAllFragments(FragmentTransaction ft) {
        Iterator iter = fragmentCache.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, BaseMinXinFragment> entry = (Map.Entry) iter.next();
            ft.hide(entry.getValue());
        }
    }

    /**
     * Only the first element of the bundle varargs is used. Hiding, adding or showing and the
     * indicator update are queued in one transaction that is committed at the end. requestEstimate
     * is called before the commit, for stages 0 and 1 only.
     */
    public void showStep(int index, Bundle... bundle) {
        fragmentArgs = new Bundle();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideAllFragments(ft);

        showFragment(index, ft, bundle);
        scrollToTop();
        switch (index) {
            case 0:
                // 第一阶段
                requestEstimate();
                attentionLayout.setVisibility(View.GONE);
                updateStepIndicator(0);
                break;
            case 1:
                // 第二阶段
                requestEstimate();
                updateStepIndicator(1);
                break;
            case 2:
                // 第三阶段
                attentionLayout.setVisibility(View.GONE);
                updateStepIndicator(2);
                break;
        }
        ft.commit();
    }

    private void showFragment(int index, FragmentTransaction ft, Bundle[] bundles) {
        // A cached fragment is shown again and keeps its own arguments. Otherwise a new one is
        // added under the "applyBorrowStep" + index tag, with bundles[0] or an empty Bundle as its
        // arguments.
        stepFragment = fragmentCache.get(index);
        if (stepFragment == null) {
            stepFragment = FragmentFactory.createFragment(index);
            fragmentCache.put(index, stepFragment);
            ft.add(R.id.content, stepFragment, "applyBorrowStep" + index);
            if (bundles != null && bundles.length > 0) {
                fragmentArgs = bundles[0];
            }
            stepFragment.setArguments(fragmentArgs);
        } else {
            if (bundles != null && bundles.length > 0) {
                // For an existing fragment, the keys of bundles[0] are merged into its current
                // arguments rather than replacing them.
                stepFragment.getArguments().putAll(bundles[0]);
            }
            ft.show(stepFragment);
        }
        currentFragment = stepFragment;
    }


    /**
     * 请求并显示预估信用额度
     */
    public void requestEstimate() {
        EstimatedReq req = new EstimatedReq();
        // app.getUserId() must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException otherwise.
        req.userId = Integer.parseInt(app.getUserId());
        LoanService.getInstance().getEstimatedAmount(req, new JsonResponseHandler<EstimatedResp>(EstimatedResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, EstimatedResp estimatedResp) {
                ToastUtils.dismissLoading();
                // Two-level result: the outer result is the response envelope and data.result is
                // the business outcome. Each failure level shows its own message: errorMsg or
                // data.msg.
                if ("1".equals(estimatedResp.result)) {
                    if ("1".equals(estimatedResp.data.result)) {
                        setLimitText(estimatedResp.data.interceptAmount);
                        // currentFragment is checked when the response arrives, not when the
                        // request was sent. The tip therefore appears only if stage 1 is still
                        // showing and the text is non-blank; otherwise the box is hidden and its
                        // text cleared.
                        if (currentFragment instanceof ApplyBorrowIncreaseInfofragment && !TextHelper.isBlank(estimatedResp.data.tipLines)) {
                            setAttentionTip(View.VISIBLE, estimatedResp.data.tipLines);
                        } else {
                            setAttentionTip(View.GONE, "");
                        }
                    } else {
                        ToastUtils.showShortToast(ApplyBorrowActivity.this, estimatedResp.data.msg);
                    }
                } else {
                    ToastUtils.showShortToast(ApplyBorrowActivity.this, estimatedResp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable error) {
                ToastUtils.showShortToast(ApplyBorrowActivity.this, "网络不给力，请重试！");
                ToastUtils.dismissLoading();
            }
        });
    }

    private void scrollToTop() {
        // post defers the scroll until queued UI work has run, because the committed fragment
        // transaction is applied asynchronously.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * 根据当前step调整stepLayout的背景图片和文字颜色
     *
     * @param step 当前的step
     */
    public void updateStepIndicator(@ApplyBorrowActivity.SwitchBorrowTab int step) {
        secondStepCircleFrame.setVisibility(step == 0 ? View.GONE : View.VISIBLE);
        thirdStepCircleFrame.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
        secondStepCircle.setImageResource(step == 0 ? R.drawable.pic_jiekuan_step : R.drawable.pic_jiekuan_step_pre_01);
        thirdStepCircle.setImageResource(step == 2 ? R.drawable.pic_jiekuan_step_pre_01 : R.drawable.pic_jiekuan_step);
        firstStepLineLeft.setBackgroundColor(Color.parseColor(step == 0 ? "#999999" : "#fe6f06"));
        tvFirstStepLineRight.setBackgroundColor(Color.parseColor(step == 0 ? "#999999" : "#fe6f06"));
        tvSecondStepLineLeft.setBackgroundColor(Color.parseColor(step == 2 ? "#fe6f06" : "#999999"));
        tvSecondStepLineRight.setBackgroundColor(Color.parseColor(step == 2 ? "#fe6f06" : "#999999"));
        necessaryInfoText.setTextColor(getResources().getColor(R.color.transaction_management_text_selected));
        increaseInfoText.setTextColor(getResources().getColor(step == 0 ? R.color.account_center_asset : R.color.transaction_management_text_selected));
        requirementText.setTextColor(getResources().getColor(step == 2 ? R.color.transaction_management_text_selected : R.color.account_center_asset));
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The photo path and URI are saved as strings under the "mCurrentPhotoPath" and
        // "mCapturedImageURI" keys, which onRestoreInstanceState reads back.
        if (currentPhotoPath != null) {
            outState.putString("mCurrentPhotoPath", currentPhotoPath);
        }
        if (capturedImageUri != null) {
            outState.putString("mCapturedImageURI", capturedImageUri.toString());
        }
        // Exact class comparison, so subclasses of BorrowMoneyStep1Fragment are not saved.
        // "resData" is read back in onCreate; "borrowReq" is not read in this class.
        if (stepFragment.getClass() == BorrowMoneyStep1Fragment.class) {
            BorrowMoneyStep1Fragment borrowFragment = (BorrowMoneyStep1Fragment) stepFragment;
            borrowFragment.cacheFormData();
            outState.putSerializable("resData", restoreData);
            outState.putSerializable("borrowReq", borrowFragment.readBorrowReq());
        }
        super.onSaveInstanceState(outState);
        AppLog.logVerbose("onSaveInstanceState----------");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore state members from saved instance
        if (savedInstanceState.containsKey("mCurrentPhotoPath")) {
            currentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
        if (savedInstanceState.containsKey("mCapturedImageURI")) {
            // The URI is rebuilt from the string form written in onSaveInstanceState.
            capturedImageUri = Uri.parse(savedInstanceState.getString("mCapturedImageURI"));
        }
        super.onRestoreInstanceState(savedInstanceState);
        AppLog.logVerbose("onRestoreInstanceState----------");
    }

    public void setCurrentPhotoPath(String currentPhotoPath) {
        this.currentPhotoPath = currentPhotoPath;
    }

    public Uri getCapturedImageUri() {
        return capturedImageUri;
    }

    public void setCapturedImageUri(Uri capturedImageUri) {
        this.capturedImageUri = capturedImageUri;
    }

    /**
     * 显示温馨提示
     *
     * @param visibility 显示状态
     * @param tipContext 提示内容
     */
    public void setAttentionTip(int visibility, String tipContext) {
        // Callers pass View.GONE with an empty string to both hide the box and clear the old tip.
        attentionLayout.setVisibility(visibility);
        attentionText.setText(tipContext);
    }

    /**
     * 显示预估信用额度
     *
     * @param limitText 额度显示
     */
    public void setLimitText(String limitText) {
        this.limitText.setText(limitText);
    }

    /**
     * 查看预估信用额度
     */
    private void remindUserRepay() {
        // Sends request type "1" and the numeric user id. limitLayout is re-enabled in both
        // callbacks.
        RemindUserRepayReq remindUserRepayReq = new RemindUserRepayReq();
        remindUserRepayReq.userId = Integer.parseInt(app.getUserId());
        remindUserRepayReq.type = String.valueOf(1);
        LoanService.getInstance().remindRepay(remindUserRepayReq, new JsonResponseHandler<RemindUserRepayResp>(RemindUserRepayResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, RemindUserRepayResp remindUserRepayResp) {
                limitLayout.setEnabled(true);
                // The dialog appears only when data is present and the outer result is "1"; its
                // confirm callback performs no extra action.
                if (remindUserRepayResp.data != null) {
                    if (remindUserRepayResp.result.equalsIgnoreCase("1")) {
                        DialogUtil.showNoticeDialog(ApplyBorrowActivity.this, "预估信用额度", remindUserRepayResp.data.repayMsg, false, new DialogUtil.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog, View v) {
                            }
                        }, DialogUtil.ButtonMode.OK);
                    }
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable error) {
                limitLayout.setEnabled(true);
            }
        });
    }
}
