/*
 * Reads the phone's contacts once the contacts permission is granted, shows them sorted by pinyin
 * with a sticky letter header and a side letter bar, and lets the user select some of them.
 * Loading runs on a background thread that replaces phoneContacts and then signals
 * contactsHandler. The handler, on the main thread, sorts the list, builds a fresh ContactAdapter2
 * and installs the click and scroll listeners. Whether the launching intent had extras fixes one
 * of two modes. In invite mode the user can check every contact at once and the selection goes to
 * InviteFriendsActivity; in pick mode one contact is returned to the caller as the activity
 * result.
 */
package com.telrenex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.ContactAdapter2;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.ContactInfo;
import com.telrenex.app.utils.ContactsReader;
import com.telrenex.app.utils.PinyinComparator;
import com.telrenex.app.view.SideBarView;
import com.telrenex.reactive.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 邀请朋友
 */
public class InviteShowContactActivity extends BaseMXActivity implements SectionIndexer, ContactAdapter2.ContactSelectListener {

    /**
     * Kept so the loader thread can pass a Context to ContactsReader.
     */
    public Context activityContext;
    @ViewInject(R.id.title_layout)
    private LinearLayout titleLayout;
    @ViewInject(R.id.ll_check_all)
    private LinearLayout checkAllLayout;
    @ViewInject(R.id.title_layout_catalog)
    private TextView catalogTitle;
    @ViewInject(R.id.dialog)
    private TextView dialogText;
    /**
     * 手机联系人列表。
     */
    @ViewInject(R.id.lv_contact)
    private ListView contactListView;
    public List<ContactInfo> contacts = new ArrayList<>();
    /**
     * Holds the loaded phone contacts. The loader thread swaps in a new list, and the section
     * lookups, check-all and header text all read this field.
     */
    private List<ContactInfo> phoneContacts = new ArrayList<>();
    private PinyinComparator pinyinComparator;
    @ViewInject(R.id.btn_check_all)
    private CheckBox checkAllBox;
    @ViewInject(R.id.check_all)
    private RelativeLayout checkAllRow;
    @ViewInject(R.id.tv)
    private TextView checkAllText;
    @ViewInject(R.id.tv_select_count)
    private TextView selectCountText;

    @ViewInject(R.id.sidebar)
    private SideBarView sideBar;

    /**
     * Index of the first visible row at the last header update; starting at -1 makes the first
     * scroll always set the header text.
     */
    private int lastFirstVisible = -1;

    /**
     * False until initView runs, then true when the launching intent carried any extras.
     */
    boolean pickMode;

    /**
     * Created at construction, before initView sets pickMode, so this placeholder always has pick
     * mode off; contactsHandler replaces it once contacts are loaded.
     */
    private ContactAdapter2 adapter = new ContactAdapter2(this, phoneContacts, this, pickMode);
    private Handler contactsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread after the loader thread finishes, so the list views are only
            // touched here.
            ToastUtils.dismissLoading();

