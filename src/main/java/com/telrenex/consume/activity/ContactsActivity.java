/*
 * Hosts two fragments, a contact add form and a contact list, in one container and switches
 * between them. showFragment builds a single transaction that hides every fragment created so far
 * and then adds or shows the requested one, recording it in currentFragment. The first fragment
 * shown comes either from the from_type and from_state intent extras in loadData or from a sticky
 * EventBus contact list, which opens the add form with that list. The title back button and the
 * hardware back key share one rule: return from the add form to the list, or close the activity.
 */
package com.telrenex.consume.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.beans.bean.ContactInfoDetail;
import com.telrenex.consume.fragment.ContactAddFragment;
import com.telrenex.consume.fragment.ContactListFragmet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactsActivity extends BaseMXActivity {

    public enum Contacts {
        Add(0), List(1);

        private final int value;

        private Contacts(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public FragmentManager fragmentManager;
    /**
     * 当前显示的Fragment
     */
    private Fragment currentFragment = null;
    /**
     * 存放Fragment
     */
    private Map<Contacts, BaseMinXinFragment> fragments = new HashMap<Contacts, BaseMinXinFragment>();

    /**
     * Scratch reference that attachOrShowFragment sets to the fragment it just looked up or
     * created; currentFragment holds the same value once that method returns.
     */
    private BaseMinXinFragment fragment;

    /**
     * 是否已填写查询联系人列表
     */
    public boolean formState;

    /**
     * 来源
     */
    public int formType=1;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_contacts;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("联系人信息");
        setTitleLeftText("",new OnTitleLeftClickListener() {//返回按钮
            @Override
            public void onTitleLeftClick() {
                // Back from the add form returns to the list only when the screen was opened with
                // from_type 2 and the list fragment already exists; in every other case the
                // activity closes. onKeyUp applies the same test to the hardware back key.
                if(2==formType & currentFragment instanceof ContactAddFragment & fragments.containsKey(Contacts.List)){
                    showFragment(Contacts.List);
                }else{
                    finish();
                }
            }
        });
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering also delivers any sticky contact list posted before this activity started,
        // which opens the add form.
        EventBus.getDefault().register(this);
    }

    /**
     * Sticky, so a list posted before registration still reaches this screen; it is passed to the
     * add fragment under the key "list".
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(ArrayList<ContactInfoDetail> arraylist){
        Bundle bundle=new Bundle();
        bundle.putSerializable("list",arraylist);
        ContactsActivity.this.showFragment(Contacts.Add,bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the sticky list so that a later ContactsActivity does not receive a stale one and
        // open the add form with it.
        EventBus.getDefault().removeStickyEvent(ArrayList.class);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {
        formType=getIntent().getIntExtra("from_type",1);
        // With the default from_type of 1 nothing is shown here; the container stays empty unless
        // the sticky contact list event opens the add form.
        if(1!=formType){
            formState=getIntent().getBooleanExtra("from_state",false); //是否已填写查询联系人列表
            if(formState){
                ContactsActivity.this.showFragment(Contacts.List);
            }else{
                ContactsActivity.this.showFragment(Contacts.Add);
            }
        }
    }

    /**
     * Each call hides all fragments created so far before adding or showing the requested one, so
     * only that one is left visible. Only the first Bundle in args is used.
     */
    public void showFragment(final Contacts contact, final Bundle... args) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        attachOrShowFragment(contact, transaction, args);
        switch (contact) {
            case Add:
                setTitleRightText("",null);
                break;
            case List:
                // The right title button exists only on the list; on the add form it is cleared
                // with empty text and a null listener.
                setTitleRightText("添加",new OnTitleRightClickListener() {
                    @Override
                    public void onTitleRightClick() {
                        showFragment(Contacts.Add);
                        notePointUmeng("ts_05_02_01_1");
                    }
                });
                break;

        }
        transaction.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_right_out);
        transaction.commit();
    }


    /**
     * 用来隐藏全部fragment
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        for (Map.Entry<Contacts, BaseMinXinFragment> entry : fragments.entrySet()) {
            transaction.hide(entry.getValue());
        }
    }

    /**
     * 显示或添加contact对应的fragment
     */
    private void attachOrShowFragment(Contacts contact, FragmentTransaction transaction, Bundle[] args) {
        fragment = fragments.get(contact);
        // Fragments are created once per enum value and then reused; a new one gets args[0] as its
        // arguments, or an empty Bundle so that later calls can merge into it.
        if (fragment == null) {
            switch (contact) {
                case Add:
                    fragment = new ContactAddFragment();
                    break;
                case List:
                    fragment = new ContactListFragmet();
                    break;
            }
            fragments.put(contact, fragment);
            if (args != null && args.length > 0) {
                Bundle bundle = args[0];
                fragment.setArguments(bundle);
            } else {
                fragment.setArguments(new Bundle());
            }
            transaction.add(R.id.container, fragment);
        } else {
            // For a reused fragment the new arguments are merged into the old ones, so keys from
            // earlier calls stay unless overwritten.
            if (args != null && args.length > 0) {
                // Every fragment is created with an arguments bundle, so getArguments() is set here.
                fragment.getArguments().putAll(args[0]);
            }
            transaction.show(fragment);
        }
        // Read by the back handling, which checks whether the add form is the fragment on screen.
        currentFragment = fragment;

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isActivityFinish = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(2==formType & currentFragment instanceof ContactAddFragment & fragments.containsKey(Contacts.List)){
                showFragment(Contacts.List);
            }else{
                finish();
            }
            // The back key is always reported as handled, whether the list was shown or the
            // activity finished.
            isActivityFinish = true;
        } else {
            isActivityFinish = super.onKeyUp(keyCode, event);
        }
        return isActivityFinish;
    }
}
