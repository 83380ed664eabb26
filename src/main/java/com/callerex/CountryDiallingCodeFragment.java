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

/**
 * Dialog listing every row of CountryDiallingCodes. Tapping a row reports that row's table index
 * to the host activity and then closes the dialog.
 */
public class CountryDiallingCodeFragment extends DialogFragment implements AdapterView.OnItemClickListener
{
    private int _countryDiallingCodeIndex = -1;
    private ListView _myList;

    private OnFragmentInteractionListener _listener;

    public interface OnFragmentInteractionListener
    {
        void onSelectCountryDiallingCode(int countryDiallingCodeIndex);
    }

    /**
     * index is a row of the CountryDiallingCodes table, or -1 when nothing is chosen yet. It is
     * kept in the arguments Bundle so the value survives when the fragment is re-created.
     */
    public static CountryDiallingCodeFragment newInstance(int index)
    {
        CountryDiallingCodeFragment fragment = new CountryDiallingCodeFragment();
        Bundle args = new Bundle();
        args.putInt("countryDiallingCodeIndex", index);
        fragment.setArguments(args);
        return fragment;
    }

    public CountryDiallingCodeFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Attaching to any other context fails here
        // rather than later on the first tap.
        if (context instanceof OnFragmentInteractionListener) {
            _listener = (OnFragmentInteractionListener)context;
        } else {
            throw new RuntimeException(context.toString()
                + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        _countryDiallingCodeIndex = getArguments().getInt("countryDiallingCodeIndex");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // requestFeature must run before the dialog window gets its content. DialogFragment sets
        // that content after onCreateView returns, so this call is early enough.
        View view = inflater.inflate(R.layout.country_dialling_code_dialog_fragment, null, false);

        _myList = (ListView) view.findViewById(R.id.list);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The adapter is built here because it needs the activity as its Context.
        CountryDiallingCodes countryList =
            new CountryDiallingCodes(getActivity(), _countryDiallingCodeIndex);
        _myList.setAdapter(countryList);
        _myList.setOnItemClickListener(this);

        // With -1 the list stays scrolled to the top.
        if (_countryDiallingCodeIndex >= 0)
        _myList.setSelection(_countryDiallingCodeIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        view.setSelected(true);
        // The list position is also the table index, because the adapter shows the table rows in
        // order and unfiltered.
        if (_listener != null)
        _listener.onSelectCountryDiallingCode(i);
        dismiss();
    }
}
