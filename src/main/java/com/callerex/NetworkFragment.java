/*
 * Shows the Networks list in a dialog without a title bar, reports the tapped row's position to
 * the host activity, then closes. The starting row index is passed in the arguments bundle by
 * newInstance and read in onCreate. That index both highlights its row and scrolls the list to it.
 */
package com.callerex;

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

public class NetworkFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    private OnFragmentInteractionListener _listener;
    private ListView _myList;
    /**
     * Row index of the current network, where -1 means none. It is a table position, not a network
     * id.
     */
    private int _networkIndex = -1;

    public NetworkFragment() {
    }

    public static NetworkFragment newInstance(int networkIndex) {
        NetworkFragment fragment = new NetworkFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the index survives the system recreating the fragment.
        args.putInt("networkIndex", networkIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host activity cannot receive the choice.
        if (context instanceof OnFragmentInteractionListener) {
            _listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to come from newInstance; without arguments getArguments returns
        // null.
        _networkIndex = getArguments().getInt("networkIndex");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.network_dialog_fragment, null, false);
        _myList = (ListView) v.findViewById(R.id.list);
        // Removes the dialog's title bar so the list fills the window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Adapter listing the available networks
        Networks networks = new Networks(getActivity(), _networkIndex);

        _myList.setAdapter(networks);

        // Make listview items clickable
        _myList.setOnItemClickListener(this);

        // If a network was previously selected then scroll to it
        if (_networkIndex >= 0)
            _myList.setSelection(_networkIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the row index. Networks.getNetworkIdAtIndex turns it into an id.
        view.setSelected(true);

        if (_listener != null)
            _listener.onSelectNetwork(position);

        // Closes after reporting, so each tap makes exactly one selection.
        dismiss();
    }

    public interface OnFragmentInteractionListener {
        void onSelectNetwork(int position);
    }
}
