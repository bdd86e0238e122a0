/*
 * Shows and edits a user's work details (company, three-level address with a detail line, office
 * phone, income, industry, department, position and two card photos) in a mode chosen by the
 * from_type extra. In mode 1 the values arrive as a sticky WorkMessage event, the form is editable
 * at once, and submit posts the message over EventBus and closes. Other modes fetch the record
 * from LoanService, open read-only or editing per the from_state extra, and on submit verify a
 * filled address before saving to the server. Watchers and pickers write into message, while
 * orgin_message keeps a separate baseline for reverting; @State fields survive recreation.
 */
package com.telrenex.consume.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.DialogUtil;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.bean.WorkMessage;
import com.telrenex.consume.beans.request.AddressCodeReq;
import com.telrenex.consume.beans.request.DownLoadPtoReq;
import com.telrenex.consume.beans.request.GetWorkMessageRequest;
import com.telrenex.consume.beans.request.QueryCodeListReq;
import com.telrenex.consume.beans.request.UpdateWorkMessageReq;
import com.telrenex.consume.beans.request.UploadImgReq;
import com.telrenex.consume.beans.request.VerifyAddressReq;
import com.telrenex.consume.beans.response.AddressCodeInfo;
import com.telrenex.consume.beans.response.DownLoadPtoResp;
import com.telrenex.consume.beans.response.GetWorkMessageResp;
import com.telrenex.consume.beans.response.QueryCodelistResp;
import com.telrenex.consume.beans.response.UpdateWorkMessageResp;
import com.telrenex.consume.beans.response.UploadImgResp;
import com.telrenex.consume.beans.response.VertfyAddressResp;
import com.telrenex.consume.utils.BitmapUtil;
import com.telrenex.consume.utils.DictionariesCodeListType;
import com.telrenex.consume.utils.address.picker.AddressDataConverter;

import cz.msebera.android.httpclient.Header;

import icepick.State;

import info.enjoycode.itempicker.ItemBean;
import info.enjoycode.itempicker.PickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * Receives focus changes from the text inputs registered in bindTextWatchers and moves their
 * cursor to the end of the text.
 */
public class WorkMessageActivity extends BaseMXActivity implements View.OnFocusChangeListener {

    @ViewInject(R.id.ll_industry)
    private LinearLayout industryLayout;

    @ViewInject(R.id.tv_work_industry)
    private TextView industryText;

    @ViewInject(R.id.img_work_industry)
    private ImageView industryImage;

    @ViewInject(R.id.et_company_name)
    private EditText companyNameInput;

    /**
     * Copied from the from_state extra once the server load in loadWorkMessage succeeds; together
     * with fromtype 2 and isEdited it makes back revert unsaved edits instead of closing the
     * screen.
     */
    @State
    boolean fromstate;

    @ViewInject(R.id.ll_compary_address)
    private LinearLayout addressLayout;

    @ViewInject(R.id.tv_company_address)
    private TextView addressText;

    @ViewInject(R.id.img_company_adress)
    private ImageView addressImage;

    @ViewInject(R.id.et_address_detail)
    private EditText addressDetailInput;

    @ViewInject(R.id.et_phone_number)
    private EditText phoneInput;

    @ViewInject(R.id.ll_salary)
    private LinearLayout salaryLayout;

    @ViewInject(R.id.tv_salary)
    private TextView salaryText;

    @ViewInject(R.id.img_salary)
    private ImageView salaryImage;

    @ViewInject(R.id.et_compary_department)
    private EditText departmentInput;

    @ViewInject(R.id.et_compary_postion)
    private EditText positionInput;

    @ViewInject(R.id.ll_bussiness_card)
    private LinearLayout cardLayout;

    @ViewInject(R.id.iv_business_card)
    private ImageView businessCardImage;

    @ViewInject(R.id.iv_compary_card)
    private ImageView companyCardImage;

    @ViewInject(R.id.view_position)
    private View cardDivider;

    @ViewInject(R.id.btn_compary_sure)
    private Button submitButton;

    @ViewInject(R.id.ll_submit)
    private RelativeLayout submitLayout;

    /**
     * Directory holding the local card thumbnails; set by prepareSavePath on a fresh start,
     * otherwise restored from the bundle, and read by showBigImage, showCardImages and
     * uploadImage.
     */
    @State
    String savePath = null;

    /**
     * Screen mode taken from the from_type extra in setLayoutResId; 1 is the event-driven mode,
     * any other value the server-backed mode.
     */
    @State
    int fromtype = 1;

    /**
     * Whether the form is in editing mode; pickers, card taps and submit do nothing while it is
     * false, and updateEditable and updateHints derive field state and prompts from it.
     */
    @State
    boolean isEdited = false;

    /**
     * Dictionaries are kept in these fields after the first lookup, from the app-wide cache or a
     * server reply, so later picker taps need no request.
     */
    @State
    AddressCodeInfo addressCodeInfo = null;

    @State
    QueryCodelistResp.CodeInfo.CodeListInfo salaryInfo = null;

    @State
    QueryCodelistResp.CodeInfo.CodeListInfo industryInfo = null;

    /**
     * Working copy of the form: watchers and pickers write into it and doSubmit sends it. It can
     * be replaced wholesale by the event object or by the server record.
     */
    @State
    WorkMessage message = new WorkMessage();

    /**
     * Baseline the form reverts to; copyMessage fills it field by field, so edits made to message
     * after the copy leave it unchanged.
     */
    @State
    WorkMessage orgin_message = new WorkMessage();

