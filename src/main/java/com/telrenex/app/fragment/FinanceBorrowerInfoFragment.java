/*
 * Shows the borrower side of a loan detail page: the loan description, borrower or enterprise
 * profile, pledged car or house, credit record, verification status and a grid of attachment
 * images. newInstance packs the loan id, depository flag, loan type and borrower role into
 * arguments, and onCreate copies them into fields. onCreateView injects the views, sets each
 * section's expanded or collapsed state from the login state, and requests the borrower info. When
 * the response arrives, showBorrowUserInfo fills each section in turn and ends in showAuthStatus.
 * That step either reuses the response's attachments or issues a second request, and both paths
 * end in showAuthImages building the grid. onResume reloads on every resume and resets the
 * sections when the logged-in user has changed.
 */
package com.telrenex.app.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.TimeFormatter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;
import com.telrenex.R;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.activity.ShowPhotoAlbumImageActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.GetBorrowUserInfoReq;
import com.telrenex.app.beans.response.AuthType;
import com.telrenex.app.beans.response.GetBorrowUserInfoResp;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.DeviceInfo;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.ScreenUtils;
import com.telrenex.reactive.beans.request.FindAttachmentListForAppReq;
import com.telrenex.reactive.beans.response.FindAttachmentListForAppResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 理财详情里的借款人信息fragment
 */
@SuppressLint("ValidFragment")
public class FinanceBorrowerInfoFragment extends BaseMinXinFragment implements PullToRefreshBase.OnRefreshListener {
    @ViewInject(R.id.tv_name)
    TextView nameText;
    @ViewInject(R.id.tv_house_type)
    TextView houseTypeText;
    @ViewInject(R.id.tv_build_year)
    TextView buildYearText;
    @ViewInject(R.id.tv_house_nature)
    TextView houseNatureText;
    @ViewInject(R.id.tv_common_situation)
    TextView commonSituationText;
    @ViewInject(R.id.tv_house_asset_cost)
    TextView houseAssetCostText;
    @ViewInject(R.id.tv_rights)
    TextView rightsText;
    @ViewInject(R.id.tv_house_covered_area)
    TextView houseCoveredAreaText;
    @ViewInject(R.id.tv_house_is_mortgage)
    TextView houseMortgageText;
    @ViewInject(R.id.tv_house_get_type)
    TextView houseGetTypeText;
    @ViewInject(R.id.tv_house_cost_date)
    TextView houseCostDateText;
    @ViewInject(R.id.tv_house_amount)
    TextView houseAmountText;
    @ViewInject(R.id.tv_is_frozen)
    TextView frozenText;
    @ViewInject(R.id.tv_house_address)
    TextView houseAddressText;
    @ViewInject(R.id.tv_house_propety_number)
    TextView housePropertyNumberText;
    @ViewInject(R.id.tv_auth_identity)
    private TextView authIdentityText;
    @ViewInject(R.id.ll_auth_identity)
    private LinearLayout authIdentityLayout;
    @ViewInject(R.id.tv_auth_phone)
    private TextView authPhoneText;
    @ViewInject(R.id.ll_auth_phone)
    private LinearLayout authPhoneLayout;
    @ViewInject(R.id.tv_auth_job)
    private TextView authJobText;
    @ViewInject(R.id.ll_auth_job)
    private LinearLayout authJobLayout;
    /**
     * Each *TitleLayout is a collapsible section header, and the code casts its child at index 2
     * to ImageView for the arrow. The layout must keep an ImageView at that index, or every cast
     * in resetSections and onClick throws ClassCastException.
     */
    @ViewInject(R.id.ll_description_title)
    private LinearLayout descriptionTitleLayout;
    @ViewInject(R.id.description_content)
    private TextView descriptionContentText;
    @ViewInject(R.id.ll_information_title)
    private LinearLayout informationTitleLayout;
    @ViewInject(R.id.ll_qiye_information_title)
    private LinearLayout enterpriseInfoTitleLayout;
    @ViewInject(R.id.information_content)
    private LinearLayout informationContentLayout;
    @ViewInject(R.id.qiye_information_content)
    private LinearLayout enterpriseInfoContentLayout;
    @ViewInject(R.id.tv_information_title)
    private TextView informationTitleText;
    @ViewInject(R.id.ll_credit_title)
    private LinearLayout creditTitleLayout;
    @ViewInject(R.id.credit_content)
    private LinearLayout creditContentLayout;
    @ViewInject(R.id.ll_check_title)
    private LinearLayout checkTitleLayout;
    @ViewInject(R.id.check_content_login)
    private LinearLayout checkContentLoginLayout;
    @ViewInject(R.id.check_content_unLogin)
    private LinearLayout checkContentLogoutLayout;
    @ViewInject(R.id.grid_view)
    private GridView gridView;
    @ViewInject(R.id.ll_pledge_title)
    private LinearLayout pledgeTitleLayout;
    @ViewInject(R.id.rl_pledge_content)
    private RelativeLayout pledgeContentLayout;
    @ViewInject(R.id.ll_pledge_house_info)
    private LinearLayout pledgeHouseInfoLayout;
    @ViewInject(R.id.ll_pledge_car_info)
    private LinearLayout pledgeCarInfoLayout;
    /**
     * Set by resetSections to a person or enterprise review caption, depending on loanUserRole.
     */
    @ViewInject(R.id.jiekuanren)
    private TextView borrowerLabelText;
    /**
     * The ic_* groups wrap whole sections. Hiding one removes the section from the page, which is
     * separate from whether its content is collapsed.
     */
    @ViewInject(R.id.ic_infomation)
    private ViewGroup informationIcon;
    @ViewInject(R.id.ic_qiye_infomation)
    private ViewGroup enterpriseInfoIcon;
    @ViewInject(R.id.ic_pledge)
    private ViewGroup pledgeIcon;
    @ViewInject(R.id.ic_credit)
    private ViewGroup creditIcon;
    @ViewInject(R.id.ic_check)
    private ViewGroup checkIcon;
    /**
     * Pulled only from the top; the pull is used as a gesture to go back to the basic details
     * rather than to reload this page, as onRefresh shows.
     */
    @ViewInject(R.id.proinfo_sv_content)
    private PullToRefreshScrollView scrollView;
    @ViewInject(R.id.tv_car_rank_number)
    TextView carRankNumberText;
    @ViewInject(R.id.tv_car_brand)
    TextView carBrandText;
    @ViewInject(R.id.tv_kilometers)
    TextView kilometersText;
    @ViewInject(R.id.tv_engineNumber)
    TextView engineNumberText;
    @ViewInject(R.id.tv_vehicle_model)
    TextView vehicleModelText;
    @ViewInject(R.id.tv_car_number)
    TextView carNumberText;
    @ViewInject(R.id.tv_car_cost_date)
    TextView carCostDateText;
    @ViewInject(R.id.tv_car_cost)
    TextView carCostText;
    @ViewInject(R.id.tv_is_imported)
    TextView importedText;
    @ViewInject(R.id.tv_transfer)
    TextView transferText;
    /**
     * Loan id sent as a string to both endpoints; 0 means no id was given, and onCreateView then
     * shows a toast instead of loading.
     */
    public int borrowId;
    /**
     * Built anew by showProfessionInfo for each response, picked by profession code, and asked to
     * create and bind the personal info view.
     */
    private BorrowerInfoView professionHandler;
    /**
     * Built only when the enterprise branch gets an enterpriseMsg with a non-null enterpriseName.
     */
    private EnterpriseBorrowerInfo enterpriseHandler;
    /**
     * Compared with "1" when picking the image URL field, the attachment source and pledge
     * visibility, but with "0" in showCreditRecord. A value that is neither therefore takes the
     * non-"1" path in the former and the non-"0" path in the latter.
     */
    public String depositoryFlag;
    /**
     * Holds the response's attachment list, and is only set when depositoryFlag is "1" and that
     * list is non-empty.
     */
    private ArrayList<AuthType> attachList;
    /**
     * Passed under the key "type" to ShowPhotoAlbumImageActivity. It first holds the full
     * response, but onAttachmentListLoaded replaces it with a placeholder that carries only
     * attachs.
     */
    GetBorrowUserInfoResp.Data borrowData;
    /**
     * Value 5 makes showBorrowUserInfo use the shorter credit layout of showCreditRecordPlus.
     */
    public int borrowType;
    BidDetailActivity bidDetailActivity = new BidDetailActivity();
    private boolean needReload = true;
    /**
     * Captured when the fragment is built and refreshed at the end of each onResume, so onResume
     * can tell when a different user logged in.
     */
    public String lastUserId = UserSession.getUserId();
    /**
     * "0", compared ignoring case, marks a personal borrower; any other value is treated as an
     * enterprise, and this default is overwritten by the argument in onCreate.
     */
    public String loanUserRole = "0";
    /**
     * GridView每张图片的高度,可根据需求设置，以保证每行高度相等
     */
    int itemHeight = 134;
    //grid_view 纵向间距
    int itemSpacing = 15;

