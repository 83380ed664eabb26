/*
 * Turns a list of Schedule items into list rows, each showing the schedule's destinations joined
 * by spaces, an icon for its kind and its daily minimum and maximum, on a background that reflects
 * whether it is enabled. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.lanvidor.aitch.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvidor.aitch.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListAdapter extends ArrayAdapter<Schedule>
{
    private Context _context;
    private OnInteractionListener _listener;

    private LayoutInflater _inflater;

    public interface OnInteractionListener
    {

    }

    public ScheduleListAdapter(Context context,
                               ArrayList<Schedule> scheduleList,
                               OnInteractionListener interactionListener)
    {
        // Resource id 0 is passed because getView inflates its own row layout instead of relying
        // on the adapter's default one.
        super(context, 0, scheduleList);

        _context = context;
        _listener = interactionListener;
    }

    @Override
    public View getView(int position,
                        View convertView,
                        ViewGroup parent)
    {
        ViewHolder viewHolder;

        // The inflater is fetched once, when the first row is drawn.
        if (_inflater == null)
        {
            _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // A new row has its child views looked up once and stored in its tag; a recycled row reads
        // them back from the tag.
        if (convertView == null)
        {
            convertView = _inflater.inflate(R.layout.schedule_list_row, null);
            viewHolder = new ViewHolder();

            viewHolder.scheduleTypeSmsImage = (ImageView)convertView.findViewById(R.id.scheduleTypeSmsImage);
            viewHolder.scheduleTypeCallImage = (ImageView)convertView.findViewById(R.id.scheduleTypeCallImage);
            viewHolder.scheduleDestinationsTextView = (TextView)convertView.findViewById(R.id.scheduleDestinationsText);
            viewHolder.scheduleInfoTextView = (TextView)convertView.findViewById(R.id.scheduleInfoText);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field below is set on each call, both icons included, so a recycled row never
        // keeps state from the item it showed before.
        Schedule schedule = getItem(position);

        if (schedule.getEnabled())
        {
            convertView.setBackgroundColor(ContextCompat.getColor(_context, R.color.scheduleEnabled));
        }
        else
        {
            convertView.setBackgroundColor(ContextCompat.getColor(_context, R.color.scheduleDisabled));
        }

        String destinationsString = "";
        String scheduleInfoString = "";
        // type 1 is a call schedule, anything else is an sms schedule
        if (schedule.getType() == 1)
        {
            // The cast relies on getType() matching the subclass; SmsSchedule sets type 0 in init
            // and rejects any other type when read from JSON.
            CallSchedule callSchedule = (CallSchedule)schedule;
            List<String> destinations = callSchedule.getDestinationList();
            // Example: destinations "5551234" and "5559876" give "5551234 5559876"; an empty list
            // leaves the text empty.
            for (int i = 0; i < destinations.size(); i++)
            {
                String destination = destinations.get(i);
                if (!TextUtils.isEmpty(destinationsString))
                {
                    destinationsString += " ";
                }
                destinationsString += destination;
            }

            viewHolder.scheduleTypeSmsImage.setVisibility(View.INVISIBLE);
            viewHolder.scheduleTypeCallImage.setVisibility(View.VISIBLE);

            // Call limits carry a minute unit, e.g. "Min:5min, Max:30min", while the SMS limits
            // below are plain counts such as "Min:2, Max:10".
            scheduleInfoString = String.format("Min:%dmin, Max:%dmin",
                callSchedule.getMinimumDailyCallLength(),
                callSchedule.getMaximumDailyCallLength());
        }
        else
        {
            SmsSchedule smsSchedule = (SmsSchedule)schedule;
            List<String> destinations = smsSchedule.getDestinationList();
            for (int i = 0; i < destinations.size(); i++)
            {
                String destination = destinations.get(i);
                if (!TextUtils.isEmpty(destinationsString))
                {
                    destinationsString += " ";
                }
                destinationsString += destination;
            }

            viewHolder.scheduleTypeSmsImage.setVisibility(View.VISIBLE);
            viewHolder.scheduleTypeCallImage.setVisibility(View.INVISIBLE);

            scheduleInfoString = String.format("Min:%d, Max:%d",
                smsSchedule.getMinimumDailySendCount(),
                smsSchedule.getMaximumDailySendCount());
        }

        viewHolder.scheduleDestinationsTextView.setText(destinationsString);
        viewHolder.scheduleInfoTextView.setText(scheduleInfoString);

        return convertView;
    }

    /**
     * Caches a row's child views so that recycled rows skip the layout search.
     */
    private class ViewHolder
    {
        ImageView scheduleTypeSmsImage;
        ImageView scheduleTypeCallImage;
        TextView scheduleDestinationsTextView;
        TextView scheduleInfoTextView;
    }
}
