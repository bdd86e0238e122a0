/*
 * Lists the user's emergency contacts and opens the add/edit form for them. Contacts are fetched
 * from the server on every resume, and again when the form returns result code 1. Each response
 * replaces the list field and installs a fresh adapter. Tapping a row passes that contact with
 * startActivityCode 1 so the form opens in edit mode. The title bar's add action opens the form
 * with no extras, which means add mode. An overlay-permission request is also handled, and it is
 * made only in debug builds.
 */
package com.telrenex.app.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.adapter.LinkManAdapter;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FindRelationShipListReq;
import com.telrenex.app.beans.response.FindRelationShipListResp;
import com.telrenex.reactive.permission.PermissionHelper;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

//com/telrenex/app/activity/LinkmanUrgencyActivity.java
public class LinkmanUrgencyActivity extends BaseMXActivity implements PermissionHelper.OverlayResultCallback {

    @ViewInject(R.id.lv_linkman_list)
    private ListView linkmanListView;

    /**
     * Each fetch replaces this list. Row clicks index into it, so it has to match what the adapter
     * shows.
     */
    private ArrayList<FindRelationShipListResp.Data.LinkMan> linkmanList;
    private LinkManAdapter linkmanAdapter;

    @Override
    public int setLayoutResId() {
        return R.layout.linkman_urgency_activity;
    }

    @Override
    public void initView() {

        // The right title action starts the form with request code 1 and no extras, which the form
        // treats as add mode.
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("紧急联系人")
                .setTitleRightText("添加", new OnTitleRightClickListener() {
                    @Override
                    public void onTitleRightClick() {
                        Intent intent = new Intent();
                        intent.setClass(LinkmanUrgencyActivity.this, LinkmanAddActivity.class);
                        startActivityForResult(intent, 1);
                    }
                });

        tv_topbar_title.setText("紧急联系人");
        tv_topbar_right.setText("添加");
        iv_topbar_right.setVisibility(View.GONE);

        // This adapter is built before any fetch has run. The real data comes in
        // onFindRelationShipListResult, which installs a new adapter.
        linkmanAdapter = new LinkManAdapter(linkmanList);
        linkmanListView.setAdapter(linkmanAdapter);
        linkmanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(LinkmanUrgencyActivity.this, LinkmanAddActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("startActivityCode", 1);
                // Passing code 1 with the tapped contact opens the form in edit mode, prefilled
                // from this object.
                bundle.putSerializable("startActivityData", (Serializable) linkmanList.get(position));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });

        needPermissions();
    }

    @Override
    public void loadData() {
        refreshList();
    }

    private void refreshList() {
        fetchLinkmanList();
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 is checked before the request code, so any child that returns 1 triggers a
        // refetch. For example, saving an edit returns 1 under request code 1.
        if (resultCode == 1) {
            fetchLinkmanList();
        }
        else if (requestCode == 11) {
            // For request code 11 the overlay permission is checked again on Marshmallow and
            // later. The static flag makes onGranted run at most once per process, even across new
            // instances.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    if (!overlayPermissionHandled) {
                        overlayPermissionHandled = true;
                        onGranted();
                    }
                }
                else {
                    showLongToast("Debug模式不开启悬浮窗");
                }
            }
        }
    }

    private void fetchLinkmanList() {
        FindRelationShipListReq req = new FindRelationShipListReq();
        req.userId = app.getUserId();
        req.type = "1";

        addSubscription(
                ReactiveApiClient.getService()
                        .findRelationshipList(RequestBuilder.build(req, "relationship/findRelationshipList.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (resp) -> onFindRelationShipListResult(resp),
                                (throwable) -> {
                                    ToastUtils.dismissLoading();
                                    showNoNetWorkToast();
                                }
                        )
        );
    }

    private void onFindRelationShipListResult(FindRelationShipListResp resp) {

        if (resp.data != null) {
            linkmanList = resp.data.list;
            // 删除列表开头手机号为空的item项
            while (linkmanList.size() > 0 && TextHelper.isBlank(linkmanList.get(0).mobilePhone)) {
                linkmanList.remove(0);
            }

            // If the filtered list is empty, the existing adapter stays in place and the view
            // keeps what it showed before.
            if (linkmanList.size() > 0) {
                linkmanAdapter = new LinkManAdapter(linkmanList);
                linkmanListView.setAdapter(linkmanAdapter);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume also reloads after the user returns from the form, in addition
        // to the refetch in onActivityResult.
        loadData();
    }

    /**
     * Static, so it outlives this activity instance and keeps onGranted from running again in the
     * same process.
     */
    private static boolean overlayPermissionHandled = false;

    @Override
    public void requestPermissions() {
        // The overlay request is made only when AppConfig.isDebug is set. Otherwise this does
        // nothing.
        if (AppConfig.isDebug) {
            PermissionHelper.requestOverlayPermission(this, this);
        }
    }

    @Override
    public void onGranted() {

    }

}
