/*
 * Writes the @State fields of WorkMessageActivity into a Bundle and reads them back after the
 * activity is recreated. save lets the superclass injector write first, then stores each field
 * under its own name. restore returns early on a null bundle, reads the same keys with matching
 * types and casts, and hands the bundle to the superclass last.
 */
package com.telrenex.consume.activity;

import android.net.Uri;
import android.os.Bundle;

import com.telrenex.consume.beans.bean.WorkMessage;
import com.telrenex.consume.beans.response.AddressCodeInfo;
import com.telrenex.consume.beans.response.QueryCodelistResp;

import icepick.Injector;

public class WorkMessageActivity$$Icepick<T extends WorkMessageActivity> extends Injector.Object<T> {
  /**
   * Built with the class-name prefix that the helper applies to every key, so the bare field names
   * used below are not the literal keys in the bundle.
   */
  private static final Injector.Helper bundleHelper = new Injector.Helper("com.telrenex.consume.activity.WorkMessageActivity$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      // Nothing to restore without a saved bundle.
      return;
    }
    // Keys and value kinds here must match those in save exactly; a renamed key reads back the
    // bundle's default instead of the saved value.
    target.savePath = bundleHelper.getString(state, "savePath");
    target.fromtype = bundleHelper.getInt(state, "fromtype");
    target.fromstate = bundleHelper.getBoolean(state, "fromstate");
    target.isEdited = bundleHelper.getBoolean(state, "isEdited");
    // Serializable and Parcelable values come back untyped and need a cast to the field's declared
    // type.
    target.addressCodeInfo = (AddressCodeInfo) bundleHelper.getSerializable(state, "addressCodeInfo");
    target.salaryInfo = (QueryCodelistResp.CodeInfo.CodeListInfo) bundleHelper.getSerializable(state, "salaryInfo");
    target.industryInfo = (QueryCodelistResp.CodeInfo.CodeListInfo) bundleHelper.getSerializable(state, "industryInfo");
    target.message = (WorkMessage) bundleHelper.getSerializable(state, "message");
    target.orgin_message = (WorkMessage) bundleHelper.getSerializable(state, "orgin_message");
    target.fileUri = (Uri) bundleHelper.getParcelable(state, "fileUri");
    target.type = bundleHelper.getInt(state, "type");
    target.originalUri = (Uri) bundleHelper.getParcelable(state, "originalUri");
    // Parent state is restored after this class's fields, while save writes the parent's first.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    bundleHelper.putString(state, "savePath", target.savePath);
    bundleHelper.putInt(state, "fromtype", target.fromtype);
    bundleHelper.putBoolean(state, "fromstate", target.fromstate);
    bundleHelper.putBoolean(state, "isEdited", target.isEdited);
    bundleHelper.putSerializable(state, "addressCodeInfo", target.addressCodeInfo);
    bundleHelper.putSerializable(state, "salaryInfo", target.salaryInfo);
    bundleHelper.putSerializable(state, "industryInfo", target.industryInfo);
    bundleHelper.putSerializable(state, "message", target.message);
    bundleHelper.putSerializable(state, "orgin_message", target.orgin_message);
    bundleHelper.putParcelable(state, "fileUri", target.fileUri);
    bundleHelper.putInt(state, "type", target.type);
    bundleHelper.putParcelable(state, "originalUri", target.originalUri);
  }
}
