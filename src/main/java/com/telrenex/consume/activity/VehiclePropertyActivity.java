/*
 * Lets the user view, page through and delete their saved vehicles, and add a new one through a
 * form of brand, model, plate number and an uploaded photo. setListMode switches between the list
 * and the form. Entering list mode builds a new list and loads page one through loadCarInfos, and
 * onRefresh and onLoad fetch later pages. Brand and model come back from
 * SelectVehicleBrandActivity through onActivityResult, and a gallery or camera photo is shrunk and
 * uploaded by UploadPhotoTask. Each step writes into the shared addCarInfoRequest and calls
 * updateCommitButton, so the commit button becomes clickable only once all of its conditions hold.
 */
package com.telrenex.consume.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.TextHelper;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.CarInfo;
import com.telrenex.app.beans.response.CollectionNoResp;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.DialogUtil;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.utils.ScreenUtils;
import com.telrenex.consume.adapter.CarListAdapter;
import com.telrenex.consume.beans.request.AddCarInfoReq;
import com.telrenex.consume.beans.request.AddCarReq;
import com.telrenex.consume.beans.request.DeleteCarInfoReq;
import com.telrenex.consume.beans.request.QuerryCarInfoReq;
import com.telrenex.consume.beans.request.UploadImgReq;
import com.telrenex.consume.beans.response.AddCarInfoResp;
import com.telrenex.consume.beans.response.QuerryCarInfoResp;
import com.telrenex.consume.beans.response.UploadImgResp;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.utils.BitmapUtil;

import cz.msebera.android.httpclient.Header;

import icepick.State;

import info.enjoycode.library.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 车产信息
 */