    /**
     * Use this rather than the constructor so the four values survive in the argument bundle and
     * onCreate can read them back.
     */
    public static FinanceBorrowerInfoFragment newInstance(int borrowId, String depositoryFlag, int type, String loanUserRole) {
        FinanceBorrowerInfoFragment fragment = new FinanceBorrowerInfoFragment();
        Bundle args = new Bundle();
        args.putInt("borrowId", borrowId);
        args.putString("depositoryFlag", depositoryFlag);
        args.putInt("borrowType", type);
        args.putString("loanUserRole", loanUserRole);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field defaults stand: borrowId 0, borrowType 0, depositoryFlag
        // null and loanUserRole "0".
        if (getArguments() != null) {
            borrowId = getArguments().getInt("borrowId");
            depositoryFlag = getArguments().getString("depositoryFlag");
            borrowType = getArguments().getInt("borrowType");
            loanUserRole = getArguments().getString("loanUserRole");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_finance_borrower_info, container, false);
        // Injection must come before initViews and resetSections, which dereference the injected
        // views.
        ViewUtils.inject(this, rootView);
        initViews();
        resetSections();
        // 0 is the id newInstance receives when no loan id is known; no request is made, and the
        // toast reports a connection error.
        if (borrowId != 0) {
            loadBorrowerInfo();
        } else {
            showShortToast("网络连接错误");
        }
        return rootView;
    }

