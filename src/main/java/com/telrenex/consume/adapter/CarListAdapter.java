/*
 * Supplies a ListView with one row per car record, showing brand name, model name and plate
 * number, and loading the driving-license photo through ImageLoader when the record has a
 * non-blank photo reference. Each row is inflated once and then recycled, with a holder stored in
 * the view's tag so later binds skip the findViewById lookups. The list is held by reference, so a
 * caller that changes it must call notifyDataSetChanged itself.
 */
package com.telrenex.consume.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.telrenex.R;
import com.telrenex.consume.beans.response.QuerryCarInfoResp;
import com.telrenex.consume.utils.ImageLoader;

import java.util.List;

public class CarListAdapter extends BaseAdapter {
    /**
     * Created once in the constructor from the adapter's context and shared by every row's photo
     * load.
     */
    private ImageLoader imageLoader;
    private Context context;
    private List<QuerryCarInfoResp.Data.CarInfo> cars;

	public CarListAdapter(List<QuerryCarInfoResp.Data.CarInfo> cars,Context context) {
		this.context = context;
		this.cars = cars;
        imageLoader=new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// Reads the list directly, so the list given to the constructor must not be null.
		return cars.size();
	}

	@Override
	public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are row positions, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
        CarListViewHolder holder;
		// A null view means no recycled row is available, so one is inflated and its child views
		// are cached in a new holder; otherwise the holder saved in the tag is reused.
		if (view == null) {
            view = View.inflate(context, R.layout.car_info_item_layout, null);
            holder = new CarListViewHolder();
            holder.brandText = (TextView) view.findViewById(R.id.item_car_brand);
            holder.modelText = (TextView) view.findViewById(R.id.item_car_model);
            holder.licenseText = (TextView) view.findViewById(R.id.item_driving_license);
            holder.licenseImage = (ImageView) view.findViewById(R.id.item_driving_license_iv);
            view.setTag(holder);
        } else {
            holder = (CarListViewHolder) view.getTag();
        }
        holder.brandText.setText(cars.get(position).vehicleBrandName);
        holder.modelText.setText(cars.get(position).vehicleModelsName);
        holder.licenseText.setText(cars.get(position).plateNumber);

        if (!TextHelper.isBlank(cars.get(position).drivingLicensePhoto)){
            // The image view is tagged with the photo reference it should show, and its old bitmap
            // is cleared before the load starts, so a recycled row does not keep showing the
            // previous car's photo while the new one loads.
            holder.licenseImage.setTag(cars.get(position).drivingLicensePhoto);
            holder.licenseImage.setImageBitmap(null);
            if (holder.licenseImage.getTag() != null && holder.licenseImage.getTag().equals(cars.get(position).drivingLicensePhoto)) {
                imageLoader.load(holder.licenseImage, cars.get(position).drivingLicensePhoto);
            }
        }
		return view;
	}

    class CarListViewHolder {
        TextView brandText;
        TextView modelText;
        TextView licenseText;
        ImageView licenseImage;
    }
}
