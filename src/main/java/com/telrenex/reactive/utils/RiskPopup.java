/*
 * Asks the server whether to prompt the logged-in user about a risk assessment and reacts to the
 * reply on the main thread. show stores the activity, the finish flag and both callbacks in
 * fields, then sends the request; handleResponse reads those fields when the reply arrives. A
 * riskShow of 1, 2, 4 or 5 shows a two-button dialog whose positive button opens the returned URL
 * in WebViewActivity. An empty URL or riskShow 0 runs the skip callback. A request error, a result
 * of 0 or any other riskShow runs the fallback.
 */
package com.telrenex.reactive.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.RiskPopupReq;
import com.telrenex.app.beans.response.RiskPopupResp;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

public class RiskPopup
{
    /**
     * Overwritten by each show call; the reply handler and the dialog listeners read whatever the
     * latest call stored.
     */
    private Activity activity;

    /**
     * When true, the activity is finished right after the web page is started from a dialog.
     */
    private boolean finishOnOpen;

    /**
     * Run when no assessment is needed: an empty URL or riskShow 0.
     */
    private SkipCallback skipCallback;

    /**
     * Run on a request error, a result of 0, or a riskShow value none of the branches match.
     */
    private FallbackCallback fallbackCallback;

    /**
     * Both callbacks must be non-null, since the error path and handleResponse call them without
     * checks.
     */
    public void show(final Activity activity, boolean shouldFinishOnOpen,
            SkipCallback skipEventProcessor, FallbackCallback rxFailureEventProcessor)
    {
        this.activity = activity;
        this.finishOnOpen = shouldFinishOnOpen;
        this.skipCallback = skipEventProcessor;
        this.fallbackCallback = rxFailureEventProcessor;

        RiskPopupReq request = new RiskPopupReq();
        // The user ID comes from the AppContext singleton, so it reflects whoever is logged in
        // when show is called.
        request.userId = AppContext.getInstance().getUserId();

        // The request is built for the service path riskSurvey/riskPopup.mxd. observeOn moves both
        // the success and error handlers onto the main thread, so dialogs and callbacks run on the
        // UI thread.
        ReactiveApiClient.getService()
                .riskPopup(RequestBuilder.build(request, "riskSurvey/riskPopup.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( resp -> {
                    handleResponse(resp);
                }, throwable -> {
                    // Any error in the chain, such as a network failure or an exception thrown by
                    // the response converter, ends up in the fallback.
                    fallbackCallback.execute();
                });
    }

    /**
     * Called only from the success handler in show, on the main thread, after all four fields have
     * been set.
     */
    private void handleResponse(RiskPopupResp resp){
        // Dismissed before branching, so the indicator is gone whichever outcome follows.
        ToastUtils.dismissLoading();

        // A result of "0" runs the fallback and returns, so the url and riskShow checks below
        // do not run.
        if ("0".equals(resp.result)) {
            fallbackCallback.execute();
            return;
        }
        // Only an empty string matches. A null url continues to the riskShow checks, and a null
        // data throws NullPointerException here.
        if ("".equalsIgnoreCase(resp.data.url)) {

            skipCallback.execute();

        } else if ("1".equals(resp.data.riskShow)) {


            // riskShow 1 uses showDialogWithButtons with a start-assessment label. The other
            // dialog branches use showDialogWithButtonsFlag with a retake label and a false flag;
            // resp.data.text is the message in every branch.
            DialogUtils.showDialogWithButtons(activity, resp.data.text, "取消", "开始评测",
                    new DialogUtils.ButtonListener() {
                @Override
                public void onPositiveClick(final Dialog dialog, final View v) {
                    // Passes the server URL to WebViewActivity wrapped in WebViewData under the
                    // "data" extra key, which the receiving activity must read back under the same
                    // key.
                    final Intent myIntent = new Intent(
                            activity, WebViewActivity.class);

                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("data", new WebViewData(resp.data.url));
                    myIntent.putExtras(bundle2);
                    // Order here: start the page, dismiss the dialog, then finish the host
                    // activity if asked.
                    activity.startActivity(myIntent);
                    dialog.dismiss();

                    // Read at click time, so a later show call on the same instance changes what
                    // this click does.
                    if (finishOnOpen) {
                        activity.finish();
                    }
                }
            });
        } else if ("2".equalsIgnoreCase(resp.data.riskShow)) {
            // riskShow 2, 4 and 5 produce the same dialog and click handling. equalsIgnoreCase
            // acts like equals for these digit strings.
            DialogUtils.showDialogWithButtonsFlag(activity, resp.data.text, "取消", "重新评测",
                    false, new DialogUtils.ButtonListener() {
                        @Override
                        public void onPositiveClick(final Dialog dialog, final View v) {
                            final Intent myIntent = new Intent(
                                    activity, WebViewActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("data", new WebViewData(resp.data.url));
                            myIntent.putExtras(bundle2);
                            activity.startActivity(myIntent);
                            dialog.dismiss();

                            if (finishOnOpen) {
                                activity.finish();
                            }

                        }

                    });
        } else if ("5".equalsIgnoreCase(resp.data.riskShow)) {
            // Same dialog, labels and click handling as the riskShow 2 branch.
            DialogUtils.showDialogWithButtonsFlag(activity, resp.data.text, "取消", "重新评测",
                    false, new DialogUtils.ButtonListener() {
                        @Override
                        public void onPositiveClick(final Dialog dialog, final View v) {
                            final Intent myIntent = new Intent(
                                    activity, WebViewActivity.class);

                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("data", new WebViewData(resp.data.url));
                            myIntent.putExtras(bundle2);
                            activity.startActivity(myIntent);
                            dialog.dismiss();

                            if (finishOnOpen) {
                                activity.finish();
                            }
                        }

                    });
        } else if ("4".equalsIgnoreCase(resp.data.riskShow)) {
            // Same dialog, labels and click handling as the riskShow 2 branch.
            DialogUtils.showDialogWithButtonsFlag(activity, resp.data.text, "取消", "重新评测",
                    false, new DialogUtils.ButtonListener() {
                        @Override
                        public void onPositiveClick(final Dialog dialog, final View v) {
                            final Intent myIntent = new Intent(
                                    activity, WebViewActivity.class);

                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("data", new WebViewData(resp.data.url));
                            myIntent.putExtras(bundle2);
                            activity.startActivity(myIntent);
                            dialog.dismiss();

                            if (finishOnOpen) {
                                activity.finish();
                            }
                        }
                    });
        } else if ("0".equalsIgnoreCase(resp.data.riskShow)) {

            // Reached only with a non-empty or null url; riskShow 0 skips the assessment just as
            // an empty URL does.
            skipCallback.execute();

        } else {
            // Any other riskShow, including null, falls back.
            fallbackCallback.execute();
        }

    }

    /**
     * Invoked on the main thread, after the loading indicator is dismissed, when no assessment is
     * needed.
     */
    public interface SkipCallback {
        void execute();
    }

    /**
     * Invoked on the main thread, from both the error handler and handleResponse.
     */
    public interface FallbackCallback {
        void execute();
    }

}