    /**
     * Puts every section into its starting state for the current login state, and is called on
     * view creation and again whenever onResume sees a different user id.
     */
    private void resetSections() {
        // Logged in, the description starts expanded with an up arrow and the other sections start
        // collapsed with down arrows, so the user opens them by tapping the arrows.
        if (UserSession.isLoggedIn()) {
            ((ImageView) descriptionTitleLayout.getChildAt(2)).setImageResource(R.drawable.tx_arrow_up);
            ((ImageView) informationTitleLayout.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
            ((ImageView) creditTitleLayout.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
            ((ImageView) checkTitleLayout.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
            ((ImageView) pledgeTitleLayout.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
            ((ImageView) descriptionTitleLayout.getChildAt(2)).setVisibility(View.VISIBLE);
            ((ImageView) informationTitleLayout.getChildAt(2)).setVisibility(View.VISIBLE);
            ((ImageView) creditTitleLayout.getChildAt(2)).setVisibility(View.VISIBLE);
            ((ImageView) checkTitleLayout.getChildAt(2)).setVisibility(View.VISIBLE);
            ((ImageView) pledgeTitleLayout.getChildAt(2)).setVisibility(View.VISIBLE);
            descriptionContentText.setVisibility(View.VISIBLE);
            informationContentLayout.setVisibility(View.GONE);
            pledgeHouseInfoLayout.setVisibility(View.GONE);
            pledgeCarInfoLayout.setVisibility(View.GONE);
            creditContentLayout.setVisibility(View.GONE);
            checkContentLogoutLayout.setVisibility(View.GONE);
            checkContentLoginLayout.setVisibility(View.GONE);
            pledgeContentLayout.setVisibility(View.GONE);
            creditIcon.setVisibility(View.VISIBLE);
            // The pledge section is only offered when depositoryFlag is "1"; showLoanInfo may hide
            // it again when the response has neither a car nor a house.
            if ("1".equals(depositoryFlag)) {
                pledgeIcon.setVisibility(View.VISIBLE);
            } else {
                pledgeIcon.setVisibility(View.GONE);
            }
            // The same role test also picks which info section showBorrowUserInfo fills.
            if ("0".equalsIgnoreCase(loanUserRole)) {
                informationTitleText.setText("借款人信息");
                borrowerLabelText.setText("借款人审核");
            } else {
                borrowerLabelText.setText("借款企业审核");
                informationTitleText.setText("借款企业信息");
            }
        } else {
            ((ImageView) descriptionTitleLayout.getChildAt(2)).setVisibility(View.INVISIBLE);
            ((ImageView) informationTitleLayout.getChildAt(2)).setVisibility(View.INVISIBLE);
            ((ImageView) creditTitleLayout.getChildAt(2)).setVisibility(View.INVISIBLE);
            ((ImageView) checkTitleLayout.getChildAt(2)).setVisibility(View.INVISIBLE);
            ((ImageView) pledgeTitleLayout.getChildAt(2)).setVisibility(View.INVISIBLE);
            // Logged out, the arrows are hidden and onClick ignores taps, so the description and
            // info stay open, the check section shows its logged-out content, and credit and
            // pledge are removed.
            descriptionContentText.setVisibility(View.VISIBLE);
            informationContentLayout.setVisibility(View.VISIBLE);
            checkContentLogoutLayout.setVisibility(View.VISIBLE);
            checkContentLoginLayout.setVisibility(View.GONE);
            pledgeIcon.setVisibility(View.GONE);
            creditIcon.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.iv_check_title_arrow, R.id.iv_credit_title_arrow, R.id.iv_description_title_arrow, R.id.iv_information_title_arrow, R.id.iv_qiye_information_title_arrow})
    public void onClick(View v) {
        // Taps are ignored while logged out, keeping the sections fixed in the layout chosen by
        // resetSections.
        if (UserSession.isLoggedIn()) {
            // Each case flips one section between VISIBLE and GONE and swaps its arrow, with up
            // meaning expanded and down meaning collapsed.
            switch (v.getId()) {
                case R.id.iv_check_title_arrow:
                    // The check section has two content views; it counts as open if either is
                    // visible, and closing hides both.
                    if (checkContentLogoutLayout.getVisibility() == View.VISIBLE || checkContentLoginLayout.getVisibility() == View.VISIBLE) {
                        checkContentLogoutLayout.setVisibility(View.GONE);
                        checkContentLoginLayout.setVisibility(View.GONE);
                        ((ImageView) checkTitleLayout.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
                    } else {
                        ((ImageView) checkTitleLayout.getChildAt(2)).setImageResource(R.drawable.tx_arrow_up);
                        if (UserSession.isLoggedIn()) {
                            checkContentLoginLayout.setVisibility(View.VISIBLE);
                            checkContentLogoutLayout.setVisibility(View.GONE);
                        } else {
                            checkContentLoginLayout.setVisibility(View.GONE);
                            checkContentLogoutLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case R.id.iv_credit_title_arrow:
                    // Toggling only changes visibility; the credit rows themselves are rebuilt by
                    // showCreditRecord or showCreditRecordPlus on each response.
                    if (creditContentLayout.getVisibility() == View.VISIBLE) {
                        creditContentLayout.setVisibility(View.GONE);
                        ((ImageView) creditTitleLayout.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
                    } else {
                        creditContentLayout.setVisibility(View.VISIBLE);
                        ((ImageView) creditTitleLayout.getChildAt(2)).setImageResource(R.drawable.tx_arrow_up);
                    }
                    break;
                case R.id.iv_description_title_arrow:
                    if (descriptionContentText.getVisibility() == View.VISIBLE) {
                        descriptionContentText.setVisibility(View.GONE);
                        ((ImageView) descriptionTitleLayout.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
                    } else {
                        descriptionContentText.setVisibility(View.VISIBLE);
                        ((ImageView) descriptionTitleLayout.getChildAt(2)).setImageResource(R.drawable.tx_arrow_up);
                    }
                    break;
                case R.id.iv_information_title_arrow:
                    if (informationContentLayout.getVisibility() == View.VISIBLE) {
                        informationContentLayout.setVisibility(View.GONE);
                        ((ImageView) informationTitleLayout.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
                    } else {
                        informationContentLayout.setVisibility(View.VISIBLE);
                        ((ImageView) informationTitleLayout.getChildAt(2)).setImageResource(R.drawable.tx_arrow_up);
                    }
                    break;
                case R.id.iv_qiye_information_title_arrow:
                    if (enterpriseInfoContentLayout.getVisibility() == View.VISIBLE) {
                        enterpriseInfoContentLayout.setVisibility(View.GONE);
                        ((ImageView) enterpriseInfoTitleLayout.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
                    } else {
                        enterpriseInfoContentLayout.setVisibility(View.VISIBLE);
                        ((ImageView) enterpriseInfoTitleLayout.getChildAt(2)).setImageResource(R.drawable.tx_arrow_up);
                    }
                    break;
                case R.id.iv_pledge_title_arrow:
                    if (pledgeContentLayout.getVisibility() == View.VISIBLE) {
                        pledgeContentLayout.setVisibility(View.GONE);
                        ((ImageView) pledgeTitleLayout.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
                    } else {
                        pledgeContentLayout.setVisibility(View.VISIBLE);
                        ((ImageView) pledgeTitleLayout.getChildAt(2)).setImageResource(R.drawable.tx_arrow_up);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initViews() {
        setListenNetwork(true);
        onViewsReady();
        // A tap opens the photo album viewer with borrowData and the tapped grid position, which
        // indexes the AuthType entries in borrowData.attachs.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // 移动网络下查看原图前先提示流量消耗
                if (!"1".equals(DeviceInfo.getNetworkType(AppContext.getContext())) && !AppConfig.mobileWarningShown) {
                    // Shown when the network type is anything other than "1" and the flag is still
                    // unset. Only the positive button sets AppConfig.mobileWarningShown and opens
                    // the viewer, so after one confirmation later taps go straight through.
                    DialogUtils.showDialogWithButtonsFlag(getActivity(), "您正在处于移动网络，继续查看原图将产生一定流量消耗，建议使用WLAN查看",
                            "稍后查看", "土豪随意", true, new DialogUtils.ButtonListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog, View v) {
                                    AppConfig.mobileWarningShown = true;
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("type", borrowData);
                                    bundle.putInt("index", position);
                                    Intent intent = new Intent(getActivity(), ShowPhotoAlbumImageActivity.class);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 1);
                                }
                            });
                } else {
                    // Same launch as the dialog's positive branch, under request code 1, whose
                    // result reaches onActivityResult.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("type", borrowData);
                    bundle.putInt("index", position);
                    Intent intent = new Intent(getActivity(), ShowPhotoAlbumImageActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            }
        });
        // This fragment acts as its own refresh listener, so the pull gesture calls onRefresh.
        scrollView.setOnRefreshListener(this);
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉，返回基本详情");
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
        scrollView.getLoadingLayoutProxy().setReleaseLabel("释放，返回基本详情");
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {

        // A host activity that does not implement ActivityCallback gets no call, and the pull only
        // shows and clears the refresh header.
        if (getActivity() instanceof ActivityCallback) {
            ((ActivityCallback) getActivity()).onRetry();
        }
        // Completed at once, since nothing here waits on a result; otherwise the refreshing header
        // would stay on screen.
        scrollView.onRefreshComplete();

    }


    /**
     * Empty hook called from initViews before the grid and scroll listeners are attached.
     */
    public void onViewsReady() {


    }

    @Override
    public void onResume() {
        super.onResume();
        reportEvent("bx_01_02_01_01");
        // The sections are only reset when the user id differs from the one saved on the last
        // resume, so the expanded state survives an ordinary resume.
        if (!lastUserId.equals(UserSession.getUserId())) {
            resetSections();
        }
        // Runs on every resume without checking borrowId; the first resume follows onCreateView,
        // which has already issued the same request.
        loadBorrowerInfo();
        needReload = false;
        // Saved after the reload so the next resume compares against the user this load was made
        // for.
        lastUserId = UserSession.getUserId();
    }

    /**
     * Single entry point for loading; the attachment request is not made here but follows from
     * showAuthStatus.
     */
    private void loadBorrowerInfo() {
        requestBorrowUserInfo();
    }


    private void requestAttachmentList() {
        FindAttachmentListForAppReq req = new FindAttachmentListForAppReq();
        // Both parameters are strings; the loan id is turned into text by concatenation, and type
        // is the fixed "4".
        req.loanid = "" + borrowId;
        req.type = "4";
        // The result is observed on the main thread because onAttachmentListLoaded touches views,
        // and any error only shows the network error.
        addSubscription(ReactiveApiClient
                .getService().findAttachmentListForApp(RequestBuilder.build(req,
                        "util/findAttachmentListForApp.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAttachmentListLoaded, throwable -> showNetworkError()));
    }

    public void onAttachmentListLoaded(FindAttachmentListForAppResp resp) {
        // Success needs result "1" and a non-empty list. For example, a response whose list holds
        // 6 images yields one grid tile titled with "(6)".
        if ("1".equals(resp.result) && resp.data.list != null && resp.data.list.size() > 0) {
            //显示相关资料排版

            borrowData = new GetBorrowUserInfoResp().new Data();
            // Both branches build a one-entry AuthType list, so the grid shows a single tile whose
            // images open in the viewer through the new borrowData.
            ArrayList<AuthType> datas = new ArrayList<>();
            AuthType type = new AuthType();
            type.images = resp.data.list;
            type.title = "相关资料展示";
            datas.add(type);
            borrowData.attachs = datas;
            showAuthImages(datas);
        } else {
            //显示无
            borrowData = new GetBorrowUserInfoResp().new Data();
            // An empty images list keeps the tile and its title, with a count of 0.
            ArrayList<AuthType> datas = new ArrayList<>();
            AuthType type = new AuthType();
            type.images = new ArrayList<>();
            type.title = "相关资料展示";
            datas.add(type);
            borrowData.attachs = datas;
            showAuthImages(datas);
        }
    }


    /**
     * Adapts AuthType entries to grid tiles; each tile shows the first image of its entry and a
     * title with the image count.
     */
    class AuthImageAdapter extends BaseAdapter {
        ArrayList<AuthType> authTypes;

        @Override
        public Object getItem(int position) {
            return getAuthType(position);
        }

        public AuthImageAdapter(ArrayList<AuthType> td) {
            authTypes = td;
        }

        @Override
        public int getCount() {
            // A null list yields zero tiles rather than an exception.
            return authTypes == null ? 0 : authTypes.size();
        }

        public AuthType getAuthType(int position) {
            return authTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so the click listener depends on position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new tile is inflated on every call and convertView is not reused.
            View view = View.inflate(AppContext.getContext(), R.layout.fragment_finance_borrower_check_adapter, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_check_type);
            TextView tv = (TextView) view.findViewById(R.id.tv_check_type);
            String iconUrl = "";
            ArrayList<AuthType.ImageObj> images = authTypes.get(position).images;
            // The thumbnail URL comes from url1 when depositoryFlag is "1" and from url otherwise.
            // With no images, iconUrl stays blank and Picasso is not called.
            if (!"1".equals(depositoryFlag)) {
                if (images != null && images.size() >= 1) {
                    iconUrl = images.get(0).url;
                }
            } else {
                if (images != null && images.size() >= 1) {
                    iconUrl = images.get(0).url1;
                }
            }
            if (!TextHelper.isBlank(iconUrl)) {
                Picasso.with(AppContext.getContext()).load(iconUrl).into(iv);
            }

            // The title joins the entry title and its image count, for example "相关资料展示(3)" for
            // three images.
            tv.setText(authTypes.get(position).title + "(" + authTypes.get(position).images.size() + ")");
            return view;
        }
    }

    private void showAuthImages(ArrayList<AuthType> datas) {
        // A null or empty list leaves the grid and its height unchanged.
        if (datas != null && datas.size() > 0) {
            AuthImageAdapter adapter = new AuthImageAdapter(datas);
            gridView.setAdapter(adapter);

            /**
             * 重新测量高度
             */
            int totalHeight = itemHeight * ((datas.size() + 1) / 2) + (((datas.size() + 1) / 2) *itemSpacing) ;
            // The height counts two entries per row, rounded up. For 3 entries, (3+1)/2 gives 2
            // rows, and 134×2 + 2×15 = 298; the minimum height takes 298 as it is.
            gridView.setMinimumHeight(totalHeight);
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // The same total is treated as dp here and converted to pixels by ScreenUtils.dpToPx.
            params.height = ScreenUtils.dpToPx(AppContext.getContext(), totalHeight);
            gridView.setLayoutParams(params);

        }
    }


    private void requestBorrowUserInfo() {
        GetBorrowUserInfoReq req = new GetBorrowUserInfoReq();
        // The loan id is sent as a string built by concatenation.
        req.borrowId = "" + borrowId;
        addSubscription(ReactiveApiClient
                .getService().getBorrowUserInfo(RequestBuilder.build(req,
                        "borrow/app/getBorrowUserInfo.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showBorrowUserInfo, throwable -> {
                    // The loading indicator is dismissed here and on a response carrying data; a
                    // response without data returns before that call.
                    ToastUtils.dismissLoading();
                    showNetworkError();
                }));
    }

    private void showBorrowUserInfo(GetBorrowUserInfoResp resp) {
        // A null response returns without a message.
        if (resp == null || resp.data == null) {
            if (resp != null) {
                showShortToast(resp.errorMsg);
            }
            return;
        }
        // From here on resp.data is known to be non-null; its nested parts are still checked one
        // by one.
        ToastUtils.dismissLoading();
       /* 展示借款描述*/
        if (resp.data.description != null && resp.data.description.description != null) {
            // The description is parsed as HTML; when it or its holder is null, the text view
            // keeps what it showed before.
            descriptionContentText.setText(Html.fromHtml(resp.data.description.description));
            descriptionContentText.setAutoLinkMask(Linkify.ALL);
            descriptionContentText.setGravity(Gravity.START);
        }

        /*判断是借款人信息还是企业信息*/
        if ("0".equalsIgnoreCase(loanUserRole)) {
            // Only this branch consults borrowUserMsg; for enterprises it is ignored and
            // enterpriseMsg is used.
            showProfessionInfo(resp.data.borrowUserMsg);
            informationIcon.setVisibility(View.VISIBLE);
            enterpriseInfoIcon.setVisibility(View.GONE);
        } else {
            // The enterprise view is only rebuilt when a name is present. The icon swap below
            // still happens, so the section shows whatever content it held before.
            if (resp.data.enterpriseMsg != null && resp.data.enterpriseMsg.enterpriseName != null) {
                enterpriseHandler = new EnterpriseBorrowerInfoView();
                enterpriseInfoContentLayout.removeAllViews();
                enterpriseInfoContentLayout.addView(enterpriseHandler.createView(AppContext.getContext()));
                enterpriseHandler.bindData(resp.data.enterpriseMsg);
            }
            informationIcon.setVisibility(View.GONE);
            enterpriseInfoIcon.setVisibility(View.VISIBLE);
        }

        /* 展示抵押车辆或房产信息*/
        showLoanInfo(resp.data.loancar, resp.data.loanhouse);

        /*展示借款人信用记录*/
        if (borrowType == 5) {
            // Sections fill in a fixed order of description, info, loan collateral, credit and
            // then verification status. showAuthStatus comes last because it stores borrowData and
            // may start the attachment request.
            showCreditRecordPlus(resp.data.creditRecord);
        } else {
            showCreditRecord(resp.data.creditRecord);
        }
        /* 展示借款人认证状态*/
        showAuthStatus(resp.data);
    }


    private void showAuthStatus(GetBorrowUserInfoResp.Data data) {
        // Stored first so the image viewer gets the full response unless onAttachmentListLoaded
        // later replaces it.
        borrowData = data;
        if (data.authStatus != null) {
            // Each of the three verification rows is shown only when its status is exactly "1";
            // null or any other value hides it.
            if (("1").equals(data.authStatus.phoneAuthStatus)) {
                authPhoneLayout.setVisibility(View.VISIBLE);
                authPhoneText.setText(data.authStatus.phoneAuth);
            } else {
                authPhoneLayout.setVisibility(View.GONE);
            }

            if (("1").equals(data.authStatus.realNameAuthStatus)) {
                authIdentityLayout.setVisibility(View.VISIBLE);
                authIdentityText.setText(data.authStatus.realNameAuth);
            } else {
                authIdentityLayout.setVisibility(View.GONE);
            }

            if (("1").equals(data.authStatus.jobAuthStatus)) {
                authJobLayout.setVisibility(View.VISIBLE);
                authJobText.setText(data.authStatus.jobAuth);
            } else {
                authJobLayout.setVisibility(View.GONE);
            }

            // The check section is hidden only when none of the three statuses is "1" and nobody
            // is logged in. For example, a logged-out user viewing a borrower with only phone
            // status "1" still sees the section.
            if (!("1".equals(data.authStatus.phoneAuthStatus)) && !("1".equals(data.authStatus.realNameAuthStatus)) && !("1".equals(data.authStatus.jobAuthStatus)) && !UserSession.isLoggedIn()) {
                checkIcon.setVisibility(View.GONE);
            } else {
                checkIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Without any status data, login alone decides whether the check section appears.
            if (!UserSession.isLoggedIn()) {
                checkIcon.setVisibility(View.GONE);
            } else {
                checkIcon.setVisibility(View.VISIBLE);
            }
        }

        // Any flag other than "1", null included, fetches attachments from the separate endpoint;
        // "1" uses the attachs carried in this response.
        if (!"1".equals(depositoryFlag)) {
            // 请求上传的图片
            requestAttachmentList();
        } else {
            if (data.attachs != null && data.attachs.size() > 0) {
                attachList = data.attachs;
                showAuthImages(attachList);
            } else {
                //显示无
                GetBorrowUserInfoResp.Data datas = new GetBorrowUserInfoResp().new Data();
                // The placeholder object is not assigned to borrowData, so the viewer still gets
                // the response data in this case.
                ArrayList<AuthType> data2 = new ArrayList<>();
                AuthType type = new AuthType();
                type.images = new ArrayList<>();
                type.title = "相关资料展示";
                data2.add(type);
                datas.attachs = data2;
                showAuthImages(data2);
            }
        }
    }

    private void showCreditRecordPlus(GetBorrowUserInfoResp.Data.CreditRecord data) {
        if (data != null) {
            // Old rows are removed before inflating, so repeated responses do not stack credit
            // blocks.
            creditContentLayout.removeAllViews();
            // This layout holds only the five count and overdue fields; the amount fields that
            // showCreditRecord fills are absent.
            View view1 = View.inflate(getActivity(), R.layout.fragment_finance_borrower_credit_content_u_plus, null);
            creditContentLayout.addView(view1);
            TextView tv_out_time_repayment_money = (TextView) view1.findViewById(R.id.tv_out_time_repayment_money);
            TextView tv_succeed_borrow_num = (TextView) view1.findViewById(R.id.tv_succeed_borrow_num);
            TextView tv_repayment_num = (TextView) view1.findViewById(R.id.tv_repayment_num);
            TextView tv_apply_num = (TextView) view1.findViewById(R.id.tv_apply_num);
            TextView tv_out_time_repayment_num = (TextView) view1.findViewById(R.id.tv_out_time_repayment_num);
            // Every numeric field goes through NumberUtil.formatNumberSmart.
            tv_out_time_repayment_money.setText(NumberUtil.formatNumberSmart(data.sumOverdual));
            tv_succeed_borrow_num.setText(NumberUtil.formatNumberSmart(data.countSuccess));

            tv_repayment_num.setText(NumberUtil.formatNumberSmart(data.countFinish));
            tv_apply_num.setText(NumberUtil.formatNumberSmart(data.countAll));
            tv_out_time_repayment_num.setText(NumberUtil.formatNumberSmart(data.countOverdual));
        }
    }

    private void showCreditRecord(GetBorrowUserInfoResp.Data.CreditRecord data) {
        if (data != null) {
            // Cleared first for the same reason as in showCreditRecordPlus, since both share
            // creditContentLayout.
            creditContentLayout.removeAllViews();
            View view = View.inflate(getActivity(), R.layout.fragment_finance_borrower_credit_content, null);
            creditContentLayout.addView(view);
            //初始化控件
            TextView tv_2x2 = (TextView) view.findViewById(R.id.tv_2x2);
            TextView tv_2x3 = (TextView) view.findViewById(R.id.tv_2x3);
            TextView tv_borrow_amount = (TextView) view.findViewById(R.id.tv_borrow_amount);
            TextView tv_credit_amount = (TextView) view.findViewById(R.id.tv_credit_amount);
            TextView tv_wait_repayment_amount = (TextView) view.findViewById(R.id.tv_wait_repayment_amount);
            TextView tv_out_time_repayment_money = (TextView) view.findViewById(R.id.tv_out_time_repayment_money);
            TextView tv_succeed_borrow_num = (TextView) view.findViewById(R.id.tv_succeed_borrow_num);
            TextView tv_repayment_num = (TextView) view.findViewById(R.id.tv_repayment_num);
            TextView tv_apply_num = (TextView) view.findViewById(R.id.tv_apply_num);
            TextView tv_out_time_repayment_num = (TextView) view.findViewById(R.id.tv_out_time_repayment_num);

            // Only an exact "0" picks these labels; the second and third value cells then show
            // credit and amount awaiting repayment.
            if ("0".equals(depositoryFlag)) {
                tv_2x2.setText("信用额度(元): ");
                tv_2x3.setText("待还本息(元): ");
                tv_borrow_amount.setText(NumberUtil.formatNumberSmart(data.amount));
                tv_credit_amount.setText(NumberUtil.formatNumberSmart(data.credit));
                tv_wait_repayment_amount.setText(NumberUtil.formatNumberSmart(data.waitRepaymentAmount));
                tv_out_time_repayment_money.setText(NumberUtil.formatNumberSmart(data.sumOverdual));
                tv_succeed_borrow_num.setText(NumberUtil.formatNumberSmart(data.countSuccess));
                tv_repayment_num.setText(NumberUtil.formatNumberSmart(data.countFinish));
                tv_apply_num.setText(NumberUtil.formatNumberSmart(data.countAll));
                tv_out_time_repayment_num.setText(NumberUtil.formatNumberSmart(data.countOverdual));
            } else {
                // Here the same two cells show amount awaiting repayment and amount repaid, so the
                // label texts must change with the values.
                tv_2x2.setText("待还总额(元): ");
                tv_2x3.setText("已还总额(元): ");
                tv_borrow_amount.setText(NumberUtil.formatNumberSmart(data.amount));
                tv_credit_amount.setText(NumberUtil.formatNumberSmart(data.waitRepaymentAmount));
                tv_wait_repayment_amount.setText(NumberUtil.formatNumberSmart(data.repaymentAmount));
                tv_out_time_repayment_money.setText(NumberUtil.formatNumberSmart(data.sumOverdual));
                tv_succeed_borrow_num.setText(NumberUtil.formatNumberSmart(data.countSuccess));
                tv_repayment_num.setText(NumberUtil.formatNumberSmart(data.countFinish));
                tv_apply_num.setText(NumberUtil.formatNumberSmart(data.countAll));
                tv_out_time_repayment_num.setText(NumberUtil.formatNumberSmart(data.countOverdual));
            }
        }
    }

    private void showLoanInfo(GetBorrowUserInfoResp.Data.Loancar loancar, GetBorrowUserInfoResp.Data.Loanhouse loanhouse) {
        // A car with a non-null brand wins even if house data is also present; only one of the two
        // blocks is shown.
        if (loancar != null && loancar.carBrand != null) {
            carBrandText.setText(TextHelper.isBlank(loancar.carBrand) ? "--" : loancar.carBrand);
            kilometersText.setText(TextHelper.isBlank(loancar.kilometers) ? "--" : loancar.kilometers);
            engineNumberText.setText(TextHelper.isBlank(loancar.engineNumber) ? "--" : loancar.engineNumber);
            vehicleModelText.setText(TextHelper.isBlank(loancar.vehicleModel) ? "--" : loancar.vehicleModel);
            carNumberText.setText(TextHelper.isBlank(loancar.carNumber) ? "--" : loancar.carNumber);
            // A non-blank date must be a number string for Long.parseLong, or a
            // NumberFormatException escapes.
            carCostDateText.setText(TextHelper.isBlank(loancar.carCostDate) ? "--" : TimeFormatter.formatDate(Long.parseLong(loancar.carCostDate)));
            carCostText.setText(TextHelper.isBlank(loancar.carCost) ? "--" : loancar.carCost);
            // Only an exact "0" shows 否; null or any other value shows 是, unlike the text fields,
            // which show "--" when blank.
            importedText.setText(("0").equals(loancar.isImported) ? "否" : "是");
            transferText.setText(TextHelper.isBlank(loancar.transfer) ? "--" : loancar.transfer);
            carRankNumberText.setText(TextHelper.isBlank(loancar.carRankNumber) ? "--" : loancar.carRankNumber);
            pledgeCarInfoLayout.setVisibility(View.VISIBLE);
            pledgeHouseInfoLayout.setVisibility(View.GONE);
        } else if (loanhouse != null && loanhouse.houseName != null) {
            nameText.setText(TextHelper.isBlank(loanhouse.houseName) ? "--" : loanhouse.houseName);
            houseTypeText.setText(TextHelper.isBlank(loanhouse.houseType) ? "--" : loanhouse.houseType);
            buildYearText.setText(TextHelper.isBlank(loanhouse.buildYear) ? "--" : loanhouse.buildYear);
            houseNatureText.setText(TextHelper.isBlank(loanhouse.houseNature) ? "--" : loanhouse.houseNature);
            commonSituationText.setText(TextHelper.isBlank(loanhouse.commonSituation) ? "--" : loanhouse.commonSituation);
            houseAssetCostText.setText(TextHelper.isBlank(loanhouse.houseAssetCost) ? "--" : loanhouse.houseAssetCost);
            rightsText.setText(TextHelper.isBlank(loanhouse.rights) ? "--" : loanhouse.rights);
            houseCoveredAreaText.setText(TextHelper.isBlank(loanhouse.houseCoveredArea) ? "--" : loanhouse.houseCoveredArea);
            // As with the car flags, only "0" gives 否, so a missing mortgage flag shows 是.
            houseMortgageText.setText(("0").equals(loanhouse.houseIsMortgage) ? "否" : "是");
            houseGetTypeText.setText(TextHelper.isBlank(loanhouse.houseGetType) ? "--" : loanhouse.houseGetType);
            houseCostDateText.setText(TextHelper.isBlank(loanhouse.houseCostDate) ? "--" : TimeFormatter.formatDate(Long.parseLong(loanhouse.houseCostDate)));
            houseAmountText.setText(TextHelper.isBlank(loanhouse.houseAmount) ? "--" : loanhouse.houseAmount);
            frozenText.setText(("0").equals(loanhouse.isFrozen) ? "否" : "是");
            houseAddressText.setText(TextHelper.isBlank(loanhouse.houseAddress) ? "--" : loanhouse.houseAddress);
            housePropertyNumberText.setText(TextHelper.isBlank(loanhouse.housePropetyNumber) ? "--" : loanhouse.housePropetyNumber);
            pledgeCarInfoLayout.setVisibility(View.GONE);
            pledgeHouseInfoLayout.setVisibility(View.VISIBLE);
        } else {
            // Without either block, the whole pledge section is hidden. This method never shows
            // pledgeIcon, which only resetSections does.
            pledgeIcon.setVisibility(View.GONE);
        }
    }

    private void showProfessionInfo(GetBorrowUserInfoResp.Data.BorrowUserMsg borrowUser) {
        if (borrowUser != null) {
            // The title is set before the switch, so an unknown code still changes the title.
            if (borrowUser.professionTypeNum == 11) {
                informationTitleText.setText("企业信息");
            } else {
                informationTitleText.setText("借款人信息");
            }

            // Codes 1, 2, 3, 10 and 11 each pick a view class.
            switch (borrowUser.professionTypeNum) {
                case 1:
                    professionHandler = new NormalBorrowerInfoView();
                    break;
                case 2:
                    professionHandler = new ShiyingBorrowerInfoView();
                    break;
                case 3:
                    professionHandler = new ShouguBorrowerInfoView();
                    break;
                case 10:
                    professionHandler = new CompanyBorrowerInfoView();
                    break;
                case 11:
                    professionHandler = new ShiyingShouguBorrowerInfoView();
                    break;
                default:
                    // Any other code returns early, leaving the previous info content in place.
                    return;
            }
            // Old content is removed first so only one info view is attached; the view is created
            // with the application context and then bound with the depository flag.
            informationContentLayout.removeAllViews();
            informationContentLayout.addView(professionHandler.createView(AppContext.getContext()));
            professionHandler.bindData(borrowUser, depositoryFlag);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set for every request code and result, including the photo viewer's request code 1.
        needReload = true;
    }

    /**
     * Implemented by the host activity to act on the pull gesture; see onRefresh.
     */
    public interface ActivityCallback {
        void onRetry();
    }
}
