/*
 * Contract for a borrower detail panel: createView inflates and returns the view, and bindData
 * then fills it for display.
 */
package com.telrenex.app.fragment;

import android.content.Context;
import android.view.View;

import com.telrenex.app.beans.response.GetBorrowUserInfoResp;

public interface BorrowerInfoView {
    View createView(Context context);

    void bindData(GetBorrowUserInfoResp.Data.BorrowUserMsg borrowUserMsg, String isOverdue);
}
