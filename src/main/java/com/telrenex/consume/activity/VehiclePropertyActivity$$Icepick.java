/*
 * Copies the four @State fields of VehiclePropertyActivity into a Bundle and back, one key per
 * field, so the brand and model choices survive when the activity is recreated.
 */
package com.telrenex.consume.activity;

import android.os.Bundle;

import icepick.Injector;

public class VehiclePropertyActivity$$Icepick<T extends VehiclePropertyActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.telrenex.consume.activity.VehiclePropertyActivity$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves the field defaults (-1 and empty strings) untouched, and the parent
    // restore is skipped as well.
    if (state == null) return;
    target.carId = H.getInt(state, "carId");
    target.carBrand = H.getString(state, "carBrand");
    target.carModelId = H.getInt(state, "carModelId");
    target.carModel = H.getString(state, "carModel");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "carId", target.carId);
    H.putString(state, "carBrand", target.carBrand);
    H.putInt(state, "carModelId", target.carModelId);
    H.putString(state, "carModel", target.carModel);
  }
}
