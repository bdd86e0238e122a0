/*
 * Shows the signed-in user's in-site messages in a paged swipe list and lets the user open, mark
 * read or delete them, one at a time or in batches. Pages from the message list service fill the
 * shared messages list, which the adapter renders. The adapter's selectedIds set is the single
 * selection that check-all, row taps, swipe delete and the bottom buttons all fill, and that the
 * delete and mark-read requests send. Edit mode is switched through the host activity's top bar
 * text, and the editMode field holds the mode the next toggle will apply, not the mode on screen.
 * After a successful delete or mark-read, the selection is cleared and edit mode is left.
 */
package com.telrenex.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.MessageAdapter;
import com.telrenex.app.activity.InformationCenterActivity;
import com.telrenex.app.activity.InstationMessageDetailsActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.DeleteMessageReq;
import com.telrenex.app.beans.request.InstationMessageSignReadReq;
import com.telrenex.app.beans.request.MessageListReq;
import com.telrenex.app.beans.response.DeleteMessageResp;
import com.telrenex.app.beans.response.InstationMessageSignReadResp;
import com.telrenex.app.beans.response.MessageListResp;
import com.telrenex.app.beans.response.MessageListResp.Data.InstationMessage;
import com.telrenex.app.utils.ScreenUtils;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class InstationInformationFragment extends BaseMinXinFragment implements
        SwipeMenuListView.OnLoadListener, SwipeMenuListView.OnRefreshListener {

    /**
     * Cast from getActivity in onCreateView, so the fragment only works inside
     * InformationCenterActivity; its topBarRightText view serves as this fragment's edit/cancel
     * button.
     */
    InformationCenterActivity informationActivity;

    @ViewInject(R.id.lv_contact)
    private SwipeMenuListView messageListView;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;
    @ViewInject(R.id.ll_btn_info)
    private LinearLayout buttonLayout;
    @ViewInject(R.id.check_all)
    private RelativeLayout checkAllLayout;
    @ViewInject(R.id.btn_check_all)
    private CheckBox checkAllBox;
    @ViewInject(R.id.tv_prompt_is_allselected)
    private TextView promptText;
    private MessageAdapter adapter;
    /**
     * Total row count reported by the server; zero shows the empty layout, and load-more stops
     * once messages holds this many rows.
     */
    private int totalCount;
    private String selectedMessageId;
    public int state = 0;

    private List<MessageListResp.Data.InstationMessage> messages = new ArrayList<MessageListResp.Data.InstationMessage>();
    /**
     * Next page to request; reset to 1 on refresh and advanced only after a non-empty page
     * arrives.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Pending state that the next toggleEditMode call copies into adapter.editMode before flipping
     * it, so it runs one step ahead of the adapter.
     */
    private boolean editMode = false;
    /**
     * Set before each mark-read request; true suppresses the success toast, as when an unread row
     * is opened from the normal list.
     */
    boolean silentRead = false;
    /**
     * Set true by refresh and load-more; while it is true, updateEmptyView leaves the edit toggle
     * alone.
     */
    private boolean loadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_information_instation,
                container, false);
        ViewUtils.inject(this, rootView);
        informationActivity = (InformationCenterActivity) getActivity();
        initView();
        // Only a logged-in user's first page is requested here; otherwise the list stays empty.
        if (appContext.isLogin()) {
            loadFirstPage();
        }

        return rootView;
    }

    @Override
    public void initView() {
        informationActivity.topBarRightText
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toggleEditMode();
                    }
                });
        adapter = new MessageAdapter(messages, getActivity());
        // The adapter starts out of edit mode.
        adapter.editMode = this.editMode;
        bindCheckAll();
        initListView();
    }

    /**
     * 编辑模式
     */
    private void toggleEditMode() {
        // The pending state is copied first, then the bar is labelled for the state just applied
        // and the pending value is flipped. Example: editMode true puts the adapter in edit mode,
        // shows 取消 and the action buttons, and leaves editMode false for the next tap.
        adapter.editMode = this.editMode;
        if (editMode) {
            informationActivity.topBarRightText.setText("取消");
            buttonLayout.setVisibility(View.VISIBLE);
            editMode = false;
        } else {
            informationActivity.topBarRightText.setText("编辑");
            buttonLayout.setVisibility(View.GONE);
            editMode = true;
            // Leaving edit mode drops the selection and clears the check-all tick.
            adapter.selectedIds.clear();
            resetCheckAll();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * With no rows on the server, shows the empty layout and blanks the top bar text so there is
     * nothing to toggle. Otherwise, while loadingMore is false, it labels the bar and flips
     * editMode the way toggleEditMode does, but without touching the adapter. With editMode false
     * this yields 编辑 and a pending true.
     */
    public void updateEmptyView() {
        if (totalCount == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            messageListView.setVisibility(View.GONE);
            informationActivity.topBarRightText.setText("");
        } else {
            messageListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            if (!loadingMore) {
                if (editMode) {
                    informationActivity.topBarRightText.setText("取消");
                    buttonLayout.setVisibility(View.VISIBLE);
                    editMode = false;
                } else {
                    informationActivity.topBarRightText.setText("编辑");
                    buttonLayout.setVisibility(View.GONE);
                    editMode = true;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the pending toggle state with the adapter once messages have loaded, so the
        // next bar tap after returning to the screen switches edit mode as shown.
        editMode = totalCount > 0 && !adapter.editMode;
    }

    @Override
    public void onStop() {
        super.onStop();
        ToastUtils.dismissLoading();
    }

    private void loadFirstPage() {
        requestMessageList();
    }

    private void requestMessageList() {
        // The loading dialog is dismissed and both list indicators are stopped in the success
        // handler and the error handler alike.
        ToastUtils.showLoading(getActivity());
        MessageListReq req = new MessageListReq();
        req.userId = appContext.getUserId();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        addSubscription(ReactiveApiClient.getService()
                .findMessage(RequestBuilder.build(req, "message/app/findMessage.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handleMessageList(resp),
                        e -> {
                            ToastUtils.dismissLoading();
                            messageListView.onRefreshComplete();
                            messageListView.onLoadComplete();
                            showNetworkError();
                        })
        );
    }

    private void handleMessageList(MessageListResp resp) {
        ToastUtils.dismissLoading();
        messageListView.onRefreshComplete();
        messageListView.onLoadComplete();
        // Only result "1" counts as success; any other result shows the server's errorMsg.
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if (resp.data != null) {
                totalCount = resp.data.totalRow;
                // An empty page adds nothing and does not advance pageNo, though totalCount is
                // still updated.
                if (resp.data.list.size() > 0) {
                    messageListView.setAdapter(adapter);
                    // Page 1 replaces the list; later pages append.
                    if (pageNo == 1) {
                        messages.clear();
                    }
                    messages.addAll(resp.data.list);
                    // If any loaded message is not selected, the check-all tick is cleared, so
                    // newly appended unselected rows are never shown as all selected.
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        if (!adapter.selectedIds.contains(messages.get(i).messageId)) {
                            resetCheckAll();
                            break;
                        }
                    }
                    pageNo++;
                    messageListView.setResultSize(resp.data.list.size());
                    // Aims the list at the first row of the newest page. After page 2 there are 20
                    // messages, giving position 10; after a full page 1 it gives 0.
                    messageListView.setSelection(messages.size() - pageSize);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            showShortToast(resp.errorMsg);
        }
        // Runs after every response, whether it succeeded or failed.
        updateEmptyView();
    }

    /**
     * 删除选中的站内信
     */
    private void deleteSelected() {
        // Joins the selected ids with commas. Ids a and b build ",a,b", and the leading comma is
        // dropped to send "a,b"; an empty selection sends an empty string.
        StringBuffer buffer = new StringBuffer();
        for (String id : adapter.selectedIds) {
            buffer.append(",").append(id);
        }
        if (buffer.toString().startsWith(",")) {
            buffer.deleteCharAt(0);
        }
        DeleteMessageReq req = new DeleteMessageReq();
        req.userId = appContext.getUserId();
        req.messageId = buffer.toString();
        addSubscription(ReactiveApiClient.getService()
                .deleteMessage(RequestBuilder.build(req, "message/app/deleteMessage.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handleDeleteResult(resp),
                        e -> {
                            ToastUtils.dismissLoading();
                            showNetworkError();
                        })
        );
    }

    private void handleDeleteResult(DeleteMessageResp resp) {
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            // Success needs both the outer result and data.result to be "1".
            if (resp.data != null && "1".equalsIgnoreCase(resp.data.result)) {
                showShortToast(resp.data.msg);
                // Removes the deleted rows locally, walking backwards so that each removal does
                // not shift indexes still to be visited.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    InstationMessage message = messages.get(i);
                    if (adapter.selectedIds.contains(message.messageId)) {
                        messages.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
                // A single delete, as from a swipe, is handled locally only; deleting several rows
                // also reloads from page 1 to refill the list. The check happens before the
                // selection is cleared.
                if (adapter.selectedIds.size() != 1) {
                    onRefresh();
                }
                adapter.selectedIds.clear();
                // Forcing the pending value to false makes the toggle below leave edit mode,
                // whichever mode was on.
                editMode = false;
                toggleEditMode();
            } else {
                showShortToast(resp.data.msg);
            }
        } else {
            showShortToast(resp.errorMsg);
        }
    }

    private void markSelectedRead() {
        // Comma-joins the selected ids the same way deleteSelected does.
        StringBuffer buffer = new StringBuffer();
        for (String id : adapter.selectedIds) {
            buffer.append(",").append(id);
        }
        if (buffer.toString().startsWith(",")) {
            buffer.deleteCharAt(0);
        }
        InstationMessageSignReadReq req = new InstationMessageSignReadReq();
        req.userId = appContext.getUserId();
        req.messageId = buffer.toString();
        addSubscription(ReactiveApiClient.getService()
                .markReadMessage(RequestBuilder.build(req, "message/app/markReadMessage.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handleMarkReadResult(resp),
                        e -> {
                            ToastUtils.dismissLoading();
                            showNetworkError();
                        })
        );
    }


    private void handleMarkReadResult(InstationMessageSignReadResp resp) {
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if (resp.data != null && "1".equalsIgnoreCase(resp.data.result)) {
                if (!silentRead) {
                    showShortToast(resp.data.msg);
                }
                for (int i = messages.size() - 1; i >= 0; i--) {
                    InstationMessage message = messages.get(i);
                    if (adapter.selectedIds.contains(message.messageId)) {
                        // Status 1 marks a row as read; the row tap handler only requests marking
                        // for rows with status 0.
                        message.status = 1;
                    }
                }
                // 清空选中
                adapter.selectedIds.clear();
                // Leaves edit mode in the same way as after a delete.
                editMode = false;
                toggleEditMode();
                adapter.notifyDataSetChanged();
            } else {
                showShortToast(resp.data.msg);
            }
        }
    }

    /**
     * 绑定全选（全中/取消全中）事件到全选布局上
     */
    private void bindCheckAll() {
        // The checkbox only displays the state; taps go to the surrounding layout, so this
        // listener alone decides the selection.
        checkAllBox.setClickable(false);
        checkAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked box clears the selection. Otherwise every loaded message is selected,
                // replacing any partial selection.
                if (checkAllBox.isChecked()) {
                    adapter.selectedIds.clear();
                    resetCheckAll();
                } else {
                    adapter.selectedIds.clear();
                    for (InstationMessage message : messages) {
                        adapter.selectedIds.add(message.messageId);
                    }
                    checkAllBox.setChecked(true);
                    promptText.setText("取消全选");
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 取消全选
     */
    private void resetCheckAll() {
        promptText.setText("全选");
        checkAllBox.setChecked(false);
    }

    private void initListView() {
        messageListView.setDivider(null);
        // Each row gets exactly one swipe item, which is why menu index 0 means delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(com.baoyz.swipemenulistview.SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                deleteItem.setBackground(R.color.color_tab_5);
                deleteItem.setWidth(ScreenUtils.dpToPx(getActivity(), 66));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setHeight(ScreenUtils.dpToPx(getActivity(), 63));
                menu.addMenuItem(deleteItem);
            }
        };
        messageListView.setMenuCreator(creator);
        messageListView.setAdapter(adapter);
        messageListView.setOnRefreshListener(this);
        messageListView.setOnLoadListener(this);
        messageListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public void onMenuItemClick(int position, com.baoyz.swipemenulistview.SwipeMenu menu,
                            int index) {
                        switch (index) {
                            case 0:
                                // A swipe delete replaces the current selection with only this
                                // row's id, so only that row is deleted.
                                adapter.selectedIds.clear();
                                resetCheckAll();
                                adapter.selectedIds.add(messages.get(position) .messageId);
                                deleteSelected();
                                break;
                            default:
                                break;
                        }
                    }
                });
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The list's first position is taken by a header, so 1 is subtracted to index
                // messages. Taps on the header or footer fall outside messages and are ignored.
                position = position - 1;
                if (position < 0 || position >= messages.size()) {
                    return;
                }
                selectedMessageId = messages.get(position).messageId;
                if (TextHelper.isBlank(selectedMessageId)) {
                    return;
                }
                // In edit mode, a tap toggles the row's selection, and deselecting a row clears
                // the check-all tick.
                if (adapter.editMode) {
                    InstationMessage message = (InstationMessage) adapter
                            .getItem(position);
                    if (adapter.selectedIds.contains(message.messageId)) {
                        adapter.selectedIds.remove(message.messageId);
                        resetCheckAll();
                    } else {
                        adapter.selectedIds.add(message.messageId);
                    }
                    adapter.notifyDataSetInvalidated();
                } else {
                    // Opening an unread row also sends a mark-read request with the toast
                    // suppressed; the details screen opens without waiting for that request.
                    if (messages.get(position).status == 0) {
                        adapter.selectedIds.add(selectedMessageId);
                        silentRead = true;
                        markSelectedRead();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("messageId", selectedMessageId);
                    openActivity(InstationMessageDetailsActivity.class, bundle);
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.dismissLoading();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, and the response handler then replaces the old rows.
        pageNo = 1;
        loadingMore = true;
        requestMessageList();
    }

    @Override
    public void onLoad() {
        // When every reported row is already loaded, no request is sent and the list is told that
        // zero rows came back.
        if (messages.size() >= totalCount) {
            showShortToast("没有更多消息了");
            messageListView.setResultSize(0);
        } else {
            loadingMore = true;
            requestMessageList();
        }
    }

    @Override
    @OnClick({
        R.id.tv_read, R.id.btn_delete
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_read:
                // Both buttons need at least one selected message.
                if (adapter.selectedIds.size() == 0) {
                    showShortToast("您还没有选择消息！");
                    break;
                }
                // A mark-read started from the button shows the success toast.
                silentRead = false;
                markSelectedRead();
                break;
            case R.id.btn_delete:
                if (adapter.selectedIds.size() == 0) {
                    showShortToast("您还没有选择消息！");
                    break;
                }
                deleteSelected();
                break;
            default:
                break;
        }
    }

}
