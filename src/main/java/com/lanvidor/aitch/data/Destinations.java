/*
 * Supplies the fixed list of test destinations to a ListView and to callers that look them up by
 * index. The static lookups turn an index into a Destination or a label line, and any index
 * outside the table counts as no choice. The adapter draws one plain TextView per row and shades
 * the row that matches the index given at construction.
 */
package com.lanvidor.aitch.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter over a fixed table of test destinations, in the style of com.callerex.Networks. A row
 * position is always the table index.
 */
public class Destinations extends BaseAdapter
{
    /**
     * Column 0 holds the number in international digits and column 1 its label.
     */
    private static final String[][] m_Table = {
            {"447700900001", "Test GB 1"},
            {"447700900002", "Test GB 2"},
            {"447700900003", "Test GB 3"},
            {"12025550101", "Test US 1"},
            {"12025550102", "Test US 2"}
    };

    private Context m_Context;

    /**
     * Static like Networks: the most recent constructor call sets the highlighted index.
     */
    private static int _currentIndex = -1;

    public Destinations(Context context, int currentIndex)
    {
        m_Context = context;
        _currentIndex = currentIndex;
    }

    /**
     * Null outside the table, -1 included.
     */
    public static Destination getDestinationAtIndex(int index)
    {
        return (index >= 0 && index < m_Table.length) ? new Destination(m_Table[index][0]) : null;
    }

    public static String getDisplayStringAtIndex(int index)
    {
        // Example: index 3 gives "Test US 1: 12025550101", and any index outside the table gives
        // "Not Selected".
        return (index >= 0 && index < m_Table.length) ? String.format("%s: %s", m_Table[index][1], m_Table[index][0]) : "Not Selected";
    }

    @Override
    public int getCount()
    {
        return m_Table.length;
    }

    @Override
    public Object getItem(int position)
    {
        return getDisplayStringAtIndex(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position, which is also the table index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView textView;
        // Recycled rows are always TextViews made here, so the cast holds and they keep their
        // padding and text size.
        if (convertView == null)
        {
            textView = new TextView(m_Context);
            textView.setPadding(30, 10, 10, 10);
            textView.setTextSize(16);
        }
        else
        {
            textView = (TextView) convertView;
        }

        textView.setText(getDisplayStringAtIndex(position));

        // With -1 the background is left unchanged.
        if (_currentIndex >= 0)
        {
            textView.setBackgroundColor(textView.getResources().getColor(
                    (position == _currentIndex) ? android.R.color.darker_gray : android.R.color.transparent));
        }

        return textView;
    }
}
