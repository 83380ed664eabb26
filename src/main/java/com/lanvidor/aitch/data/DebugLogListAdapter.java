/*
 * Shows debug log entries in a list, each row a formatted timestamp above the entry text.
 * ArrayAdapter holds the entry list passed in and supplies items by position. getView reuses
 * recycled row views, keeping their two text views in a ViewHolder stored in each row's tag so
 * they are looked up only once.
 */
package com.lanvidor.aitch.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callerex.Utility;
import com.lanvidor.aitch.R;

import java.util.ArrayList;
import java.util.Date;

public class  DebugLogListAdapter extends ArrayAdapter<DebugLogEntry> {

    // public section
    public interface OnInteractionListener {
    }

    // private variables
    private LayoutInflater _inflater;
    private Context _context;

    // private methods
    private class ViewHolder {
        TextView debugLogTimeTextView;
        TextView debugLogTextTextView;
    }

    // public methods
    public DebugLogListAdapter(Context context, ArrayList<DebugLogEntry> debugLogList) {
        // Resource id 0 because getView inflates its own row layout.
        super(context, 0, debugLogList);
        _context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // The inflater is fetched on the first getView call and kept for later rows.
        if (_inflater == null) {
            _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            convertView = _inflater.inflate(R.layout.debug_log_list_row, null);
            viewHolder = new ViewHolder();

            viewHolder.debugLogTimeTextView = (TextView) convertView.findViewById(R.id.debugLogTime);
            viewHolder.debugLogTextTextView = (TextView) convertView.findViewById(R.id.debugLogText);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder from when it was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DebugLogEntry dbgLog = getItem(position);

        long time = dbgLog.getTime();

        // The stored epoch milliseconds become a Date for Utility.formatDateTime.
        viewHolder.debugLogTimeTextView.setText(Utility.formatDateTime(new Date(time)));
        viewHolder.debugLogTextTextView.setText(dbgLog.getText());

        return convertView;
    }
}
