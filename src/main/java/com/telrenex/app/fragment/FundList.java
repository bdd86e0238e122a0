/*
 * Hosts five fund list pages under a row of five tabs, showing one child FundListPageFragment at a
 * time in fragment_container. Each tab click calls selectTab. selectTab builds a fresh page with
 * that tab's fund type and second query parameter, replaces the current child, and restyles the
 * labels through highlightTab. currentTab and the five page fields record the latest selection and
 * the pages built for it. The first tab is selected as soon as the views are set up.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;

public class FundList extends BaseMinXinFragment {
    /**
     * Latest page built for each tab; a field stays null until its tab is first chosen and gets a
     * new instance on each reselection.
     */
    public FundListPageFragment stockPage;
    public FundListPageFragment etfPage;
    public FundListPageFragment moneyPage;
    public FundListPageFragment bondPage;
    public FundListPageFragment mixPage;
    @ViewInject(R.id.ll_tab_one)
    private LinearLayout tabOneLayout;
    @ViewInject(R.id.ll_tab_two)
    private LinearLayout tabTwoLayout;
    @ViewInject(R.id.ll_tab_three)
    private LinearLayout tabThreeLayout;
    @ViewInject(R.id.ll_tab_four)
    private LinearLayout tabFourLayout;
    @ViewInject(R.id.ll_tab_five)
    private LinearLayout tabFiveLayout;


    @ViewInject(R.id.tv_tab_one)
    private TextView tabOneText;
    @ViewInject(R.id.tv_tab_two)
    private TextView tabTwoText;
    @ViewInject(R.id.tv_tab_three)
    private TextView tabThreeText;
    @ViewInject(R.id.tv_tab_four)
    private TextView tabFourText;
    @ViewInject(R.id.tv_tab_five)
    private TextView tabFiveText;

    /**
     * Tag of the last requested tab, set before any match, so an unknown tag is still recorded
     * even though nothing on screen changes.
     */
    public String currentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fund_list, container, false);
        // Injection must run before initViews, which attaches listeners to the injected tab
        // layouts.
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void initViews() {
        tabOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("tab_one");
            }
        });
        tabTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("tab_two");
            }
        });
        tabThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("tab_three");
            }
        });
        tabFourLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("tab_four");
            }
        });
        tabFiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("tab_five");
            }
        });
        // Shows the first tab's page when the view is first built.
        this.selectTab("tab_one");
    }

    /**
     * Every call builds a new page, even for the tab already shown, so the replaced page and its
     * loaded data are dropped. Pages go through the child fragment manager, nested in this
     * fragment, and each is tagged with its tab name.
     */
    public void selectTab(String tag) {
        this.currentTab = tag;
        if (tag == "tab_one") {
            stockPage = new FundListPageFragment();
            // Gives the page its fund type and second parameter before it is added; only the money
            // tab uses pxc.
            stockPage.setQueryParams("FUND_STOCK", "pxa");
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.replace(R.id.fragment_container, stockPage, "tab_one");
            // commit schedules the replacement instead of running it at once, so the new page is
            // not yet attached when selectTab returns.
            t.commit();
            highlightTab(tabOneText,tabTwoText,tabThreeText,tabFourText,tabFiveText);
        } else if (tag == "tab_two") {
            etfPage = new FundListPageFragment();
            etfPage.setQueryParams("FUND_ETF", "pxa");
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.replace(R.id.fragment_container, etfPage, "tab_two");
            t.commit();
            highlightTab(tabTwoText,tabOneText,tabThreeText,tabFourText,tabFiveText);
        } else if (tag == "tab_three") {
            moneyPage = new FundListPageFragment();
            moneyPage.setQueryParams("FUND_MONEY", "pxc");
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.replace(R.id.fragment_container, moneyPage, "tab_three");
            t.commit();
            highlightTab(tabThreeText,tabOneText,tabTwoText,tabFourText,tabFiveText);
        } else if (tag == "tab_four") {
            bondPage = new FundListPageFragment();
            bondPage.setQueryParams("FUND_BOND", "pxa");
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.replace(R.id.fragment_container, bondPage, "tab_four");
            t.commit();
            highlightTab(tabFourText,tabOneText,tabTwoText,tabThreeText,tabFiveText);
        } else if (tag == "tab_five") {
            mixPage = new FundListPageFragment();
            mixPage.setQueryParams("FUND_MIX", "pxa");
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.replace(R.id.fragment_container, mixPage, "tab_five");
            t.commit();
            highlightTab(tabFiveText,tabOneText,tabTwoText,tabThreeText,tabFourText);
        }
    }

    /**
     * The first argument is the selected tab, drawn at 16sp in the tab color. The other four are
     * reset to 14sp in the item black color. setTextSize with one argument uses scaled pixels.
     */
    private void highlightTab(TextView boldTabText,TextView grayText1,TextView grayText2,TextView grayText3,TextView grayText4 ){
        boldTabText.setTextColor(getResources().getColor(R.color.color_tab_5));
        boldTabText.setTextSize(16);
        grayText1.setTextColor(getResources().getColor(R.color.fund_list_item_black));
        grayText1.setTextSize(14);
        grayText2.setTextColor(getResources().getColor(R.color.fund_list_item_black));
        grayText2.setTextSize(14);
        grayText3.setTextColor(getResources().getColor(R.color.fund_list_item_black));
        grayText3.setTextSize(14);
        grayText4.setTextColor(getResources().getColor(R.color.fund_list_item_black));
        grayText4.setTextSize(14);
    }

    @Override
    public void onClick(View v) {

    }
}