    @Override
    public int setLayoutResId() {
        // The extra defaults to 1, so a missing from_type selects the step2 layout; for example
        // from_type 2 picks activity_work_message.
        fromtype = getIntent().getIntExtra("from_type", 1);
        return 1 == fromtype ? R.layout.activity_work_message_step2 : R.layout.activity_work_message;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("工作信息")
                .setTitleLeftText("", new OnTitleLeftClickListener() {
                    @Override
                    public void onTitleLeftClick() {
                        // Follows the same rule as the hardware back key in onKeyUp: only a screen
                        // with fromtype 2, opened with from_state true and currently editing,
                        // reverts to orgin_message and leaves edit mode; every other case closes
                        // the activity.
                        boolean editable = isEdited;
                        boolean isFromstep2 = fromtype == 2;
                        boolean isFromstate = fromstate;
                        if (isFromstep2 & isFromstate & editable) {
                            isEdited = false;
                            fillFields(orgin_message);
                            updateEditable();
                        } else {
                            finish();
                        }
                    }
                });
        setTitleRightText("修改", new OnTitleRightClickListener() {
            @Override
            public void onTitleRightClick() {
                notePointUmeng("ts_04_02_01_1");
                // Reseeds message from the baseline so editing starts from the last loaded or
                // saved values, refills the fields, then enables the inputs and attaches the text
                // watchers.
                isEdited = true;
                copyMessage(orgin_message, message);
                fillFields(orgin_message);
                updateEditable();
                bindTextWatchers();
                updateHints();
                refreshSubmitButton();
            }
        });
    }


    @Override
    protected void onResume() {
        // The flag is cleared before the base class's onResume runs.
        AppConfig.resumeFlag = false;
        super.onResume();
    }

    /**
     * Nothing is loaded here; onCreate starts the work through initForm or through the restore
     * branch.
     */
    @Override
    public void loadData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(WorkMessage m) {
        // Only mode 1 takes its data from this sticky event; message becomes the posted object
        // itself, while orgin_message gets a field copy so later edits do not reach the baseline.
        // In other modes the event is ignored and loadWorkMessage supplies the data.
        if (1 == fromtype) {
            message = m;
            copyMessage(m, orgin_message);
            fillFields(m);
        }
    }

    /**
     * Copies each listed field so the two objects stay separate; a field added to WorkMessage but
     * not listed here is not carried into the baseline, nor back into message when editing starts.
     */
    private void copyMessage(WorkMessage from, WorkMessage to) {
        to.visitingCardPhoto = from.visitingCardPhoto;
        to.workCardPhoto = from.workCardPhoto;
        to.companyCityCode = from.companyCityCode;
        to.companyCityName = from.companyCityName;
        to.companyCountyCode = from.companyCountyCode;
        to.companyCountyName = from.companyCountyName;
        to.companyDetailedAddress = from.companyDetailedAddress;
        to.companyName = from.companyName;
        to.companyProvinceCode = from.companyProvinceCode;
        to.companyProvinceName = from.companyProvinceName;
        to.departmentName = from.departmentName;
        to.lnWorkInfoId = from.lnWorkInfoId;
        to.monthlyIncomeCode = from.monthlyIncomeCode;
        to.officePhone = from.officePhone;
        to.monthlyIncomeName = from.monthlyIncomeName;
        to.undertakeIndustryCode = from.undertakeIndustryCode;
        to.undertakeIndustryName = from.undertakeIndustryName;
        to.userId = from.userId;
        to.positionName = from.positionName;
        to.createTime = from.createTime;
        to.updateTime = from.updateTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering delivers a pending sticky WorkMessage right away on this main thread, so in
        // mode 1 the fields are filled before initForm binds the watchers.
        EventBus.getDefault().register(this);
        // A non-null bundle means the activity is being recreated; this branch reads isEdited and
        // message, which must already hold the values restored from the bundle, and only rebuilds
        // the views from them.
        if (savedInstanceState != null) {
            //如果已经被销毁，重新构造
            restoreMessage(message);
            if (isEdited) {
                // The recreated views carry no listeners, so watchers are attached again only when
                // editing was in progress.
                bindTextWatchers();
            }
            refreshSubmitButton();
        } else {
            initForm();
        }

    }

    private void initForm() {
        // Creates the camera output Uri and the thumbnail directory path before any card image can
        // be taken.
        prepareSavePath();
        // Mode 1 is editable at once and waits for the event for its values; other modes fetch the
        // record and let the reply decide whether editing starts.
        if (1 == fromtype) {
            isEdited = true;
            bindTextWatchers();
            updateEditable();
        } else {
            loadWorkMessage();
        }
        refreshSubmitButton();
    }