            if (phoneContacts.size() == 0) {
                showShortToast("通讯录中您还没有添加好友的手机号哦！！！");
            } else {

                // pinyinComparator is created in loadContacts before the thread starts, so it is
                // already set when this runs.
                Collections.sort(phoneContacts, pinyinComparator);

                adapter = new ContactAdapter2(InviteShowContactActivity.this, phoneContacts, InviteShowContactActivity.this, pickMode);
                contactListView.setAdapter(adapter);
                contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        final ContactInfo contact = (ContactInfo) adapter.getItem(position);

                        // In pick mode the selection is cleared first, so contains below is always
                        // false and the tapped contact becomes the only selection; tapping it
                        // again keeps it selected.
                        if (pickMode) {
                            adapter.selectedContacts.clear();
                        }

                        if (adapter.selectedContacts.contains(contact)) {
                            adapter.selectedContacts.remove(contact);
                        } else {
                            adapter.selectedContacts.add(contact);
                        }

                        // Updates the "selected N friends" label with the new count.
                        selectCountText.setText("已选" + adapter.selectedContacts.size() + "名好友");
                        adapter.notifyDataSetInvalidated();

                    }
                });
                contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        // A section of 0 means the position is past the end or the list is empty,
                        // which is how getSectionForPosition reports no section.
                        int section = getSectionForPosition(firstVisibleItem);
                        int nextSection = getSectionForPosition(firstVisibleItem + 1);
                        int nextSecPosition = getPositionForSection(+nextSection);
                        if (section != 0) {
                            if (firstVisibleItem != lastFirstVisible) {
                                // When the first visible row changes, the header returns to its
                                // resting position and shows the letter of that row's section.
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                        .getLayoutParams();
                                params.topMargin = 0;
                                titleLayout.setLayoutParams(params);
                                catalogTitle.setText(phoneContacts.get(
                                        getPositionForSection(section)).getSortLetters());
                            }
                            // When the next row starts a new section, the header moves up by the
                            // amount the first row's bottom sits above the header height. For
                            // example, height 40 and bottom 25 give topMargin -15, so the next
                            // section appears to push the header out.
                            if (nextSecPosition == firstVisibleItem + 1) {
                                View childView = view.getChildAt(0);
                                if (childView != null) {
                                    int titleHeight = titleLayout.getHeight();
                                    int bottom = childView.getBottom();
                                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                            .getLayoutParams();
                                    if (bottom < titleHeight) {
                                        float pushedDistance = bottom - titleHeight;
                                        params.topMargin = (int) pushedDistance;
                                        titleLayout.setLayoutParams(params);
                                    } else {
                                        // Once the first row's bottom clears the header height
                                        // again, the margin goes back to 0.
                                        if (params.topMargin != 0) {
                                            params.topMargin = 0;
                                            titleLayout.setLayoutParams(params);
                                        }
                                    }
                                }
                            }
                            lastFirstVisible = firstVisibleItem;
                        }
                    }
                });

            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Calls the base-class permission hook each time the screen comes back to the foreground.
        resumeRequestPermissions();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    public void initView() {
        activityContext = this;

        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("手机通讯录");

        // Any extras at all put the screen in pick mode, whatever their keys.
        pickMode = getIntent().getExtras() != null;

        checkAllLayout.setVisibility(pickMode ? View.GONE : View.VISIBLE);
        // The box ignores taps itself; the whole row handles them and sets its checked state, so
        // the box holds the check-all state.
        checkAllBox.setClickable(false);
        checkAllRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checked means everything is selected, so a tap clears the selection. Otherwise
                // the selection is cleared and then filled with every loaded contact, so no
                // duplicates build up.
                if (checkAllBox.isChecked()) {
                    adapter.selectedContacts.clear();
                    checkAllText.setText("全选");
                    checkAllBox.setChecked(false);
                } else {
                    adapter.selectedContacts.clear();
                    adapter.selectedContacts.addAll(phoneContacts);
                    checkAllBox.setChecked(true);
                    checkAllText.setText("取消全选");
                }

                selectCountText.setText("已选" + adapter.selectedContacts.size() + "名好友");

                // Rebinds rows so their check marks follow the new selection.
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void loadData() {
        needPermissions();
        // Below Android 6.0 permissions are granted at install, so contacts load at once; on newer
        // versions loading waits for requestPermissionsSuccess.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            loadContacts();
        }
    }

    private void loadContacts() {

        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialogText);
        // The side bar jumps the list to the first contact under the touched letter, using the
        // adapter's own section lookup; a letter with no contacts returns -1 and leaves the list
        // where it is.
        sideBar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    contactListView.setSelection(position);
                }
            }
        });

        ToastUtils.showLoading(this);

        new Thread() {
            @Override
            public void run() {
                // Assigns a new list instead of filling the old one; the handler builds its
                // adapter around this new list.
                phoneContacts = ContactsReader.loadContacts(activityContext);
                contactsHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    @OnClick({R.id.iv_topbar_left, R.id.btn_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
            case R.id.btn_ok:

                // Invite mode: records the event, requires at least one selected contact, then
                // hands the list on.
                if (!pickMode) {

                    notePointUmeng("user_F_Send");

                    final List<ContactInfo> phones = adapter.selectedContacts;

                    if (phones == null || phones.size() == 0) {
                        showShortToast("您还没有选择邀请的好友哦！");
                        return;
                    }

                    // The selection list goes in as the single element of an ArrayList, and
                    // InviteFriendsActivity reads element 0 back as the list.
                    Bundle bundle = new Bundle();
                    ArrayList requestData = new ArrayList<>();
                    requestData.add(phones);
                    bundle.putParcelableArrayList("requestData", requestData);
                    startActivity(InviteFriendsActivity.class, bundle);

                } else {
                    if (adapter.selectedContacts.size() == 0) {
                        ToastUtils.showShortToast(this, "请选择联系人");
                        return;
                    }

                    // Pick mode returns only the first selected contact, under the key "Contact",
                    // and then closes.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Contact", adapter.selectedContacts.get(0));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // Same scan as the adapter's lookup, over phoneContacts: the first index whose uppercased
        // sort letter equals the section code, or -1 when none does.
        for (int i = 0; i < phoneContacts.size(); i++) {
            String sortStr = phoneContacts.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns 0 for an empty list or a position past the end. onScroll asks for
        // firstVisibleItem + 1, which is past the end when the last row is first.
        if (phoneContacts.size() > 0 && position < phoneContacts.size())
            return phoneContacts.get(position).getSortLetters().charAt(0);
        else return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public void requestPermissions() {
        // Request code 3 sends the outcome to the two annotated methods below.
        prepareAuthorization = true;
        PermissionHelper.requestPermissions(InviteShowContactActivity.this, 3, PermissionHelper.CONTACTS_PERMS);
    }

    @PermissionSuccess(requestCode = 3)
    public void requestPermissionsSuccess() {
        // After the grant, contacts are read the same way as on older Android versions.
        prepareAuthorization = false;
        authorizationSuccess = true;
        reloadContacts();
    }

    @PermissionFail(requestCode = 3)
    public void requestPermissionsFail() {
        // A denial shows an explanation dialog whose callback closes the screen, because without
        // the permission the list cannot load.
        showCustomRequestPermissionDialog(new String[]{"联系人权限"}, new PermissionHelper.Callback() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private void reloadContacts() {
        loadContacts();
    }
}
