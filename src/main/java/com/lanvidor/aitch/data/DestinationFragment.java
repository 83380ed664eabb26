/*
 * Shows the destination table in a dialog without a title and reports the tapped row. newInstance
 * stores the starting index in the arguments, onCreate reads it back, and onActivityCreated hands
 * it to a Destinations adapter, which highlights that row, and the list scrolls to it. A tap sends
 * the row position, which equals the table index, to the Activity captured in onAttach, and then
 * the dialog closes.
 */
package com.lanvidor.aitch.data;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.lanvidor.aitch.R;

/**
 * Dialog listing the test destinations, in the style of com.callerex.NetworkFragment. The tapped
 * row's table index goes to the hosting Activity, which must implement
 * OnFragmentInteractionListener.
 */
public class DestinationFragment extends DialogFragment implements AdapterView.OnItemClickListener
{
    private OnFragmentInteractionListener _listener;
    private ListView _myList;
    /**
     * -1 means no destination has been chosen yet.
     */
    private int _destinationIndex = -1;

    public interface OnFragmentInteractionListener
    {
        void onSelectDestination(int index);
    }

    public static DestinationFragment newInstance(int destinationIndex)
    {
        DestinationFragment fragment = new DestinationFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the index survives the fragment being recreated.
        args.putInt("destinationIndex", destinationIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener)
        {
            _listener = (OnFragmentInteractionListener) context;
        }
        else
        {
            // Fails when the fragment attaches, not on the first tap.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        _destinationIndex = getArguments().getInt("destinationIndex");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.destination_dialog_fragment, null, false);
        _myList = (ListView) view.findViewById(R.id.list);
        // requestFeature must run before the dialog's content is set, which happens after
        // onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Building the adapter also sets Destinations' static highlighted index.
        _myList.setAdapter(new Destinations(getActivity(), _destinationIndex));
        _myList.setOnItemClickListener(this);

        // With -1 the list is not scrolled.
        if (_destinationIndex >= 0)
            _myList.setSelection(_destinationIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        view.setSelected(true);

        if (_listener != null)
            _listener.onSelectDestination(position);

        dismiss();
    }
}
