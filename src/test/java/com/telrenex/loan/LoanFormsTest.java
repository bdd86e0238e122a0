/*
 * Robolectric tests of the loan application's contacts, credit-card, work and education forms, run
 * against the stub platform. Each test starts a form with the extras its caller passes, fills it
 * through type and pickFirst, and submits it. It then checks either what the form posted on the
 * default EventBus, as collected by Application, or the toast that refused it. savedContacts and
 * saveCard call LoanService directly to read or seed platform data, waiting in host.runUntil for
 * their callbacks. EventBus is one process-wide instance, so tearDown unregisters the subscriber
 * and drops sticky events after every test.
 */
package com.telrenex.loan;

import static com.telrenex.AppHost.withText;
import static com.telrenex.AppHost.text;
import static com.telrenex.AppHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.ContactInfoDetail;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.activity.ContactsActivity;
import com.telrenex.consume.activity.CreditCardInfoActivity;
import com.telrenex.consume.activity.CreditCardInfoEditActivity;
import com.telrenex.consume.activity.EducationBackgroundEditActivity;
import com.telrenex.consume.activity.WorkMessageActivity;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.bean.CreditCardInfo;
import com.telrenex.consume.beans.bean.EducInfo;
import com.telrenex.consume.beans.bean.WorkMessage;
import com.telrenex.consume.beans.request.QueyContactsReq;
import com.telrenex.consume.beans.request.SubCreditCardReq;
import com.telrenex.consume.beans.response.QueryContactsResp;
import com.telrenex.consume.beans.response.SubCreditCardResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * The second step of a loan application: the contacts, credit-card, work and education forms that
 * ApplyBorrowIncreaseInfofragment opens. Nothing in the running app opens that step, so each test
 * starts the form with the extras the fragment passes, and hears on EventBus what the form hands
 * back to it, as the fragment does.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanFormsTest {

    /** What the forms post back to the application, as ApplyBorrowIncreaseInfofragment hears it. */
    public static class Application {
        /**
         * Events are kept in arrival order, so tests read index 0 as the first thing the form
         * posted.
         */
        final List<Object> heard = new ArrayList<Object>();

        /**
         * ThreadMode.MAIN delivers on the main looper, so these events only arrive while the host
         * is stepping the app.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onContact(ContactInfoDetail c) {
            heard.add(c);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCard(CreditCardInfo c) {
            heard.add(c);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onWork(WorkMessage m) {
            heard.add(m);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEducation(EducInfo e) {
            heard.add(e);
        }
    }

    /**
     * JUnit creates a new test object for every test method, so each test gets a fresh list. Only
     * the tests that check what a form hands back register it.
     */
    private final Application application = new Application();

    @After
    public void tearDown() {
        ToastUtils.dismissLoading();
        // The check is needed because not every test registers the subscriber.
        if (EventBus.getDefault().isRegistered(application)) {
            EventBus.getDefault().unregister(application);
        }
        // as the application's onDestroy does
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Contacts (ContactsActivity, "fromType" 2): the application's contact list (emergency contact
     * first, the other contact second) opens the add form; a name, a mobile number and a relation
     * picked from the platform's dictionary are saved, the contact goes back to the application and
     * the form closes; the contact list then shows it as the emergency contact.
     */
    @Test
    public void contactIsAddedAndListed() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13780000001", "secret123");
        // Registering before the form starts ensures the subscriber hears whatever the form posts.
        EventBus.getDefault().register(application);
        Activity contacts = openContacts(host);

        type(contacts, R.id.et_contact_name, "王芳");
        type(contacts, R.id.et_contact_phone, "13780000011");
        // The first relation in the dictionary is 父母, and the contact carries its relation code
        // "1".
        pickFirst(host, contacts.findViewById(R.id.rl_contact_relation));
        assertEquals("父母", text(contacts, R.id.tv_contact_relation));
        contacts.findViewById(R.id.btn_contact_submit).performClick();
        host.runUntil(a -> contacts.isFinishing());
        ContactInfoDetail back = (ContactInfoDetail) application.heard.get(0);
        assertEquals("13780000011", back.contactPhone);
        assertEquals("1", back.contactRelationCode);

        // as the closed form's onDestroy does
        EventBus.getDefault().removeStickyEvent(ArrayList.class);
        Activity list = host.start(new Intent(host.app, ContactsActivity.class)
                .putExtra("from_type", 2).putExtra("from_state", true));
        // The wait ends once the list's adapter holds exactly the one saved contact.
        host.runUntil(a -> list.findViewById(R.id.lv_contact_list) != null
                && ((ListView) list.findViewById(R.id.lv_contact_list)).getAdapter().getCount() == 1);
        ListView rows = (ListView) list.findViewById(R.id.lv_contact_list);
        // The row is built directly from the adapter, so no layout pass is needed to read it.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("王芳", ((TextView) row.findViewById(R.id.tv_linkman_name)).getText().toString());
        // A checked box marks the contact as the emergency contact.
        assertTrue(((CheckBox) row.findViewById(R.id.contact_checkbox)).isChecked());
    }

    /** A mobile number that is no mobile number is refused in the form, before anything is sent. */
    @Test
    public void contactWithAWrongNumberIsRefused() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13780000002", "secret123");
        Activity contacts = openContacts(host);

        type(contacts, R.id.et_contact_name, "王芳");
        // Ten digits, one short of the eleven a mobile number has.
        type(contacts, R.id.et_contact_phone, "1378000001");
        contacts.findViewById(R.id.btn_contact_submit).performClick();
        host.step();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(contacts.isFinishing());
        // The platform still holds no contacts, which shows nothing was sent.
        assertEquals(0, savedContacts(host).size());
    }

    /**
     * Credit card, verified (CreditCardInfoEditActivity in the mode the card summary opens it
     * with, "fromType" 1): the holder is the user's real name, the platform verifies the card and
     * saves it, and the card summary opens showing the saved card.
     */
    @Test
    public void creditCardIsVerifiedAndSaved() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13780000003", "secret123");
        // The form shows the user's real name as the holder, so it is set before the form starts
        // and waited for below.
        user("13780000003").realName = "李明";
        Activity edit = host.start(new Intent(host.app, CreditCardInfoEditActivity.class).putExtra("fromType", 1));
        host.runUntil(a -> "李明".equals(text(edit, R.id.tv_card_name)));

        type(edit, R.id.et_card_num, "4111111111111111");
        type(edit, R.id.et_card_limit, "5000");
        type(edit, R.id.et_card_email, "liming@example.com");
        type(edit, R.id.et_cridetcard_email_pwd, "mailpass");
        edit.findViewById(R.id.btn_submit).performClick();
        Activity summary = host.runUntil(a -> a instanceof CreditCardInfoActivity
                && "￥5000.00".equals(text(a, R.id.et_card_limit)));
        assertEquals("4111111111111111", text(summary, R.id.et_card_num));
        assertEquals("liming@example.com", text(summary, R.id.et_card_email));
        assertEquals("李明", text(summary, R.id.tv_card_name));
    }

    /** A card number shorter than 16 digits is refused in the form; nothing is verified or saved. */
    @Test
    public void shortCardNumberIsRefused() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13780000004", "secret123");
        user("13780000004").realName = "李明";
        Activity edit = host.start(new Intent(host.app, CreditCardInfoEditActivity.class).putExtra("fromType", 1));
        host.runUntil(a -> "李明".equals(text(edit, R.id.tv_card_name)));

        // Twelve digits, below the sixteen the form requires.
        type(edit, R.id.et_card_num, "411111111111");
        type(edit, R.id.et_card_limit, "5000");
        type(edit, R.id.et_card_email, "liming@example.com");
        type(edit, R.id.et_cridetcard_email_pwd, "mailpass");
        edit.findViewById(R.id.btn_submit).performClick();
        host.step();
        assertEquals("您输入的信用卡号少于16位", ShadowToast.getTextOfLatestToast());
        // The edit section is still visible, so the form stays open for correction.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_edit).getVisibility());
        assertFalse(edit.isFinishing());
    }

    /**
     * Credit card from the application (CreditCardInfoActivity, "fromType" 2): the saved card is
     * shown, "修改" carries it into the editor, and "完成" hands the edited card back to the
     * application and closes the editor with the result that closes the summary too.
     */
    @Test
    public void savedCardIsShownAndEditedForTheApplication() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13780000005", "secret123");
        user("13780000005").realName = "赵磊";
        // saveCard stores the card on the platform first, so the summary has a saved card to load.
        saveCard(host, "赵磊", "4111111111111111", "3000", "zhaolei@example.com");
        EventBus.getDefault().register(application);

        CreditCardInfoActivity summary = (CreditCardInfoActivity) host.start(
                new Intent(host.app, CreditCardInfoActivity.class).putExtra("fromType", 2));
        host.runUntil(a -> "￥3000.00".equals(text(summary, R.id.et_card_limit)));
        assertEquals("4111111111111111", text(summary, R.id.et_card_num));

        // tv_topbar_right is a field of the activity and is clicked directly; it carries the shown
        // card into the editor.
        summary.tv_topbar_right.performClick();
        Activity edit = host.runUntil(a -> a instanceof CreditCardInfoEditActivity
                && "赵磊".equals(text(a, R.id.tv_card_name)));
        assertEquals("zhaolei@example.com", text(edit, R.id.et_card_email));
        assertEquals("完成", text(edit, R.id.btn_submit));

        type(edit, R.id.et_card_limit, "8000");
        edit.findViewById(R.id.btn_submit).performClick();
        // The test relies on 完成 in this mode posting the card and finishing at once, with no
        // request to wait for, so a single step is enough.
        host.step();
        assertTrue(edit.isFinishing());
        assertEquals(10, shadowOf(edit).getResultCode());
        CreditCardInfo back = null;
        for (Object o : application.heard) {
            // Only cards whose clazz is the editor are counted, and the loop keeps the last such
            // card heard.
            if (o instanceof CreditCardInfo && ((CreditCardInfo) o).clazz == CreditCardInfoEditActivity.class) {
                back = (CreditCardInfo) o;
            }
        }
        assertNotNull(back);
        // The limit comes back as the typed string "8000", without the summary's formatting.
        assertEquals("8000", back.limit);
        assertEquals("4111111111111111", back.num);
    }

    /**
     * Work information (WorkMessageActivity, "from_type" 1): the company, its area picked from the
     * platform's area list, street, phone, department and position are filled in; the platform
     * verifies the address, the form hands the work information back to the application and
     * closes.
     */
    @Test
    public void workInformationIsVerifiedAndHandedBack() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13780000006", "secret123");
        EventBus.getDefault().register(application);
        Activity work = host.start(new Intent(host.app, WorkMessageActivity.class).putExtra("from_type", 1));

        type(work, R.id.et_company_name, "南昌软件有限公司");
        pickFirst(host, work.findViewById(R.id.ll_compary_address));
        // The first area is 江西省 南昌市 东湖区, and its county code 360102 comes back in the work
        // information.
        assertEquals("江西省 南昌市 东湖区", text(work, R.id.tv_company_address));
        type(work, R.id.et_address_detail, "八一大道100号");
        type(work, R.id.et_phone_number, "079188880000");
        type(work, R.id.et_compary_department, "研发部");
        type(work, R.id.et_compary_postion, "工程师");
        work.findViewById(R.id.btn_compary_sure).performClick();
        host.runUntil(a -> work.isFinishing());

        WorkMessage back = (WorkMessage) application.heard.get(0);
        assertEquals("南昌软件有限公司", back.companyName);
        assertEquals("360102", back.companyCountyCode);
        assertEquals("八一大道100号", back.companyDetailedAddress);
    }

    /** A street address without the area it lies in is refused by the platform; nothing is handed back. */
    @Test
    public void workAddressWithoutAreaIsRefused() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13780000007", "secret123");
        EventBus.getDefault().register(application);
        Activity work = host.start(new Intent(host.app, WorkMessageActivity.class).putExtra("from_type", 1));

        type(work, R.id.et_company_name, "南昌软件有限公司");
        type(work, R.id.et_address_detail, "八一大道100号");
        work.findViewById(R.id.btn_compary_sure).performClick();
        // This refusal comes from the platform, so the test waits for the toast instead of taking
        // a single step.
        host.runUntil(a -> "公司地址所在地区有误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(work.isFinishing());
        // The form posted nothing on EventBus, so the refusal handed nothing back.
        assertTrue(application.heard.isEmpty());
    }

    /**
     * Education (EducationBackgroundEditActivity, "fromType" 1 as the application opens it): the
     * highest degree is picked from the platform's dictionary and the school typed; the platform
     * keeps it, the school goes back to the application and the form closes.
     */
    @Test
    public void educationIsSavedAndHandedBack() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13780000008", "secret123");
        EventBus.getDefault().register(application);
        Activity education = host.start(new Intent(host.app, EducationBackgroundEditActivity.class).putExtra("fromType", 1));
        pickFirst(host, education.findViewById(R.id.rl_education_degree));
        // The first degree in the platform's dictionary is 高中及以下.
        assertEquals("高中及以下", text(education, R.id.tv_education_degree));
        type(education, R.id.et_education_school, "南昌大学");
        education.findViewById(R.id.btn_education_submit).performClick();
        host.runUntil(a -> education.isFinishing());
        assertEquals("南昌大学", ((EducInfo) application.heard.get(0)).graduateSchool);
    }

    /**
     * Opens the contacts form as the application does: its onPause posts its contact list
     * (emergency contact, other contact) sticky, then it starts the screen with "fromType" 2.
     */
    private static Activity openContacts(AppHost host) throws Exception {
        // Two empty entries stand in for the application's emergency and other contact. The list
        // stays sticky until the test or tearDown removes it.
        ArrayList<ContactInfoDetail> list = new ArrayList<ContactInfoDetail>();
        list.add(new ContactInfoDetail());
        list.add(new ContactInfoDetail());
        EventBus.getDefault().postSticky(list);
        Activity contacts = host.start(new Intent(host.app, ContactsActivity.class).putExtra("fromType", 2));
        // The wait ends only once the add form's name field is on screen, not just inflated.
        host.runUntil(a -> contacts.findViewById(R.id.et_contact_name) != null
                && contacts.findViewById(R.id.et_contact_name).isShown());
        return contacts;
    }

    /** The contacts the platform holds for the logged-in user, asked as the contact list does. */
    private static List<ContactInfoDetail> savedContacts(AppHost host) throws Exception {
        QueyContactsReq req = new QueyContactsReq();
        req.userId = AppContext.getInstance().getUserId();
        req.pageNo = "1";
        // One page of up to 100 contacts covers every contact a test saves.
        req.pageSize = "100";
        // The result list is filled by the callback, so the wait below ends as soon as the
        // callback has run.
        final List<List<ContactInfoDetail>> result = new ArrayList<List<ContactInfoDetail>>();
        LoanService.getInstance().findContacts(req, new JsonResponseHandler<QueryContactsResp>(QueryContactsResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, QueryContactsResp resp) {
                result.add(resp.data.lnContactInfoList);
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String s, Throwable throwable) {
                // A null entry records a failed parse, which the assertNotNull below turns into a
                // test failure.
                result.add(null);
            }
        });
        host.runUntil(a -> !result.isEmpty());
        assertNotNull(result.get(0));
        return result.get(0);
    }

    /** Saves a card as CreditCardInfoEditActivity does after a verification. */
    private static void saveCard(AppHost host, String name, String no, String limit, String email) throws Exception {
        // The fields mirror what the editor sends after a verification, and the card is sent as a
        // fastjson string inside the request.
        com.telrenex.consume.beans.bean.CreditCardData card = new com.telrenex.consume.beans.bean.CreditCardData();
        card.userId = AppContext.getInstance().getUserId();
        card.creditHolderName = name;
        card.creditNo = no;
        card.creditAmount = limit;
        card.creditEmail = email;
        card.emailPwd = "mailpass";
        SubCreditCardReq req = new SubCreditCardReq();
        req.lnCreditCardInfo = com.alibaba.fastjson.JSON.toJSONString(card);
        // A one-element array lets the anonymous handler write the outcome; it stays null until
        // the callback has run.
        final String[] result = new String[1];
        LoanService.getInstance().saveCreditCard(req, new JsonResponseHandler<SubCreditCardResp>(SubCreditCardResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, SubCreditCardResp resp) {
                result[0] = resp.result;
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String s, Throwable throwable) {
                result[0] = "failed";
            }
        });
        host.runUntil(a -> result[0] != null);
        // The platform answers result "1" when the card is saved; any other value, including
        // "failed", fails the test.
        assertEquals("1", result[0]);
    }

    /** Clicks the picker row, waits for the picker window, and confirms its first entries. */
    static void pickFirst(AppHost host, View row) throws Exception {
        // The popup shown before the click is kept, so the wait ends only on a new popup and never
        // on one left from an earlier picker in the same test.
        PopupWindow before = shadowOf(host.app).getLatestPopupWindow();
        row.performClick();
        host.runUntil(a -> shadowOf(host.app).getLatestPopupWindow() != null
                && shadowOf(host.app).getLatestPopupWindow() != before
                && shadowOf(host.app).getLatestPopupWindow().isShowing());
        // The picker is confirmed without moving it, so its first entries become the choice.
        withText(shadowOf(host.app).getLatestPopupWindow().getContentView(), "确定").performClick();
    }

    /**
     * Sets the text of the EditText with this id; any other view type throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

}
