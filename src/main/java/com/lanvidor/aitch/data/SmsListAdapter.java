/*
 * Turns a list of Sms items into list rows showing address, text and formatted time, with an inbox
 * or sent icon and a background that marks whether the message has been read. Rows are recycled
 * through a ViewHolder stored in each view's tag.
 */
package com.lanvidor.aitch.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.callerex.Utility;
import com.lanvidor.aitch.R;

import java.util.ArrayList;
import java.util.Date;

public class SmsListAdapter extends ArrayAdapter<Sms>
{
    private Context _context;
    private OnInteractionListener _listener;

    private LayoutInflater _inflater;

    public interface OnInteractionListener
    {

    }

    public SmsListAdapter(Context context,
                               ArrayList<Sms> smsList,
                               OnInteractionListener interactionListener)
    {
        // Resource id 0 is passed because getView inflates sms_list_row itself.
        super(context, 0, smsList);

        _context = context;
        _listener = interactionListener;
    }

    @Override
    public View getView(int position,
                        View convertView,
                        ViewGroup parent)
    {
        ViewHolder viewHolder;

        if (_inflater == null)
        {
            _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // New rows look their child views up once; recycled rows read them back from the tag.
        if (convertView == null)
        {
            convertView = _inflater.inflate(R.layout.sms_list_row, null);
            viewHolder = new ViewHolder();

            viewHolder.smsTypeInboxImage = (ImageView)convertView.findViewById(R.id.smsTypeInboxImage);
            viewHolder.smsTypeSentImage = (ImageView)convertView.findViewById(R.id.smsTypeSentImage);
            viewHolder.smsAddressTextView = (TextView)convertView.findViewById(R.id.smsAddressText);
            viewHolder.smsMessageTextView = (TextView)convertView.findViewById(R.id.smsMessageText);
            viewHolder.smsTimeTextView = (TextView)convertView.findViewById(R.id.smsTimeText);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Sms sms = getItem(position);

        // Read messages get the light gray background and unread ones white; both branches set a
        // colour, so a recycled row never keeps its old one.
        if (sms.getIsRead())
        {
            convertView.setBackgroundColor(ContextCompat.getColor(_context, R.color.colorLighterGray));
        }
        else
        {
            convertView.setBackgroundColor(ContextCompat.getColor(_context, R.color.white));
        }

        // type 1 is inbox, type 2 is sent
        viewHolder.smsTypeInboxImage.setVisibility(sms.getType() == 1 ? View.VISIBLE : View.GONE);
        // A type other than 1 or 2 hides both icons.
        viewHolder.smsTypeSentImage.setVisibility(sms.getType() == 2 ? View.VISIBLE : View.GONE);
        viewHolder.smsAddressTextView.setText(sms.getAddress());
        viewHolder.smsMessageTextView.setText(sms.getMsg());
        // getTime() is used as milliseconds since the epoch, the unit the Date(long) constructor
        // expects.
        viewHolder.smsTimeTextView.setText(Utility.formatDateTime(new Date(sms.getTime())));

        return convertView;
    }

    private class ViewHolder
    {
        ImageView smsTypeInboxImage;
        ImageView smsTypeSentImage;
        TextView smsAddressTextView;
        TextView smsMessageTextView;
        TextView smsTimeTextView;
    }
}
