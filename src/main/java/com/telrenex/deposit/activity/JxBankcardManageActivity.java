/*
 * Shows the user's mxd card and jx card, and routes each card's action button to the right
 * follow-up screen. Each onResume queries both cards; onCardInfoLoaded copies the mxd card into
 * cardInfo and redraws the sections chosen by userType. It also sets the flags mxdBound,
 * mxdModifiable, jxOpened and jxBound, which onClick reads later. A bound jx card can be unbound
 * after a confirm dialog; on success, the dialog's OK button queries again so the page redraws.
 * refreshCardVisibility hides or shows the mxd section from AppConfig switches once, at initView.
 */
package com.telrenex.deposit.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.MaintainBankCardActivity;
import com.telrenex.app.activity.MyBankcardActivity;
import com.telrenex.app.activity.SetNameAndCardActivity;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.response.FindOnlyOneCardInfoResp;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.deposit.beans.request.FindMyBnakCardInfoReq;
import com.telrenex.deposit.beans.request.JxUnBindReq;
import com.telrenex.deposit.beans.response.FindMyBnakCardInfoResp;
import com.telrenex.deposit.beans.response.JxUnBindResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 银行卡管理
 */

public class JxBankcardManageActivity extends BaseMXActivity {
    
    @ViewInject(R.id.rl_mxd_bankcard)
    private RelativeLayout mxdCardLayout;

    @ViewInject(R.id.rl_bankcard)
    private RelativeLayout bankCardLayout;//平台银行卡布局

    @ViewInject(R.id.rl_jx_bankcard)
    private RelativeLayout jxCardLayout;//江西银行卡布局

    @ViewInject(R.id.tv_bottom)
    private ImageView mxdBottomImage;//底部颜色条
    
    @ViewInject(R.id.tv_jx_bottom)
    private ImageView jxBottomImage;
    
    @ViewInject(R.id.iv_bankcard)
    private ImageView mxdBankImage;//银行logo

    @ViewInject(R.id.iv_jx_bankcard)
    private ImageView jxBankImage;

    @ViewInject(R.id.tv_bankcard_name)
    private TextView bankNameText;//银行名称
    
    @ViewInject(R.id.textView22)
    private TextView jxBankNameText;
    
    @ViewInject(R.id.tv_bankcard_number)
    private TextView mxdCardNumberText;//银行卡号后4位
    
    @ViewInject(R.id.tv_jx_bankcard_number)
    private TextView jxCardNumberText;
    
    @ViewInject(R.id.tv_bankcard_change)
    private TextView mxdChangeText;//更换/去绑卡
    
    @ViewInject(R.id.tv_jx_bankcard_change)
    private TextView jxChangeText;
    
    @ViewInject(R.id.no_mxd_boundcard)
    private TextView noMxdBoundText;//未添加银行卡
    
    @ViewInject(R.id.no_jx_boundcard)
    private TextView noJxBoundText;
    
    @ViewInject(R.id.tv_hint)
    private TextView mxdHintText;//提示信息
    
    @ViewInject(R.id.tv_jx_hint)
    private TextView jxHintText;

    private FindMyBnakCardInfoResp.Data.Mxd mxdCard;//平台绑定的银行卡实体

    private FindMyBnakCardInfoResp.Data.Cg jxCard;//江西银行绑定的银行卡实体

    /**
     * Scratch reference reused for whichever colour bar is being tinted. Each bar's drawable is
     * read from its ImageView's background and cast to GradientDrawable.
     */
    private GradientDrawable background;//底部颜色条

    /**
     * Until the first successful response, all four flags stay false, so the buttons lead to the
     * bind or account-opening screens.
     */
    private boolean mxdModifiable = false;//平台绑定的卡是否可修改
    
    private boolean mxdBound = false;//平台绑定状态
    
    private boolean jxOpened = false;//江西银行是否开户
    
    private boolean jxBound = false;//江西银行绑定状态

    /**
     * One instance is overwritten field by field on each response and passed whole to
     * MaintainBankCardActivity when the mxd card is editable.
     */
    private FindOnlyOneCardInfoResp.Data cardInfo = new FindOnlyOneCardInfoResp.Data();

