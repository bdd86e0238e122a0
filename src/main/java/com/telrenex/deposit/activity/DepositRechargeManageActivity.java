/*
 * Hosts two tabs, a recharge form and a recharge record list, in a ViewPager kept in step with a
 * segmented control in both directions. An intent extra can open the record tab directly. A result
 * from the recharge web page clears the form and switches to the records. Touches outside the
 * focused text field close the soft keyboard.
 */
package com.telrenex.deposit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.view.SegmentedGroup;
import com.telrenex.deposit.fragment.DepositRechargeFragment;
import com.telrenex.deposit.fragment.DepositRechargeRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class DepositRechargeManageActivity extends BaseMXActivity {

  @ViewInject(R.id.segmented2) public SegmentedGroup segmentedGroup;
  @ViewInject(R.id.vp_recharge) private ViewPager viewPager;

  /**
   * The adapter keeps this same list, so the two fragments are its pages 0 and 1, in this order.
   */
  List<Fragment> fragments = new ArrayList<>();
  DepositRechargeFragment rechargeFragment = new DepositRechargeFragment();
  DepositRechargeRecordFragment recordFragment = new DepositRechargeRecordFragment();

  @Override public void initView() {
    setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true)
        .setTitleMiddleText("充值", new OnTitleMiddleClickListener[0])
        .setTopbarBackgroundColor(getResources().getColor(R.color.text4_b_home));

    // This must run before the flag test below. A missing extra yields -1, which keeps the first
    // tab.
    readDialogFlag();

    // Only fills the list when it is empty, so a repeat initView does not add the fragments twice.
    if(fragments ==null || fragments.size() ==0) {
      initFragments();
      viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),
          fragments));
      viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    segmentedGroup.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) (group, checkedId) -> {
      switch (checkedId) {
        case R.id.rb_tendering:
          viewPager.setCurrentItem(0);
          break;
        case R.id.rb_retrieveing:
          viewPager.setCurrentItem(1);
            break;
      }
    });
    // Selecting the first segment makes the listener move to page 0. A flag of 1 then switches to
    // page 1, and onPageSelected rechecks the second segment.
    segmentedGroup.check(R.id.rb_tendering);
    if(rechargeDialogFlag==1){
      viewPager.setCurrentItem(1);
    }
  }

  @Override public void loadData() {
  }

  @Override public int setLayoutResId() {
    return R.layout.activity_deposit_recharge;
  }

  private void initFragments(){

    fragments.add(rechargeFragment);
    fragments.add(recordFragment);
  }

  /**
   * Only a press that starts outside the focused field hides the keyboard. The event is still
   * passed on, so the touched view handles it as usual.
   */
  @Override
  public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (isOutsideEditText(v, ev)) {
        assert v != null;
        hideKeyboard(v.getWindowToken());
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Returns true only when the focused view is an EditText and the touch lies outside its window
   * bounds. The edges count as outside: for a field at left 100 with width 200, x must be above
   * 100 and below 300.
   */
  private boolean isOutsideEditText(View view, MotionEvent event) {
    if (view != null && view instanceof EditText) {
      int[] location = { 0, 0 };
      view.getLocationInWindow(location);
      int left = location[0];
      int top = location[1];
      int right = left + view.getWidth();
      int bottom = top + view.getHeight();
      if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
        return false;
      } else {
        return true;
      }
    }
    return false;
  }

  private void hideKeyboard(IBinder token) {
    // A null token skips the call.
    if (token != null) {
      InputMethodManager im = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  //切换布局
  public void showRecordPage(){
    viewPager.setCurrentItem(1);
  }


  public void resetRecordList() {
    // Reloads the record list from the first page.
    recordFragment.onRefresh(0);
  }

  /**
   * Result code 1 with "url_recharge" comes from DepositRechargeWebkitActivity when its page
   * reaches the success callback address.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == 1 && data != null) {
      Bundle bundle = data.getExtras();
      String url = bundle.getString("url_recharge");
      AppLog.logInfo("充值页面返回充值结果=" + url);
      // On success the recharge amount is cleared and the record tab is shown.
      if (url.contains("rechargeSuccessCallBack")) {
        rechargeFragment.clearAmount();
        viewPager.setCurrentItem(1);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  private int rechargeDialogFlag = 0 ;// 为1时打开充值记录页
  public void readDialogFlag(){
    rechargeDialogFlag = getIntent().getIntExtra("rechargeDialog",-1);
  }

  public class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override public void onPageScrollStateChanged(int arg0) {

    }

    @Override public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Keeps the segment in step when the user swipes. Any page other than 0 checks the record
     * segment.
     */
    @Override public void onPageSelected(int arg0) {
      if (arg0 == 0){

        segmentedGroup.check(R.id.rb_tendering);
      } else {
        segmentedGroup.check(R.id.rb_retrieveing);
      }
    }
  }


  class FragmentListAdapter extends FragmentStatePagerAdapter{
    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm,
        List<Fragment> fragments) {
      super(fm);
      this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
      // An empty list returns null instead of indexing into it.
      return fragments != null && fragments.size() != 0 ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
      return fragments == null ? 0 : fragments.size();
    }

    /**
     * This does not call super, so the state adapter never removes pages that move off screen, and
     * both fragments stay in place.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
  }

}