public class VehiclePropertyActivity extends BaseMXActivity implements View.OnClickListener, SwipeMenuListView.OnLoadListener,
        SwipeMenuListView.OnRefreshListener {


    /**
     * Form-mode widgets: setListMode shows this group, the tips text and the commit button only
     * while listMode is false, and hides the list.
     */
    @ViewInject(R.id.edit_vehicle_info_view_group)
    private ScrollView editVehicleInfoViewGroup;
    @ViewInject(R.id.edit_vehicle_info_tips)
    private TextView editVehicleInfoTips;

    @ViewInject(R.id.tv_vehicle_brand)
    private TextView vehicleBrandView;
    @ViewInject(R.id.tv_vehicle_modle)
    private TextView vehicleModelView;
    @ViewInject(R.id.et_vehicle_number)
    private EditText plateNumberView;

    /**
     * Its tag holds a Boolean that becomes true only after a successful upload in UploadPhotoTask.
     * setListMode and resetForm set it to false, and onClick and updateCommitButton cast it, so it
     * must be set before either of them runs.
     */
    @ViewInject(R.id.iv_vehicle_verification)
    private ImageView verificationImageView;

    @ViewInject(R.id.bt_vehicle_info_commit)
    private Button commitButton;

    /**
     * Shown only in list mode; initListView attaches its adapter and listeners each time list mode
     * is entered.
     */
    @ViewInject(R.id.car_info_list_view)
    private SwipeMenuListView carInfoListView;
    /**
     * Backing list for carInfoAdapter. Both are replaced on every switch into list mode, and
     * loadCarInfos, deleteCarInfo and onLoad read or change this list in place, followed by
     * notifyDataSetChanged.
     */
    private List<QuerryCarInfoResp.Data.CarInfo> carInfos;
    private CarListAdapter carInfoAdapter;

    /**
     * -1 means no brand has been chosen. startSelectActivity refuses model selection while it
     * holds -1, and a successful submit sets it back to -1.
     */
    @State
    int carId = -1;
    @State
    String carBrand = "";
    @State
    int carModelId = -1;
    @State
    String carModel = "";

    /**
     * Content URI that takePhoto creates before it launches the camera; read back when request 302
     * returns.
     */
    private Uri photoUri;
    /**
     * Set from the gallery or camera result. Its absolute path feeds showPhotoPreview, and its
     * name is reused for the cached upload copy.
     */
    private File photoFile;

    private AppContext appContext = AppContext.getInstance();

    /**
     * Total record count reported by the server; goBack and onLoad compare against it.
     */
    private int totalCount = 0;
    /**
     * Next page to request, starting at 1; loadCarInfos advances it only when a page brings rows.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * Filled step by step: onActivityResult and restoreFields set the brand and model codes, and
     * the upload sets the photo URL. submitCarInfo adds the rest and sends it as a JSON string.
     */
    private AddCarInfoReq addCarInfoRequest = new AddCarInfoReq();

    //车辆信息显示列表模式，或者输入表单内容模式
    private boolean listMode = false;

    /**
     * Requires exactly seven characters: one character from U+4E00 to U+9FA5, then six from a-z,
     * A-Z, 0-9 or underscore. String.matches tests the whole string, so such a character followed
     * by AB1234 passes, while seven ASCII characters, or a correct plate with an eighth character,
     * fail.
     */
    public static boolean isValidPlateNumber(String plateNumber) {
        return !TextUtils.isEmpty(plateNumber) && plateNumber.matches("[\u4E00-\u9FA5]{1}[a-z_A-Z_0-9]{6}");
    }

    /**
     * Configures the top bar as a side effect before returning the layout.
     */
    @Override
    public int setLayoutResId() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("车产信息");
        return R.layout.activity_vehicle_property;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on recreation: the form is shown again with the brand and model values held in
        // the @State fields.
        if (savedInstanceState != null) {
            restoreFields();
        }
    }

    /**
     * Always returns to form mode, because only the brand and model choices are part of the saved
     * state; the list is not.
     */
    private void restoreFields() {
        setListMode(false);
        vehicleBrandView.setText(carBrand);
        vehicleModelView.setText(carModel);
        // Puts the codes back into the request too, because submitCarInfo rewrites only the brand
        // code and never the model code.
        addCarInfoRequest.vehicleModelsCode = String.valueOf(carModelId);
        addCarInfoRequest.vehicleBrandCode=String.valueOf(carId);
    }

    @Override
    public void initView() {

        // The boolean extra picks the starting mode; without it the form is shown.
        setListMode(getIntent().getBooleanExtra("vehicle_message", false));

    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {

        AppConfig.resumeFlag = false;
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Back and the top-bar left button both end here. From the form, when the server reported at
     * least one saved vehicle (totalCount 2, say), it returns to the list. With totalCount 0, or
     * when the list is already shown, the activity finishes.
     */
    private void goBack() {
        if (totalCount > 0 && !listMode) {
            //返回已保存列表
            setListMode(true);
        } else {
            finish();
        }
    }

    /**
     * A switch in either direction makes the commit button unclickable and sets the photo flag to
     * false, so the form always starts disabled until updateCommitButton enables it again.
     */
    private void setListMode(boolean flag) {
        listMode = flag;
        carInfoListView.setVisibility(flag ? View.VISIBLE : View.GONE);
        editVehicleInfoViewGroup.setVisibility(flag ? View.GONE : View.VISIBLE);
        commitButton.setVisibility(flag ? View.GONE : View.VISIBLE);
        tv_topbar_right.setVisibility(flag ? View.VISIBLE : View.GONE);
        commitButton.setClickable(false);
        verificationImageView.setTag(false);
        editVehicleInfoTips.setVisibility(flag ? View.GONE : View.VISIBLE);

        // The left button is bound again on each switch so that it always goes through goBack's
        // mode check.
        setTitleLeftText("", new OnTitleLeftClickListener() {
            @Override
            public void onTitleLeftClick() {
                goBack();
            }
        });

        if (flag) {
            tv_topbar_right.setVisibility(View.VISIBLE);
            // Add hides the right button, switches to the form and clears its fields.
            setTitleRightText("添加", new OnTitleRightClickListener() {

                @Override
                public void onTitleRightClick() {
                    tv_topbar_right.setVisibility(View.GONE);
                    setListMode(false);
                    resetForm();
                }
            });
            // A new list and adapter on each entry; loadCarInfos fills the list and initListView
            // attaches the adapter to the view.
            carInfos = new ArrayList<QuerryCarInfoResp.Data.CarInfo>();
            carInfoAdapter = new CarListAdapter(carInfos, this);

            pageNo = 1;
            loadCarInfos();

            initListView();

        } else {
            // Checks the commit conditions again on every change to the plate number.
            plateNumberView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateCommitButton();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        }
    }


    /**
     * Clears only the displayed text and the photo flag; carId, carModelId and the codes already
     * in addCarInfoRequest keep their previous values.
     */
    private void resetForm() {
        vehicleBrandView.setText("");
        vehicleModelView.setText("");
        plateNumberView.setText("");
        verificationImageView.setTag(false);
        verificationImageView.setImageResource(R.drawable.add_img_img);
    }


    /**
     * Gives each row one swipe action, a delete item sized in dp through ScreenUtils, and asks for
     * confirmation before deleting.
     */
    private void initListView() {
        carInfoListView.setDivider(null);


        // step 1. create a MenuCreator
        com.baoyz.swipemenulistview.SwipeMenuCreator creator = new com.baoyz.swipemenulistview.SwipeMenuCreator() {

            @Override
            public void create(com.baoyz.swipemenulistview.SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(R.color.color_tab_5);
                // set item width
                deleteItem.setWidth(ScreenUtils.dpToPx(context, 66));
                //set a title
                deleteItem.setTitle("删除");
                //set title size
                deleteItem.setTitleSize(20);
                //set title color
                deleteItem.setTitleColor(0xFFFFFFFF);

                //set margin
                deleteItem.setHeight(ScreenUtils.dpToPx(context, 89));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        carInfoListView.setMenuCreator(creator);
        // The activity itself answers pull-to-refresh through onRefresh and load-more through
        // onLoad.
        carInfoListView.setAdapter(carInfoAdapter);
        carInfoListView.setOnRefreshListener(this);
        carInfoListView.setOnLoadListener(this);

        // step 2. listener item click event
        carInfoListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position,
                          com.baoyz.swipemenulistview.SwipeMenu menu, int index) {
                // Index 0 is the single delete item that the creator above adds.
                switch (index) {
                    case 0:
                        DialogUtil.showTwoButtonDialog(VehiclePropertyActivity.this, "", "是否确认删除？", true, new DialogUtil.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog, View view) {
                                // position is captured when the menu is tapped, and deleteCarInfo
                                // uses it as the list index.
                                deleteCarInfo(position);
                            }

                            @Override
                            public void onCancel(Dialog dialog, View view) {
                                super.onCancel(dialog, view);
                                dialog.dismiss();
                            }
                        }, DialogUtil.ButtonMode.Cancel_OK);

                        // delete
                        break;
                }
            }
        });


        carInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes the row at pos on the server and, on success, removes it locally; pos must still
     * index carInfos when the response arrives.
     */
    private void deleteCarInfo(final int pos) {

        ToastUtils.showLoading(this);

        DeleteCarInfoReq request = new DeleteCarInfoReq();
        request.userId = app.getUserId();
        request.lnCarproductionInfoId = carInfos.get(pos).lnCarproductionInfoId;

        LoanService.getInstance().deleteCar(request, new JsonResponseHandler<CollectionNoResp>(CollectionNoResp.class) {
            @Override
            public void onParsed(int i, Header[] headers, CollectionNoResp response) {
                // Success needs both the outer result and data.result to equal "1". Any other
                // outer result only closes the loading indicator.
                if (response != null && "1".equalsIgnoreCase(response.result)) {

                    ToastUtils.dismissLoading();
                    if (response.data != null) {
                        if ("1".equalsIgnoreCase(response.data.result)) {
                            carInfos.remove(pos);
                            // Deleting the last row leaves nothing to list, so the view falls back
                            // to the empty form.
                            if (carInfos.size() <= 0) {
                                carInfoListView.setVisibility(View.GONE);

                                setListMode(false);

                            } else {
                                carInfoAdapter.notifyDataSetChanged();

                            }
                        } else {

                            showShortToast(response.data.msg);
                        }
                    }
                } else {
                    ToastUtils.dismissLoading();
                }
            }

            @Override
            public void onParseFailed(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });

    }

    /**
     * Requests page pageNo, pageSize rows long, for the current user and merges it into carInfos.
     */
    private void loadCarInfos() {

        ToastUtils.showLoading(this);

        QuerryCarInfoReq queryCarInfoReq = new QuerryCarInfoReq();
        queryCarInfoReq.userId = appContext.getUserId();
        queryCarInfoReq.pageNo = String.valueOf(pageNo);
        queryCarInfoReq.pageSize = String.valueOf(pageSize);

        LoanService.getInstance().queryCarInfo(queryCarInfoReq, new JsonResponseHandler<QuerryCarInfoResp>(QuerryCarInfoResp.class) {
            @Override
            public void onParsed(int i, Header[] headers, QuerryCarInfoResp info) {

                AppLog.logVerbose(info.toString());

                ToastUtils.dismissLoading();
                // Rows are added only when both the outer and the inner result equal "1";
                // otherwise the matching message is shown.
                if ("1".equals(info.result)) {

                    if (info.data.result != null && "1".equals(info.data.result)) {
                        // totalCount is the server's total across all pages. onLoad() compares it with
                        // the loaded size to decide whether more pages exist.
                        totalCount = Integer.parseInt(info.data.totalCount);
                        carInfoListView.onRefreshComplete();/*刷新成功*/


                        carInfoListView.onLoadComplete();/*加载完成*/
                        if (info.data.carInfoList.size() > 0) {//如果数据不为空

                            // Page 1 replaces the list and later pages append. With pageSize 10
                            // and totalCount 23, three calls give 10, 20, then 23 rows.
                            if (pageNo == 1) {
                                carInfos.clear();
                            }
                            carInfos.addAll(info.data.carInfoList);//添加到列表

                            carInfoListView.setResultSize(carInfos.size());
                            carInfoAdapter.notifyDataSetChanged();
                            // Advanced only after a non-empty page, so an empty page is requested
                            // again on the next load.
                            pageNo += 1;
                        }

                    } else {
                        showLongToast(info.data.msg);
                    }
                } else {
                    showLongToast(info.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    /**
     * Request 256 picks a brand and 257 a model, both in SelectVehicleBrandActivity. A model pick
     * needs carId to be set and passes the chosen brand's id and name along. Tapping model while
     * carId is -1 only shows a toast; after a brand with id 12 is chosen, the intent carries 12.
     */
    private void startSelectActivity(int requestCode) {
        if (257 == requestCode && carId == -1) {
            showLongToast("请先选择车辆品牌");
        } else {
            Intent intent = new Intent();
            intent.putExtra("isSingleCheck", true);
            if (requestCode == 257) {
                intent.putExtra("vehicle_brand_id", carId);
                intent.putExtra("vehicle_brand_n", carBrand);
            }
            intent.setClass(VehiclePropertyActivity.this, SelectVehicleBrandActivity.class);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The annotation binds six views. The brand and model rows map to the same requests as their
     * text views.
     */
    @OnClick({R.id.vehicle_brand_view_group, R.id.vehicle_modle_view_group, R.id.iv_vehicle_verification, R.id.bt_vehicle_info_commit, R.id.tv_vehicle_brand, R.id.tv_vehicle_modle})
    @Override
    public void onClick(View v) {

        super.onClick(v);

        //返回选择车辆品牌，状态标记保存为车辆品牌
        switch (v.getId()) {
            case R.id.vehicle_brand_view_group:
            case R.id.tv_vehicle_brand:
                startSelectActivity(256);
                break;
            //返回选择车辆品牌，状态标记保存为车辆型号
            case R.id.vehicle_modle_view_group:
            case R.id.tv_vehicle_modle:
                startSelectActivity(257);
                break;

            //添加行驶证照片,如果照片已经添加，再次点击，打开照片查看页面
            case R.id.iv_vehicle_verification:
                // A true tag means the photo is already uploaded, so a tap opens the preview.
                // Otherwise the sample dialog leads on to choosing a photo source.
                if ((Boolean) verificationImageView.getTag()) {
                    showPhotoPreview();
                } else {
                    showLicenseExample();
                }
                break;

            //提交录入车辆信息
            case R.id.bt_vehicle_info_commit:
                submitCarInfo();
                break;
        }
    }

    /**
     * Fills the rest of addCarInfoRequest from the visible fields and carId, then wraps it as a
     * JSON string in AddCarReq.lnCarproductionInfo. onActivityResult and the upload must already
     * have set the model code and the photo URL.
     */
    private void submitCarInfo() {
        ToastUtils.showLoading(this);

        notePointUmeng("ts_02_02_06_1");

        addCarInfoRequest.userId = app.getUserId();
        addCarInfoRequest.vehicleBrandName = vehicleBrandView.getText().toString();
        addCarInfoRequest.vehicleBrandCode = String.valueOf(carId);
        addCarInfoRequest.vehicleModelsName = vehicleModelView.getText().toString();
        addCarInfoRequest.plateNumber = plateNumberView.getText().toString();

        AddCarReq request = new AddCarReq();
        request.lnCarproductionInfo = JSON.toJSONString(addCarInfoRequest);
        LoanService.getInstance().addCar(request, new JsonResponseHandler<AddCarInfoResp>(AddCarInfoResp.class) {
            @Override
            public void onParsed(int i, Header[] headers, AddCarInfoResp info) {

                AppLog.logVerbose(info.toString());

                ToastUtils.dismissLoading();
                if ("1".equals(info.result)) {
                    if (info.data.result != null && "1".equals(info.data.result)) {
                        showLongToast(info.data.msg);
                        pageNo = 1;
                        // Switching to list mode loads the first page again, so the new vehicle
                        // appears from the server's list.
                        setListMode(true);
                        // carId is reset only after a successful add. The next submission needs a
                        // brand to be reselected.
                        carId = -1;
                    } else {
                        showLongToast(info.data.msg);
                    }
                } else {
                    showLongToast(info.errorMsg);
                }
            }


            @Override
            public void onParseFailed(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    /**
     * When the result is OK it dispatches on the request code. Any other result goes through the
     * second switch, which always ends with updateCommitButton.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 256:
                    if (data != null) {

                        // Both selection cases read a CarInfo from the "Contact" extra: its name
                        // fills the text view and its id the matching code.
                        CarInfo carInfo = (CarInfo) data.getExtras().get("Contact");

                        carBrand = carInfo.getName();
                        vehicleBrandView.setText(carBrand);
                        // Changing the brand blanks the shown model, so updateCommitButton keeps
                        // submit disabled until a model is picked again.
                        vehicleModelView.setText("");

                        // 品牌id
                        carId = carInfo.getId();
                        addCarInfoRequest.vehicleBrandCode=String.valueOf(carId);

                        updateCommitButton();
                    }
                    break;
                //返回选择车辆品牌，状态标记保存为车辆型号
                case 257:
                    if (data != null) {
                        CarInfo carInfo = (CarInfo) data.getExtras().get("Contact");

                        carModel = carInfo.getName();
                        vehicleModelView.setText(carModel);

                        // 车型id
                        carModelId = carInfo.getId();
                        addCarInfoRequest.vehicleModelsCode = String.valueOf(carModelId);

                        updateCommitButton();
                    }

                    break;

                //如果点击添加行驶证照片则选择从相册
                case 301:
                    // Gallery result: a URI whose path cannot be resolved is reported as no image
                    // picked.
                    if (data != null) {
                        Uri returnUri = data.getData();

                        String pickedPath = getPathFromUri(returnUri);
                        if (pickedPath == null) {
                            showLongToast("未选取图片");
                            break;
                        }
                        photoFile = new File(pickedPath);
                        new UploadPhotoTask(photoFile.getAbsolutePath(), verificationImageView).execute();
                    } else {
                        showLongToast("未选取图片");
                    }
                    break;

                //如果点击添加行驶证照片则选择自己拍摄照片
                case 302:
                    // Camera result: the camera wrote the image to the photoUri set up in
                    // takePhoto, so the path is looked up there. A null path is skipped without a
                    // message.
                    String path = getPathFromUri(photoUri);

                    if (path != null) {
                        photoFile = new File(path);
                        new UploadPhotoTask(path, verificationImageView).execute();
                    }
                    break;

                // Result from the preview that showPhotoPreview started; the commit state is
                // checked again afterwards.
                case 11111:
                    if (resultCode == ShowBigImgActivity.RESULT_DELETED) {
                        verificationImageView.setTag(false);
                        verificationImageView.setImageResource(R.drawable.add_img_img);
                    }

                    updateCommitButton();
                    break;
            }
        } else {
            switch (resultCode) {
                case 11111:
                    verificationImageView.setTag(false);
                    verificationImageView.setImageResource(R.drawable.add_img_img);
                    break;

                default:
                    break;
            }
            updateCommitButton();
        }
    }

    /**
     * Resolves a file path through the media DATA column. It may return null, and both photo cases
     * check for that.
     */
    private String getPathFromUri(Uri uri) {
        String path = null;

        if (uri == null) {
            // no uri given: take the newest image from external storage
            Uri externalPath = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = getContentResolver().query(externalPath,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                    null, "date_added desc");
            // Rows are sorted newest first, so the first row is the latest image; with no rows,
            // path stays null.
            if (cursor.moveToNext())
                path = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            cursor.close();
        } else {
            String[] projection = {MediaStore.Images.Media.DATA};
            // For a given uri, the DATA value of the first row is the path.
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();

            path = cursor.getString(column_index);
        }
        return path;
    }


    /**
     * Inserts an empty MediaStore row to obtain photoUri, then asks the camera app to write into
     * it through EXTRA_OUTPUT. The result comes back as request 302.
     */
    protected void takePhoto() {
        PackageManager packageManager = getPackageManager();
        // check whether Camera option is available
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            showShortToast("您的手机没有摄像头");
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Nothing happens when no activity can handle image capture.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            if (Environment.getExternalStorageState().
                    equals(Environment.MEDIA_MOUNTED)) {
                // Uses external media storage when it is mounted, otherwise internal media
                // storage.
                photoUri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            } else {
                photoUri = context.getContentResolver().insert(
                        MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
            }

            takePictureIntent.putExtra("return-data", false);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // 跳转到相机Activity
            startActivityForResult(takePictureIntent, 302);
        }
    }

    /**
     * Enables submit only when brand, model and plate are all non-blank, the plate passes
     * isValidPlateNumber and the photo tag is true. With valid text but no uploaded photo, the
     * button stays disabled. The background drawable follows the same flag.
     */
    private void updateCommitButton() {
        String brand = vehicleBrandView.getText().toString();
        String model = vehicleModelView.getText().toString();
        String plateNumber = plateNumberView.getText().toString();
        boolean commitEnable = !TextHelper.isBlank(brand) && !TextHelper.isBlank(model) &&
                !TextHelper.isBlank(plateNumber) && isValidPlateNumber(plateNumber) && (boolean) verificationImageView.getTag();

        commitButton.setClickable(commitEnable);

        if (!commitEnable) {
            commitButton.setBackgroundResource(R.drawable.bt_register_enable);
        } else {
            commitButton.setBackgroundResource(R.drawable.bt_register);
        }
    }

    /**
     * Does nothing until a photo file has been chosen; request 11111 returns to onActivityResult.
     */
    private void showPhotoPreview() {
        if (photoFile != null) {
            Intent intent = new Intent(VehiclePropertyActivity.this, ShowBigImgActivity.class);
            intent.putExtra("path", photoFile.getAbsolutePath());
            startActivityForResult(intent, 11111);
        }
    }

    /**
     * Shows the sample image first. Its button closes the dialog and opens a bottom sheet offering
     * gallery, camera or cancel.
     */
    private void showLicenseExample() {

        DialogUtil.showCustomDialog(VehiclePropertyActivity.this, R.layout.dialog_id_card, false, new DialogUtil.DialogShowListener() {
            @Override
            public void onViewReady(final AlertDialog alertDialog, View contentView) {
                ImageView image = (ImageView) contentView.findViewById(R.id.iv_example);
                ((TextView) contentView.findViewById(R.id.text)).setText("行驶证照片样例");
                image.setImageResource(R.drawable.driving_license);
                ((Button) contentView.findViewById(R.id.i_know)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        DialogUtil.showBottomDialog(VehiclePropertyActivity.this, new DialogUtil.BottomDialogListener() {
                            @Override
                            public void onViewCreated(final Dialog dialog, View contentView) {
                                TextView selectImgGallery = (TextView) contentView.findViewById(R.id.select_img_gallery);
                                TextView selectImgCamera = (TextView) contentView.findViewById(R.id.select_img_camera);
                                TextView selectImgCancel = (TextView) contentView.findViewById(R.id.select_img_cancel);

                                selectImgGallery.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        pickImageFromGallery();

                                    }
                                });

                                selectImgCamera.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // The camera needs mounted external storage; otherwise
                                        // only a toast is shown.
                                        if (Environment.getExternalStorageState().equals(
                                                Environment.MEDIA_MOUNTED)) {
                                            takePhoto();
                                        } else {
                                            showLongToast("没有SD卡");
                                        }
                                    }
                                });

                                selectImgCancel.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                    }
                });
            }

            @Override
            public void onShown(AlertDialog dialog) {
                // Sizes the window to 250 by 244 dp once it is shown.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = DensityUtil.dpToPx(VehiclePropertyActivity.this, 250.0F);
                params.height = DensityUtil.dpToPx(VehiclePropertyActivity.this, 244.0F);
                dialog.getWindow().setAttributes(params);
            }
        });

    }

    /**
     * Both branches use request 301: below API 19 a GET_CONTENT chooser, from 19 on a PICK on
     * external images.
     */
    private void pickImageFromGallery() {
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(intent, "选择图片"),
                    301);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(intent, "选择图片"),
                    301);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts again at page 1, so the list is cleared before the fetched rows
        // are added.
        pageNo = 1;
        loadCarInfos();
    }

    @Override
    public void onLoad() {

        // Sends no request once all server records are loaded. With 23 of 23 loaded the toast is
        // shown; with 20 of 23 the next page is loaded.
        if (carInfos.size() >= totalCount) {
            showShortToast("没有更多的数据");
            carInfoListView.setResultSize(0);
        } else {
            loadCarInfos();
        }
    }

    /**
     * Turns the chosen image file into an uploaded photo: it decodes and shrinks the image in the
     * background, then onPostExecute starts the upload on the UI thread.
     */
    private class UploadPhotoTask extends AsyncTask<Void, Void, Bitmap> {
        private String imagePath;
        private ImageView imageView;

        public UploadPhotoTask(String imagePath, ImageView imageView) {
            this.imagePath = imagePath;
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {
            ToastUtils.showLoading(VehiclePropertyActivity.this);
        }

        /**
         * Decodes and rotates the image, compresses it to JPEG bytes and decodes those bytes back
         * into the returned bitmap.
         */
        @Override
        protected Bitmap doInBackground(Void... unused) {
            Bitmap photo = decodeImage();

            byte[] raw = BitmapUtil.compressToJpegBytes(photo, true);

            return BitmapFactory.decodeByteArray(raw, 0, raw.length);
        }

        protected Bitmap decodeImage() {
            Bitmap thumb = BitmapUtil.decodeThumbnail(imagePath);
            // rotateBitmap applies the rotation value read from imagePath to the decoded bitmap.
            int rotate = BitmapUtil.readExifRotation(imagePath);
            return BitmapUtil.rotateBitmap(rotate, thumb);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            uploadPhoto(bitmap);
        }

        protected void uploadPhoto(final Bitmap bitmap) {
            // The bitmap is saved under the source file's name in the app cache directory, then read back
            // from there as base64. It overwrites any cached file with the same name.
            String photoName = photoFile.getName();
            String path = getCacheDir().toString();
            BitmapUtil.saveJpeg(bitmap, path, photoName);


            // Sends the cached JPEG as base64, with photo type "jpg" and the user id.
            UploadImgReq req = new UploadImgReq();
            req.photoType = "jpg";
            File file = new File(path, photoName);
            req.photoCode = BitmapUtil.fileToBase64(file);
            req.userId = app.getUserId();
            LoanService.getInstance().uploadImage(req, new JsonResponseHandler<UploadImgResp>(UploadImgResp.class) {
                @Override
                public void onParsed(int i, Header[] headers, UploadImgResp resp) {
                    ToastUtils.dismissLoading();
                    // On success the bitmap is shown, the tag marks the photo as uploaded and the
                    // returned URL goes into addCarInfoRequest; then the commit state is checked
                    // again.
                    if (resp.data != null && "1".equals(resp.data.result)) {
                        showShortToast(resp.data.msg);
                        imageView.setImageBitmap(bitmap);
                        imageView.setTag(true);
                        addCarInfoRequest.drivingLicensePhoto=resp.data.photoUrl;
                        updateCommitButton();
                    } else if (resp.data != null && resp.data.msg != null) {
                        showShortToast(resp.data.msg);
                    } else {
                        showShortToast("服务器错误");
                    }
                }

                @Override
                public void onParseFailed(int i, Header[] headers, String s, Throwable throwable) {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }
            });
        }
    }
}
