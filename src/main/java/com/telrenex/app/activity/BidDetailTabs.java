/*
 * Runs the tabbed detail screen for one bid. It binds the header tabs and the pager from the host
 * activity's layout, reads the bid's parameters from a Bundle, and builds a list of fragment pages
 * whose makeup depends on borrowType, repaymentType, factorFlag and status. The calls must come in
 * the order constructor, readArguments, setupPager, because buildFragments branches on the fields
 * that readArguments fills. Tab clicks move the pager to fixed indices. Page changes come back
 * through PageChangeListener, which recolours the tabs by the class of the selected fragment and
 * stores currentPage so a later setupPager call returns to it.
 */
package com.telrenex.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.telrenex.R;
import com.telrenex.app.fragment.FinanceBaseFragment;
import com.telrenex.app.fragment.FinanceBorrowerInfoBaoLiFragment;
import com.telrenex.app.fragment.FinanceBorrowerInfoFragment;
import com.telrenex.app.fragment.FinanceBorrowerInfoJjsFragment;
import com.telrenex.app.fragment.FinanceInvestmentRecordFragment;
import com.telrenex.app.fragment.FinanceInvestmentRecordWYLCFragment;
import com.telrenex.app.fragment.FinanceQuestionFragment;
import com.telrenex.app.fragment.InterestDemonstrationFragment;
import com.telrenex.app.fragment.LoanAfterTailFragment;
import com.telrenex.app.fragment.RepaymentDetailsFragment;
import com.telrenex.app.utils.EventTracker;

import info.enjoycode.library.LazyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the six tab labels and owns the page list, which the pager
 * adapter and the page listener both read.
 */
public class BidDetailTabs implements View.OnClickListener {
    public int factorFlag;
    public int status;
    /**
     * Pages in pager order. buildFragments fills this list once, and the adapter keeps a reference
     * to this same list object, so positions here match pager positions.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    public int borrowId = 0;
    public String depositoryFlag = "";
    public String depositoryId = "";
    public int borrowType;
    public int repaymentType;
    public int periods;

    private int reservedIndex= 0;
    /**
     * Holds the loan-user role read from the extras. Only the exact value "0" (case ignored)
     * selects the personal-borrower label and is also passed on to FinanceBorrowerInfoFragment.
     */
    private String loanUserRole = "";
    /**
     * Every view is looked up by id in the host's current layout, so the host must have set its
     * content view first. A missing id makes findViewById return null, and the setOnClickListener
     * calls below then throw.
     */
    public BidDetailTabs(BidDetailActivity host) {
        activity = host;
        viewPager = (LazyViewPager)activity.findViewById(R.id.vp_container);
        borrowInfoLayout = (LinearLayout)activity.findViewById(R.id.ll_borrow_info);
        basicInfoText = (TextView)activity.findViewById(R.id.tv_basic_info);
        basicInfoIcon = (ImageView)activity.findViewById(R.id.iv_basic_info);
        borrowerInfoText = (TextView)activity.findViewById(R.id.tv_borrower_info);
        borrowerInfoIcon = (ImageView)activity.findViewById(R.id.iv_borrower_info);
        investorLogText = (TextView)activity.findViewById(R.id.tv_invester_log);
        investorLogIcon = (ImageView)activity.findViewById(R.id.iv_invester_log);
        scrollView = (HorizontalScrollView)activity.findViewById(R.id.horizontalScrollView);

        huanLayout = (LinearLayout)activity.findViewById(R.id.huan_ll);
        lixiLayout = (LinearLayout)activity.findViewById(R.id.lixi_ll);
        daihouLayout =(LinearLayout)activity.findViewById(R.id.daihou_ll);

        lixiLogText = (TextView)activity.findViewById(R.id.tv_lixi_log);
        lixiLogIcon = (ImageView)activity.findViewById(R.id.iv_lixi_log);
        huanLogText = (TextView)activity.findViewById(R.id.tv_huan_log);
        huanLogIcon = (ImageView)activity.findViewById(R.id.iv_huan_log);
        daihouLogText = (TextView)activity.findViewById(R.id.tv_daihou_log);
        daihouLogIcon = (ImageView)activity.findViewById(R.id.iv_daihou_log);

        // Only the six text labels get this listener; the indicator icons are only shown or
        // hidden, never clicked.
        basicInfoText.setOnClickListener(this);
        borrowerInfoText.setOnClickListener(this);
        investorLogText.setOnClickListener(this);
        lixiLogText.setOnClickListener(this);
        huanLogText.setOnClickListener(this);
        daihouLogText.setOnClickListener(this);
    }

