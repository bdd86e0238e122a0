/*
 * Collects a bank card number and, unless the launch extra selects card-only mode, a bank, a
 * province/city and a branch, then submits them and returns the entered number to the caller with
 * result code 2. Each onResume fires four independent requests (auth status, real name, bank list,
 * province/city map) whose callbacks fill shared fields; the pickers and submit methods read those
 * fields and trigger a reload when the data isn't there yet. Typing the sixth card character looks
 * up the bank name and, when it matches the loaded list, its id. Choosing a city resolves cityId
 * and loads branch suggestions into the auto-complete field.
 */
package com.telrenex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.BankListAdapter;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AddBankCardReq;
import com.telrenex.app.beans.request.AuthInfoReq;
import com.telrenex.app.beans.request.BankNameReq;
import com.telrenex.app.beans.request.FindUserInfoReq;
import com.telrenex.app.beans.request.GetProvinceCityReq;
import com.telrenex.app.beans.request.QueryBankNameReq;
import com.telrenex.app.beans.response.AddBankCardResp;
import com.telrenex.app.beans.response.AuthInfoResp;
import com.telrenex.app.beans.response.BankNameResp;
import com.telrenex.app.beans.response.FindUserInfoResp;
import com.telrenex.app.beans.response.GetBankCardTypeResp;
import com.telrenex.app.beans.response.GetProvinceCityResp;
import com.telrenex.app.beans.response.QueryBankNameResp;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.view.BankPickerPopup;
import com.telrenex.app.view.CityPickerPopup;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class AddBankCardActivity extends BaseMXActivity {

    @ViewInject(R.id.et_bank_card_info)
    private EditText bankCardInput; //卡号
    @ViewInject(R.id.tv_account_name)
    private TextView accountNameText; //账户名
    @ViewInject(R.id.tv_bank_name)
    private TextView bankNameText; //银行选择
    @ViewInject(R.id.select_account_tv)
    private TextView selectAccountText; //开户地
    @ViewInject(R.id.open_account_layout1)
    private RelativeLayout openAccountLayout; //开户地的布局
    @ViewInject(R.id.branch_bank_name_auto1)
    private AutoCompleteTextView branchBankNameInput; //开户支行

    /**
     * Read from the "laiyuan" extra; stays 0 when there are no extras or the key is missing, which
     * selects the full form with city and branch.
     */
    private int sourceType; //若是1，只输入卡号绑定

    /**
     * Replaced by each successful bank-list load; selectedBankCardType is overwritten on every
     * loop step, so afterwards it holds the last entry.
     */
    private List<GetBankCardTypeResp.Data.BankCardType> bankCardTypes;
    private GetBankCardTypeResp.Data.BankCardType selectedBankCardType;
    /**
     * Null until the first bank list with entries arrives; showBankPicker uses that null to decide
     * whether to load instead of opening the picker.
     */
    private String[] bankNames;
    /**
     * 0 means no bank chosen yet, which addBankCardWithBranch rejects; set either by the
     * card-number lookup or by the picker.
     */
    private int bankId;

    /**
     * Province name mapped to (city name mapped to city id); showCityPicker looks up the selected
     * "province/city" text here.
     */
    private Map<String, Map<String, Integer>> provinceCityMap;
    private String[] provinceNames; //省
    private String[] cityNames; //市
    /**
     * Reallocated for every province while loading, so after a load these two hold only the cities
     * of the last province iterated.
     */
    private int[] cityIds; //市id
    /**
     * One row per province, in the same order as provinceNames, as CityPickerPopup receives them
     * side by side.
     */
    private String[][] cityNamesByProvince;
    /**
     * 0 until a city is picked; loadBranchBankList refuses to run on 0.
     */
    int cityId;
    /**
     * Filled together in one loop, one entry per bank, and read by the same index (indexOf in the
     * lookup, position in the picker).
     */
    public List<String> bankNameList = new ArrayList<>();
    public List<Integer> bankIdList = new ArrayList<>();

    TextWatcher cardNoWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires only when the text length is exactly 6 after an edit, e.g. on typing the sixth
            // digit or deleting back from seven to six; further digits do not query again.
            if (s.length() == 6) {
                queryBankName();
            }
        }
    };
    private BankListAdapter bankAdapter;
    private ArrayList<String> branchNames = new ArrayList<String>();

    private boolean isAuthed = false; //实名认证信息是否已加载，默认是否
    
    @Override
    public int setLayoutResId() {
        return R.layout.add_bank_card_activity;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("绑定银行卡");
        tv_topbar_right.setVisibility(View.GONE);
        iv_topbar_right.setVisibility(View.GONE);

        // Moves the cursor to the end of any prefilled text, using its trimmed length.
        bankCardInput.setSelection(bankCardInput.getText().toString().trim().length());
        bankCardInput.addTextChangedListener(cardNoWatcher);

        Bundle bundle1 = getIntent().getExtras();
        if (bundle1 != null) {
            sourceType = bundle1.getInt("laiyuan");
        }

        // Card-only mode hides the city and branch inputs, since addSingleBankCard sends neither.
        if (sourceType == 1) {
            openAccountLayout.setVisibility(View.GONE);
            branchBankNameInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * 加载银行卡名称
     */
    public void loadBankCardTypes() {
        // A null or empty list in the reply leaves the previous names untouched; a reply that
        // cannot be parsed shows the network toast.
        AppApi.getInstance().getBankCardType("bankCard/findBankNameListOfYeePay.mxd?type=bank", new JsonResponseHandler<GetBankCardTypeResp>(GetBankCardTypeResp.class) {
            @Override
            public void onParsed(int i, Header[] headers, GetBankCardTypeResp data) {

                if (data != null && data.data != null) {
                    if (data.data.list != null && data.data.list.size() > 0) {
                        bankCardTypes = data.data.list;
                        // Cleared first so that each onResume reload does not append the same
                        // names again.
                        if (bankNameList.size() > 0) {
                            bankNameList.clear();
                        }
                        for (int j = 0; j < bankCardTypes.size(); j++) {
                            selectedBankCardType = bankCardTypes.get(j);
                            String bankName = selectedBankCardType.name;
                            bankNameList.add(bankName);
                            int id = selectedBankCardType.id;
                            bankIdList.add(id);
                        }
                        // Copied into an array because BankPickerPopup takes a String[].
                        bankNames = new String[bankNameList.size()];
                        for (int k = 0; k < bankNameList.size(); k++) {
                            bankNames[k] = bankNameList.get(k);
                        }
                    }
                } else {
                    showShortToast(data.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int i, Header[] headers, String s, Throwable throwable) {
                showNoNetWorkToast();
            }
        });
    }

    /**
     * 仅仅绑定银行卡
     */
    public void addSingleBankCard() {
        // Checks blank, then card format; the first failure shows a toast and returns without a
        // request. The request carries the card number, user id, bankId (still 0 if never
        // resolved) and an empty branch, with no city.
        String cardNo = bankCardInput.getText().toString().trim();
        if (TextHelper.isBlank(cardNo)) {
            showShortToast("请输入银行卡号");
            return;
        }
        if (!BankCardUtils.isValidCardNo(cardNo)) {
            showShortToast("请输入正确的银行卡号");
            return;
        }
        AddBankCardReq req = new AddBankCardReq();
        req.userId = app.getUserId();
        req.syscodeId = bankId;
        req.subbranch = "";
        req.cardNo = cardNo;
        // Both the result handler and the error handler dismiss this loading indicator.
        ToastUtils.showLoading(AddBankCardActivity.this);

        // Results are observed on the main thread because the handlers update views and toasts.
        addSubscription(ReactiveApiClient.getService()
                .addBankCardOnlyOneCard(RequestBuilder.build(req, "bankCard/addBankCardOnlyOneCard.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onAddBankCardResult(resp),
                        error -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));
    }

    /**
     * 绑定银行卡
     */
    public void addBankCardWithBranch() {
        // Checks run in order card blank, card format, bank, province/city, branch; the first
        // failure shows a toast and returns. The same endpoint as card-only mode is used, adding
        // the branch text and cityId.
        String cardNo = bankCardInput.getText().toString().trim();
        String openAccountStr = branchBankNameInput.getText().toString().trim();
        String address = selectAccountText.getText().toString().trim();
        if (TextHelper.isBlank(cardNo)) {
            showShortToast("请输入银行卡号");
            return;
        }
        if (!BankCardUtils.isValidCardNo(cardNo)) {
            showShortToast("请输入正确的银行卡号");
            return;
        }
        if (bankId == 0) {
            showShortToast("请选择银行");
            return;
        }
        //开户省市
        if (TextHelper.isBlank(address)) {
            showShortToast("请选择省市");
            return;
        }

        if (TextHelper.isBlank(openAccountStr)) {
            showShortToast("请填入支行信息");
            return;
        }

        AddBankCardReq req = new AddBankCardReq();
        req.userId = app.getUserId();
        req.syscodeId = bankId;
        req.subbranch = openAccountStr;
        req.cardNo = cardNo;
        // cityId comes from the last city picked in the popup; the displayed province/city text
        // itself is not sent.
        req.cityId = cityId;

        ToastUtils.showLoading(AddBankCardActivity.this);

        addSubscription(ReactiveApiClient.getService()
                .addBankCardOnlyOneCard(RequestBuilder.build(req, "bankCard/addBankCardOnlyOneCard.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onAddBankCardResult(resp),
                        error -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));
    }

    /**
     * A result of "1" means the card was bound: the trimmed card number goes back under
     * "bankcard_id" with result code 2 and the screen closes; any other result shows the server
     * message and keeps the form.
     */
    private void onAddBankCardResult(AddBankCardResp resp) {
        ToastUtils.dismissLoading();
        if (resp != null && resp.data != null) {
            if ("1".equals(resp.data.result)) {
                showShortToast("您已绑卡成功");
                Intent intent = new Intent();
                intent.putExtra("bankcard_id", bankCardInput.getText().toString().trim());
                setResult(2, intent);
                finish();
            } else {
                showShortToast(resp.data.msg);
            }
        } else {
            showShortToast(resp.errorMsg);
        }
    }

    /**
     * 自动查询银行名称
     */
    private void queryBankName() {
        // Sends the current text, which is six characters long when called from the watcher; no
        // loading indicator is shown for this lookup.
        String cardNo = bankCardInput.getText().toString().trim();

        QueryBankNameReq req = new QueryBankNameReq();
        req.backCardNo = cardNo;

        addSubscription(ReactiveApiClient.getService()
                .checkBankCardNo(RequestBuilder.build(req, "bankCard/checkBankCardNo.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onQueryBankNameResult(resp),
                        error -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));
    }

    private void onQueryBankNameResult(QueryBankNameResp data) {
        if (data != null && data.data != null) {
            // A non-empty name is shown in black at size 16, and bankId is taken from the matching
            // list position: with names ["A","B"] and ids [3,7], a reply of "B" gives bankId 7. A
            // name missing from the list keeps the previous bankId; an empty name resets the label
            // to a red prompt and also leaves bankId as it was.
            if (!"".equals(data.data.bankName)) {
                String bankName = data.data.bankName;
                bankNameText.setTextSize(16);
                bankNameText.setTextColor(getResources().getColor(R.color.black));
                bankNameText.setText(bankName);
                int bankIndex = bankNameList.indexOf(bankName);
                if (bankIndex != -1) {
                    bankId = bankIdList.get(bankIndex);
                }
            } else {
                bankNameText.setText("请选择");
                bankNameText.setTextSize(13);
                bankNameText.setTextColor(getResources().getColor(R.color.bigRedColor));
            }
        }
    }

    /**
     * Called from onResume and again when the city picker is opened before any map has loaded.
     */
    private void loadProvinceCity() {
        GetProvinceCityReq req = new GetProvinceCityReq();

        ToastUtils.showLoading(AddBankCardActivity.this);

        addSubscription(ReactiveApiClient.getService()
                .getProvinceCityList(RequestBuilder.build(req, "bankCard/getProvinceCityList.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onProvinceCityLoaded(resp),
                        error -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));
    }

    private void onProvinceCityLoaded(GetProvinceCityResp resp) {
        ToastUtils.dismissLoading();
        if (resp != null && resp.data != null) {
            // Requires result 1 and a non-null map; otherwise the previous arrays stay in place.
            if (resp.data.result == 1 && resp.data.list != null) {

                provinceCityMap = resp.data.list;
                // Both arrays are sized to the province count and filled in the map's iteration
                // order, so provinceNames[p] names row p of cityNamesByProvince.
                provinceNames = new String[provinceCityMap.entrySet().size()];

                initProvinceArray(provinceCityMap.entrySet().size());
                int pos = 0;
                for (Map.Entry<String, Map<String, Integer>> entry : provinceCityMap.entrySet()) {
                    provinceNames[pos] = entry.getKey();
                    Map<String, Integer> cityMap = entry.getValue();
                    // Fresh arrays per province, written by fillCities at indexes 0 up to that
                    // province's city count.
                    cityNames = new String[cityMap.entrySet().size()];
                    cityIds = new int[cityMap.entrySet().size()];

                    fillCities(pos, cityMap);
                    pos++;
                }
            }
        } else {
            showShortToast(resp.errorMsg);
        }
    }

    private void initProvinceArray(int size) {
        cityNamesByProvince = new String[size][];
    }

    private void fillCities(int position, Map<String, Integer> cityMap) {
        // Writes the province's city names in map order: a province with cities {X:11, Y:12}
        // yields row ["X","Y"] and cityIds [11,12].
        cityNamesByProvince[position] = new String[cityMap.size()];
        int cityPos = 0;
        for (Map.Entry<String, Integer> cityEntry : cityMap.entrySet()) {
            cityNamesByProvince[position][cityPos] = cityEntry.getKey();
            cityNames[cityPos] = cityEntry.getKey();
            cityIds[cityPos] = cityEntry.getValue();
            cityPos++;
        }
    }

    /**
     * Needs a city id from the picker; the branch text is cleared first so a branch from a
     * previous city or bank is not submitted with the new one.
     */
    public void loadBranchBankList() {
        if (cityId == 0) {
            showShortToast("请重新选择省市");
            return;
        }
        branchBankNameInput.setText("");

        BankNameReq req = new BankNameReq();
        req.syscodeId = bankId;
        req.cityId = cityId;
        addSubscription(ReactiveApiClient.getService()
                .getSubbanchListByCityId(RequestBuilder.build(req, "bankCard/getSubbanchListByCityId.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onBranchBankListLoaded(resp),
                        error -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));
    }

    private void onBranchBankListLoaded(BankNameResp data) {
        ToastUtils.dismissLoading();
        // The adapter is created on the first successful load and afterwards receives each new
        // list through setItems and notifyDataSetChanged; a null list returns early without
        // touching it.
        branchNames.clear();
        if (data != null && data.data != null) {
            if ("1".equals(data.data.result)) {
                if (data.data.list == null) {
                    return;
                }
                branchNames = data.data.list;
                if (bankAdapter == null) {
                    bankAdapter = new BankListAdapter(AddBankCardActivity.this,
                            branchNames, 1000);
                    branchBankNameInput.setAdapter(bankAdapter);
                } else {
                    bankAdapter.setItems(branchNames);
                    bankAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // On a touch-down outside the focused EditText the soft keyboard is hidden; the event is
        // always passed on to super so normal handling continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                assert v != null;
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Two ids open each picker. Submitting proceeds only once an auth reply has arrived; before
     * that the tap only re-requests the auth info and has to be repeated.
     */
    @Override
    @OnClick({R.id.add_bank_card_btn, R.id.banklayout, R.id.tv_bank_name, R.id.select_account_tv, R.id.open_account_layout1})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bank_name:
                showBankPicker();
                break;
            case R.id.banklayout:
                showBankPicker();
                break;
            case R.id.open_account_layout1:
                showCityPicker();
                break;
            case R.id.select_account_tv:
                showCityPicker();
                break;
            case R.id.add_bank_card_btn:
                notePointUmeng("tx_02_01_01_01");
                if (isAuthed) {
                    if (sourceType == 1) {
                        addSingleBankCard();
                    } else {
                        addBankCardWithBranch();
                    }
                } else {
                    loadAuthInfo(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True only when v is an EditText and the touch lies outside its window rectangle; a null or
     * non-EditText view returns false. The bounds are strict, so a touch exactly on an edge counts
     * as outside.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        boolean editTextFlag = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int leftPosition = leftTop[0];
            int topPosition = leftTop[1];
            int bottomPosition = topPosition + v.getHeight();
            int rightPosition = leftPosition + v.getWidth();
            if ((ev.getX() > leftPosition) && (ev.getX() < rightPosition) && (ev.getY() > topPosition) && (ev
                    .getY() < bottomPosition)) {
                editTextFlag = false;
            } else {
                editTextFlag = true;
            }
        }
        return editTextFlag;
    }

    /**
     * A null token, e.g. from a detached view, is skipped.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) AppContext.getContext().getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Exposes the open-account label, whose text onCitySelected parses as "province/city".
     */
    public TextView getSelectAccountText() {
        return selectAccountText;
    }

    /**
     * 加载实名认证信息
     */
    private void loadRealName() {
        // The name keeps its first character and is masked by length: 2 gives one star, 3 two, 4
        // three, and 1 or 5 and more give four, so a six-character name shows its first character
        // and "****". An empty, null or literal "null" name clears the label; a result other than
        // "1" shows the network toast, and a parse failure is ignored.
        FindUserInfoReq req = new FindUserInfoReq();
        req.userId = app.getUserId();
        AppApi.getInstance().findUserInfo(req, new JsonResponseHandler<FindUserInfoResp>(FindUserInfoResp.class) {
            @Override
            public void onParseFailed(int i, Header[] headers, String s, Throwable throwable) {

            }

            @Override
            public void onParsed(int i, Header[] headers, FindUserInfoResp data) {
                if (data != null && "1".equalsIgnoreCase(data.result)) {
                    String userName = data.data.realName;
                    if (userName != null && !userName.equalsIgnoreCase("") && !userName.equalsIgnoreCase("null")) {
                        if (userName.length() == 2) {
                            userName = userName.substring(0, 1) + "*";
                            accountNameText.setText(userName);
                        } else if (userName.length() == 3) {
                            userName = userName.substring(0, 1) + "**";
                            accountNameText.setText(userName);
                        } else if (userName.length() == 4) {
                            userName = userName.substring(0, 1) + "***";
                            accountNameText.setText(userName);
                        } else {
                            userName = userName.substring(0, 1) + "****";
                            accountNameText.setText(userName);
                        }
                    } else {
                        accountNameText.setText("");
                    }
                } else {
                    showNoNetWorkToast();
                }
            }
        });
    }

    /**
     * Runs on every return to this screen, so all four data sets refresh; their replies can arrive
     * in any order.
     */
    @Override
    protected void onResume() {
        loadAuthInfo(this);
        loadRealName();
        loadBankCardTypes();
        loadProvinceCity();
        super.onResume();
    }

    /**
     * 加载实名认证信息
     */
    public void loadAuthInfo(Context context) {
        // Queries auth type "2" for the current user.
        AuthInfoReq req = new AuthInfoReq();
        req.userId = app.getUserId();
        req.authTypeId = "2";

        addSubscription(ReactiveApiClient.getService()
                .findAuth(RequestBuilder.build(req, "auth/findAuth.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onAuthInfoResult(resp),
                        error -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));
    }

    private void onAuthInfoResult(AuthInfoResp resp) {
        if (resp != null && resp.data != null) {
            // Any status other than "9" brings up the real-name dialog; isAuthed is set whenever a
            // reply with data arrives, whatever the status, so it marks that the auth reply has
            // loaded.
            if (!resp.data.status.equals("9")) {
                DialogUtils.showRealNameDialog(context, true);
            }
            isAuthed = true;
        }
    }

    private void showCityPicker() {
        // Without a loaded map, the tap only starts a load and the picker must be opened again
        // afterwards.
        if (provinceNames != null && cityNamesByProvince != null) {
            CityPickerPopup cityPickerPopup = new CityPickerPopup(this, provinceNames, cityNamesByProvince, new CityPickerPopup.OnCitySelectedListener() {
                @Override
                public void onCitySelected() {
                    String cityName = selectAccountText.getText().toString();
                    // The label text is split at its first '/': "P/C" looks up province "P", then
                    // city "C" inside it, and the found id becomes cityId before branches load.
                    Map<String, Integer> cityInfo = provinceCityMap.get(cityName.substring(0, cityName.indexOf('/')));
                    cityId = cityInfo.get(cityName.substring(cityName.indexOf('/') + 1));
                    loadBranchBankList();
                }
            });
            cityPickerPopup.showAtLocation(findViewById(R.id.select_account_tv), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            loadProvinceCity();
        }
    }

    private void showBankPicker() {
        // Without loaded names, the tap only starts a load; the picker opens on a later tap.
        if (bankNames == null) {
            loadBankCardTypes();
        } else {
            BankPickerPopup bankPickerPopup = new BankPickerPopup(this, bankNames, new BankPickerPopup.OnBankPickedListener() {
                @Override
                public void onBankPicked(int position) {
                    // position indexes bankNameList and bankIdList, which were filled in the same
                    // order as the bankNames array shown in the popup.
                    bankNameText.setTextColor(getResources().getColor(R.color.black));
                    bankNameText.setTextSize(16);
                    bankNameText.setText(bankNameList.get(position));
                    bankId = bankIdList.get(position);
                }
            });
            bankPickerPopup.showAtLocation(findViewById(R.id.tv_bank_name), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
