/*
 * Supplies the rows of a message list and picks a layout for each message. A message with id 0 is
 * centred, one whose source matches the given own number is right-aligned, and any other is
 * left-aligned. The adapter keeps the list object it is given and reads count and items from it
 * directly.
 */
package com.lanvidor.aitch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvidor.aitch.data.Message;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {


    private String _myNumber;
    private List<Message> _messageList;

    private Context _context;

    public MessageListAdapter(Context context, String myNumber, List<Message> messageList) {
        _context = context;
        _myNumber = myNumber;
        _messageList = messageList;
    }

    @Override
    public int getCount() {
        return _messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return _messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place, not the message.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        LayoutInflater layoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Message message = _messageList.get(position);

        // Id 0 marks a centred row, which gets no source label.
        if (message.getId() == 0) {
            view = layoutInflater.inflate(R.layout.list_item_message_centre, null);
        } else {
            // A null own number puts every message on the left.
            if (_myNumber != null && _myNumber.equals(message.getSource())) {
                view = layoutInflater.inflate(R.layout.list_item_message_right, null);
            } else {
                view = layoutInflater.inflate(R.layout.list_item_message_left, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.message_label);
            textView.setText(message.getSource());
        }

        TextView textView = (TextView) view.findViewById(R.id.message_text);
        // Checked because a layout may lack message_text; a null message hides the text view
        // instead of showing it empty.
        if (textView != null) {
            if (message.getMessage() != null) {
                textView.setText(message.getMessage());
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        return view;
    }
}
