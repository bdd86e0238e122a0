/*
 * Shows the user's card with a background chosen by its level, plus a button that opens an info
 * page whose address comes from a second request. loadData starts both requests at once, each
 * reply is handled on the main thread, and neither depends on the other. The info button stays
 * hidden until the second reply supplies an address in pageUrl, and the card number is split into
 * groups of four for display.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.beans.request.JinyunCardReq;
import com.telrenex.app.beans.request.MyRightReq;
import com.telrenex.app.beans.response.JinyunCardResp;
import com.telrenex.app.beans.response.MyRightResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

public class JinyunCardManagerActivity extends BaseMXActivity {

    @ViewInject(R.id.fl_jinyun_bg)
    private FrameLayout cardBackground;

    @ViewInject(R.id.tv_jinyun_card_num)
    private TextView cardNumText;

    @ViewInject(R.id.btn_jinyun_info)
    private Button infoButton;

    /**
     * Set only by onMyRightLoaded on a successful reply; otherwise it stays null, and the click
     * handler checks for blank before using it.
     */
    private String pageUrl;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_jinyun_card;
    }

    @Override
    public void initView() {
        setTitleMiddleText("金云卡管理").setTopbarBackgroundColor(Color.parseColor("#EEEEEE"))
                .setTitleMiddleTextColor(getResources().getColor(R.color.text2_b_home))
                .setTitleLeftDrawable(R.drawable.back_dark_arrow);
        cardNumText.getPaint().setFakeBoldText(true);
        // Stays hidden until onMyRightLoaded confirms that an info page exists.
        infoButton.setVisibility(View.GONE);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextHelper.isBlank(pageUrl)) {
                    Intent intent = new Intent(AppContext.getContext(),
                            JinyunkaMyRightActivity.class);
                    intent.putExtra("url", pageUrl);
                    startActivity(intent);
                } else {
                    showShortToast("未获取到页面地址");
                }
            }
        });
    }

    @Override
    public void loadData() {
        loadUserCard();
        loadMyRight();
    }

    private void loadMyRight() {
        MyRightReq req = new MyRightReq();
        req.userId = app.getUserId();
        ReactiveApiClient.getService()
                .myRight(RequestBuilder.build(req, "goldCloudCard/myRight.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    onMyRightLoaded(resp);
                }, e -> {
                    showNoNetWorkToast();
                });
    }

    private void onMyRightLoaded(MyRightResp resp) {
        // Both the outer result and data.result must be "1" to show the button; any other reply
        // keeps it hidden.
        if ("1".equals(resp.result)) {
            if (resp.data != null && "1".equals(resp.data.result)) {
                pageUrl = resp.data.H5;
                infoButton.setVisibility(View.VISIBLE);
            } else {
                infoButton.setVisibility(View.GONE);
            }
        } else {
            infoButton.setVisibility(View.GONE);
        }
    }

    public void loadUserCard() {
        JinyunCardReq req = new JinyunCardReq();
        req.userId = app.getUserId();

        ReactiveApiClient.getService()
                .userCard(RequestBuilder.build(req, "goldCloudCard/userCard.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // Errors are ignored here, and the card area stays as laid out.
                    onUserCardLoaded(resp);
                }, e -> {

                });
    }

    private void onUserCardLoaded(JinyunCardResp resp) {
        if (resp != null && "1".equals(resp.result)) {

            if (resp.data != null) {
                if (resp.data.size() > 0) {
                    // Only the first card in the list is shown.
                    JinyunCardResp.Card card = resp.data.get(0);
                    int res = 0;
                    // cardLevel "1" to "4" map to 0 to 3, which pick the blue, yellow, red and
                    // black backgrounds. Any other level gives -1 and falls back to blue, so level
                    // "5" shows the blue card.
                    switch (card.cardLevel) {
                        case "1":
                            res = 0;
                            break;
                        case "2":
                            res = 1;
                            break;
                        case "3":
                            res = 2;
                            break;
                        case "4":
                            res = 3;
                            break;
                        default:
                            res = -1;
                            break;
                    }
                    switch (res) {
                        case 0:
                            showCard(R.drawable.bg_jinyun_card_blue, card.id);
                            break;
                        case 1:
                            showCard(R.drawable.bg_jinyun_card_yellow, card.id);
                            break;
                        case 2:
                            showCard(R.drawable.bg_jinyun_card_red, card.id);
                            break;
                        case 3:
                            showCard(R.drawable.bg_jinyun_card_black, card.id);
                            break;
                        default:
                            showCard(R.drawable.bg_jinyun_card_blue, card.id);
                            break;
                    }
                } else {
                    // An empty card list shows the server's error message, while a null data list
                    // shows nothing.
                    showLongToast(resp.errorMsg);
                }

            }
        } else {
            showLongToast(resp.errorMsg);
        }

    }

    private void showCard(int bg, String num) {
        cardBackground.setBackgroundResource(bg);
        // Inserts a space after every four digits, with each index counting the spaces already
        // added; for example, "12345678901234567890" becomes "1234 5678 9012 3456 7890". The
        // number needs at least 16 characters, or the last insert lands past the end and throws.
        StringBuilder sb = new StringBuilder(num);
        sb.insert(4, " ");
        sb.insert(9, " ");
        sb.insert(14, " ");
        sb.insert(19, " ");
        cardNumText.setText(sb.toString());
    }
}