    private void restoreMessage(WorkMessage m) {
        fillFields(m);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the sticky event keeps a later instance from receiving this screen's data when
        // it registers.
        EventBus.getDefault().removeStickyEvent(WorkMessage.class);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Selects which dictionary a picker shows; the Salary and Industry values are sent as the
     * dictType in loadCodeList, while addresses come from loadAddressCodes, so the Adress value is
     * not sent by any request here.
     */
    public enum Temp {
        Adress(0), Salary(3), Industry(8);

        private final int value;

        Temp(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    @OnClick({R.id.btn_compary_sure, R.id.ll_industry, R.id.ll_compary_address, R.id.ll_salary, R.id.iv_business_card, R.id.iv_compary_card})
    public void onClick(View v) {
        hideSoftInput(v);
        switch (v.getId()) {
            case R.id.ll_industry:
                if (isEdited)
                    showPicker(Temp.Industry);
                break;
            case R.id.ll_compary_address:
                if (isEdited)
                    showPicker(Temp.Adress);
                break;
            case R.id.ll_salary:
                if (isEdited)
                    showPicker(Temp.Salary);
                break;
            case R.id.iv_business_card:
                // An empty slot opens the photo source dialog and a filled slot opens the preview;
                // with editing off neither happens. The set flags change only when a thumbnail is
                // downloaded or uploaded, or when the preview reports a deletion.
                if (!businessCardSet & isEdited) {
                    showImageSourceDialog(v.getId());
                } else if (businessCardSet & isEdited) {
                    showBigImage(v.getId());
                }
                break;
            case R.id.iv_compary_card:
                if (!companyCardSet & isEdited) {
                    showImageSourceDialog(v.getId());
                } else if (companyCardSet & isEdited) {
                    showBigImage(v.getId());
                }
                break;
            case R.id.btn_compary_sure:
                if (isEdited)
                    submit();
                break;
        }
    }

    private void submit() {
        doSubmit();
    }

    /**
     * Also the re-entry point after a dictionary download, reaching the same picker method the
     * original tap did.
     */
    private void showPicker(Temp type) {
        switch (type) {
            case Adress:
                showAddressPicker();
                break;
            case Industry:
                showIndustryPicker();
                break;
            case Salary:
                showSalaryPicker();
                break;
        }
    }

    private void showIndustryPicker() {
        // Looks the dictionary up in three steps: this field, then the app cache, then a server
        // request whose success handler calls showPicker again, so the picker still opens once
        // data arrives. The current label is passed to preselect the matching entry.
        String currentText = industryText.getText().toString().trim();
        if (null == industryInfo) {
            industryInfo = app.getCachedCodeList(DictionariesCodeListType.UNDERTAKE_INDUSTRY);
            if (null == industryInfo) {
                loadCodeList(Temp.Industry.getValue());
                return;
            }
        }
        DialogUtil.showPickerDialog(this, buildPickerItem(Temp.Industry), industryLayout, false, new PickerDialog.OnPickListener() {
            @Override
            public void onPicked(int i, int i1, int i2) {
                // The picker lists entries in codeList order (see buildPickerItem), so index i
                // maps straight to codeList entry i; only the first column index is used.
                message.undertakeIndustryCode = industryInfo.codeList.get(i).id;
                message.undertakeIndustryName = industryInfo.codeList.get(i).value;
                industryText.setText(message.undertakeIndustryName);
                refreshSubmitButton();
            }

            @Override
            public void onPickedText(String s, String s1, String s2) {

            }
        }, currentText);
    }

    private void showSalaryPicker() {
        String currentText = salaryText.getText().toString().trim();
        if (null == salaryInfo) {
            salaryInfo = app.getCachedCodeList(DictionariesCodeListType.MONTHLY_INCOME);
            if (null == salaryInfo) {
                loadCodeList(Temp.Salary.getValue());
                return;
            }
        }
        DialogUtil.showPickerDialog(this, buildPickerItem(Temp.Salary), salaryLayout, false, new PickerDialog.OnPickListener() {
            @Override
            public void onPicked(int i, int i1, int i2) {
                // Same lookup and single-column mapping as the industry picker; name and code are
                // both stored so the label and the submitted code agree.
                message.monthlyIncomeName = salaryInfo.codeList.get(i).value;
                message.monthlyIncomeCode = salaryInfo.codeList.get(i).id;
                salaryText.setText(message.monthlyIncomeName);
                refreshSubmitButton();
            }

            @Override
            public void onPickedText(String s, String s1, String s2) {

            }
        }, currentText);
    }

    private void showAddressPicker() {
        if (null == addressCodeInfo) {
            addressCodeInfo = app.getCachedAddressCodes();
            if (null == addressCodeInfo) {
                loadAddressCodes();
                return;
            }
        }
        // Unlike the other pickers this one passes true and preselects by the three current names
        // in message rather than by one label.
        DialogUtil.showPickerDialog(this, buildPickerItem(Temp.Adress), addressLayout, true, new PickerDialog.OnPickListener() {
            @Override
            public void onPicked(int i, int i1, int i2) {
                // Index i selects the province, i1 its city and i2 that city's county within the
                // first dictList entry; the children lists need casts to reach the city and county
                // fields. Example: i=0, i1=1, i2=2 reads
                // codeList.get(0).children.get(1).children.get(2).
                message.companyProvinceName = addressCodeInfo.data.dictList.get(0).codeList.get(i).province;
                message.companyProvinceCode = addressCodeInfo.data.dictList.get(0).codeList.get(i).id;
                message.companyCityName = ((AddressCodeInfo.AddressCodeDetail.ProvinceEntity.CityEntry) addressCodeInfo.data.dictList.get(0).codeList.get(i).children.get(i1)).city;
                message.companyCityCode = ((AddressCodeInfo.AddressCodeDetail.ProvinceEntity.CityEntry) addressCodeInfo.data.dictList.get(0).codeList.get(i).children.get(i1)).id;
                message.companyCountyName = ((AddressCodeInfo.AddressCodeDetail.ProvinceEntity.CityEntry.CountyEntity) ((AddressCodeInfo.AddressCodeDetail.ProvinceEntity.CityEntry) addressCodeInfo.data.dictList.get(0).codeList.get(i).children.get(i1)).children.get(i2)).county;
                message.companyCountyCode = ((AddressCodeInfo.AddressCodeDetail.ProvinceEntity.CityEntry.CountyEntity) ((AddressCodeInfo.AddressCodeDetail.ProvinceEntity.CityEntry) addressCodeInfo.data.dictList.get(0).codeList.get(i).children.get(i1)).children.get(i2)).id;
                // The picker label joins the names with spaces, whereas fillFields joins them with
                // no separator.
                addressText.setText(message.companyProvinceName + " " + message.companyCityName + " " + message.companyCountyName);
                refreshSubmitButton();
            }

            @Override
            public void onPickedText(String s, String s1, String s2) {

            }
        }, message.companyProvinceName, message.companyCityName, message.companyCountyName);
    }

    /**
     * 加载代码数据
     */
    private void loadCodeList(int dictType) {
        // The loading indicator shown here is dismissed in both callbacks.
        ToastUtils.showLoading(this);
        QueryCodeListReq req = new QueryCodeListReq();
        // dictType goes out as a string; for example 3 for salary becomes "3".
        req.dictType = dictType + "";
        req.resultType = "1";
        req.dictVersion = "0";
        LoanService.getInstance().queryCodeList(req, new JsonResponseHandler<QueryCodelistResp>(QueryCodelistResp.class) {
            @Override
            public void onParsed(int i, Header[] httpHeaders, QueryCodelistResp re) {
                ToastUtils.dismissLoading();
                // Success needs result "1" on both the outer reply and its data, and only the
                // first dictList entry is kept; a dictType other than salary or industry stores
                // nothing and opens no picker.
                if ("1".equals(re.result)) {
                    if ("1".equals(re.data.result)) {
                        if (Temp.Salary.getValue() == dictType) {
                            salaryInfo = re.data.dictList.get(0);
                            // showPicker now finds the field set and opens the dialog without
                            // another request.
                            showPicker(Temp.Salary);
                        } else if (Temp.Industry.getValue() == dictType) {
                            industryInfo = re.data.dictList.get(0);
                            showPicker(Temp.Industry);
                        }
                    } else {
                        showLongToast(re.data.msg);
                    }
                } else {
                    showLongToast(re.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int i, Header[] httpHeaders, String s, Throwable throwable) {
                ToastUtils.dismissLoading();
                // A failure with a null response string only hides the loading indicator; a
                // non-null one also shows the network toast.
                if (null != s) {
                    showNoNetWorkToast();
                }
            }
        });
    }


    /**
     * 构造选择器数据源
     */
    private ItemBean buildPickerItem(Temp type) {
        // Builds a root item holding one child per dictionary entry, keyed by the entry id as a
        // string and labelled with its value; the dictionary for the requested type must already
        // be loaded, which the show*Picker methods check before calling.
        ItemBean item = null;
        switch (type) {
            case Adress:
                // The whole AddressCodeInfo tree is converted by AddressDataConverter into the
                // nested item structure.
                AddressDataConverter converter = new AddressDataConverter();
                item = converter.toItemBean(addressCodeInfo);
                break;
            case Industry:
                item = new ItemBean("0", "行业信息");
                for (int i = 0; i < industryInfo.codeList.size(); i++) {
                    ItemBean sub = new ItemBean(industryInfo.codeList.get(i).id + "", industryInfo.codeList.get(i).value);
                    item.items.add(sub);
                }
                break;
            case Salary:
                item = new ItemBean("0", "月收入范围");
                for (int i = 0; i < salaryInfo.codeList.size(); i++) {
                    ItemBean sub = new ItemBean(salaryInfo.codeList.get(i).id + "", salaryInfo.codeList.get(i).value);
                    item.items.add(sub);
                }
                break;
        }
        return item;
    }

    /**
     * 代码数据
     */
    private void loadAddressCodes() {
        // The request carries a fixed "0" dictVersion and the current user id; unlike loadCodeList
        // the reply's result codes are not checked, only the presence of address data.
        AddressCodeReq req = new AddressCodeReq();
        req.dictVersion = "0";
        req.userId = app.getUserId();
        ToastUtils.showLoading(this);
        LoanService.getInstance().getAddressCodeList(req, new JsonResponseHandler<AddressCodeInfo>(AddressCodeInfo.class) {
            @Override
            public void onParsed(int i, Header[] httpHeaders, AddressCodeInfo info) {
                ToastUtils.dismissLoading();
                // A reply without address data is not stored, so a later tap fetches it again.
                if (null == info || null == info.data || null == info.data.dictList || info.data.dictList.isEmpty()) {
                    showNoNetWorkToast();
                    return;
                }
                // Stored only after the checks pass, which the picker relies on when it reads
                // dictList.get(0).
                addressCodeInfo = info;
                showPicker(Temp.Adress);
            }

            @Override
            public void onParseFailed(int i, Header[] httpHeaders, String s, Throwable throwable) {
                ToastUtils.dismissLoading();
                // A failed request hides the loading indicator and shows the network toast.
                showNoNetWorkToast();
            }
        });
    }

    private void showImageSourceDialog(final int viewId) {
        DialogUtil.showBottomDialog(this, new DialogUtil.BottomDialogListener() {
            @Override
            public void onViewCreated(final Dialog dialog, View view) {
                // The bottom dialog's layout supplies three text views; each option dismisses the
                // dialog before acting.
                TextView tv_gallery = (TextView) view.findViewById(R.id.select_img_gallery);
                TextView tv_camera = (TextView) view.findViewById(R.id.select_img_camera);
                TextView tv_cancel = (TextView) view.findViewById(R.id.select_img_cancel);
                tv_gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // type is set before the launch so that getImageFile knows, when the
                        // result returns, whether to read the gallery reply or the camera Uri; it
                        // is a @State field, so the choice survives recreation while the other app
                        // is open.
                        type = 2;
                        pickImageFromGallery(viewId);
                    }
                });

                tv_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        type = 1;
                        takePhoto(viewId);
                    }
                });

                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    private void showBigImage(int viewId) {
        Intent i = new Intent(this, ShowBigImgActivity.class);
        // Opens the local thumbnail under savePath, named from cardFileName plus _small.jpg, with
        // the card's request code so a RESULT_DELETED reply clears the right card.
        i.putExtra("path", new File(savePath, cardFileName(viewId) + "_small.jpg").getAbsolutePath());
        i.putExtra("isedited", isEdited);
        startActivityForResult(i, requestCodeFor(viewId));
    }

    private void pickImageFromGallery(int viewId) {
        Intent intent = null;
        // Below API 19 the image is requested through ACTION_GET_CONTENT, from API 19 through
        // ACTION_PICK on external media images; both go through a chooser with the card's request
        // code.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), requestCodeFor(viewId));
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), requestCodeFor(viewId));
        }
    }

