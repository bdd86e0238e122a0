/*
 * Opens picker dialogs for loan-form fields and returns the choice through a listener. Both entry
 * points look in the AppContext cache first and otherwise request the list, showing a loading
 * indicator until the answer. They build an ItemBean tree and open DialogUtil's picker. A
 * dictionary is one level, an address is province → city → county. The indexes the dialog reports
 * are mapped back into the same data the tree was built from, so tree order and list order must
 * match.
 */
package com.telrenex.consume.utils;

import android.app.Activity;
import android.view.View;

import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.DialogUtil;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.AddressCodeReq;
import com.telrenex.consume.beans.request.QueryCodeListReq;
import com.telrenex.consume.beans.response.AddressCodeInfo;
import com.telrenex.consume.beans.response.QueryCodelistResp;
import com.telrenex.consume.utils.address.picker.AddressDataConverter;

import cz.msebera.android.httpclient.Header;
import info.enjoycode.itempicker.ItemBean;
import info.enjoycode.itempicker.PickerDialog;

/**
 * The loan forms' pickers for a dictionary entry (education, relation, marriage …) and for a
 * province / city / county address. Like WorkMessageActivity they take the list cached in
 * AppContext and fetch it from ln/applyLoan/dictionariesCodeList or addressCodeList only when it
 * is not cached yet.
 */
public class CodePicker {

    public interface OnCodePickedListener {
        /**
         * Receives the chosen entry's id and its display value.
         */
        void onCodePicked(String id, String value);
    }

    public interface OnAddressPickedListener {
        /**
         * Receives the code and the name for each of the three levels.
         */
        void onAddressPicked(String provinceCode, String provinceName, String cityCode, String cityName,
                             String countyCode, String countyName);
    }

    /**
     * Shows the entries of the dictionary of the given type; current is the value shown now, which
     * the picker preselects.
     */
    public static void pickCode(final Activity activity, final DictionariesCodeListType type, final View anchor,
                                final String current, final OnCodePickedListener listener) {
        // The cache is keyed by dictionary type; a hit skips the request entirely.
        QueryCodelistResp.CodeInfo.CodeListInfo cached = AppContext.getInstance().getCachedCodeList(type);
        if (cached != null) {
            showCodes(activity, cached, anchor, current, listener);
            return;
        }
        ToastUtils.showLoading(activity);
        QueryCodeListReq req = new QueryCodeListReq();
        // The type's code is turned into a string by concatenation, e.g. a code of 3 is sent as
        // "3".
        req.dictType = type.getCode() + "";
        req.userId = AppContext.getInstance().getUserId();
        req.resultType = "1";
        req.dictVersion = "0";
        LoanService.getInstance().queryCodeList(req, new JsonResponseHandler<QueryCodelistResp>(QueryCodelistResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, QueryCodelistResp resp) {
                ToastUtils.dismissLoading();
                // Same two-level check as elsewhere: both resp.result and resp.data.result must be
                // "1", otherwise the failing level's message is toasted.
                if ("1".equals(resp.result)) {
                    if ("1".equals(resp.data.result)) {
                        // Only the first dictList entry is used, since the request names a single
                        // type.
                        showCodes(activity, resp.data.dictList.get(0), anchor, current, listener);
                    } else {
                        ToastUtils.showLongToast(activity, resp.data.msg);
                    }
                } else {
                    ToastUtils.showLongToast(activity, resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                ToastUtils.showNetworkError(activity);
            }
        });
    }

    private static void showCodes(Activity activity, final QueryCodelistResp.CodeInfo.CodeListInfo info, View anchor,
                                  String current, final OnCodePickedListener listener) {
        // The root carries the type name. Each code becomes a child in list order, so child index
        // i is codeList index i, which onPicked relies on.
        ItemBean item = new ItemBean("0", info.typeName);
        for (int i = 0; i < info.codeList.size(); i++) {
            item.items.add(new ItemBean(info.codeList.get(i).id + "", info.codeList.get(i).value));
        }
        DialogUtil.showPickerDialog(activity, item, anchor, false, new PickerDialog.OnPickListener() {
            @Override
            public void onPicked(int option1, int option2, int option3) {
                // Only option1 matters for a one-level list; it indexes codeList directly.
                listener.onCodePicked(info.codeList.get(option1).id, info.codeList.get(option1).value);
            }

            @Override
            public void onPickedText(String option1, String option2, String option3) {
            }
        }, current);
    }

    /**
     * Shows the three-level address picker, preselecting the given names.
     */
    public static void pickAddress(final Activity activity, final View anchor, final String province,
                                   final String city, final String county, final OnAddressPickedListener listener) {
        // Address codes are cached as one whole tree, not per province.
        AddressCodeInfo cached = AppContext.getInstance().getCachedAddressCodes();
        if (cached != null) {
            showAddress(activity, cached, anchor, province, city, county, listener);
            return;
        }
        ToastUtils.showLoading(activity);
        AddressCodeReq req = new AddressCodeReq();
        req.dictVersion = "0";
        req.userId = AppContext.getInstance().getUserId();
        LoanService.getInstance().getAddressCodeList(req, new JsonResponseHandler<AddressCodeInfo>(AddressCodeInfo.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, AddressCodeInfo info) {
                ToastUtils.dismissLoading();
                // Success here is judged by a non-empty dictList rather than by result flags.
                // Anything else toasts errorMsg.
                if (info.data != null && info.data.dictList != null && !info.data.dictList.isEmpty()) {
                    showAddress(activity, info, anchor, province, city, county, listener);
                } else {
                    ToastUtils.showLongToast(activity, info.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                ToastUtils.showNetworkError(activity);
            }
        });
    }

    private static void showAddress(Activity activity, AddressCodeInfo info, View anchor, String province,
                                    String city, String county, final OnAddressPickedListener listener) {
        // The converter turns the response into a root whose items are provinces, each holding its
        // cities, each holding its counties.
        final ItemBean root = new AddressDataConverter().toItemBean(info);
        // The three names are passed on so the dialog can preselect the current address.
        DialogUtil.showPickerDialog(activity, root, anchor, true, new PickerDialog.OnPickListener() {
            @Override
            public void onPicked(int option1, int option2, int option3) {
                // The three indexes walk down the tree, e.g. (2, 0, 5) gives the third province,
                // its first city and that city's sixth county.
                ItemBean p = root.items.get(option1);
                ItemBean c = p.items.get(option2);
                ItemBean co = c.items.get(option3);
                listener.onAddressPicked(p.itemId, p.itemName, c.itemId, c.itemName, co.itemId, co.itemName);
            }

            @Override
            public void onPickedText(String option1, String option2, String option3) {
            }
        }, province, city, county);
    }
}
