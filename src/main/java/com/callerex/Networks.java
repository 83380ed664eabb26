/*
 * Keeps a fixed table of network ids and names, with static lookups between ids, row indexes and
 * display text. The same table feeds a ListView as an adapter. Each row shows "id: name". When a
 * current index was given, that row gets a gray background.
 */
package com.callerex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class Networks extends BaseAdapter {

    /**
     * Column 0 holds the id as text and column 1 the name. Lookups by id compare strings, so an id
     * need not equal its row index.
     */
    private static final String m_Table[][] = {
            {"0", "Unknown"},
            {"1", "Vodafone"},
            {"2", "O2"},
            {"3", "Orange"},
            {"4", "TMobile"},
            {"5", "Virgin"},
            {"6", "Three"}
    };

    private Context m_Context;

    /**
     * Static, so all instances share it. The most recently constructed adapter decides which row
     * is highlighted.
     */
    private static int _currentIndex = -1;

    public Networks(Context cxt, int currentIndex) {
        m_Context = cxt;
        _currentIndex = currentIndex;
    }

    public static String getNetworkForNetworkId(int networkId) {
        // Maps id to row index to name. An id that is not in the table yields -1 and then null.
        return getNetworkAtIndex(getIndexForNetworkId(networkId));
    }

    public static String getNetworkAtIndex(int index) {
        return (index >= 0 && index < m_Table.length) ? m_Table[index][1] : null;
    }

    public static int getNetworkIdAtIndex(int index) {
        return (index >= 0 && index < m_Table.length) ? Integer.parseInt(m_Table[index][0]) : -1;
    }

    /**
     * Linear scan comparing the decimal string of networkId with column 0. For example, 4 matches
     * "4" at row 4, while 7 gives -1.
     */
    public static int getIndexForNetworkId(int networkId) {
        for (int i=0; i<m_Table.length; i++) {
            if (m_Table[i][0].equals(String.valueOf(networkId)))
                return i;
        }
        return -1;
    }

    public static String getDisplayStringAtIndex(int index) {
        // Index 2 gives "2: " followed by that row's name. Any index outside the table gives "Not
        // Selected".
        return (index >= 0 && index < m_Table.length) ? String.format("%s: %s", m_Table[index][0], m_Table[index][1]) : "Not Selected";
    }

    public static int getLength() {
        return m_Table.length;
    }

    @Override
    public int getCount() {
        return m_Table.length;
    }

    @Override
    public Object getItem(int position) {
        return getDisplayStringAtIndex(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = null;
        // A recycled row is reused as is. Only new rows get the padding, in raw pixels, and a 16
        // sp text size.
        if (convertView == null) {
            textView = new TextView(m_Context);
            textView.setPadding(30, 10, 10, 10);
            textView.setTextSize(16);
        } else {
            textView = (TextView) convertView;
        }

        textView.setText(getDisplayStringAtIndex(position));

        // With no current index the background is never touched. Otherwise every row is set, so a
        // recycled row drops a stale highlight.
        if (_currentIndex >= 0) {
            // Highlight the previously selected network, clear the others
            if (position == _currentIndex) {
                textView.setBackgroundColor(textView.getResources().getColor(android.R.color.darker_gray));
            } else {
                textView.setBackgroundColor(textView.getResources().getColor(android.R.color.transparent));
            }
        }

        return textView;
    }
}