    protected void takePhoto(int viewId) {
        // 检测设备是否存在
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            // A device without the camera feature gets a toast and no intent is sent.
            showShortToast("您的手机没有摄像头");
            return;
        }

        // 添加额外的拍照选项
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app handles image capture the method returns without feedback. The photo is
        // written to fileUri rather than returned in the result, so getImageFile reads it from
        // there.
        if (intent.resolveActivity(getPackageManager()) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, requestCodeFor(viewId));
        }
    }

    @State
    Uri fileUri = null;

    private void prepareSavePath() {
        // With mounted external storage the camera target is a new row in external MediaStore
        // images and thumbnails go under the external storage directory; otherwise both use
        // internal MediaStore and the app cache directory. Each call inserts a new empty row to
        // obtain the Uri.
        if (android.os.Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            fileUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new ContentValues());
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/demoapp/Camera/";
        } else {
            // 没有SD卡，使用缓存目录
            fileUri = getContentResolver().insert(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    new ContentValues());
            savePath = getCacheDir().getAbsolutePath() + "/demoapp/Camera/";
        }

    }

    private int requestCodeFor(int viewId) {
        // The business card maps to 1001 and the company card to 1002; any other view id falls
        // back to 1001. onActivityResult matches on exactly these two numbers.
        int rCode = 1001;
        switch (viewId) {
            case R.id.iv_business_card:
                rCode = 1001;
                break;
            case R.id.iv_compary_card:
                rCode = 1002;
                break;
        }
        return rCode;
    }

    @State
    int type = 1;//1:拍照2:选择图片

    /**
     * Set in getImageFile to the Uri the last image file was resolved from.
     */
    @State
    Uri originalUri = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result resolves the image file first, then uploads it to the card matching
        // the request code; the same two codes serve gallery, camera and preview results.
        if (resultCode == RESULT_OK) {
            final File uploadFile = getImageFile(data);
            if (requestCode == 1001) {
                uploadImage(uploadFile, businessCardImage);
            } else if (requestCode == 1002) {
                uploadImage(uploadFile, companyCardImage);
            }

        } else if (resultCode == ShowBigImgActivity.RESULT_DELETED) {
            // A deletion from the preview restores the add-image placeholder, clears the photo
            // field in message and marks the slot empty, so the next tap opens the source dialog
            // instead of the preview.
            if (requestCode == 1001) {
                businessCardImage.setImageResource(R.drawable.add_img_img);
                message.visitingCardPhoto = null;
                businessCardSet = false;
            } else if (requestCode == 1002) {
                companyCardImage.setImageResource(R.drawable.add_img_img);
                message.workCardPhoto = null;
                companyCardSet = false;
            }
        }

    }

    private String cardFileName(int vid) {
        // Any other view id keeps the empty prefix, which makes the thumbnail name just
        // _small.jpg.
        String pathPrefix = "";
        if (vid == R.id.iv_business_card) {
            pathPrefix = "business_card";
        } else if (vid == R.id.iv_compary_card) {
            pathPrefix = "compary_card";
        }
        return pathPrefix;
    }

    private File getImageFile(Intent data) {
        Uri uri;
        // For the camera the photo sits at the fileUri set before launch; for the gallery it comes
        // from the result intent's data.
        if (type == 1) {
            uri = fileUri;
        } else {
            uri = data.getData();
        }
        originalUri = uri;
        String[] proj = {MediaStore.Images.Media.DATA};
        // The DATA column gives the file path behind the Uri and the cursor's first row is read;
        // managedQuery leaves the cursor's lifecycle to the activity.
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        cursor.moveToFirst();
        return new File(cursor.getString(column_index));
    }

    private void updateEditable() {
        if (isEdited) {
            // Editing hides the title's edit button and shows the submit area and picker arrows;
            // viewing does the reverse and also disables the five text inputs.
            setTitleRightTextGone();

            companyNameInput.setEnabled(true);
            addressDetailInput.setEnabled(true);
            phoneInput.setEnabled(true);
            departmentInput.setEnabled(true);
            positionInput.setEnabled(true);

            submitLayout.setVisibility(View.VISIBLE);

            salaryImage.setVisibility(View.VISIBLE);
            addressImage.setVisibility(View.VISIBLE);
            industryImage.setVisibility(View.VISIBLE);

        } else {
            setTiTleRightTextVisible();

            companyNameInput.setEnabled(false);
            addressDetailInput.setEnabled(false);
            phoneInput.setEnabled(false);
            departmentInput.setEnabled(false);
            positionInput.setEnabled(false);

            submitLayout.setVisibility(View.GONE);

            salaryImage.setVisibility(View.GONE);
            addressImage.setVisibility(View.GONE);
            industryImage.setVisibility(View.GONE);
        }
    }

    /**
     * 根据编辑内容刷新提交按钮状态
     */
    private void refreshSubmitButton() {
        if (1 != fromtype) {
            // Outside mode 1 all eight fields must be non-blank; mode 1 enables submit when at
            // least one is. Example: with only companyName filled, mode 2 disables the button and
            // mode 1 enables it. The address counts through companyCityName and the detail line;
            // card photos are not checked.
            if (allNonEmpty(message.companyName, message.companyCityName, message.undertakeIndustryName, message.companyDetailedAddress, message.officePhone, message.monthlyIncomeName, message.departmentName, message.positionName)) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        } else {
            if (anyNonEmpty(message.companyName, message.companyCityName, message.undertakeIndustryName, message.companyDetailedAddress, message.officePhone, message.monthlyIncomeName, message.departmentName, message.positionName)) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }

    /**
     * 绑定文本输入监听
     */
    public void bindTextWatchers() {
        //公司名称
        companyNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change is copied into message and submit is re-checked; the phone,
                // department and position watchers below follow the same pattern.
                message.companyName = s.toString();
                refreshSubmitButton();
            }
        });
        companyNameInput.setOnFocusChangeListener(this);
        // Focus lands on the company name, and the focus listener then moves its cursor to the
        // end.
        companyNameInput.requestFocus();
        //公司电话
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                message.officePhone = s.toString();
                refreshSubmitButton();
            }
        });
        phoneInput.setOnFocusChangeListener(this);
        //部门名称
        departmentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                message.departmentName = s.toString();
                refreshSubmitButton();
            }
        });
        departmentInput.setOnFocusChangeListener(this);
        //职位名称
        positionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                message.positionName = s.toString();
                refreshSubmitButton();
            }
        });
        positionInput.setOnFocusChangeListener(this);
        //详细地址
        addressDetailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 超过2行时删掉刚输入的字符
                if (addressDetailInput.getLineCount() > 2) {
                    showShortToast("最多允许输入2行！");
                    String content = s.toString();
                    int selStart = addressDetailInput.getSelectionStart();
                    int selEnd = addressDetailInput.getSelectionEnd();
                    // With a plain caret strictly inside the text and not at its start, the
                    // character before the caret is removed; otherwise the last character is.
                    // Example: abcd with the caret after c (selStart 3, length 4) becomes abd;
                    // with the caret at the end it becomes abc.
                    if (selStart == selEnd && selStart < content.length() && selStart >= 1) {
                        content = content.substring(0, selStart - 1) + content.substring(selStart);
                    } else {
                        content = content.substring(0, s.length() - 1);
                    }
                    message.companyDetailedAddress = content;
                    // setText re-enters this watcher, so removal repeats until the text fits in
                    // two lines; that re-entry takes the else branch, which stores the text and
                    // refreshes submit.
                    addressDetailInput.setText(content);
                    // The caret is then placed at the end of the trimmed text.
                    addressDetailInput.setSelection(addressDetailInput.getText().length());
                } else {
                    message.companyDetailedAddress = s.toString();
                    refreshSubmitButton();
                }
            }
        });
    }

    /**
     * 获取工作信息
     */
    private void loadWorkMessage() {
        // Fetches the record for the current user id; the from_state extra decides the mode only
        // after a reply whose two result codes are both "1".
        ToastUtils.showLoading(this);
        GetWorkMessageRequest request = new GetWorkMessageRequest();
        request.userId = app.getUserId();
        LoanService.getInstance().findWorkInfo(request, new JsonResponseHandler<GetWorkMessageResp>(GetWorkMessageResp.class) {
            @Override
            public void onParsed(int i, Header[] headers, GetWorkMessageResp result) {
                ToastUtils.dismissLoading();
                if ("1".equals(result.result)) {
                    if ("1".equals(result.data.result)) {
                        // from_state true opens read-only with the edit button showing; false
                        // starts editing at once and binds the watchers.
                        boolean fromState = getIntent().getBooleanExtra("from_state", false);
                        fromstate = fromState;
                        if (fromState) {
                            isEdited = false;
                        } else {
                            isEdited = true;
                            bindTextWatchers();
                        }
                    } else {
                        // When the data result is not "1" its message is shown and isEdited and
                        // fromstate stay as they were, yet the form below is still filled.
                        showLongToast(result.data.msg);
                    }

                    // A returned record replaces message and the baseline gets a field copy of it;
                    // without one the form shows the current message.
                    if (null != result.data.lnWorkInfo) {
                        message = result.data.lnWorkInfo;
                        copyMessage(result.data.lnWorkInfo, orgin_message);
                    }
                    fillFields(message);
                } else {
                    showLongToast(result.errorMsg);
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
     * 填充数据
     */
    private void fillFields(WorkMessage m) {
        // Blank values clear any text left in the matching view.
        updateEditable();
        // Field state is set by updateEditable before any value is written, so the refill matches
        // the current mode.
        if (!TextHelper.isBlank(m.companyName)) {
            companyNameInput.setText(m.companyName);
        } else if (companyNameInput.length() > 0) {
            companyNameInput.setText("");
        }
        if (!TextHelper.isBlank(m.departmentName)) {
            departmentInput.setText(m.departmentName);
        } else if (departmentInput.length() > 0) {
            departmentInput.setText("");
        }
        if (!TextHelper.isBlank(m.monthlyIncomeName)) {
            salaryText.setText(m.monthlyIncomeName);
        } else if (salaryText.length() > 0) {
            salaryText.setText("");
        }
        if (!TextHelper.isBlank(m.officePhone)) {
            phoneInput.setText(m.officePhone);
        } else if (phoneInput.length() > 0) {
            phoneInput.setText("");
        }
        if (!TextHelper.isBlank(m.positionName)) {
            positionInput.setText(m.positionName);
        } else if (positionInput.length() > 0) {
            positionInput.setText("");
        }
        if (!TextHelper.isBlank(m.companyDetailedAddress)) {
            addressDetailInput.setText(m.companyDetailedAddress);
        } else if (addressDetailInput.length() > 0) {
            addressDetailInput.setText("");
        }
        if (!TextHelper.isBlank(m.undertakeIndustryName)) {
            industryText.setText(m.undertakeIndustryName);
        } else if (industryText.length() > 0) {
            industryText.setText("");
        }
        // The address label is shown only when all three names are non-blank, joined with no
        // separator; a blank part clears it.
        if (!TextHelper.isBlank(m.companyCityName) & !TextHelper.isBlank(m.companyCountyName) & !TextHelper.isBlank(m.companyProvinceName)) {
            addressText.setText(m.companyProvinceName + m.companyCityName + m.companyCountyName);
        } else if (addressText.length() > 0) {
            addressText.setText("");
        }
        updateHints();
        // Prompts and card images are refreshed last, after the text fields reflect the current
        // values and mode.
        showCardImages(m.visitingCardPhoto, m.workCardPhoto);
    }

    /**
     * 加载图片
     */
    private void showCardImages(String businessCardPhoto, String companyCardPhoto) {
        // Card photos are handled only outside mode 1. The section is hidden only when viewing and
        // both photo names are blank; for example viewing with just a business card shows the
        // section, downloads that card and hides the company card.
        if (1 != fromtype) {
            boolean hide = !isEdited;
            hide &= TextHelper.isBlank(businessCardPhoto) && TextHelper.isBlank(companyCardPhoto);
            if (hide) {
                cardLayout.setVisibility(View.GONE);
                cardDivider.setVisibility(View.GONE);
            } else {
                cardDivider.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.VISIBLE);
                if (!TextHelper.isBlank(businessCardPhoto)) {
                    businessCardImage.setVisibility(View.VISIBLE);
                    // Each non-blank photo name starts a thumbnail download; the slot's set flag
                    // turns true only when that download succeeds.
                    downloadImage(businessCardImage, businessCardPhoto, cardFileName(R.id.iv_business_card) + "_small.jpg", savePath);
                } else {
                    // A blank photo marks the slot empty and shows the add-image placeholder while
                    // editing, or hides the slot while viewing.
                    businessCardSet = false;
                    if (isEdited) {
                        businessCardImage.setVisibility(View.VISIBLE);
                        businessCardImage.setImageResource(R.drawable.add_img_img);
                    } else {
                        businessCardImage.setVisibility(View.GONE);
                    }
                }
                if (!TextHelper.isBlank(companyCardPhoto)) {
                    companyCardImage.setVisibility(View.VISIBLE);
                    downloadImage(companyCardImage, companyCardPhoto, cardFileName(R.id.iv_compary_card) + "_small.jpg", savePath);
                } else {
                    companyCardSet = false;
                    if (isEdited) {
                        companyCardImage.setVisibility(View.VISIBLE);
                        companyCardImage.setImageResource(R.drawable.add_img_img);
                    } else {
                        companyCardImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * True while a card slot shows a real thumbnail; these are not saved in the bundle, so after
     * recreation they start false until fillFields downloads the thumbnails again.
     */
    boolean businessCardSet;
    boolean companyCardSet;

    private void updateHints() {
        // Prompts appear only in editing mode; viewing clears them so empty values show as blank.
        boolean clearHint = !isEdited;
        if (clearHint) {
            companyNameInput.setHint("");
            departmentInput.setHint("");
            phoneInput.setHint("");
            positionInput.setHint("");
            addressDetailInput.setHint("");
            salaryText.setHint("");
            industryText.setHint("");
            addressText.setHint("");
        } else {
            companyNameInput.setHint("请输入公司名称");
            departmentInput.setHint("请输入部门名称");
            phoneInput.setHint("请输入办公电话");
            positionInput.setHint("请输入职位名称");
            addressDetailInput.setHint("请输入详细地址");
            salaryText.setHint("请选择");
            industryText.setHint("请选择");
            addressText.setHint("请选择");
        }
    }

    /**
     * 请求服务器后，最终提交工作信息
     */
    private void doSubmit() {
        final UpdateWorkMessageReq updateReq = new UpdateWorkMessageReq();
        // The user id is stamped on message before either path, so both the saved and the posted
        // record carry it.
        message.userId = app.getUserId();
        // The address is verified when the county name or the detail line is non-blank; with both
        // blank the message goes straight to saveMessage. The request sends province, city and
        // county codes rather than names.
        boolean validateAddress = !TextHelper.isBlank(message.companyCountyName);
        validateAddress |= !TextHelper.isBlank(message.companyDetailedAddress);
        if (validateAddress) {
            final VerifyAddressReq req = new VerifyAddressReq();
            req.address = message.companyDetailedAddress;
            req.city = message.companyCityCode;
            req.county = message.companyCountyCode;
            req.province = message.companyProvinceCode;
            req.mxduserID = app.getUserId();

            ToastUtils.showLoading(this);
            LoanService.getInstance().verifyAddress(req, new JsonResponseHandler<VertfyAddressResp>(VertfyAddressResp.class) {
                @Override
                public void onParsed(int i, Header[] httpHeaders, VertfyAddressResp re) {
                    ToastUtils.dismissLoading();
                    if ("1".equals(re.result)) {
                        if ("1".equals(re.data.result)) {
                            // Saving happens only when both verification result codes are "1"; any
                            // other reply shows its message and leaves the form in editing.
                            saveMessage(updateReq, message);
                        } else {
                            showLongToast(re.data.msg);
                        }
                    } else {
                        showLongToast(re.errorMsg);
                    }
                }

                @Override
                public void onParseFailed(int i, Header[] httpHeaders, String s, Throwable throwable) {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }
            });
        } else {
            saveMessage(updateReq, message);
        }
    }

    private void saveMessage(UpdateWorkMessageReq updateReq, WorkMessage m) {
        if (1 == fromtype) {
            // Mode 1 carries over the card photos from the baseline, posts the message through
            // EventBus.post, and closes without calling the server.
            m.visitingCardPhoto = orgin_message.visitingCardPhoto;
            m.workCardPhoto = orgin_message.workCardPhoto;
            EventBus.getDefault().post(m);
            finish();//step2
        } else {
            ToastUtils.showLoading(this);
            // Outside mode 1 the whole message goes to the server as one JSON string in
            // lnWorkInfo.
            updateReq.lnWorkInfo = JSON.toJSONString(m);
            notePointUmeng("ts_03_01_02_1");

            LoanService.getInstance().updateWorkInfo(updateReq, new JsonResponseHandler<UpdateWorkMessageResp>(UpdateWorkMessageResp.class) {
                @Override
                public void onParsed(int i, Header[] headers, UpdateWorkMessageResp re) {
                    ToastUtils.dismissLoading();
                    if ("1".equals(re.result)) {
                        if ("1".equals(re.data.result)) {
                            showLongToast(re.data.msg);
                            // On success the screen leaves editing, the saved values become the
                            // new baseline, and the fields are refilled from it; on any failure
                            // editing continues with the edits kept in message.
                            isEdited = false;
                            copyMessage(message, orgin_message);
                            fillFields(orgin_message);
                            updateEditable();
                        } else {
                            showLongToast(re.data.msg);
                        }
                    } else {
                        showLongToast(re.errorMsg);
                    }
                }

                @Override
                public void onParseFailed(int i, Header[] httpHeaders, String s, Throwable throwable) {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }
            });
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The cast holds because this listener is registered only on the EditText inputs in
            // bindTextWatchers.
            EditText editText = (EditText) v;
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * 下载图片
     */
    private void downloadImage(final ImageView view, String downloadPhoto, final String localFileName, final String filePrefixPath) {
        DownLoadPtoReq photoReq = new DownLoadPtoReq();
        photoReq.fileName = downloadPhoto;
        // Asks for a 450 by 450 thumbnail of the stored photo name.
        photoReq.sizeLong = 450;
        photoReq.sizewide = 450;
        photoReq.userId = app.getUserId();

        LoanService.getInstance().downloadThumbnail(photoReq, new JsonResponseHandler<DownLoadPtoResp>(DownLoadPtoResp.class) {
            @Override
            public void onParsed(int i, Header[] headers, DownLoadPtoResp result) {
                ToastUtils.dismissLoading();
                if ("1".equals(result.result)) {
                    if ("1".equals(result.data.result)) {

                        // The decoded thumbnail is written under filePrefixPath as localFileName
                        // so showBigImage can open it, and the slot is marked set by view id
                        // before the image is shown. Replies whose result codes are not both "1",
                        // and failed requests, leave the view and flag as they were.
                        Bitmap bmp = BitmapUtil.base64ToBitmap(result.data.base64Code);
                        BitmapUtil.saveJpeg(bmp, filePrefixPath, localFileName);
                        switch (view.getId()) {
                            case R.id.iv_business_card:
                                businessCardSet = true;
                                break;
                            case R.id.iv_compary_card:
                                companyCardSet = true;
                                break;
                        }
                        view.setImageBitmap(bmp);

                    }
                }
            }

            @Override
            public void onParseFailed(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtils.dismissLoading();
            }
        });
    }

    /**
     * 上传图片
     */
    public void uploadImage(final File file, final ImageView cardImage) {
        ToastUtils.showLoading(this);
        // The image is prepared on the calling thread before the request: the EXIF rotation is
        // read, a thumbnail is decoded and rotated by that angle, then compressed to JPEG bytes
        // and Base64 encoded.
        int rotation = BitmapUtil.readExifRotation(file.getAbsolutePath());
        final Bitmap thumbnail = BitmapUtil.decodeThumbnail(file.getAbsolutePath());


        final Bitmap rotatedBitmap = BitmapUtil.rotateBitmap(rotation, thumbnail);
        final byte[] bmpToByte = BitmapUtil.compressToJpegBytes(rotatedBitmap, true);
        UploadImgReq uploadImageReq = new UploadImgReq();
        uploadImageReq.photoType = "jpg";
        uploadImageReq.photoCode = Base64.encodeToString(bmpToByte, Base64.DEFAULT);
        uploadImageReq.userId = app.getUserId();
        LoanService.getInstance().uploadImage(uploadImageReq, new JsonResponseHandler<UploadImgResp>(UploadImgResp.class) {
            @Override
            public void onParsed(int i, Header[] headers, UploadImgResp result) {
                ToastUtils.dismissLoading();
                if ("1".equals(result.result)) {

                    if ("1".equals(result.data.result)) {
                        showShortToast(result.data.msg);
                        //保存并刷新图片
                        cardImage.setImageBitmap(rotatedBitmap);

                        //存取路径
                        File path = new File(savePath);
                        // The thumbnail directory is created on demand before the first save into
                        // it.
                        if (!path.exists()) {
                            path.mkdirs();
                        }

                        // This is the same name showBigImage later reads, so the preview shows the
                        // just-uploaded image.
                        String smallName = cardFileName(cardImage.getId()) + "_small.jpg";
                        BitmapUtil.saveJpeg(rotatedBitmap, savePath, smallName);

                        // The photo URL returned by the server goes into message so submit sends
                        // it, and the slot is marked set so the next tap opens the preview.
                        switch (cardImage.getId()) {

                            case R.id.iv_business_card:
                                message.visitingCardPhoto = result.data.photoUrl;
                                businessCardSet = true;
                                break;
                            case R.id.iv_compary_card:
                                companyCardSet = true;
                                message.workCardPhoto = result.data.photoUrl;
                                break;
                        }

                    } else {
                        showLongToast(result.data.msg);

                    }

                } else {
                    showLongToast(result.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int i, Header[] httpHeaders, String s, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

	public boolean allNonEmpty(String... strings) {
		// Returns true only when no argument is blank, stopping at the first blank one; with no
		// arguments it returns true.
		boolean isNotBlank = true;
		for (String s : strings) {
			if (TextHelper.isBlank(s)) {
				isNotBlank = false;
				break;
			}
		}
		return isNotBlank;
	}

	public boolean anyNonEmpty(String... strings) {
		// Returns true as soon as one argument is non-blank; with no arguments it returns false.
		boolean anyOk = false;
		for (String s : strings) {
			if (!TextHelper.isBlank(s)) {
				anyOk = true;
				break;
			}
		}
		return anyOk;
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed here by returning true and follows the same revert-or-close
        // rule as the title back button; every other key goes to the superclass.
        boolean flag=true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean editable = isEdited;
            boolean isFromstep2 = fromtype == 2;
            boolean isFromstate = fromstate;
            if (isFromstep2 & isFromstate & editable) {
                isEdited = false;
                fillFields(orgin_message);
                updateEditable();
            } else {
                finish();
            }
        } else {
            flag=super.onKeyUp(keyCode, event);
        }
        return flag;
    }
}
