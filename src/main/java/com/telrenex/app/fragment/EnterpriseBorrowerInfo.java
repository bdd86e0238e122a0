/*
 * Contract for an enterprise detail panel: createView builds the view, and bindData fills it from
 * an EnterpriseMsg.
 */
package com.telrenex.app.fragment;

import android.content.Context;
import android.view.View;

import com.telrenex.app.beans.response.GetBorrowUserInfoResp;

public interface EnterpriseBorrowerInfo {
    View createView(Context context);

    void bindData(GetBorrowUserInfoResp.Data.EnterpriseMsg enterpriseMsg);
}