    @Override
    public int setLayoutResId() {
        return R.layout.jx_bankcard_manage;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().
                setTitleMiddleText("我的银行卡");
        String mxd_s = getResources().getString(R.string.text_hint);
        String jx_s = getResources().getString(R.string.text_jx_hint);
        mxdHintText.setText(NumberUtil.normalizeChineseSymbols(NumberUtil.toFullWidth(mxd_s)));
        jxHintText.setText(NumberUtil.normalizeChineseSymbols(NumberUtil.toFullWidth(jx_s)));
        // Runs once here, while the card sections are refreshed on every resume.
        refreshCardVisibility();
    }

    @Override
    public void loadData() {
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in loadData also refreshes the cards after returning from any
        // screen that onClick opens.
        queryBankCards();
    }

    /**
     * 查询银行卡（平台和江西）
     */
    public void queryBankCards() {
        FindMyBnakCardInfoReq req = new FindMyBnakCardInfoReq();
        req.userId = app.getUserId();
        // The loading indicator is dismissed on both the success path and the error path.
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().findBankCardsInfo(RequestBuilder.build(req, "userBankCard/findBankCardsInfo.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCardInfoLoaded, e -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    /**
     * 查询卡信息返回
     */
    private void onCardInfoLoaded(FindMyBnakCardInfoResp resp) {
        ToastUtils.dismissLoading();
        // Success needs a non-null response and data with result "1". Anything else goes to the
        // toast branch, and the flags and views keep their old state.
        if (null != resp && null != resp.data && "1".equals(resp.result)) {
            mxdCard = resp.data.mxd;
            jxCard = resp.data.cg;
            cardInfo.bankId = mxdCard.bankId;
            cardInfo.realName = mxdCard.realName;
            cardInfo.name = mxdCard.name;
            // An empty or null id leaves cardInfo.id at its previous value. Any other value is
            // parsed as an int.
            if (mxdCard.id != null && !"".equals(mxdCard.id)) {
                cardInfo.id = Integer.parseInt(mxdCard.id);
            }
            cardInfo.isModifyApp = mxdCard.isModifyApp;
            cardInfo.Subbranch = mxdCard.Subbranch;
            cardInfo.cardNo = mxdCard.cardNo;
            cardInfo.cityId = mxdCard.cityId;
            cardInfo.cityName = mxdCard.cityName;
            cardInfo.provinceName = mxdCard.provinceName;
            cardInfo.bankImageUrl = mxdCard.bankImageUrl;
            // Type 0 renders both sections. Type 1 hides the mxd layout and renders only the jx
            // section, leaving mxdBound and mxdModifiable unchanged. Other values redraw nothing,
            // though cardInfo has already been updated.
            switch (resp.data.userType) {
                case 0:
                    //平台
                    if ("1".equals(mxdCard.result)) {
                        bankCardLayout.setVisibility(View.VISIBLE);
                        noMxdBoundText.setVisibility(View.GONE);
                        // Only isModifyApp "1" lets the change button open the edit screen.
                        // Otherwise it opens the read-only card list.
                        mxdModifiable = "1".equals(mxdCard.isModifyApp);
                        Glide.with(this).load(mxdCard.bankImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.nobank).into(mxdBankImage);
                        bankNameText.setText(mxdCard.name);
                        // Keeps only the last four digits, so "12345678" is shown as "**** ****
                        // **** 5678". A number of four characters or fewer is shown whole.
                        String s = mxdCard.cardNo.length() > 4 ? mxdCard.cardNo.substring(mxdCard.cardNo.length() - 4, mxdCard.cardNo.length()) : mxdCard.cardNo;
                        mxdCardNumberText.setText("**** **** **** " + s);
                        mxdChangeText.setText("更换");
                        // The bar takes the bank's colour string when there is one, parsed by
                        // Color.parseColor, and falls back to gray otherwise.
                        if (!TextHelper.isBlank(mxdCard.bankColor)) {
                            background = (GradientDrawable) mxdBottomImage.getBackground();
                            background.setColor(Color.parseColor(mxdCard.bankColor));
                        } else {
                            background = (GradientDrawable) mxdBottomImage.getBackground();
                            background.setColor(Color.parseColor("#d3d3d3"));
                        }
                        mxdBound = true;
                    } else {
                        bankCardLayout.setVisibility(View.GONE);
                        noMxdBoundText.setVisibility(View.VISIBLE);
                        noMxdBoundText.setText("+尚未添加银行卡");
                        mxdChangeText.setText("去绑卡");
                        background = (GradientDrawable) mxdBottomImage.getBackground();
                        background.setColor(Color.parseColor("#d3d3d3"));
                        mxdBound = false;
                    }
                    //江西银行
                    if ("1".equals(jxCard.result)) {
                        jxOpened = true;
                        if ("1".equals(jxCard.status)) {
                            jxBound = true;
                            noJxBoundText.setVisibility(View.GONE);
                            jxCardLayout.setVisibility(View.VISIBLE);
                            Glide.with(this).load(jxCard.bankImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.nobank).into(jxBankImage);
                            jxBankNameText.setText(jxCard.bankName);
                            String s = jxCard.cardNo.length() > 4 ? jxCard.cardNo.substring(jxCard.cardNo.length() - 4, jxCard.cardNo.length()) : jxCard.cardNo;

                            jxCardNumberText.setText("**** **** **** " + s);
                            jxChangeText.setText("解绑");
                            if (!TextHelper.isBlank(jxCard.bankColor)) {
                                background = (GradientDrawable) jxBottomImage.getBackground();
                                background.setColor(Color.parseColor(jxCard.bankColor));
                            } else {
                                background = (GradientDrawable) jxBottomImage.getBackground();
                                background.setColor(Color.parseColor("#d3d3d3"));
                            }
                        } else {
                            jxBound = false;
                            noJxBoundText.setVisibility(View.VISIBLE);
                            jxCardLayout.setVisibility(View.GONE);
                            noJxBoundText.setText("+尚未添加银行卡");
                            jxChangeText.setText("去绑定");
                            background = (GradientDrawable) jxBottomImage.getBackground();
                            background.setColor(Color.parseColor("#d3d3d3"));
                        }
                    } else {
                        noJxBoundText.setVisibility(View.VISIBLE);
                        jxCardLayout.setVisibility(View.GONE);
                        noJxBoundText.setText("+尚未开户");
                        jxChangeText.setText("去开户");
                        background = (GradientDrawable) jxBottomImage.getBackground();
                        background.setColor(Color.parseColor("#d3d3d3"));
                        jxOpened = false;
                    }
                    break;
                // This branch repeats the jx rendering of type 0 line for line, so any change to
                // how the jx card is drawn has to be made in both places.
                case 1:
                    mxdCardLayout.setVisibility(View.GONE);//隐藏平台银行卡布局
                    //江西银行
                    if ("1".equals(jxCard.result)) {
                        jxOpened = true;
                        if ("1".equals(jxCard.status)) {
                            jxBound = true;
                            noJxBoundText.setVisibility(View.GONE);
                            jxCardLayout.setVisibility(View.VISIBLE);
                            Glide.with(this).load(jxCard.bankImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.nobank).into(jxBankImage);
                            jxBankNameText.setText(jxCard.bankName);
                            String s = jxCard.cardNo.length() > 4 ? jxCard.cardNo.substring(jxCard.cardNo.length() - 4, jxCard.cardNo.length()) : jxCard.cardNo;
                            jxCardNumberText.setText("**** **** **** " + s);
                            jxChangeText.setText("解绑");
                            if (!TextHelper.isBlank(jxCard.bankColor)) {
                                background = (GradientDrawable) jxBottomImage.getBackground();
                                background.setColor(Color.parseColor(jxCard.bankColor));
                            } else {
                                background = (GradientDrawable) jxBottomImage.getBackground();
                                background.setColor(Color.parseColor("#d3d3d3"));
                            }
                        } else {
                            jxBound = false;
                            noJxBoundText.setVisibility(View.VISIBLE);
                            jxCardLayout.setVisibility(View.GONE);
                            noJxBoundText.setText("+尚未添加银行卡");
                            jxChangeText.setText("去绑定");
                            background = (GradientDrawable) jxBottomImage.getBackground();
                            background.setColor(Color.parseColor("#d3d3d3"));
                        }
                    } else {
                        noJxBoundText.setVisibility(View.VISIBLE);
                        jxCardLayout.setVisibility(View.GONE);
                        noJxBoundText.setText("+尚未开户");
                        jxChangeText.setText("去开户");
                        background = (GradientDrawable) jxBottomImage.getBackground();
                        background.setColor(Color.parseColor("#d3d3d3"));
                        jxOpened = false;
                    }
                    break;
            }
        } else {
            // Prefers the server's errorMsg when data is present, and falls back to the no-network
            // toast when the response or its data is null.
            if (null != resp && null != resp.data) {
                showShortToast(resp.data.errorMsg);
            } else {
                showNoNetWorkToast();
            }
        }
    }

    @Override
    @OnClick({R.id.tv_bankcard_change, R.id.tv_jx_bankcard_change})
    public void onClick(View view) {
        switch (view.getId()) {
            // Bound and editable goes to MaintainBankCardActivity with cardInfo. Bound but not
            // editable goes to MyBankcardActivity. Unbound goes to SetNameAndCardActivity.
            case R.id.tv_bankcard_change://平台
                if (mxdBound) {//平台已绑
                    if (!mxdModifiable) {//不能修改，显示我的银行卡
                        startActivity(MyBankcardActivity.class);
                    } else {
                        //修改
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("cardInfo", cardInfo);
                        startActivity(MaintainBankCardActivity.class, bundle);
                    }
                } else {//没绑卡
                    startActivity(SetNameAndCardActivity.class);
                }
                break;
            case R.id.tv_jx_bankcard_change://江西
                // Opened and bound asks for confirmation and then unbinds. Opened but unbound goes
                // to JxBoundCardActivity. Not opened goes to DepositAppRegistAuthActivity.
                if (jxOpened) {
                    if (jxBound) {
                        //解绑
                        DialogUtils.showDefaultDialog(JxBankcardManageActivity.this, "确定解绑吗？", new DialogUtils.ButtonListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, View self) {
                                unbindJxCard();
                            }
                        });
                    } else {
                        //绑卡
                        startActivity(JxBoundCardActivity.class);
                    }
                } else {
                    startActivity(DepositAppRegistAuthActivity.class);
                }
                break;
        }
    }
    
    /**
     * Sends the card number from the last loaded jxCard, so it relies on a successful query having
     * filled jxCard.
     */
    public void unbindJxCard() {
        JxUnBindReq req = new JxUnBindReq();
        req.userId = app.getUserId();
        req.cardNo = jxCard.cardNo;
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().removeBindUserCard(RequestBuilder.build(req, "bankCard/removeBindUserCard.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUnbindResult, e -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    private void onUnbindResult(JxUnBindResp resp) {
        ToastUtils.dismissLoading();
        if (null != resp && null != resp.data){
            if ("1".equals(resp.data.result)){
                DialogUtils.showOkDefaultDialog(JxBankcardManageActivity.this, resp.data.msg, new DialogUtils.ButtonListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        // Calling onResume runs queryBankCards again, so the jx section redraws in
                        // its unbound state.
                        onResume();
                    }
                });
            } else {
                // On failure the server message is toasted. A null response or null data only
                // dismisses the loading indicator.
                showShortToast(resp.data.msg);
            }
        }
    }

    /**
     * 刷新平台银行卡布局可见-逻辑
     */
    private void refreshCardVisibility() {
        // The mxd section stays visible only when bankCardSwitch is not "1" and bankCardState is
        // neither "1" nor "2", compared ignoring case. For example, switch "0" with state "0"
        // shows it, while state "2" hides it.
        boolean bIsMxSet = "1".equalsIgnoreCase(AppConfig.bankCardSwitch);
        boolean bIsShowOnOff = "1".equalsIgnoreCase(AppConfig.bankCardState);
        boolean bIsLock = "2".equalsIgnoreCase(AppConfig.bankCardState);
        if(!bIsMxSet && !bIsShowOnOff && !bIsLock){
            mxdCardLayout.setVisibility(View.VISIBLE);
        }else{
            mxdCardLayout.setVisibility(View.GONE);
        }
    }
}
