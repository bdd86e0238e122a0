/*
 * Lists the user's contacts and lets a checked row become the emergency contact after a
 * confirmation dialog. The fragment owns one contacts list that the adapter also holds, and
 * loadContacts refills that same object in place before switching between the list and the empty
 * layout. A check from the adapter opens the dialog. Confirming sends the update and reloads on
 * success, while cancelling or any failure only redraws the adapter from the last loaded data.
 */
package com.telrenex.consume.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.ContactInfoDetail;
import com.telrenex.app.utils.DialogUtil;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.adapter.ContactListAdapter;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.QueyContactsReq;
import com.telrenex.consume.beans.request.UpdateEmgContactsReq;
import com.telrenex.consume.beans.response.QueryContactsResp;
import com.telrenex.consume.beans.response.UpdateEmgContactsResp;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ContactsActivity's list page: the contacts saved in ln/contactInfo/findAllContactByUserId. The
 * emergency contact is shown checked; checking another one makes it the emergency contact through
 * setEmergencyContact. The list reloads each time the page is shown, so a contact just added
 * appears.
 */
public class ContactListFragmet extends BaseMinXinFragment implements ContactListAdapter.OnContactCheckListener {

    @ViewInject(R.id.lv_contact_list)
    private ListView listView;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;

    /**
     * Shared with the adapter from creation on, so it is cleared and refilled, never replaced by a
     * new list.
     */
    private List<ContactInfoDetail> contacts = new ArrayList<ContactInfoDetail>();
    private ContactListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact_list, container, false);
        // Must run before listView and noDataLayout are touched, since it is what fills those
        // fields from rootView.
        ViewUtils.inject(this, rootView);
        adapter = new ContactListAdapter(getActivity(), this, contacts);
        listView.setAdapter(adapter);
        // First load. onHiddenChanged does not fire when the fragment is first created, so it
        // covers only later re-showings.
        loadContacts();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible again, not when it is hidden.
        if (!hidden) {
            loadContacts();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 查询联系人列表
     */
    private void loadContacts() {
        QueyContactsReq req = new QueyContactsReq();
        req.userId = UserSession.getUserId();
        // A single page of up to 100 rows is requested, so any contacts beyond that are not
        // listed.
        req.pageNo = "1";
        req.pageSize = "100";
        // Every path of both callbacks dismisses this loading indicator.
        ToastUtils.showLoading(getActivity());
        LoanService.getInstance().findContacts(req, new JsonResponseHandler<QueryContactsResp>(QueryContactsResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, QueryContactsResp resp) {
                ToastUtils.dismissLoading();
                // Two levels of status: resp.result for the request and resp.data.result for the
                // operation, each "1" on success. Otherwise the message of the failing level is
                // toasted and the list is left as it was.
                if ("1".equals(resp.result)) {
                    if ("1".equals(resp.data.result)) {
                        // Cleared before adding so a reload replaces the rows instead of
                        // appending. A null list from the server leaves it empty.
                        contacts.clear();
                        if (resp.data.lnContactInfoList != null) {
                            contacts.addAll(resp.data.lnContactInfoList);
                        }
                        adapter.setContacts(contacts);
                        // Exactly one of the two views shows: with zero contacts the no-data
                        // layout is VISIBLE and the list GONE, otherwise the reverse.
                        noDataLayout.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
                        listView.setVisibility(contacts.isEmpty() ? View.GONE : View.VISIBLE);
                    } else {
                        showShortToast(resp.data.msg);
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNetworkError();
            }
        });
    }

    @Override
    public void onContactChecked(final int position) {
        DialogUtil.showDialog(getActivity(), "", "确定设为紧急联系人？", "取消", "确定", false, new DialogUtil.DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog, View view) {
                // position indexes the same contacts list the adapter draws, so it points at the
                // row the user ticked.
                setEmergencyContact(contacts.get(position));
            }

            @Override
            public void onCancel(Dialog dialog, View view) {
                super.onCancel(dialog, view);
                // The box the user ticked is cleared again.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置紧急联系人
     */
    private void setEmergencyContact(ContactInfoDetail contact) {
        // Called before the request is sent, so it runs whatever the outcome.
        reportEvent("ts_05_02_02_1", new HashMap[]{});
        UpdateEmgContactsReq req = new UpdateEmgContactsReq();
        req.userId = UserSession.getUserId();
        // The server is told which contact to use only by its phone number.
        req.contactPhone = contact.contactPhone;
        ToastUtils.showLoading(getActivity());
        LoanService.getInstance().setEmergencyContact(req, new JsonResponseHandler<UpdateEmgContactsResp>(UpdateEmgContactsResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, UpdateEmgContactsResp resp) {
                ToastUtils.dismissLoading();
                if ("1".equals(resp.result)) {
                    showShortToast(resp.data.msg);
                    // Reloads rather than editing rows locally, so the checked marks come from the
                    // server's answer, including the previous emergency contact losing its check.
                    loadContacts();
                } else {
                    showShortToast(resp.errorMsg);
                    // Redraws from the unchanged contacts, dropping the tick the user just made.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNetworkError();
                // Same redraw as a rejected request, so a network failure also leaves the old
                // emergency contact checked.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
