/*
 * Shows the contacts chosen on the previous screen, sorted by pinyin, lets the user toggle which
 * ones to invite, and sends their phone numbers in one invite request. initView reads the passed
 * list, then loadData sorts it and binds it to ContactAdapter, so the adapter and the section
 * lookups work on the same sorted contacts list. The selection lives in the adapter's
 * selectedContacts, which the send button, submitInvite and joinPhones all read. The server's
 * nested result code picks which dialog appears and whether the earlier invite screens are closed
 * as well.
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.app.mobile.base.ActivityStack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.ContactAdapter;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.beans.bean.ContactInfo;
import com.telrenex.app.beans.request.AddInviteFriendReq;
import com.telrenex.app.beans.response.AddInviteFriendsResp;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.utils.LoadingDialogUtils;
import com.telrenex.app.utils.PinyinComparator;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 邀请朋友
 */
public class InviteFriendsActivity extends BaseMXActivity implements SectionIndexer, ContactAdapter.OnSelectionChangedListener {

    @ViewInject(R.id.lv_contact)
    private ListView contactListView;
    @ViewInject(R.id.btn_send)
    private Button sendButton;
    /**
     * Starts empty so the list and section lookups still work when no requestData extra arrives;
     * initView replaces it when one does.
     */
    private ArrayList<ContactInfo> contacts = new ArrayList<>();
    private ContactAdapter adapter;
    private PinyinComparator pinyinComparator;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_invite_addfriends;
    }

    @Override
    public void initView() {
        context = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("requestData")) {
            // The sender puts the whole selection list in as the single element of the parcelable
            // list, so element 0 is itself the contact list and is cast back to it.
            contacts = (ArrayList<ContactInfo>) bundle.getParcelableArrayList("requestData").get(0);
        }

        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("邀请好友");

        sendButton.setText("发送推荐邀请");
    }

    @Override
    public void loadData() {
        setupContactList();
    }

    private void setupContactList() {

        // Closes any loading dialog still showing before the list is built.
        LoadingDialogUtils.dismiss();

        pinyinComparator = new PinyinComparator();
        // Sorting happens before the adapter is created so list positions match the indices that
        // getPositionForSection scans.
        Collections.sort(contacts, pinyinComparator);
        adapter = new ContactAdapter(this, contacts, this);
        contactListView.setAdapter(adapter);
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ContactInfo contact = (ContactInfo) adapter.getItem(position);

                // A tap toggles membership: a contact already selected is removed, otherwise it is
                // added, so a second tap undoes the first.
                if (adapter.selectedContacts.contains(contact)) {
                    adapter.selectedContacts.remove(contact);
                } else {
                    adapter.selectedContacts.add(contact);
                }

                // Makes every visible row rebind so its check state follows the changed selection.
                adapter.notifyDataSetInvalidated();
            }
        });
        contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                notePointUmeng("user_F_Determine");

                // Reads the adapter's live selection; the guard below stops an empty invite from
                // being sent.
                List<ContactInfo> phones = adapter.selectedContacts;

                if (phones == null || phones.size() == 0) {
                    showShortToast("请选择邀请的好友哦！");
                    return;
                }

                submitInvite();

            }
        });
    }

    @Override
    public void onSelectionChanged() {

    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {

        // Linear scan for the first contact whose uppercased sort letter equals the section code;
        // for example, section 66 ('B') matches a contact sorted under "b". It returns -1 when no
        // contact falls in that section, and every sort letters string must be non-empty or
        // charAt(0) throws.
        for (int i = 0; i < contacts.size(); i++) {
            String sortStr = contacts.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter as the section number, so 'C' gives 67;
        // position must lie inside contacts.
        return contacts.get(position).getSortLetters().charAt(0);
    }

    @Override
    @OnClick({R.id.iv_topbar_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
        }
    }

    private void submitInvite() {
        AddInviteFriendReq req = new AddInviteFriendReq();
        // All selected numbers go as one comma-separated string.
        req.userId = app.getUserId();
        req.mobilePhone = joinPhones(adapter.selectedContacts);

        // Both the parsed and the failed callbacks dismiss this loading indicator.
        ToastUtils.showLoading(this);
        AppApi.getInstance().addInviteFriend(req, new JsonResponseHandler<AddInviteFriendsResp>(AddInviteFriendsResp.class) {
            @Override
            public void onParsed(int code, Header[] headers, final AddInviteFriendsResp resp) {
                ToastUtils.dismissLoading();
                // Only an outer result of "1" leads to a dialog; any other value clears the
                // loading indicator and leaves the screen open. Inside it, data.result picks the
                // outcome: "0" failure, "1" success, "3" daily limit, and "2" does nothing.
                if (resp.result.equalsIgnoreCase("1")) {
                    if (resp.data.result.equalsIgnoreCase("0")) {
                        DialogUtils.showOkDefaultDialog(context, "发送邀请失败", new DialogUtils.ButtonListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, View v) {
                                finish();

                            }
                        });
                    } else if (resp.data.result.equalsIgnoreCase("1")) {
                        // The count is the selection size at the moment the response arrives.
                        DialogUtils.showOkDefaultDialog(context, "本次共邀请" + adapter.selectedContacts.size() + "名好友", new DialogUtils.ButtonListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, View v) {
                                // Closes the contact list screen and the other invite screen as
                                // well, so confirming leaves all three invite screens.
                                ActivityStack.getInstance().finishActivity(InviteShowContactActivity.class);
                                ActivityStack.getInstance().finishActivity(SnsInviteFriendsActivity.class);
                                finish();
                            }
                        });
                    } else if (resp.data.result.equalsIgnoreCase("2")) {

                    } else if (resp.data.result.equalsIgnoreCase("3")) {

                        // Daily limit reached: it closes the same screens as success, but with a
                        // failure title.
                        DialogUtils.showDialogWithOptions(context, "发送邀请失败", "今天您邀请的好友已达上限，请明日再来邀请！", false, true, new DialogUtils.ButtonListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, View v) {
                                ActivityStack.getInstance().finishActivity(InviteShowContactActivity.class);
                                ActivityStack.getInstance().finishActivity(SnsInviteFriendsActivity.class);
                                finish();
                            }
                        });

                    }
                }
            }

            @Override
            public void onParseFailed(int code, Header[] headers, String msg, Throwable e) {
                ToastUtils.dismissLoading();
                // A parse or transport failure is reported as no network.
                showNoNetWorkToast();
            }
        });
    }

    /**
     * Joins mobilePhone values with commas and no trailing comma; for example, contacts with 111,
     * 222 and 333 give "111,222,333", and an empty list gives an empty string.
     */
    private String joinPhones(List<ContactInfo> contacts) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < contacts.size(); i++) {
            if (i == contacts.size() - 1) {
                sb.append(contacts.get(i).mobilePhone);
            } else {
                sb.append(contacts.get(i).mobilePhone + ",");
            }
        }

        return sb.toString();
    }
}
