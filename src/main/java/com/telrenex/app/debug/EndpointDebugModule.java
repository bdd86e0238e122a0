/*
 * Provides a debug drawer panel for choosing the server base URL: a list of preset and entered
 * URLs, with the current one in cyan, and a text field for typing a new one. Both paths hand the
 * URL to EndpointManager, whose setUrl stores it and schedules an app restart. Picking an entry
 * from the list also clears user data when the URL differs, and posts EndpointChangedEvent so the
 * hosting screen closes. The URL lists are static, filled once when the class loads and shared by
 * every instance, and entered URLs are appended to the history and written to a file in the app's
 * files directory.
 */
package com.telrenex.app.debug;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class EndpointDebugModule implements io.palaima.debugdrawer.base.DebugModule {

    /**
     * Reads the static urlHistory, so the adapters of all instances show the same list.
     */
    BaseAdapter adapter = new EndpointListAdapter();
    static List<String> presetUrls = new ArrayList<>();
    static List<String> urlHistory = new ArrayList<>();
    ListView listView;

    static {
        // Runs after the two list initializers above, so both lists exist when loadUrlLists fills
        // them; it also calls EndpointManager.getInstance(), so the manager is created here if it
        // does not exist yet.
        loadUrlLists();
    }

    @Override @NonNull
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.layout_debug, null);
        final EditText et_url = (EditText) view.findViewById(R.id.et_url);

        View btn_ok = view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newUrl = et_url.getText().toString().trim();
                // setUrl saves the URL and starts the delayed restart, so the list refresh below
                // only shows until the process is killed.
                EndpointManager.getInstance().setUrl(newUrl);
                addToHistory(newUrl);
                adapter.notifyDataSetChanged();
                // The list's height is fixed to the sum of its rows, so it must be re-measured
                // once a row is added.
                fitListViewHeight(listView);
                et_url.setText("");
            }
        });

        // The OK listener above reads this field only when clicked, so it already sees the list
        // assigned here.
        listView =(ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        fitListViewHeight(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes urlHistory directly, the same list the adapter draws, so
                // rows and entries line up.
                String url = urlHistory.get(position);
                // User data is cleared only when switching to a different URL; re-selecting the
                // current one keeps it, although setUrl still restarts the app.
                if (!url.equals(EndpointManager.getInstance().getUrl())) {
                    AppContext.getInstance().clearUserData();
                }
                EndpointManager.getInstance().setUrl(url);

                // Only URLs that are not presets are copied into the field for editing.
                if (!presetUrls.contains(url)) {
                    et_url.setText(url);
                }
                adapter.notifyDataSetChanged();
                ToastUtils.showShortToast(this, "Endpoint:" + url);
                // DebugViewActivity closes itself on this event.
                EventBus.getDefault().post(new EndpointChangedEvent());
            }
        });

        return view;
    }

    /**
     * A URL already in the list is appended again, so it then appears twice.
     */
    private void addToHistory(String url) {
        urlHistory.add(url);
        saveHistory();
    }

    /**
     * Fills the presets only while that list is empty, putting the current URL at the front when
     * it is not one of the three fixed ones, then resets the history to a copy of the presets; for
     * example, a stored URL outside the three gives four entries with that URL at index 0.
     */
    private static void loadUrlLists() {
        if (presetUrls == null || presetUrls.size() <= 0) {
            /** REST API服务器地址 **/
            presetUrls.add("https://192.168.9.208:8440/investApp/");
            presetUrls.add("https://app.lending.example/investApp/");
            presetUrls.add("https://10.10.99.241:8445/investApp/");
            if (!presetUrls.contains(EndpointManager.getInstance().getUrl())) {
                presetUrls.add(0, EndpointManager.getInstance().getUrl());
            }
        }
        urlHistory.clear();
        urlHistory.addAll(presetUrls);
    }

    private void saveHistory() {
        Context context = AppContext.getContext();
        try {
            // Serializes the whole history list and replaces the file each time; failures are only
            // printed, so the in-memory history is unaffected.
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir() + "/cache.urls")));
            oos.writeObject(urlHistory);
            oos.flush();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new TextView for every row without reusing convertView; getItem and getItemId both
     * return the position.
     */
    class EndpointListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return urlHistory.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(AppContext.getContext());
            String str = urlHistory.get(position);
            view.setText(str);
            view.setTextColor(Color.WHITE);
            view.setTextSize(16);
            view.setSingleLine();
            // The exact string comparison means a URL differing only by a trailing slash is not
            // marked as active.
            if (str.equals(EndpointManager.getInstance().getUrl())) {
                view.setTextColor(Color.CYAN);
            }
            return view;
        }
    }

    @Override
    public void onOpened() {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
    /**
     * Sets the list's height to the sum of its measured row heights plus the dividers between
     * rows, so every row shows without the list scrolling; for example, three 40 px rows with 2 px
     * dividers give 3*40 + 2*2 = 124.
     */
    public static void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, listView);
            // A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
            // size.
            view.measure(0, 0);
            height += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }
    /**
     * Carries no data; the event type alone is the signal.
     */
    public static class EndpointChangedEvent {
    }
}
