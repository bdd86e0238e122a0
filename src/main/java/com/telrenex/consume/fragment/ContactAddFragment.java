/*
 * Fills the form from the loan application's list, lets the user pick the relation, validates the
 * input and saves one contact. The ContactInfoDetail field gets the relation code as soon as it is
 * picked and the typed name and phone only at submit time. After a successful save that same
 * object is posted on EventBus, and the host ContactsActivity's formType decides whether the page
 * resets and returns to the list or the activity finishes.
 */
package com.telrenex.consume.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.ContactInfoDetail;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.activity.ContactsActivity;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.AddContactsReq;
import com.telrenex.consume.beans.response.AddContactsResp;
import com.telrenex.consume.utils.CodePicker;
import com.telrenex.consume.utils.DictionariesCodeListType;
import com.telrenex.consume.utils.PhoneValidator;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ContactsActivity's add page: name, mobile number and relation of another contact, saved to
 * ln/contactInfo/insertContactInfo. The loan application hands its contacts in as the "list"
 * argument (the emergency contact first, the other contact second) and the second one fills the
 * form; the saved contact goes back to the application as a ContactInfoDetail event.
 */
public class ContactAddFragment extends BaseMinXinFragment {

    @ViewInject(R.id.et_contact_name)
    private EditText nameEdit;
    @ViewInject(R.id.et_contact_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.tv_contact_relation)
    private TextView relationText;

    /**
     * Holds the relation code and name from the moment they are picked; submitContact copies in
     * the name and phone. After a save it is replaced rather than cleared, because the saved
     * instance has already been posted.
     */
    private ContactInfoDetail contact = new ContactInfoDetail();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact_add, container, false);
        ViewUtils.inject(this, rootView);
        initData();
        return rootView;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Only index 1 is used: a list with fewer than two entries, or a null second entry, leaves
        // the form empty. The relation code is copied too, so the prefilled contact can be saved
        // without picking the relation again.
        if (arguments != null && arguments.containsKey("list")) {
            List<ContactInfoDetail> list = (List<ContactInfoDetail>) arguments.getSerializable("list");
            if (list != null && list.size() > 1 && list.get(1) != null) {
                ContactInfoDetail other = list.get(1);
                contact.contactRelationCode = other.contactRelationCode;
                contact.contactRelationName = other.contactRelationName;
                nameEdit.setText(other.contactName);
                phoneEdit.setText(other.contactPhone);
                relationText.setText(other.contactRelationName);
            }
        }
    }

    @Override
    @OnClick({R.id.rl_contact_relation, R.id.btn_contact_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_contact_relation:
                CodePicker.pickCode(getActivity(), DictionariesCodeListType.CONTACT, v,
                        relationText.getText().toString().trim(), new CodePicker.OnCodePickedListener() {
                            @Override
                            public void onCodePicked(String id, String value) {
                                contact.contactRelationCode = id;
                                contact.contactRelationName = value;
                                relationText.setText(value);
                            }
                        });
                break;
            case R.id.btn_contact_submit:
                reportEvent("ts_05_02_01_1", new HashMap[]{});
                submitContact();
                break;
            default:
                break;
        }
    }

    /**
     * 保存联系人
     */
    private void submitContact() {
        // Trimmed values are checked in the order name, phone, relation, stopping at the first
        // failure.
        contact.contactName = nameEdit.getText().toString().trim();
        contact.contactPhone = phoneEdit.getText().toString().trim();
        if (TextHelper.isBlank(contact.contactName)) {
            showShortToast("请输入联系人姓名");
            return;
        }
        if (!PhoneValidator.isPhoneNumber(contact.contactPhone)) {
            showShortToast("请输入正确的手机号");
            return;
        }
        if (TextHelper.isBlank(contact.contactRelationCode)) {
            showShortToast("请选择与本人关系");
            return;
        }
        contact.userId = UserSession.getUserId();
        List<ContactInfoDetail> contacts = new ArrayList<ContactInfoDetail>();
        contacts.add(contact);
        AddContactsReq req = new AddContactsReq();
        // The server receives a JSON array even though only one contact is saved.
        req.lnContactInfo = new Gson().toJson(contacts);
        ToastUtils.showLoading(getActivity());
        LoanService.getInstance().addContact(req, new JsonResponseHandler<AddContactsResp>(AddContactsResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, AddContactsResp resp) {
                ToastUtils.dismissLoading();
                if ("1".equals(resp.result)) {
                    if ("1".equals(resp.data.result)) {
                        showShortToast(resp.data.msg);
                        // The posted object is this field itself. The hub branch below assigns a
                        // fresh instance so that later edits cannot change what subscribers
                        // received.
                        EventBus.getDefault().post(contact);
                        ContactsActivity activity = (ContactsActivity) getActivity();
                        // The activity can be gone by the time the response arrives. The event is
                        // still posted, but no navigation happens.
                        if (activity == null) {
                            return;
                        }
                        // Opened from the contact hub ("from_type" 2) the list comes back with the
                        // new contact; from the loan application the screen closes.
                        if (2 == activity.formType) {
                            contact = new ContactInfoDetail();
                            nameEdit.setText("");
                            phoneEdit.setText("");
                            relationText.setText("");
                            activity.showFragment(ContactsActivity.Contacts.List);
                        } else {
                            activity.finish();
                        }
                    } else {
                        showShortToast(resp.data.msg);
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network or parse failures only dismiss the loading toast and report the error.
                // The typed values stay in place for a retry.
                ToastUtils.dismissLoading();
                showNetworkError();
            }
        });
    }
}
