/*
 * Backs an autocomplete drop-down of bank names. The full list lives in items, while the rows
 * shown come from suggestions, which only the filter's publishResults assigns. Typing runs
 * SuggestionFilter: empty input returns a copy of every item, and other input returns the items
 * that contain the typed text, ignoring case, capped at maxResults. Each row is a single text view
 * reused through a ViewHolder in the view's tag.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.telrenex.R;

import java.util.ArrayList;
import java.util.List;

public class BankListAdapter extends BaseAdapter implements Filterable {

    private Context context ;

    private SuggestionFilter filter;

    private List<String> suggestions;

    private ArrayList<String> items;

    /**
     * Guards the copy taken of items when the input is empty, because filtering runs on a
     * background thread.
     */
    private final Object lock = new Object();

    /**
     * Upper bound on matches; zero or a negative value disables the cap.
     */
    private int maxResults = 10;

    public BankListAdapter(Context context, ArrayList<String> items, int maxResults) {
        super();
        this.context= context;
        this.items = items;
        this.maxResults = maxResults;
    }

    /**
     * Replaces only the source list; the shown suggestions change on the next filter pass.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    /**
     * One filter instance is created lazily and reused for every query.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new SuggestionFilter();
        }
        return filter;
    }

    @Override
    public int getCount() {
        return suggestions.size() > 0 ? suggestions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_autocomplete,null);
            viewHolder.textView = (TextView)convertView.findViewById(R.id.simple_item_0);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String bank = suggestions.get(position);
        viewHolder.textView.setText(bank);

        return convertView;
    }


    class ViewHolder{
        TextView textView;
    }


    private class SuggestionFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    // A fresh list, so the published result is separate from items itself.
                    ArrayList<String> list = new ArrayList<String>(items);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<String> values = items;
                int count = values.size();

                ArrayList<String> newValues = new ArrayList<String>(count);

                for (int i = 0; i < count; i++) {
                    String value = values.get(i);
                    String valueText = value.toLowerCase();
                    // Matches anywhere in the name, not only at its start: typing "an" keeps
                    // "Bank", since "bank" contains "an".
                    if (valueText.contains(prefixString)) {
                        newValues.add(value);
                    }
                    // Stops once maxResults matches are collected. With 10, the loop breaks as
                    // soon as the list holds 10 entries.
                    if (maxResults > 0 && newValues.size() > maxResults - 1) {
                        break;
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            suggestions = (List<String>) results.values;
            // An empty result invalidates the data set rather than only notifying a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