    /**
     * extras must be non-null. Each key falls back to its default when absent, and the borrowType,
     * factorFlag and loanUserRole values set here drive the tab labels below and the pages built
     * later.
     */
    public void readArguments(Bundle extras) {
        // This key has no explicit default, so a missing borrowId reads as 0 through Bundle's own
        // default.
        borrowId = extras.getInt("borrowId");
        // A missing key yields "0" here rather than the field's initial "".
        depositoryFlag = extras.getString("depositoryFlag", "0");
        depositoryId = extras.getString("depositoryId", "");
        borrowType = extras.getInt("borrowType", 0);
        periods = extras.getInt("periods", 0);
        factorFlag = extras.getInt("factorFlag",0);
        repaymentType = extras.getInt("repaymentType",0);
        status = extras.getInt("status", 0);
        loanUserRole = extras.getString("loanUserRole", "");

        // borrowType 1 and 3 keep only the basic-info and investor tabs visible. If buildFragments
        // runs afterwards, its own setVisibility calls on these layouts replace the ones made
        // here.
        if (3 == borrowType || 1 == borrowType) {

            borrowInfoLayout.setVisibility(View.GONE);
            lixiLayout.setVisibility(View.GONE);
            huanLayout.setVisibility(View.GONE);
            daihouLayout.setVisibility(View.GONE);


        }

        // borrowType 5 keeps the borrower tab but hides the three repayment-related tabs.
        if (5 == borrowType) {

            lixiLayout.setVisibility(View.GONE);
            huanLayout.setVisibility(View.GONE);
            daihouLayout.setVisibility(View.GONE);


        }

        // Sets provisional labels that the block at the end of the method may replace. Example:
        // borrowType 5, factorFlag 1, loanUserRole "0" first gets the project-details label here,
        // then the borrower label below.
        if (borrowType == 2 || borrowType==5) {

            // Factor flags 1, 2 and 5 get the project-details label; every other flag gets the
            // borrower label.
            if (factorFlag == 1 || factorFlag == 2 || factorFlag == 5) {
                borrowerInfoText.setText("项目详情");
            } else {
                borrowerInfoText.setText("借款人信息");
            }


            if (factorFlag == 5){
                investorLogText.setText("认购记录");
            }

        }else if (borrowType ==4){
            investorLogText.setText("认购记录");
            borrowerInfoText.setText("常见问题");

        }

        // This runs after the borrowType and factorFlag branches and overwrites the borrower tab
        // label, except when that tab shows the questions or project-details page. Otherwise the
        // label set above for that tab is replaced: "0" gives
        // the personal-borrower label, and anything else, including the default "", gives the
        // company label.
        if (borrowType != 4 && !(borrowType == 2 && (factorFlag == 1 || factorFlag == 2 || factorFlag == 5))) {
            if ("0".equalsIgnoreCase(loanUserRole)) {
                borrowerInfoText.setText("借款人信息");
            } else {
                borrowerInfoText.setText("借款企业信息");
            }
        }

    }
    /**
     * Each call logs a tracking event carrying the borrow id, including repeat calls made only to
     * restore the page.
     */
    public void setupPager() {
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("borrow_id", borrowId + "");
        EventTracker.trackEvent(eventParams);

        // Pages and the adapter are created only while the list is empty. A second call skips
        // rebuilding, which avoids adding duplicate pages to the shared list. If readArguments was
        // never called, borrowType stays 0, no page is added, and the next call tries again.
        if (fragments.size() < 1) {
            buildFragments();
            // The adapter receives the same list object that onPageSelected indexes, so both see
            // identical positions.
            viewPager.setAdapter(new TabPagerAdapter(activity.getSupportFragmentManager(), fragments));
            viewPager.setOnPageChangeListener(new PageChangeListener());
        }
        // Returns to the page last reported by PageChangeListener, which is 0 on first use.
        viewPager.setCurrentItem(currentPage);
    }

