/*
 * Lists the signed-in user's houses and lets the user add or delete one. loadHouses refills
 * houseList in place, and the adapter draws from that same list. Deleting a row is confirmed
 * first, then the row's lnHouseInfoId is sent and the whole list is reloaded. The form builds one
 * AddHouseInfoReq piece by piece: the address picker sets the location fields, and the permit
 * photo is uploaded first so that only its URL is kept. On a successful submit the request object
 * is replaced and the list is reloaded, so a new house can be entered.
 */
package com.telrenex.consume.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.response.CollectionNoResp;
import com.telrenex.app.utils.DialogUtil;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.adapter.HouseInfoAdapter;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.AddHouseInfoReq;
import com.telrenex.consume.beans.request.AddHouseReq;
import com.telrenex.consume.beans.request.DeleteHouseInfoReq;
import com.telrenex.consume.beans.request.QuerryHouseInfoReq;
import com.telrenex.consume.beans.response.HouseInfoResp;
import com.telrenex.consume.beans.response.QuerryHouseInfoResp;
import com.telrenex.consume.utils.CodePicker;
import com.telrenex.consume.utils.PhotoPicker;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 房产信息 of the basic-info hub (BasicUserDataActivity), the house counterpart of
 * VehiclePropertyActivity: the user's houses from ln/basicInfo/queryHouseInfo (a long press deletes
 * one through deleteHouse), and a form adding one with its address and property-permit photo
 * through addNewHouse. The hub passes whether any house is filled in as "house_verification".
 */
public class HouseInfoActivity extends BaseMXActivity {

    /**
     * Request code handed to photoPicker.choose and checked in onActivityResult to recognise the
     * permit photo result.
     */
    private static final int REQUEST_PERMIT_PHOTO = 1001;

