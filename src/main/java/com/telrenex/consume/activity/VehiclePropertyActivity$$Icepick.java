package com.telrenex.consume.activity;

import android.os.Bundle;

import icepick.b;

public class VehiclePropertyActivity$$Icepick<T extends VehiclePropertyActivity> extends b.b_2<T> {
  private static final b.a_2 H = new b.a_2("com.telrenex.consume.activity.VehiclePropertyActivity$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves the field initializers in place: ids stay -1 and names stay "".
    if (state == null) return;
    target.carId = H.b(state, "carId");
    target.carBrand = H.c(state, "carBrand");
    target.carModelId = H.b(state, "carModelId");
    target.carModel = H.c(state, "carModel");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The keys must match those read in restore for the four @State fields to round-trip.
    super.save(target, state);
    H.a(state, "carId", target.carId);
    H.a(state, "carBrand", target.carBrand);
    H.a(state, "carModelId", target.carModelId);
    H.a(state, "carModel", target.carModel);
  }
}