    // 按标的类型、还款方式和状态生成各标签页
    private void buildFragments() {
        // Non-zero repaymentType: no interest page, so the lixi tab is hidden. Page counts here
        // are 2 for borrowType 1 and 3, 5 for borrowType 2 and 4, and 3 for borrowType 5.
        if (repaymentType != 0) {
            lixiLayout.setVisibility(View.GONE);

            if (borrowType == 1) {
                fragments.add(FinanceBaseFragment.newInstance(borrowType, borrowId, depositoryFlag,factorFlag));
                fragments.add(FinanceInvestmentRecordWYLCFragment.newInstance(borrowId));
            } else if (borrowType == 2) {
                // Status 7 and 9 differ from the other statuses only in showing the huan tab; the
                // same five pages are added either way.
                if (status != 7 && status != 9) {
                    // Factor flags 1 and 2 use the BaoLi borrower page and flag 5 uses the Jjs
                    // page. Other flags use the general borrower page, which also receives
                    // borrowType and loanUserRole.
                    if (factorFlag == 1 || factorFlag == 2) {
                        fragments.add(FinanceBaseFragment.newInstance(borrowType, borrowId, depositoryFlag,factorFlag));
                        fragments.add(FinanceBorrowerInfoBaoLiFragment.newInstance(borrowId, depositoryFlag, factorFlag));
                        fragments.add(FinanceInvestmentRecordFragment.newInstanceWithFactor(borrowId, borrowType, factorFlag, depositoryId));
                        fragments.add(RepaymentDetailsFragment.newInstance(borrowId, depositoryId));
                        fragments.add(LoanAfterTailFragment.newInstance(borrowId));

                        //无预期利息
                        huanLayout.setVisibility(View.GONE);
                        daihouLayout.setVisibility(View.VISIBLE);

                    } else if (factorFlag == 5) {
                        fragments.add(FinanceBaseFragment.newInstance(borrowType, borrowId, depositoryFlag,factorFlag));
                        fragments.add(FinanceBorrowerInfoJjsFragment.newInstance(borrowId));
                        fragments.add(FinanceInvestmentRecordFragment.newInstanceWithFactor(borrowId, borrowType, factorFlag, depositoryId));
                        fragments.add(RepaymentDetailsFragment.newInstance(borrowId, depositoryId));
                        fragments.add(LoanAfterTailFragment.newInstance(borrowId));

                        //无预期利息
                        huanLayout.setVisibility(View.GONE);
                        daihouLayout.setVisibility(View.VISIBLE);

                    } else {
                        fragments.add(FinanceBaseFragment.newInstance(borrowType, borrowId, depositoryFlag,factorFlag));
                        fragments.add(FinanceBorrowerInfoFragment.newInstance(borrowId, depositoryFlag, borrowType, loanUserRole));
                        fragments.add(FinanceInvestmentRecordFragment.newInstanceWithFactor(borrowId, borrowType, factorFlag, depositoryId));
                        fragments.add(RepaymentDetailsFragment.newInstance(borrowId, depositoryId));
                        fragments.add(LoanAfterTailFragment.newInstance(borrowId));

                        //无预期利息
                        huanLayout.setVisibility(View.GONE);
                        daihouLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (factorFlag == 1 || factorFlag == 2) {
                        fragments.add(FinanceBaseFragment.newInstance(borrowType, borrowId, depositoryFlag,factorFlag));
                        fragments.add(FinanceBorrowerInfoBaoLiFragment.newInstance(borrowId, depositoryFlag, factorFlag));
                        fragments.add(FinanceInvestmentRecordFragment.newInstanceWithFactor(borrowId, borrowType, factorFlag, depositoryId));
                        fragments.add(RepaymentDetailsFragment.newInstance(borrowId, depositoryId));
                        fragments.add(LoanAfterTailFragment.newInstance(borrowId));

                        //无预期利息
                        huanLayout.setVisibility(View.VISIBLE);
                        daihouLayout.setVisibility(View.VISIBLE);
                    } else if (factorFlag == 5) {
                        fragments.add(FinanceBaseFragment.newInstance(borrowType, borrowId, depositoryFlag,factorFlag));
                        fragments.add(FinanceBorrowerInfoJjsFragment.newInstance(borrowId));
                        fragments.add(FinanceInvestmentRecordFragment.newInstanceWithFactor(borrowId, borrowType, factorFlag, depositoryId));
                        fragments.add(RepaymentDetailsFragment.newInstance(borrowId, depositoryId));
                        fragments.add(LoanAfterTailFragment.newInstance(borrowId));

                        //无预期利息
                        huanLayout.setVisibility(View.VISIBLE);
                        daihouLayout.setVisibility(View.VISIBLE);

                    } else {
                        fragments.add(FinanceBaseFragment.newInstance(borrowType, borrowId, depositoryFlag,factorFlag));
                        fragments.add(FinanceBorrowerInfoFragment.newInstance(borrowId, depositoryFlag, borrowType, loanUserRole));
                        fragments.add(FinanceInvestmentRecordFragment.newInstanceWithFactor(borrowId, borrowType, factorFlag, depositoryId));
                        fragments.add(RepaymentDetailsFragment.newInstance(borrowId, depositoryId));
                        fragments.add(LoanAfterTailFragment.newInstance(borrowId));

                        //无预期利息
                        huanLayout.setVisibility(View.VISIBLE);
                        daihouLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else if (borrowType == 3) {
                fragments.add(FinanceBaseFragment.newInstance(borrowType, borrowId, depositoryFlag,factorFlag));
                fragments.add(FinanceInvestmentRecordWYLCFragment.newInstance(borrowId));
            } else if (borrowType == 4) {
                fragments.add(FinanceBaseFragment.newInstance(borrowType, borrowId, depositoryFlag,factorFlag));
                fragments.add(FinanceQuestionFragment.newInstance());
                fragments.add(FinanceInvestmentRecordFragment.newInstanceByBorrowType(borrowId, borrowType));
                fragments.add(RepaymentDetailsFragment.newInstance(borrowId, depositoryId));
                fragments.add(LoanAfterTailFragment.newInstance(borrowId));
                //无预期利息
                huanLayout.setVisibility(View.VISIBLE);
                daihouLayout.setVisibility(View.VISIBLE);

            }
            else if (borrowType ==5) {

                fragments.add(FinanceBaseFragment.newInstance(borrowType, borrowId, depositoryFlag, factorFlag));
                fragments.add(FinanceBorrowerInfoFragment.newInstance(borrowId, depositoryFlag, borrowType, loanUserRole));
                fragments.add(FinanceInvestmentRecordFragment.newInstanceByBorrowId(borrowId));
                lixiLayout.setVisibility(View.GONE);


            }

        } else {
            // repaymentType 0 shows the lixi tab. For borrowType 2 and 4 this inserts the interest
            // page at index 3, making 6 pages in total.
            lixiLayout.setVisibility(View.VISIBLE);
            if (borrowType == 1) {
                fragments.add(FinanceBaseFragment.newInstance(borrowType, borrowId, depositoryFlag,factorFlag));
                fragments.add(FinanceInvestmentRecordWYLCFragment.newInstance(borrowId));
            } else if (borrowType == 2) {
                if (factorFlag == 1 || factorFlag == 2) {
                    fragments.add(FinanceBaseFragment.newInstance(borrowType, borrowId, depositoryFlag,factorFlag));
                    fragments.add(FinanceBorrowerInfoBaoLiFragment.newInstance(borrowId, depositoryFlag, factorFlag));
                    fragments.add(FinanceInvestmentRecordFragment.newInstanceWithFactor(borrowId, borrowType, factorFlag, depositoryId));
                    fragments.add(InterestDemonstrationFragment.newInstance(borrowId));
                    fragments.add(RepaymentDetailsFragment.newInstance(borrowId, depositoryId));
                    fragments.add(LoanAfterTailFragment.newInstance(borrowId));
                    huanLayout.setVisibility(View.VISIBLE);
                    daihouLayout.setVisibility(View.VISIBLE);
                } else if (factorFlag == 5) {
                    fragments.add(FinanceBaseFragment.newInstance(borrowType, borrowId, depositoryFlag,factorFlag));
                    fragments.add(FinanceBorrowerInfoJjsFragment.newInstance(borrowId));
                    fragments.add(FinanceInvestmentRecordFragment.newInstanceWithFactor(borrowId, borrowType, factorFlag, depositoryId));
                    fragments.add(InterestDemonstrationFragment.newInstance(borrowId));
                    fragments.add(RepaymentDetailsFragment.newInstance(borrowId, depositoryId));
                    fragments.add(LoanAfterTailFragment.newInstance(borrowId));
                    huanLayout.setVisibility(View.VISIBLE);
                    daihouLayout.setVisibility(View.VISIBLE);
                } else {
                    fragments.add(FinanceBaseFragment.newInstance(borrowType, borrowId, depositoryFlag,factorFlag));
                    fragments.add(FinanceBorrowerInfoFragment.newInstance(borrowId, depositoryFlag, borrowType, loanUserRole));
                    fragments.add(FinanceInvestmentRecordFragment.newInstanceWithFactor(borrowId, borrowType, factorFlag, depositoryId));
                    fragments.add(InterestDemonstrationFragment.newInstance(borrowId));
                    fragments.add(RepaymentDetailsFragment.newInstance(borrowId, depositoryId));
                    fragments.add(LoanAfterTailFragment.newInstance(borrowId));
                    huanLayout.setVisibility(View.VISIBLE);
                    daihouLayout.setVisibility(View.VISIBLE);
                }
            } else if (borrowType == 3) {
                fragments.add(FinanceBaseFragment.newInstance(borrowType, borrowId, depositoryFlag,factorFlag));
                fragments.add(FinanceInvestmentRecordWYLCFragment.newInstance(borrowId));
            } else if (borrowType == 4) {
                fragments.add(FinanceBaseFragment.newInstance(borrowType, borrowId, depositoryFlag,factorFlag));
                fragments.add(FinanceQuestionFragment.newInstance());
                fragments.add(FinanceInvestmentRecordFragment.newInstanceByBorrowType(borrowId, borrowType));
                fragments.add(InterestDemonstrationFragment.newInstance(borrowId));
                fragments.add(RepaymentDetailsFragment.newInstance(borrowId, depositoryId));
                fragments.add(LoanAfterTailFragment.newInstance(borrowId));
                huanLayout.setVisibility(View.VISIBLE);
                daihouLayout.setVisibility(View.VISIBLE);

            }
            else if (borrowType ==5) {
                lixiLayout.setVisibility(View.GONE);
                fragments.add(FinanceBaseFragment.newInstance(borrowType, borrowId, depositoryFlag, factorFlag));
                fragments.add(FinanceBorrowerInfoFragment.newInstance(borrowId, depositoryFlag, borrowType, loanUserRole));
                fragments.add(FinanceInvestmentRecordFragment.newInstanceByBorrowId(borrowId));


            }
        }

    }

    @Override
    public void onClick(View view) {
        // Indices assume the page order built above. Example: borrowType 2 with repaymentType 0
        // builds base, borrower, record, interest, repayment, after-loan, so huan maps to 4 and
        // daihou to 5. With a non-zero repaymentType the interest page is absent, so they map to 3
        // and 4.
        switch (view.getId()) {
            case R.id.tv_basic_info:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_borrower_info:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_invester_log:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_lixi_log:
                viewPager.setCurrentItem(3);
                break;
            case R.id.tv_huan_log:
                if (repaymentType != 0){
                    viewPager.setCurrentItem(3);
                }else {
                    viewPager.setCurrentItem(4);
                }
                break;
            case R.id.tv_daihou_log:
                if (repaymentType != 0){
                    viewPager.setCurrentItem(4);
                }else {
                    viewPager.setCurrentItem(5);
                }

                break;
        }

    }
    // 选中的标签高亮，其余置灰
    private void highlightTextTabs(TextView selected, TextView other1, TextView other2, TextView other3, TextView other4, TextView other5) {
        selected.setTextColor(Color.parseColor("#FE6F06"));
        other1.setTextColor(Color.parseColor("#666666"));
        other2.setTextColor(Color.parseColor("#666666"));
        other3.setTextColor(Color.parseColor("#666666"));
        other4.setTextColor(Color.parseColor("#666666"));
        other5.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * INVISIBLE rather than GONE keeps each icon's space, so hiding indicators does not shift the
     * tab layout.
     */
    private void highlightIconTabs(ImageView selected, ImageView other1, ImageView other2, ImageView other3, ImageView other4, ImageView other5) {
        selected.setVisibility(View.VISIBLE);
        other1.setVisibility(View.INVISIBLE);
        other2.setVisibility(View.INVISIBLE);
        other3.setVisibility(View.INVISIBLE);
        other4.setVisibility(View.INVISIBLE);
        other5.setVisibility(View.INVISIBLE);
    }

    /**
     * Index of the selected page, written by onPageSelected and read by setupPager to restore the
     * position.
     */
    private int currentPage = 0;

    /**
     * The page-change callback highlights by the class of the page, not its index, so one mapping
     * serves every page list buildFragments can produce.
     */
    public class PageChangeListener implements LazyViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            AppLog.logVerbose("ffffffffffffffffffffffffonPageSelected=" + position);
            // Stored before the highlight logic so setupPager can restore this page even if no
            // branch below matches.
            currentPage = position;
            Fragment fragment = fragments.get(position);
            if (fragment instanceof FinanceBaseFragment) {
                // The basic-info tab is the first one, so the strip scrolls back to its start.
                scrollView.smoothScrollTo(0, 0);
                highlightTextTabs(basicInfoText, borrowerInfoText, investorLogText, lixiLogText, huanLogText, daihouLogText);
                highlightIconTabs(basicInfoIcon, borrowerInfoIcon, investorLogIcon, lixiLogIcon, huanLogIcon, daihouLogIcon);
            } else if (fragment instanceof FinanceBorrowerInfoBaoLiFragment || fragment instanceof FinanceBorrowerInfoJjsFragment || fragment instanceof FinanceBorrowerInfoFragment) {
                scrollView.smoothScrollTo(70, 0);
                if (3 == borrowType) {
                    highlightTextTabs(investorLogText, borrowerInfoText, basicInfoText, lixiLogText, huanLogText, daihouLogText);
                    highlightIconTabs(investorLogIcon, borrowerInfoIcon, basicInfoIcon, lixiLogIcon, huanLogIcon, daihouLogIcon);
                } else {
                    highlightTextTabs(borrowerInfoText, basicInfoText, investorLogText, lixiLogText, huanLogText, daihouLogText);
                    highlightIconTabs(borrowerInfoIcon, basicInfoIcon, investorLogIcon, lixiLogIcon, huanLogIcon, daihouLogIcon);
                }
            } else if (fragment instanceof FinanceInvestmentRecordFragment || fragment instanceof FinanceInvestmentRecordWYLCFragment) {
                highlightTextTabs(investorLogText, borrowerInfoText, basicInfoText, lixiLogText, huanLogText, daihouLogText);
                highlightIconTabs(investorLogIcon, borrowerInfoIcon, basicInfoIcon, lixiLogIcon, huanLogIcon, daihouLogIcon);
            } else if (fragment instanceof InterestDemonstrationFragment) {
                if (repaymentType != 0) {
                    scrollView.smoothScrollTo(scrollView.getWidth() - 70, 0);
                    highlightTextTabs(huanLogText, borrowerInfoText, investorLogText, lixiLogText, basicInfoText, daihouLogText);
                    highlightIconTabs(huanLogIcon, borrowerInfoIcon, investorLogIcon, lixiLogIcon, basicInfoIcon, daihouLogIcon);
                } else {
                    highlightTextTabs(lixiLogText, borrowerInfoText, investorLogText, basicInfoText, huanLogText, daihouLogText);
                    highlightIconTabs(lixiLogIcon, borrowerInfoIcon, investorLogIcon, basicInfoIcon, huanLogIcon, daihouLogIcon);
                }
            } else if (fragment instanceof RepaymentDetailsFragment) {
                scrollView.smoothScrollTo(scrollView.getWidth() - 70, 0);
                highlightTextTabs(huanLogText, borrowerInfoText, investorLogText, lixiLogText, basicInfoText, daihouLogText);
                highlightIconTabs(huanLogIcon, borrowerInfoIcon, investorLogIcon, lixiLogIcon, basicInfoIcon, daihouLogIcon);
            } else if (fragment instanceof LoanAfterTailFragment) {
                scrollView.smoothScrollTo(scrollView.getWidth(), 0);
                highlightTextTabs(daihouLogText, borrowerInfoText, investorLogText, lixiLogText, huanLogText, basicInfoText);
                highlightIconTabs(daihouLogIcon, borrowerInfoIcon, investorLogIcon, lixiLogIcon, huanLogIcon, basicInfoIcon);
            }
        }

    }

    /**
     * Host activity that supplies the views in the constructor and the fragment manager in
     * setupPager.
     */
    BidDetailActivity activity;
    /**
     * Adapter over the page list. getItem returns the stored instances rather than new ones, so
     * each page keeps the arguments its newInstance call gave it.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm, List<Fragment> datas) {
            super(fm);
            // The simple name here is the adapter's own field declared below, which shadows the
            // outer list. Both refer to the list object passed in.
            fragments = datas;
        }

        private List<Fragment> fragments;
 
        @Override    
        public Fragment getItem(int pos) {
            // Returns null only for an empty or null list, where getCount is already 0.
            return (fragments != null && fragments.size() != 0) ? fragments.get(pos) : null;
        } 
  
        @Override    
        public int getCount() {
            // A null list counts as zero pages.
            return (fragments == null) ? 0 : fragments.size();
        }

        // 不销毁已创建的页面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
        }

    }

    /**
     * View references looked up once in the constructor and used by the tab and page logic above.
     */
    private LazyViewPager viewPager;
    private LinearLayout borrowInfoLayout;
    private TextView basicInfoText;
    private ImageView basicInfoIcon;
    private TextView borrowerInfoText;
    private ImageView borrowerInfoIcon;
    private TextView investorLogText;
    private ImageView investorLogIcon;
    private HorizontalScrollView scrollView;

    /**
     * Wrapper layouts for the huan, lixi and daihou tabs. Their visibility hides a whole tab, and
     * readArguments and buildFragments set it in that order.
     */
    private LinearLayout huanLayout;
    private LinearLayout lixiLayout;
    private LinearLayout daihouLayout;

    /**
     * Label and indicator pairs for the three repayment-related tabs; onClick maps each label to a
     * page index.
     */
    private TextView lixiLogText;
    private ImageView lixiLogIcon;
    private TextView huanLogText;
    private ImageView huanLogIcon;
    private TextView daihouLogText;
    private ImageView daihouLogIcon;





}
