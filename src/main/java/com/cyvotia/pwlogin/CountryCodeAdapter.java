/*
 * Shows a list of country codes in an Android list view and reports which row the user tapped.
 * setCountryCodes swaps in a new list and asks the view to redraw. getView builds a row the first
 * time and reuses it after that, caching its three views in a ViewHolder kept as the row's tag.
 * Each row shows the area code and the zh_CN display name, and a tap hands that row's CountryCode
 * to the registered listener.
 */
package com.cyvotia.pwlogin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.authncenter.common.bean.rsp.CountryCode;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before any data is set; setCountryCodes must not pass
     * null, or getCount throws a NullPointerException.
     */
    private List<CountryCode> countryCodes = new ArrayList<>();
    private OnItemClickListener itemListener;

    /**
     * item点击事件的回调接口
     */
    public interface OnItemClickListener {

        void onItemClick(CountryCode countryCode);

    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setCountryCodes(List<CountryCode> countryCodes) {
        this.countryCodes = countryCodes;
        notifyDataSetChanged();


    }

    @Override
    public int getCount() {
        return countryCodes.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Read before the reuse check and kept final so the click listener below can capture this
        // row's item.
        final CountryCode countryCode = countryCodes.get(i);
        ViewHolder holder;
        // A null view means no recycled row is available, so one is inflated and its views are
        // looked up once; a recycled row gets them back from its tag.
        if (null == view) {
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
            view = mInflater.inflate(R.layout.item_country_code_layout_pw, null);
            holder.titleView = view.findViewById(R.id.item_account_title);
            holder.nameView = view.findViewById(R.id.item_account_name);
            holder.rootLayout = view.findViewById(R.id.rl);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.nameView.setText(countryCode.getAreaCode());

        // Always uses the zh_CN name, whatever the device locale; a CountryCode without a display
        // mapping would throw here.
        holder.titleView.setText(countryCode.getDisplayMapping().getZh_CN());

        // Set again on every bind because a recycled row must report the item it now shows, not
        // the one it was built for.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so the listener can be registered after rows are already
                // bound.
                if (itemListener != null) {
                    itemListener.onItemClick(countryCode);
                }
            }
        });

        return view;
    }

    static class ViewHolder {
        private TextView titleView;
        private TextView nameView;
        private RelativeLayout rootLayout;
    }
}
