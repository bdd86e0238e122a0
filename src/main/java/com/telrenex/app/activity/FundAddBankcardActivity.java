/*
 * Binds a bank card to the signed-in user, in steps that each depend on state left by the one
 * before. Loading first checks real-name authentication, and only a confirmed status loads the
 * user's name and ID number and the list of supported banks. Picking a bank stores its code and
 * fetches that bank's provinces and cities. Picking a region fetches the branch list that feeds
 * the branch autocomplete. Requesting a verification code checks the form and keeps the serials
 * and session key from the reply, and submit sends them back with the typed code.
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.BankListAdapter;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AuthInfoReq;
import com.telrenex.app.beans.request.FindBankListReq;
import com.telrenex.app.beans.request.FindBranchBankNameReq;
import com.telrenex.app.beans.request.FindFundcardCityReq;
import com.telrenex.app.beans.request.FindIdentifyingCodeReq;
import com.telrenex.app.beans.request.FindUserInfoReq;
import com.telrenex.app.beans.request.FundAddCardReq;
import com.telrenex.app.beans.response.AuthInfoResp;
import com.telrenex.app.beans.response.BankCardInfo;
import com.telrenex.app.beans.response.FindBankListResp;
import com.telrenex.app.beans.response.FindBranchBankNameResp;
import com.telrenex.app.beans.response.FindFundcardCityResp;
import com.telrenex.app.beans.response.FindIdentifyingCodeResp;
import com.telrenex.app.beans.response.FindUserInfoResp;
import com.telrenex.app.beans.response.FundAddCardResp;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.app.utils.CodeCountDownTimer;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.BankListPopup;
import com.telrenex.app.view.CityPickerPopup2;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Map;

public class FundAddBankcardActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_account_name)
    private TextView accountNameView;
    @ViewInject(R.id.idcard)
    private TextView idCardView;
    @ViewInject(R.id.open_account_textview)
    private TextView openAccountView;
    @ViewInject(R.id.et_branch_bank_name)
    private AutoCompleteTextView branchNameView;
    @ViewInject(R.id.et_bank_card_info)
    private EditText cardNumberView;
    @ViewInject(R.id.get_identifying_code_btn)
    private Button getCodeButton;
    @ViewInject(R.id.et_identifying_code)
    private EditText identifyingCodeView;
    @ViewInject(R.id.et_strike_bank_card_info_again)
    private EditText confirmCardNumberView;
    @ViewInject(R.id.tv_bank_name)
    private TextView bankNameView;

    /**
     * Replaced with a new 60-second timer each time a code request gets a reply.
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * realName and idCard start empty so requests built before loadUserInfo answers carry empty
     * strings, not null. The three serial fields are filled only by a code reply and echoed back
     * in submitAddCard. bankCode and bankName come from the bank picker or the replace-card
     * dialog.
     */
    private String realName = "", idCard = "", bankBranchNo, accoReqSerial, sessionKey, otherSerial, bankCode, bankName;
    /**
     * Set only when the auth check returns status "9"; submitAddCard runs only while it is true.
     */
    private boolean authenticated = false;
    /**
     * Branch records from the latest branch reply; a typed branch name counts only if it equals
     * one of their names exactly.
     */
    private ArrayList<FindBranchBankNameResp.Data.BankBranch> bankBranches = new ArrayList<>();
    /**
     * branchNames is refilled in place on each branch reply and is the list given to the
     * autocomplete adapter when that adapter is first created.
     */
    private ArrayList<String> branchNames = new ArrayList<>(), branchNos = new ArrayList<>();
    private ArrayList<FindBankListResp.Data> bankDataList = new ArrayList<>();
    /**
     * Parallel lists: the code for the bank name at index i is at index i of bankCodeList, which
     * is how a picked name is turned into a code.
     */
    private ArrayList<String> bankNameList = new ArrayList<>(), bankCodeList = new ArrayList<>();
    private FindBankListResp.Data currentBank;
    private FindBranchBankNameResp.Data.BankBranch currentBranch;
    private String provinceName, cityName;
    /**
     * Province name mapped to a map of city name to city code, as returned for the chosen bank.
     */
    private Map<String, Map<String, Integer>> provinceCityMap;
    /**
     * cityNames and cityCodes are rebuilt for every province in loadCities, so afterwards they
     * hold only the last province visited. bankNames stays null until the bank list has loaded,
     * and the bank picker checks for that.
     */
    private String[] provinceNames, cityNames, bankNames;
    private int[] cityCodes;
    private BankListAdapter branchAdapter;
    /**
     * One row of city names per province, at the same index as that province in provinceNames.
     */
    private String[][] citiesByProvince;
    /**
     * Card already on record for the user, parsed from the code reply and shown in the
     * replace-card dialog.
     */
    BankCardInfo cardInfo;

    @Override
    public int setLayoutResId() {
        return R.layout.fund_add_bankcard;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("绑定银行卡").setTitleLeftDrawable(R.drawable.nav_back_white);
        // Places the cursor after the existing card text.
        cardNumberView.setSelection(getCardNumber().length());
        // AutoCompleteTextView treats a threshold of zero or less as 1, so branch suggestions
        // appear after one typed character.
        branchNameView.setThreshold(-1);
        tv_topbar_right.setVisibility(View.GONE);
        iv_topbar_right.setVisibility(View.GONE);
        // Keeps the card number shown in groups of four while the user types.
        cardNumberView.addTextChangedListener(new CardNumberSpacingWatcher(cardNumberView));
    }

    @NonNull
    private String getCardNumber() {
        // The display holds spaces, so "6222 0212" becomes "62220212" here; every check and
        // request uses this stripped form.
        return cardNumberView.getText().toString().replaceAll("\\s*", "");
    }

    @Override
    public void loadData() {
        // The rest of the data loads only after this check confirms authentication.
        checkAuthStatus(this);
    }

    @Override
    @OnClick({R.id.iv_topbar_left, R.id.submit_btn, R.id.tv_bank_name, R.id.bank_layout, R.id.open_account_lay, R.id.get_identifying_code_btn, R.id.open_account_textview, 2131559370})
    public void onClick(View v) {
        // Click handler bound to the views listed in the annotation.
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
            case R.id.tv_bank_name:
                // Opens the picker when the bank list has not loaded yet (the picker then loads
                // it) or when it holds at least one bank.
                if (bankNames == null || bankNames.length > 0) {
                    showBankPicker();
                }
                break;
            case R.id.bank_layout:
                showBankPicker();
                break;
            case R.id.open_account_lay:
            case R.id.open_account_textview:
                showProvinceCityPicker();
                break;
            case R.id.get_identifying_code_btn:
                notePointUmeng("gz_24_01_01_01");
                // Checks run in this order and the first failure shows its toast and stops; the
                // last check reads the field whose text is sent as the bank mobile number.
                if (TextHelper.isBlank(getCardNumber())) {
                    showShortToast("请输入银行卡号");
                } else if (!BankCardUtils.isValidCardNumber(getCardNumber())) {
                    showShortToast("请输入正确的银行卡号");
                } else if (TextHelper.isBlank(bankName)) {
                    showShortToast("请选择银行");
                } else if (TextHelper.isBlank(branchNameView.getText().toString().trim())) {
                    showShortToast("请填入支行信息");
                } else if (TextHelper.isBlank(confirmCardNumberView.getText().toString().trim())) {
                    showShortToast("请填入手机号码");
                } else {
                    // The exact branch match is checked inside requestIdentifyingCode, not here.
                    requestIdentifyingCode();
                }
                break;
            case R.id.submit_btn:
                notePointUmeng("gz_24_01_02_01");
                // Without authentication the check runs again, which may show the real-name dialog
                // instead of submitting.
                if (authenticated) {
                    submitAddCard();
                } else {
                    checkAuthStatus(this);
                }
                break;
        }
    }

    /**
     * Sends the card, bank, branch, mobile number and identity details to ask for a verification
     * code, and keeps the reply's serials and session key for submitAddCard.
     */
    public void requestIdentifyingCode() {
        // The branch text must equal a loaded branch name exactly; on a miss the field is cleared
        // so the user has to pick again, and on a hit matchBranch also stores bankBranchNo.
        if (!matchBranch(branchNameView.getText().toString().trim())) {
            showShortToast("支行信息不正确，请重新输入");
            branchNameView.setText("");
            return;
        }
        FindIdentifyingCodeReq req = new FindIdentifyingCodeReq();
        req.userId = app.getUserId();
        req.bankbranchname = branchNameView.getText().toString().trim();
        req.bankmobile = confirmCardNumberView.getText().toString().trim();
        req.card = getCardNumber();
        req.realname = realName;
        req.bankcode = bankCode;
        req.identityno = idCard;
        req.bankname = bankName;
        ToastUtils.showLoading(this);
        AppApi.getInstance().bindBankCard(req, new JsonResponseHandler<FindIdentifyingCodeResp>(FindIdentifyingCodeResp.class) {
            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }

            @Override
            public void onParsed(int statusCode, Header[] headers, FindIdentifyingCodeResp resp) {
                ToastUtils.dismissLoading();
                //验证按钮倒计时
                startCountDown();
                // The countdown starts before the result is checked, so the button is locked for
                // 60 seconds even when the reply reports an error.
                if ("1".equals(resp.result)) {
                    if (resp.data != null) {
                        // 更换银行卡提示
                        if (!TextUtils.isEmpty(resp.data.cardlist)) {
                            // Drops the first and last character so the rest parses as a single
                            // BankCardInfo; for "[{…}]" this leaves "{…}".
                            String cardList = resp.data.cardlist.substring(1, resp.data.cardlist.length() - 1);
                            cardInfo = JSON.parseObject(cardList, BankCardInfo.class);
                            if (cardInfo != null) {
                                String inputCard = getCardNumber();
                                String inputBankCode = bankCode;
                                // If the typed card or bank differs from the card on record, the
                                // dialog is shown and this return skips storing the serials and
                                // session key.
                                if (!inputCard.equals(cardInfo.card) || !inputBankCode.equals(cardInfo.bankno)) {
                                    showReplaceCardDialog(context);
                                    return;
                                }
                            }
                        }
                        showShortToast("验证码短信已发送，请在有效期内完成操作");
                        // These three values are sent back unchanged in submitAddCard.
                        accoReqSerial = resp.data.accoreqserial;
                        sessionKey = resp.data.sessionkey;
                        otherSerial = resp.data.otherserial;
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }
        });
    }

    // 匹配银行支行
    private boolean matchBranch(String keyword) {
        // Linear scan that stops at the first exact name match. When nothing matches, bankBranchNo
        // keeps its old value and currentBranch is left at the last record scanned.
        boolean found = false;
        for (int i = 0; i < bankBranches.size(); i++) {
            currentBranch = bankBranches.get(i);
            String branchName = currentBranch.fnBankBranchName;
            if (keyword.equals(branchName)) {
                bankBranchNo = currentBranch.fnBankBranchNo;
                found = true;
                break;
            }
        }
        return found;
    }

    public void submitAddCard() {
        String keyWord = branchNameView.getText().toString().trim();
        String card = getCardNumber();
        String mobile = confirmCardNumberView.getText().toString().trim();
        boolean flag = false;
        // Unlike matchBranch this loop does not break, so if two branches share a name the number
        // of the later one is used.
        for (int i = 0; i < bankBranches.size(); i++) {
            currentBranch = bankBranches.get(i);
            String branchName = currentBranch.fnBankBranchName;
            if (keyWord.equals(branchName)) {
                bankBranchNo = currentBranch.fnBankBranchNo;
                flag = true;
            }
        }
        // Validation order: card present, card valid, branch present, branch matched, code
        // present.
        if (TextHelper.isBlank(card)) {
            showShortToast("请输入银行卡号");
        } else if (!BankCardUtils.isValidCardNumber(card)) {
            showShortToast("请输入正确的银行卡号");
        } else if (TextHelper.isBlank(keyWord)) {
            showShortToast("请填入支行信息");
        } else if (!flag) {
            showShortToast("支行信息不正确，请重新输入");
        } else if (TextHelper.isBlank(identifyingCodeView.getText().toString().trim())) {
            showShortToast("验证码不能为空");
        } else {
            // The serials and session key come from the last successful code reply and are null if
            // no code reply has stored them.
            FundAddCardReq req = new FundAddCardReq();
            req.userId = app.getUserId();
            req.bankbranchNo = bankBranchNo;
            req.bankmobile = mobile;
            req.card = card;
            req.realname = realName;
            req.bankno = bankCode;
            req.identityno = idCard;
            req.bankname = bankName;
            req.authcode = identifyingCodeView.getText().toString().trim();
            req.sessionkey = sessionKey;
            req.accoreqserial = accoReqSerial;
            req.otherserial = otherSerial;
            ToastUtils.showLoading(this);
            AppApi.getInstance().bindBankCardMessage(req, new JsonResponseHandler<FundAddCardResp>(FundAddCardResp.class) {
                @Override
                public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }

                @Override
                public void onParsed(int statusCode, Header[] headers, FundAddCardResp resp) {
                    ToastUtils.dismissLoading();
                    // On success the screen closes; any other reply shows its error message.
                    if (resp != null && "1".equals(resp.result)) {
                        showShortToast("开户成功");
                        finish();
                    } else {
                        showShortToast(resp.errorMsg);
                    }
                }
            });
        }
    }

    /**
     * 更换银行卡提示 dialog
     */
    protected void showReplaceCardDialog(Context context) {
        // Keeps the last four digits of the card on record, e.g. "6222021234567890" gives "7890";
        // a card of four digits or fewer is shown whole.
        String at = String.valueOf(cardInfo.card.length() > 4 ? cardInfo.card.substring(cardInfo.card.length() - 4, cardInfo.card.length()) : cardInfo.card);
        // Fills the dialog text template with the bank name and those last digits.
        String info = context.getResources().getString(R.string.replace_bank_card_dialog_info, cardInfo.bankname, at);
        DialogUtils.showDefaultDialog(this.context, info, new DialogUtils.ButtonListener() {

            @Override
            public void onPositiveClick(Dialog dialog, View v) {
                // Adopts the card on record: its number and bank replace the form, and its code is
                // looked up by name in the parallel lists. indexOf gives -1 when that bank name is
                // not in bankNameList, and get(-1) then throws.
                cardNumberView.setText(cardInfo.card);
                bankNameView.setText(cardInfo.bankname);
                bankName = cardInfo.bankname;
                int position = bankNameList.indexOf(cardInfo.bankname);
                bankCode = bankCodeList.get(position);

                // Region, branch and mobile are cleared because they belonged to the card the user
                // typed, and the region picker reopens to start over.
                openAccountView.setText("");
                branchNameView.setText("");
                confirmCardNumberView.setText("");
                showProvinceCityPicker();
            }

            @Override
            public void onNegativeClick(Dialog dialog, View v) {
                // Declining the switch closes the screen.
                super.onNegativeClick(dialog, v);
                finish();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Only a touch-down is checked, and super is still called afterwards, so the event is
        // always dispatched.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                // isTouchOutsideEditText returns false for null, so v is non-null here.
                assert v != null;
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            // Bounds are taken in window coordinates and compared with the touch point.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // A point on an edge counts as outside, e.g. with left 0 and right 300 a touch at x
            // 300 hides the keyboard.
            return !(ev.getX() > left) || !(ev.getX() < right) || !(ev.getY() > top) || !(ev.getY() < bottom);
        } else {
            return false;
        }
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            // Uses the application context to reach the input method service.
            InputMethodManager inm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Fetches the real name and ID number used in both requests; parse failures are ignored
     * silently.
     */
    private void loadUserInfo() {
        final FindUserInfoReq req = new FindUserInfoReq();
        req.userId = app.getUserId();
        AppApi.getInstance().findUserInfo(req, new JsonResponseHandler<FindUserInfoResp>(FindUserInfoResp.class) {
            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onParsed(int statusCode, Header[] headers, FindUserInfoResp resp) {
                if (resp != null && "1".equalsIgnoreCase(resp.result)) {
                    realName = resp.data.realName;
                    idCard = resp.data.idCard;
                    // Shows the first three and last four characters with eleven stars in between,
                    // e.g. "110101199001011234" becomes "110***********1234"; the ID must be at
                    // least four characters long.
                    String maskedIdCard = idCard.substring(0, 3) + "***********" + idCard.substring(idCard.length() - 4);
                    idCardView.setText(maskedIdCard);
                    // The literal text "null" is treated the same as an empty name.
                    if (realName != null && !realName.equalsIgnoreCase("") && !realName.equalsIgnoreCase("null")) {
                        String maskedName;
                        // Keeps the first character and adds one star for 2 characters, two for 3,
                        // three for 4, and four for any other length, so "ABC" becomes "A**".
                        if (realName.length() == 2) {
                            maskedName = realName.substring(0, 1) + "*";
                            accountNameView.setText(maskedName);
                        } else if (realName.length() == 3) {
                            maskedName = realName.substring(0, 1) + "**";
                            accountNameView.setText(maskedName);
                        } else if (realName.length() == 4) {
                            maskedName = realName.substring(0, 1) + "***";
                            accountNameView.setText(maskedName);
                        } else {
                            maskedName = realName.substring(0, 1) + "****";
                            accountNameView.setText(maskedName);
                        }
                    } else {
                        accountNameView.setText("");
                    }
                }
            }
        });
    }

    /**
     * Fetches the province-to-city map for the selected bankCode and rebuilds the picker arrays
     * from it.
     */
    private void loadCities() {
        final FindFundcardCityReq req = new FindFundcardCityReq();
        req.fnBankNo = bankCode;
        ToastUtils.showLoading(this);
        AppApi.getInstance().findProvinceCityByBankNo(req, new JsonResponseHandler<FindFundcardCityResp>(FindFundcardCityResp.class) {
            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }

            @Override
            public void onParsed(int statusCode, Header[] headers, FindFundcardCityResp resp) {
                ToastUtils.dismissLoading();
                if (resp != null && "1".equals(resp.result)) {
                    if (resp.data.provenceCity != null) {
                        provinceCityMap = resp.data.provenceCity;
                        // Map iteration order sets the province indices, and provinceNames and
                        // citiesByProvince share them.
                        provinceNames = new String[provinceCityMap.entrySet().size()];
                        allocateCityArrays(provinceCityMap.entrySet().size());
                        int provinceIndex = 0;
                        for (Map.Entry<String, Map<String, Integer>> provinceMap : provinceCityMap.entrySet()) {
                            provinceNames[provinceIndex] = provinceMap.getKey();
                            Map<String, Integer> cityMap = provinceMap.getValue();
                            // Sized for this province's cities before fillCityArrays writes into
                            // them.
                            cityNames = new String[cityMap.entrySet().size()];
                            cityCodes = new int[cityMap.entrySet().size()];
                            fillCityArrays(provinceIndex++, cityMap);
                        }
                    } else {
                        showShortToast("省市列表为空");
                    }
                }
            }
        });
    }

    /**
     * Creates one empty row per province; fillCityArrays fills each row.
     */
    private void allocateCityArrays(int numberOfProvinces) {
        citiesByProvince = new String[numberOfProvinces][];
    }

    /**
     * Writes each city into this province's row and into the flat cityNames and cityCodes at the
     * same index; the flat arrays must already hold at least cityMap.size() slots.
     */
    private void fillCityArrays(int provinceIndex, Map<String, Integer> cityMap) {
        citiesByProvince[provinceIndex] = new String[cityMap.size()];
        int cityIndex = 0;
        for (Map.Entry<String, Integer> cityEntry : cityMap.entrySet()) {
            citiesByProvince[provinceIndex][cityIndex] = cityEntry.getKey();
            cityNames[cityIndex] = cityEntry.getKey();
            cityCodes[cityIndex] = cityEntry.getValue();
            cityIndex++;
        }
    }

    //获取支行列表
    public void loadBranchList() {
        // No request is made until bank, province and city are all set, so the first bank pick,
        // made before any region is chosen, loads only cities.
        if (bankCode == null || cityName == null || provinceName == null) return;
        // Clears any typed branch so it cannot be matched against a list for another bank or
        // region.
        branchNameView.setText("");
        FindBranchBankNameReq req = new FindBranchBankNameReq();
        req.fnBankNo = bankCode;
        req.fnCityName = cityName;
        req.fnProvenceName = provinceName;
        AppApi.getInstance().findBankBranchList(req, new JsonResponseHandler<FindBranchBankNameResp>(FindBranchBankNameResp.class) {
            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showNoNetWorkToast();
            }

            @Override
            public void onParsed(int statusCode, Header[] headers, FindBranchBankNameResp resp) {
                if (resp != null) {
                    if (resp.data != null && "1".equals(resp.result)) {
                        // The old list is emptied and then replaced by the reply's list.
                        bankBranches.clear();
                        bankBranches = resp.data.bankBranch;
                        if (bankBranches.size() >= 0) {
                            // branchNames is cleared and refilled in place. The adapter is created
                            // with it on the first reply and told to refresh on later ones.
                            branchNames.clear();
                            for (int i = 0; i < bankBranches.size(); i++) {
                                currentBranch = bankBranches.get(i);
                                String branchNo = currentBranch.fnBankBranchNo;
                                String branchName = currentBranch.fnBankBranchName;
                                branchNames.add(branchName);
                                branchNos.add(branchNo);
                            }
                            if (branchAdapter == null) {
                                branchAdapter = new BankListAdapter(FundAddBankcardActivity.this, branchNames, 100);
                                branchNameView.setAdapter(branchAdapter);
                            } else {
                                branchAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        showShortToast(resp.errorMsg);
                    }
                }

            }
        });
    }

    /**
     * Fetches the supported banks and rebuilds the parallel name and code lists and the bankNames
     * array used by the picker.
     */
    public void loadBankList() {
        FindBankListReq req = new FindBankListReq();
        AppApi.getInstance().findBankSupport(req, new JsonResponseHandler<FindBankListResp>(FindBankListResp.class) {
            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showNoNetWorkToast();
            }

            @Override
            public void onParsed(int statusCode, Header[] headers, FindBankListResp resp) {
                if (resp != null && "1".equals(resp.result)) {
                    if (resp.data != null) {
                        // Each bank adds its name and code at matching indices, which the pickers
                        // rely on to turn a chosen name into a code.
                        bankDataList = resp.data;
                        if (bankNameList.size() > 0) {
                            bankNameList.clear();
                        }
                        for (int i = 0; i < bankDataList.size(); i++) {
                            currentBank = bankDataList.get(i);
                            String bankName = currentBank.bankName;
                            bankNameList.add(bankName);
                            String bankCode = currentBank.bankCode;
                            bankCodeList.add(bankCode);
                        }

                        // The bank picker takes an array, so the names are copied into one.
                        bankNames = new String[bankNameList.size()];
                        for (int i = 0; i < bankNameList.size(); i++) {
                            bankNames[i] = bankNameList.get(i);
                        }
                    } else {
                        showShortToast(resp.errorMsg);
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }
        });
    }

    /**
     * Asks the server for the user's authentication status; parse failures and empty replies do
     * nothing.
     */
    public void checkAuthStatus(final Context context) {
        AuthInfoReq req = new AuthInfoReq();
        req.userId = app.getUserId();
        req.authTypeId = "2";
        AppApi.getInstance().findAuth(req, new JsonResponseHandler<AuthInfoResp>(AuthInfoResp.class) {
            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onParsed(int statusCode, Header[] headers, AuthInfoResp resp) {
                if (resp == null || resp.data == null) {
                    return;
                }
                // Only status "9" is treated as authenticated; any other status shows the
                // real-name dialog and loads nothing else.
                if (!resp.data.status.equals("9")) {
                    DialogUtils.showRealNameDialog(FundAddBankcardActivity.this.context, true, new Class[0]);
                } else {
                    // Setting the flag first lets a later submit go ahead without checking again.
                    authenticated = true;
                    loadUserInfo();
                    loadBankList();
                }
            }
        });
    }

    private void startCountDown() {
        // Counts down 60 000 ms in 1 000 ms ticks on the code button, which is disabled while it
        // runs.
        countDownTimer = new CodeCountDownTimer(60000, 1000, getCodeButton);
        countDownTimer.start();
        getCodeButton.setEnabled(false);
    }

    private void showProvinceCityPicker() {
        // If the region data has not loaded yet, this requests the bank list instead of opening
        // the picker.
        if (provinceNames == null || citiesByProvince == null) {
            loadBankList();
        } else {
            CityPickerPopup2 popup = new CityPickerPopup2(this, provinceNames, citiesByProvince, new CityPickerPopup2.OnCitySelectedListener() {
                @Override
                public void onSelected() {
                    // Reads the chosen region back from openAccountView in "province/city" form
                    // and splits it at the first '/', so "A/B" gives province "A" and city "B";
                    // the text must contain a '/'.
                    String address = openAccountView.getText().toString();
                    provinceName = address.substring(0, address.indexOf('/'));
                    cityName = address.substring(address.indexOf('/') + 1, address.length());
                    // With bank and region both set, this request can now run.
                    loadBranchList();
                }
            });
            popup.showAtLocation(findViewById(R.id.open_account_lay), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void showBankPicker() {
        // Until the bank list has loaded, a tap only starts loading it, and a later tap opens the
        // picker.
        if (bankNames == null) {
            loadBankList();
        } else {
            BankListPopup popup = new BankListPopup(this, bankNames, new BankListPopup.BankSelectListener() {
                @Override
                public void onSelected() {
                    // Reads the chosen name back from bankNameView and finds its code at the same
                    // index in bankCodeList.
                    bankName = bankNameView.getText().toString().trim();
                    int position = bankNameList.indexOf(bankName);
                    bankCode = bankCodeList.get(position);
                    // Region and branch are cleared for the new bank. loadBranchList runs only if
                    // a region was already chosen, and loadCities fetches the new bank's regions.
                    openAccountView.setText("");
                    branchNameView.setText("");
                    loadBranchList();
                    loadCities();
                }
            });
            popup.showAtLocation(findViewById(R.id.open_account_lay), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Regroups the card number into blocks of four digits separated by spaces after each edit.
     */
    public class CardNumberSpacingWatcher implements TextWatcher {
        private EditText editText;

        public CardNumberSpacingWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skips regrouping when an edit removes exactly one character and adds none, so a
            // single backspace is left as typed.
            if (count != 0 || before != 1) {
                if (s != null && s.length() != 0) {
                    String ts = s.toString();
                    ts = ts.replaceAll("\\s*", "");
                    String newts = "";
                    int i;
                    // Adds a space after every fourth character, e.g. "12345678" becomes "1234
                    // 5678 " with a trailing space after a full group.
                    for (i = 0; i < ts.length(); i++) {
                        newts += ts.charAt(i);
                        if (i % 4 == 3) newts += " ";
                    }
                    // The listener is removed while setting the text, since setText would
                    // otherwise call onTextChanged again; the cursor then moves to the end.
                    editText.removeTextChangedListener(this);
                    editText.setText(newts);
                    editText.setSelection(newts.length());
                    editText.addTextChangedListener(this);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Returns the region text view, whose "province/city" text the region picker's listener
     * parses.
     */
    public TextView getOpenAccountView() {
        return openAccountView;
    }

    /**
     * Returns the bank name view, whose text the bank picker's listener reads back.
     */
    public TextView getBankNameView() {
        return bankNameView;
    }
}