    @ViewInject(R.id.lv_house_info)
    private ListView houseListView;
    @ViewInject(R.id.tv_house_area)
    private TextView areaText;
    @ViewInject(R.id.et_house_detail)
    private EditText detailEdit;
    @ViewInject(R.id.iv_house_permit)
    private ImageView permitImage;

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place; assigning a
     * new list would leave the adapter drawing the old one.
     */
    private List<QuerryHouseInfoResp.Data.HouseInfo> houseList = new ArrayList<QuerryHouseInfoResp.Data.HouseInfo>();
    private HouseInfoAdapter adapter;
    /**
     * Collects the form across the picker callback, the upload callback and submit, and is sent
     * whole; a successful add swaps in a fresh instance.
     */
    private AddHouseInfoReq houseInfo = new AddHouseInfoReq();
    private PhotoPicker photoPicker;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_house_info;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("房产信息");
        photoPicker = new PhotoPicker(this);
        adapter = new HouseInfoAdapter(houseList, this);
        houseListView.setAdapter(adapter);
        houseListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position is captured now, but deleteHouse turns it into a house id only
                // after the user confirms.
                DialogUtil.showDialog(HouseInfoActivity.this, "", "确定删除该房产信息？", "取消", "删除", true,
                        new DialogUtil.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog, View v) {
                                deleteHouse(position);
                            }
                        });
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }

    @Override
    public void loadData() {
        loadHouses();
    }

    /**
     * 查询房产列表
     */
    private void loadHouses() {
        QuerryHouseInfoReq req = new QuerryHouseInfoReq();
        req.userId = app.getUserId();
        // Only page 1 of up to 100 rows is requested, and the list shows at most that many houses.
        req.pageNo = "1";
        req.pageSize = "100";
        ToastUtils.showLoading(this);
        LoanService.getInstance().queryHouseInfo(req, new JsonResponseHandler<QuerryHouseInfoResp>(QuerryHouseInfoResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, QuerryHouseInfoResp resp) {
                ToastUtils.dismissLoading();
                // The outer result is the call's status and data.result is the query's own
                // outcome; when the outer is "1" but the inner is not, the list stays as it was
                // and no message appears.
                if ("1".equals(resp.result)) {
                    if ("1".equals(resp.data.result)) {
                        houseList.clear();
                        // A null list from the server leaves the screen empty instead of passing
                        // null to addAll.
                        if (resp.data.houseInfoList != null) {
                            houseList.addAll(resp.data.houseInfoList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                // Network errors and unparseable replies both end here and get the same no-network
                // toast.
                showNoNetWorkToast();
            }
        });
    }

    /**
     * 删除房产
     */
    private void deleteHouse(final int position) {
        DeleteHouseInfoReq req = new DeleteHouseInfoReq();
        req.userId = app.getUserId();
        // The server identifies the house by the row's lnHouseInfoId, not by its list position.
        req.houseId = houseList.get(position).lnHouseInfoId;
        ToastUtils.showLoading(this);
        LoanService.getInstance().deleteHouse(req, new JsonResponseHandler<CollectionNoResp>(CollectionNoResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, CollectionNoResp resp) {
                ToastUtils.dismissLoading();
                if ("1".equals(resp.result)) {
                    // The list is reloaded from the server instead of dropping the row locally, so
                    // the screen always matches the server's state.
                    loadHouses();
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    @Override
    @OnClick({R.id.rl_house_area, R.id.iv_house_permit, R.id.btn_house_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_house_area:
                // The current names let the picker open at the chosen address; the callback sets
                // all six fields together, so each code stays paired with its name.
                CodePicker.pickAddress(this, v, houseInfo.houseProvinceName, houseInfo.houseCityName,
                        houseInfo.houseCountyName, new CodePicker.OnAddressPickedListener() {
                            @Override
                            public void onAddressPicked(String provinceCode, String provinceName, String cityCode,
                                                        String cityName, String countyCode, String countyName) {
                                houseInfo.houseProvinceCode = provinceCode;
                                houseInfo.houseProvinceName = provinceName;
                                houseInfo.houseCityCode = cityCode;
                                houseInfo.houseCityName = cityName;
                                houseInfo.houseCountyCode = countyCode;
                                houseInfo.houseCountyName = countyName;
                                // The label joins the three names with single spaces, for example
                                // province, city and county in that order.
                                areaText.setText(provinceName + " " + cityName + " " + countyName);
                            }
                        });
                break;
            case R.id.iv_house_permit:
                // The chosen image comes back through onActivityResult under REQUEST_PERMIT_PHOTO.
                photoPicker.choose(REQUEST_PERMIT_PHOTO);
                break;
            case R.id.btn_house_submit:
                // The event is logged before validation, so it counts taps on submit, not
                // successful adds.
                notePointUmeng("tx_03_01_02_1");
                submitHouse();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any other request code are ignored here.
        if (requestCode == REQUEST_PERMIT_PHOTO && resultCode == RESULT_OK) {
            photoPicker.upload(photoPicker.resultFile(data), new PhotoPicker.OnPhotoUploadedListener() {
                @Override
                public void onPhotoUploaded(String photoUrl, Bitmap bitmap) {
                    // Only the returned URL goes into the request, and the bitmap is just the
                    // preview; until this callback runs, premisesPermitPhoto stays blank and
                    // submit refuses.
                    houseInfo.premisesPermitPhoto = photoUrl;
                    permitImage.setImageBitmap(bitmap);
                }
            });
        }
    }

    /**
     * 保存房产
     */
    private void submitHouse() {
        // The edit text is not bound to houseInfo, so its value is copied in only at submit time.
        houseInfo.houseDetailedAddress = detailEdit.getText().toString().trim();
        // The picker sets all six address fields at once, so a blank county code means no address
        // was picked at all.
        if (TextHelper.isBlank(houseInfo.houseCountyCode)) {
            showShortToast("请选择房产所在地");
            return;
        }
        if (TextHelper.isBlank(houseInfo.houseDetailedAddress)) {
            showShortToast("请输入详细地址");
            return;
        }
        if (TextHelper.isBlank(houseInfo.premisesPermitPhoto)) {
            showShortToast("请上传房产证照片");
            return;
        }
        // The user id is set just before serialising, so the object always goes out with the
        // current user.
        houseInfo.userId = app.getUserId();
        AddHouseReq req = new AddHouseReq();
        // The whole house is sent as one JSON string in the lnHouseInfo field, not as separate
        // form fields.
        req.lnHouseInfo = new Gson().toJson(houseInfo);
        ToastUtils.showLoading(this);
        LoanService.getInstance().addHouse(req, new JsonResponseHandler<HouseInfoResp>(HouseInfoResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, HouseInfoResp resp) {
                ToastUtils.dismissLoading();
                if ("1".equals(resp.result)) {
                    // The server's message is shown whenever the call went through, whether or not
                    // the add succeeded.
                    showShortToast(resp.data.msg);
                    if ("1".equals(resp.data.result)) {
                        // The form is emptied for the next house and the list shows the new one.
                        houseInfo = new AddHouseInfoReq();
                        areaText.setText("");
                        detailEdit.setText("");
                        permitImage.setImageResource(R.drawable.add_img_img);
                        loadHouses();
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }
}
