package com.telrenex.loan;

import static com.telrenex.AppHost.withText;
import static com.telrenex.AppHost.text;
import static com.telrenex.AppHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.consume.activity.BasicUserDataActivity;
import com.telrenex.consume.activity.HomeAdressActivity;
import com.telrenex.consume.activity.HouseInfoActivity;
import com.telrenex.consume.activity.MarriageInformationActivity;
import com.telrenex.consume.activity.RealNameIdentificationActivity;
import com.telrenex.consume.activity.RealNameIdentificationShowActivity;
import com.telrenex.consume.activity.SelectVehicleBrandActivity;
import com.telrenex.consume.activity.VehiclePropertyActivity;
import com.telrenex.consume.utils.itempicker.AddressPickerHelper;
import com.telrenex.consume.utils.itempicker.source.ItemConverter;
import com.telrenex.stub.server.PlatformState;

import info.enjoycode.itempicker.ItemBean;
import info.enjoycode.itempicker.ItemPickerWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The consume-loan basic-info hub (BasicUserDataActivity) and the screens its rows open. Nothing
 * in the running app opens the hub, so each test starts it directly and opens its entries by
 * clicking the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicInfoTest {

    @After
    public void dismissLoading() {
        ToastUtils.dismissLoading();
    }

    /**
     * Marriage: from the hub, a status is picked and the form saved; the screen closes, the hub
     * then shows the item done, and the form opened again shows the saved record.
     */
    @Test
    public void marriageIsSavedAndTheHubShowsItDone() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13790000001", "secret123");
        Activity hub = openHub(host);
        assertEquals("未填写", text(hub, R.id.tv_marriage_info));

        hub.findViewById(R.id.rl_marriage_information).performClick();
        Activity form = host.runUntil(a -> a instanceof MarriageInformationActivity);
        form.findViewById(R.id.rl_marriage_status).performClick();
        pickFirst(host);
        assertEquals("未婚", text(form, R.id.tv_marriage_status));
        ((EditText) form.findViewById(R.id.et_marriage_children)).setText("0");
        form.findViewById(R.id.btn_marriage_submit).performClick();
        host.runUntil(a -> form.isFinishing());

        hub = openHub(host);
        assertEquals("已完成", text(hub, R.id.tv_marriage_info));
        hub.findViewById(R.id.rl_marriage_information).performClick();
        Activity again = host.runUntil(a -> a instanceof MarriageInformationActivity && a != form
                && "未婚".equals(text(a, R.id.tv_marriage_status)));
        assertEquals("0", text(again, R.id.et_marriage_children));
    }

    /** Marriage: a form without a marital status is refused in the app and nothing is saved. */
    @Test
    public void marriageWithoutStatusIsRefused() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13790000002", "secret123");
        Activity hub = openHub(host);
        hub.findViewById(R.id.rl_marriage_information).performClick();
        Activity form = host.runUntil(a -> a instanceof MarriageInformationActivity);
        ((EditText) form.findViewById(R.id.et_marriage_children)).setText("1");
        form.findViewById(R.id.btn_marriage_submit).performClick();
        host.step();
        assertEquals("请选择婚姻状况", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals("未填写", text(openHub(host), R.id.tv_marriage_info));
    }

    /**
     * Residence address: an area is picked and a street address typed; the screen closes, the hub
     * shows the item done, and the form opened again shows the saved address.
     */
    @Test
    public void homeAddressIsSaved() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13790000003", "secret123");
        Activity hub = openHub(host);
        hub.findViewById(R.id.rl_residential_address).performClick();
        Activity form = host.runUntil(a -> a instanceof HomeAdressActivity);
        form.findViewById(R.id.rl_home_address_area).performClick();
        pickFirst(host);
        String area = text(form, R.id.tv_home_address_area);
        assertEquals("江西省 南昌市 东湖区", area);
        ((EditText) form.findViewById(R.id.et_home_address_detail)).setText("八一大道 100 号");
        form.findViewById(R.id.btn_home_address_submit).performClick();
        host.runUntil(a -> form.isFinishing());

        hub = openHub(host);
        assertEquals("已完成", text(hub, R.id.tv_address_info));
        hub.findViewById(R.id.rl_residential_address).performClick();
        Activity again = host.runUntil(a -> a instanceof HomeAdressActivity && a != form
                && area.equals(text(a, R.id.tv_home_address_area)));
        assertEquals("八一大道 100 号", text(again, R.id.et_home_address_detail));
    }

    /**
     * The address picker keeps each province's cities under it: after a province without cities,
     * the next province chosen offers its own city and county.
     */
    @Test
    public void theAddressPickerOffersTheCitiesOfTheProvinceChosen() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13790000014", "secret123");
        Activity hub = openHub(host);
        ItemBean root = new ItemBean("0", "");
        root.items.add(new ItemBean("71", "台湾省"));
        ItemBean province = new ItemBean("36", "江西省");
        ItemBean city = new ItemBean("3601", "南昌市");
        city.items.add(new ItemBean("360102", "东湖区"));
        province.items.add(city);
        root.items.add(province);
        String[] chosen = new String[1];
        AddressPickerHelper.showItemPicker(hub, root, (ItemConverter<ItemBean>) source -> source, hub.getWindow().getDecorView(),
                new ItemPickerWindow.OnWheelListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3) {
                    }

                    @Override
                    public void onOptionsTextSelect(String option1, String option2, String option3) {
                        chosen[0] = option1 + " " + option2 + " " + option3;
                    }
                });
        ItemPickerWindow picker = (ItemPickerWindow) shadowOf(host.app).getLatestPopupWindow();
        picker.setSelectOptions(1, 0, 0);
        withText(picker.getContentView(), "确定").performClick();
        assertEquals("江西省 南昌市 东湖区", chosen[0]);
    }

    /** Real name: for a named user the hub opens the display, which shows the name and the masked ID. */
    @Test
    public void realNameIsShown() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13790000004", "secret123");
        PlatformState.User u = user("13790000004");
        u.realName = "张三";
        u.idCard = "360102199001011234";
        Activity hub = openHub(host);
        host.runUntil(a -> "已完成".equals(text(hub, R.id.tv_name_auth)));
        hub.findViewById(R.id.rl_real_name_authentication).performClick();
        Activity show = host.runUntil(a -> a instanceof RealNameIdentificationShowActivity
                && "张三".equals(text(a, R.id.tv_user_name)));
        assertEquals("360***********1234", text(show, R.id.tv_userid_number));
    }

    /**
     * Real name with photos: an unnamed user opens the form from the hub, types the name and ID
     * number and uploads the three ID-card photos from the gallery; the platform keeps them, the
     * form closes, and the display the hub then opens shows the three photos.
     */
    @Test
    public void realNamePhotosAreSavedAndShown() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13790000013", "secret123");
        Activity hub = openHub(host);
        hub.findViewById(R.id.rl_real_name_authentication).performClick();
        RealNameIdentificationActivity form = (RealNameIdentificationActivity) host.runUntil(a -> a instanceof RealNameIdentificationActivity);
        ((EditText) form.findViewById(R.id.et_real_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_real_id_number)).setText("360102199202021234");
        int[] photos = {R.id.iv_real_front_photo, R.id.iv_real_back_photo, R.id.iv_real_hand_photo};
        for (int i = 0; i < photos.length; i++) {
            ImageView photo = (ImageView) form.findViewById(photos[i]);
            Drawable empty = photo.getDrawable();
            int code = 1001 + i;
            fromGallery(host, photo, "card" + i + ".jpg", data -> form.onActivityResult(code, Activity.RESULT_OK, data));
            host.runUntil(a -> photo.getDrawable() != empty);
        }
        form.findViewById(R.id.btn_real_name_submit).performClick();
        host.runUntil(a -> form.isFinishing());

        Activity named = openHub(host);
        host.runUntil(a -> "已完成".equals(text(named, R.id.tv_name_auth)));
        named.findViewById(R.id.rl_real_name_authentication).performClick();
        Activity show = host.runUntil(a -> a instanceof RealNameIdentificationShowActivity && "李四".equals(text(a, R.id.tv_user_name)));
        for (int id : new int[]{R.id.iv_front_photo, R.id.iv_behind_photo, R.id.iv_hand_photo}) {
            host.runUntil(a -> ((ImageView) show.findViewById(id)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        }
    }

    /**
     * Cars: brand and model are picked in SelectVehicleBrandActivity, the plate typed and a
     * driving-licence photo taken from the gallery and uploaded; the car is saved and listed, the
     * hub shows the item done, and deleting the car from the list removes it on the platform.
     */
    @Test
    public void carIsAddedListedAndDeleted() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13790000005", "secret123");
        Activity hub = openHub(host);
        hub.findViewById(R.id.rl_car_production_information).performClick();
        VehiclePropertyActivity form = (VehiclePropertyActivity) host.runUntil(a -> a instanceof VehiclePropertyActivity);

        form.findViewById(R.id.vehicle_brand_view_group).performClick();
        pickInList(host, form, 256, "奥迪");
        form.findViewById(R.id.vehicle_modle_view_group).performClick();
        pickInList(host, form, 257, "Q5");
        ((EditText) form.findViewById(R.id.et_vehicle_number)).setText("赣A12345");
        View commit = form.findViewById(R.id.bt_vehicle_info_commit);
        assertFalse(commit.isClickable());

        choosePhoto(host, form);
        host.runUntil(a -> commit.isClickable());
        commit.performClick();
        ListView list = (ListView) form.findViewById(R.id.car_info_list_view);
        host.runUntil(a -> list.getVisibility() == View.VISIBLE && withText(list, "赣A12345") != null);

        assertEquals("已完成", text(openHub(host), R.id.tv_car_info));

        hub = host.current();
        hub.findViewById(R.id.rl_car_production_information).performClick();
        VehiclePropertyActivity listed = (VehiclePropertyActivity) host.runUntil(a -> a instanceof VehiclePropertyActivity && a != form);
        ListView cars = (ListView) listed.findViewById(R.id.car_info_list_view);
        host.runUntil(a -> withText(cars, "删除") != null);
        ((View) withText(cars, "删除").getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        host.runUntil(a -> cars.getVisibility() == View.GONE);
        assertEquals("未填写", text(openHub(host), R.id.tv_car_info));
    }

    /**
     * Houses: an area is picked, the street typed and a property-permit photo taken from the
     * gallery and uploaded; the house is saved and listed, the hub shows the item done, and a long
     * press on the listed house, confirmed, deletes it on the platform.
     */
    @Test
    public void houseIsAddedListedAndDeleted() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13790000011", "secret123");
        Activity hub = openHub(host);
        assertEquals("未填写", text(hub, R.id.tv_house_info));
        hub.findViewById(R.id.rl_real_estate_information).performClick();
        HouseInfoActivity form = (HouseInfoActivity) host.runUntil(a -> a instanceof HouseInfoActivity);

        form.findViewById(R.id.rl_house_area).performClick();
        pickFirst(host);
        assertEquals("江西省 南昌市 东湖区", text(form, R.id.tv_house_area));
        ((EditText) form.findViewById(R.id.et_house_detail)).setText("八一大道 200 号");
        ImageView permit = (ImageView) form.findViewById(R.id.iv_house_permit);
        Drawable empty = permit.getDrawable();
        fromGallery(host, permit, "permit.jpg", data -> form.onActivityResult(1001, Activity.RESULT_OK, data));
        host.runUntil(a -> permit.getDrawable() != empty);
        form.findViewById(R.id.btn_house_submit).performClick();
        ListView list = (ListView) form.findViewById(R.id.lv_house_info);
        host.runUntil(a -> list.getChildCount() == 1);
        assertEquals("房产地址: 江西省南昌市东湖区八一大道 200 号",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_house_info)).getText().toString().trim());
        assertEquals("", text(form, R.id.et_house_detail));

        assertEquals("已完成", text(openHub(host), R.id.tv_house_info));
        host.current().findViewById(R.id.rl_real_estate_information).performClick();
        Activity listed = host.runUntil(a -> a instanceof HouseInfoActivity && a != form);
        ListView houses = (ListView) listed.findViewById(R.id.lv_house_info);
        host.runUntil(a -> houses.getChildCount() == 1);
        houses.getOnItemLongClickListener().onItemLongClick(houses, houses.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        host.runUntil(a -> houses.getChildCount() == 0);
        assertEquals("未填写", text(openHub(host), R.id.tv_house_info));
    }

    /** Houses: a house without its property-permit photo is refused in the app and nothing is saved. */
    @Test
    public void houseWithoutPermitPhotoIsRefused() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13790000012", "secret123");
        Activity hub = openHub(host);
        hub.findViewById(R.id.rl_real_estate_information).performClick();
        Activity form = host.runUntil(a -> a instanceof HouseInfoActivity);
        form.findViewById(R.id.rl_house_area).performClick();
        pickFirst(host);
        ((EditText) form.findViewById(R.id.et_house_detail)).setText("八一大道 200 号");
        form.findViewById(R.id.btn_house_submit).performClick();
        host.step();
        assertEquals("请上传房产证照片", ShadowToast.getTextOfLatestToast());
        assertEquals("未填写", text(openHub(host), R.id.tv_house_info));
    }

    /** Starts the hub and waits until it shows the loaded statuses. */
    private static Activity openHub(AppHost host) throws Exception {
        Activity hub = host.start(new Intent(host.app, BasicUserDataActivity.class));
        host.runUntil(a -> text(hub, R.id.tv_marriage_info).length() > 0);
        return hub;
    }

    /** Confirms the picker popup as shown (its first entries). */
    private static void pickFirst(AppHost host) throws Exception {
        host.runUntil(a -> shadowOf(host.app).getLatestPopupWindow() != null
                && shadowOf(host.app).getLatestPopupWindow().isShowing());
        PopupWindow picker = shadowOf(host.app).getLatestPopupWindow();
        withText(picker.getContentView(), "确定").performClick();
    }

    /** Taps the entry in SelectVehicleBrandActivity and hands its result back to the form. */
    private static void pickInList(AppHost host, VehiclePropertyActivity form, int requestCode, String name) throws Exception {
        Activity picker = host.runUntil(a -> a instanceof SelectVehicleBrandActivity
                && withText(a.findViewById(R.id.lv_contact), name) != null);
        ListView list = (ListView) picker.findViewById(R.id.lv_contact);
        int position = list.getPositionForView(withText(list, name));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        assertTrue(picker.isFinishing());
        form.onActivityResult(requestCode, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(name, text(form, requestCode == 256 ? R.id.tv_vehicle_brand : R.id.tv_vehicle_modle));
    }

    /**
     * Taps the photo, reads the example, chooses the gallery, and returns a picture from it (the
     * media store row the gallery hands back).
     */
    private static void choosePhoto(AppHost host, VehiclePropertyActivity form) throws Exception {
        form.findViewById(R.id.iv_vehicle_verification).performClick();
        host.step();
        ShadowDialog.getLatestDialog().findViewById(R.id.i_know).performClick();
        host.step();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_img_gallery).performClick();
        host.step();
        form.onActivityResult(301, Activity.RESULT_OK, new Intent().setData(galleryPicture(host, "licence.jpg")));
    }

    /** Taps the photo, chooses the gallery, and hands back a picture from it, as the gallery does. */
    static void fromGallery(AppHost host, View photo, String name, java.util.function.Consumer<Intent> result) throws Exception {
        photo.performClick();
        host.step();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_img_gallery).performClick();
        host.step();
        result.accept(new Intent().setData(galleryPicture(host, name)));
    }

    /** A picture in the gallery: the media store row the gallery hands back, with its file written. */
    static Uri galleryPicture(AppHost host, String name) throws Exception {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = host.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Cursor c = host.app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        c.moveToFirst();
        File picture = new File(c.getString(0));
        c.close();
        picture.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return uri;
    }

}
