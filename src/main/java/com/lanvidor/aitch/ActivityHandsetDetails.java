/*
 * Screen for editing the handset's identifier, its mobile number with a country, its home network
 * with a country and MCC/MNC, and a roaming network with the same pair. Values load from
 * AppPreferences on a fresh start, or from the saved Bundle after recreation. Every path the code
 * uses to fill the form goes through the update methods, which detach the network text watchers
 * while they set text. The form can be filled by hand, by the shared country picker, by the result
 * of ActivityIdentifyNumber, or from TelephonyManager. Saving sends the values through
 * SetHandsetDetails and writes them to AppPreferences only once it reports success; back, reset
 * and clear compare against or overwrite those same preferences.
 */
package com.lanvidor.aitch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callerex.CountryDiallingCodeFragment;
import com.callerex.CountryDiallingCodes;
import com.callerex.DialogHelper;
import com.lanvidor.aitch.api.SetHandsetDetails;
import com.lanvidor.aitch.data.AppPreferences;

/**
 * Implements the picker's listener so the country dialog reports the chosen index back through
 * onSelectCountryDiallingCode.
 */
public class ActivityHandsetDetails extends AppCompatActivity implements CountryDiallingCodeFragment.OnFragmentInteractionListener {


	/**
	 * Request code that ties the ActivityIdentifyNumber launch in startIdentifyNumber to its
	 * handling in onActivityResult.
	 */
	private static final int REQUEST_CODE_IDENTIFY_NUMBER = 1001;

	@BindView(R.id.handset_details_scroll_view) ScrollView _scrollView;
	@BindView(R.id.busy_progress) View _busyProgressView;
	@BindView(R.id.busy_progress_message) TextView _busyProgressMessageView;

	@BindView(R.id.handsetIdentifierEdit) EditText _handsetIdentifierEdit;

	@BindView(R.id.handsetMobileNumberCountryButton) Button _handsetMobileNumberCountryButton;
	/**
	 * Index into CountryDiallingCodes for the number's country; -1 means none and shows as NONE on
	 * the button.
	 */
	private int _handsetMsisdnCountryCodeIndex = -1;

	@BindView(R.id.handsetMobileNumberEdit) EditText _handsetMobileNumberEdit;

	@BindView(R.id.handsetNetworkCountryButton) Button _handsetNetworkCountryButton;
	private int _handsetNetworkCountryCodeIndex = -1;
	/**
	 * MCC/MNC string paired with the home network name. It is never shown in the form, only saved
	 * and sent, and it is emptied whenever the user types over the name.
	 */
	private String _handsetNetworkMccMnc;

	@BindView(R.id.handsetNetworkEdit) EditText _handsetNetworkEdit;

	@BindView(R.id.handsetNetworkRoamCountryButton) Button _handsetNetworkRoamCountryButton;
	/**
	 * Roaming counterparts of the network country index and MCC/MNC, with the same -1 and
	 * empty-string meaning for none.
	 */
	private int _handsetNetworkRoamCountryCodeIndex = -1;
	private String _handsetNetworkRoamMccMnc;

	@BindView(R.id.handsetNetworkRoamEdit) EditText _handsetNetworkRoamEdit;



	/**
	 * Reacts only to user edits, because every programmatic change goes through updateNetwork,
	 * which detaches this watcher first. A hand-typed name drops the country and MCC/MNC that came
	 * with the previous name, so the button falls back to NONE.
	 */
	private TextWatcher networkTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) { }

		@Override
		public void afterTextChanged(Editable s) {
			// The MCC/MNC becomes an empty string rather than null, matching what onActivityResult
			// and identifyNetwork store when there is none.
			_handsetNetworkCountryCodeIndex = -1;
			_handsetNetworkMccMnc = "";
			updateNetworkCountry(_handsetNetworkCountryCodeIndex);
		}
	};


	/**
	 * Same rule for the roaming name: typing clears its country index and MCC/MNC, and
	 * updateNetworkRoam detaches this watcher while it sets text.
	 */
	private TextWatcher networkRoamTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) { }

		@Override
		public void afterTextChanged(Editable s) {
			_handsetNetworkRoamCountryCodeIndex = -1;
			_handsetNetworkRoamMccMnc = "";
			updateNetworkRoamCountry(_handsetNetworkRoamCountryCodeIndex);
		}
	};


	/**
	 * Records which of the three country buttons opened the shared picker: msisdn, network,
	 * networkRoam, or null before any click. It is saved with the instance state so a picker
	 * restored after recreation still routes its answer to the right field.
	 */
	private String _countryCodeSelect = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handset_details);

		// Binding must run before any view field is touched; the watcher registrations and update
		// calls below all use the bound views.
		ButterKnife.bind(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		_handsetNetworkEdit.addTextChangedListener(networkTextWatcher);
		_handsetNetworkRoamEdit.addTextChangedListener(networkRoamTextWatcher);
		// The names are restored below with their countries; the views' own restore, after
		// onCreate, would fire the watchers and clear those countries.
		_handsetNetworkEdit.setSaveEnabled(false);
		_handsetNetworkRoamEdit.setSaveEnabled(false);

		String handsetIdentifier;
		String handsetMsisdn;
		String handsetNetwork;
		String handsetNetworkRoam;

		// After recreation the Bundle takes precedence over preferences, so unsaved edits survive.
		// Keys match those written in onSaveInstanceState, and missing indexes default to -1.
		if (savedInstanceState != null) {
			handsetIdentifier = savedInstanceState.getString("identifier");
			_handsetMsisdnCountryCodeIndex = savedInstanceState.getInt("msisdnCountryIndex", -1);
			handsetMsisdn = savedInstanceState.getString("msisdn");
			handsetNetwork = savedInstanceState.getString("network");
			_handsetNetworkCountryCodeIndex = savedInstanceState.getInt("networkCountryIndex", -1);
			_handsetNetworkMccMnc = savedInstanceState.getString("networkMccMnc");
			handsetNetworkRoam = savedInstanceState.getString("networkRoam");
			_handsetNetworkRoamCountryCodeIndex = savedInstanceState.getInt("networkRoamCountryIndex", -1);
			_handsetNetworkRoamMccMnc = savedInstanceState.getString("networkRoamMccMnc");
			_countryCodeSelect = savedInstanceState.getString("countryCodeSelect");
		} else {
			// A fresh start loads the stored details; the number's country is looked up only when
			// the stored code is non-empty, otherwise its index stays -1.
			handsetIdentifier = AppPreferences.getHandsetIdentifier();
			_handsetMsisdnCountryCodeIndex = -1;
			String country = AppPreferences.getHandsetMsisdnCountry();
			if (!TextUtils.isEmpty(country)) {
				_handsetMsisdnCountryCodeIndex = CountryDiallingCodes.getIndexForCountryCode(country);
			}
			handsetMsisdn = AppPreferences.getHandsetMsisdn();
			handsetNetwork = AppPreferences.getHandsetNetwork();
			_handsetNetworkCountryCodeIndex = CountryDiallingCodes.getIndexForCountryCode(AppPreferences.getHandsetNetworkCountry());
			_handsetNetworkMccMnc = AppPreferences.getHandsetNetworkMccMnc();
			handsetNetworkRoam = AppPreferences.getHandsetNetworkRoam();
			_handsetNetworkRoamCountryCodeIndex = CountryDiallingCodes.getIndexForCountryCode(AppPreferences.getHandsetNetworkRoamCountry());
			_handsetNetworkRoamMccMnc = AppPreferences.getHandsetNetworkRoamMccMnc();
		}

		// The name setters detach the watchers, so filling the network fields here does not clear
		// the country indexes and MCC/MNC values just loaded.
		updateIdentifier(handsetIdentifier);
		updateMsisdnCountry(_handsetMsisdnCountryCodeIndex);
		updateMsisdn(handsetMsisdn);
		updateNetworkCountry(_handsetNetworkCountryCodeIndex);
		updateNetwork(handsetNetwork);
		updateNetworkRoamCountry(_handsetNetworkRoamCountryCodeIndex);
		updateNetworkRoam(handsetNetworkRoam);

		// Keeps the soft keyboard from opening when the screen appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}


	@Override
	public void onPause() {
		// Any view in the window gives the same window token; the mobile number field is used to
		// close the keyboard before the screen leaves the foreground.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_handsetMobileNumberEdit.getWindowToken(), 0);

		super.onPause();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Texts are read from the views, while the country indexes, MCC/MNC values and picker
		// selector come from member fields, since no view holds them.
		outState.putString("identifier", _handsetIdentifierEdit.getText().toString());
		outState.putInt("msisdnCountryIndex", _handsetMsisdnCountryCodeIndex);
		outState.putString("msisdn", _handsetMobileNumberEdit.getText().toString());
		outState.putString("network", _handsetNetworkEdit.getText().toString());
		outState.putInt("networkCountryIndex", _handsetNetworkCountryCodeIndex);
		outState.putString("networkMccMnc", _handsetNetworkMccMnc);
		outState.putString("networkRoam", _handsetNetworkRoamEdit.getText().toString());
		outState.putInt("networkRoamCountryIndex", _handsetNetworkRoamCountryCodeIndex);
		outState.putString("networkRoamMccMnc", _handsetNetworkRoamMccMnc);
		outState.putString("countryCodeSelect", _countryCodeSelect);
		super.onSaveInstanceState(outState);
	}


	/**
	 * Back and the toolbar Up button share backHandler, so both ask before discarding edits.
	 */
	@Override
	public void onBackPressed() {
		backHandler();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			backHandler();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}


	/**
	 * Swaps the busy panel and the form: show=true hides the scroll view, show=false brings it
	 * back. The message is written only when showing, so null is accepted when hiding.
	 */
	private void showBusyProgress(boolean show, String message) {
		if (show) {
			_busyProgressMessageView.setText(message);
		}
		_busyProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
		_scrollView.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	/**
	 * Posts to the UI thread so it can be called from listener callbacks whatever thread they
	 * arrive on.
	 */
	private void showToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_IDENTIFY_NUMBER:
				// A cancelled identification, or one that returns no Intent, leaves the form as it
				// was.
				if (resultCode == RESULT_OK && data != null) {
					String msisdnCountry = data.getStringExtra("msisdnCountry");
					String msisdn = data.getStringExtra("msisdn");
					String network = data.getStringExtra("network");
					String networkCountry = data.getStringExtra("networkCountry");
					String networkMccMnc = data.getStringExtra("networkMccMnc");
					String networkRoam = data.getStringExtra("networkRoam");
					String networkRoamCountry = data.getStringExtra("networkRoamCountry");
					String networkRoamMccMnc = data.getStringExtra("networkRoamMccMnc");

					// Empty or absent extras map to -1 for countries and to an empty string for
					// MCC/MNC, so values from an earlier lookup are not kept.
					if (!TextUtils.isEmpty(msisdnCountry)) {
						_handsetMsisdnCountryCodeIndex = CountryDiallingCodes.getIndexForCountryCode(msisdnCountry);
					} else {
						_handsetMsisdnCountryCodeIndex = -1;
					}

					if (!TextUtils.isEmpty(networkCountry)) {
						_handsetNetworkCountryCodeIndex = CountryDiallingCodes.getIndexForCountryCode(networkCountry);
					} else {
						_handsetNetworkCountryCodeIndex = -1;
					}

					if (!TextUtils.isEmpty(networkMccMnc)) {
						_handsetNetworkMccMnc = networkMccMnc;
					} else {
						_handsetNetworkMccMnc = "";
					}

					if (!TextUtils.isEmpty(networkRoamCountry)) {
						_handsetNetworkRoamCountryCodeIndex = CountryDiallingCodes.getIndexForCountryCode(networkRoamCountry);
					} else {
						_handsetNetworkRoamCountryCodeIndex = -1;
					}

					if (!TextUtils.isEmpty(networkRoamMccMnc)) {
						_handsetNetworkRoamMccMnc = networkRoamMccMnc;
					} else {
						_handsetNetworkRoamMccMnc = "";
					}

					// updateNetwork and updateNetworkRoam detach their watchers, so setting the
					// names here does not undo the indexes and MCC/MNC values assigned above.
					updateMsisdnCountry(_handsetMsisdnCountryCodeIndex);
					updateMsisdn(msisdn);
					updateNetwork(network);
					updateNetworkCountry(_handsetNetworkCountryCodeIndex);
					updateNetworkRoam(networkRoam);
					updateNetworkRoamCountry(_handsetNetworkRoamCountryCodeIndex);

					DialogHelper.dialog(this, "Successful number identification", "ok", null);
				}
				break;
		}
	}


	private void backHandler() {
		// Leaving always reports RESULT_CANCELED. With unsaved changes the user must confirm
		// first; declining does not call finish, so the screen stays open.
		boolean changed = detailsChanged();
		if (changed) {
			DialogHelper.dialogYesNo(this, "Some details have changed. Do you want to leave without saving?", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					setResult(RESULT_CANCELED);
					finish();
				}
			},
			null);
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}


	/**
	 * Empty and null count as equal, which TextUtils.equals alone would not give: a blank field
	 * against a stored null returns false, meaning unchanged.
	 */
	private boolean networkChanged(String network) {
		boolean changed = true;

		String currentHandsetNetwork = AppPreferences.getHandsetNetwork();
		if ((TextUtils.isEmpty(network) && TextUtils.isEmpty(currentHandsetNetwork)) || TextUtils.equals(network, currentHandsetNetwork)) {
			changed = false;
		}

		return changed;
	}

	/**
	 * Compares the form with AppPreferences in form order: identifier, number country, number,
	 * network country, network name, roaming country, roaming name. Each block runs only while no
	 * difference has been found, so the first mismatch ends the checks. Text blocks start from
	 * true and reset to false on a match; country blocks compare indexes.
	 */
	private boolean detailsChanged() {
		boolean changed = false;
		if (!changed) {
			changed = true;
			String newHandsetIdentifier = _handsetIdentifierEdit.getText().toString();
			String currentHandsetIdentifier = AppPreferences.getHandsetIdentifier();
			if ((TextUtils.isEmpty(newHandsetIdentifier) && TextUtils.isEmpty(currentHandsetIdentifier)) || TextUtils.equals(newHandsetIdentifier, currentHandsetIdentifier)) {
				changed = false;
			}
		}
		if (!changed) {
			// The stored country code is turned into an index so it can be matched against the
			// form's index; a form showing NONE (-1) matches only when this lookup also yields -1.
			int handsetMsisdnCountryCodeIndex = CountryDiallingCodes.getIndexForCountryCode(AppPreferences.getHandsetMsisdnCountry());
			if (_handsetMsisdnCountryCodeIndex != handsetMsisdnCountryCodeIndex) {
				changed = true;
			}
		}
		if (!changed) {
			changed = true;
			String newHandsetMsisdn = _handsetMobileNumberEdit.getText().toString();
			String currentHandsetMsisdn = AppPreferences.getHandsetMsisdn();
			if ((TextUtils.isEmpty(newHandsetMsisdn) && TextUtils.isEmpty(currentHandsetMsisdn)) || TextUtils.equals(newHandsetMsisdn, currentHandsetMsisdn)) {
				changed = false;
			}
		}
		if (!changed) {
			int handsetNetworkCountryCodeIndex = CountryDiallingCodes.getIndexForCountryCode(AppPreferences.getHandsetNetworkCountry());
			if (_handsetNetworkCountryCodeIndex != handsetNetworkCountryCodeIndex) {
				changed = true;
			}
		}
		if (!changed) {
			changed = networkChanged(_handsetNetworkEdit.getText().toString());
		}
		if (!changed) {
			int handsetNetworkRoamCountryCodeIndex = CountryDiallingCodes.getIndexForCountryCode(AppPreferences.getHandsetNetworkRoamCountry());
			if (_handsetNetworkRoamCountryCodeIndex != handsetNetworkRoamCountryCodeIndex) {
				changed = true;
			}
		}
		if (!changed) {
			changed = true;
			String newHandsetNetworkRoam = _handsetNetworkRoamEdit.getText().toString();
			String currentHandsetNetworkRoam = AppPreferences.getHandsetNetworkRoam();
			if ((TextUtils.isEmpty(newHandsetNetworkRoam) && TextUtils.isEmpty(currentHandsetNetworkRoam)) || TextUtils.equals(newHandsetNetworkRoam, currentHandsetNetworkRoam)) {
				changed = false;
			}
		}
		return changed;
	}

	/**
	 * The cursor goes to the end of the restored text; null or empty clears the field.
	 */
	private void updateIdentifier(String identifier) {
		if (!TextUtils.isEmpty(identifier)) {
			_handsetIdentifierEdit.setText(identifier);
			_handsetIdentifierEdit.setSelection(_handsetIdentifierEdit.getText().length());
		} else {
			_handsetIdentifierEdit.setText("");
		}
	}

	/**
	 * -1 shows NONE; otherwise the button shows the country code with its dialling code, so a code
	 * XX with dialling code 12 gives XX(+12).
	 */
	private void updateMsisdnCountry(int index) {
		String countryText = "NONE";
		if (index >= 0) {
			countryText = String.format("%s(+%s)", CountryDiallingCodes.getCountryCodeAtIndex(index), CountryDiallingCodes.getDiallingCodeAtIndex(index));
		}
		_handsetMobileNumberCountryButton.setText(countryText);
	}

	private void updateMsisdn(String msisdn) {
		if (!TextUtils.isEmpty(msisdn)) {
			_handsetMobileNumberEdit.setText(msisdn);
			_handsetMobileNumberEdit.setSelection(_handsetMobileNumberEdit.getText().length());
		} else {
			_handsetMobileNumberEdit.setText("");
		}
	}

	/**
	 * Network buttons show only the country code, without the dialling code.
	 */
	private void updateNetworkCountry(int index) {
		String countryText = "NONE";
		if (index >= 0) {
			countryText = String.format("%s", CountryDiallingCodes.getCountryCodeAtIndex(index));
		}
		_handsetNetworkCountryButton.setText(countryText);
	}

	/**
	 * The watcher is removed around setText because it would otherwise clear the network country
	 * index and MCC/MNC every time code fills this field. It is added back so that user typing
	 * still clears them.
	 */
	private void updateNetwork(String network) {
		_handsetNetworkEdit.removeTextChangedListener(networkTextWatcher);
		if (!TextUtils.isEmpty(network)) {
			_handsetNetworkEdit.setText(network);
			_handsetNetworkEdit.setSelection(_handsetNetworkEdit.getText().length());
		} else {
			_handsetNetworkEdit.setText("");
		}
		_handsetNetworkEdit.addTextChangedListener(networkTextWatcher);
	}

	private void updateNetworkRoamCountry(int index) {
		String countryText = "NONE";
		if (index >= 0) {
			countryText = String.format("%s", CountryDiallingCodes.getCountryCodeAtIndex(index));
		}
		_handsetNetworkRoamCountryButton.setText(countryText);
	}

	/**
	 * Same detach, set and reattach pattern as updateNetwork, protecting the roaming country and
	 * MCC/MNC.
	 */
	private void updateNetworkRoam(String networkRoam) {
		_handsetNetworkRoamEdit.removeTextChangedListener(networkRoamTextWatcher);
		if (!TextUtils.isEmpty(networkRoam)) {
			_handsetNetworkRoamEdit.setText(networkRoam);
			_handsetNetworkRoamEdit.setSelection(_handsetNetworkRoamEdit.getText().length());
		} else {
			_handsetNetworkRoamEdit.setText("");
		}
		_handsetNetworkRoamEdit.addTextChangedListener(networkRoamTextWatcher);
	}


	@OnClick(R.id.handsetMobileNumberCountryButton)
	public void onClickCountryButton(View view) {
		// All three buttons open the same picker under one tag. _countryCodeSelect records which
		// field the answer belongs to, and the current index is passed so the picker can start
		// from it.
		_countryCodeSelect = "msisdn";
		DialogFragment newFragment = CountryDiallingCodeFragment.newInstance(_handsetMsisdnCountryCodeIndex);
		newFragment.show(getSupportFragmentManager(), "countryDiallingCodePicker");
	}

	@OnClick(R.id.handsetNetworkCountryButton)
	public void onClickHandsetNetworkCountryButton(View view) {
		_countryCodeSelect = "network";
		DialogFragment newFragment = CountryDiallingCodeFragment.newInstance(_handsetNetworkCountryCodeIndex);
		newFragment.show(getSupportFragmentManager(), "countryDiallingCodePicker");
	}

	@OnClick(R.id.handsetNetworkRoamCountryButton)
	public void onClickHandsetNetworkRoamCountryButton(View view) {
		_countryCodeSelect = "networkRoam";
		DialogFragment newFragment = CountryDiallingCodeFragment.newInstance(_handsetNetworkRoamCountryCodeIndex);
		newFragment.show(getSupportFragmentManager(), "countryDiallingCodePicker");
	}

	@Override
	public void onSelectCountryDiallingCode(int index) {
		// Routes the index by the button that opened the picker; a null or unknown selector
		// ignores the answer. Unlike typing a network name, picking a country leaves the MCC/MNC
		// as it is.
		if ("msisdn".equals(_countryCodeSelect)) {
			_handsetMsisdnCountryCodeIndex = index;
			updateMsisdnCountry(index);
		} else if ("network".equals(_countryCodeSelect)) {
			_handsetNetworkCountryCodeIndex = index;
			updateNetworkCountry(index);
		} else if ("networkRoam".equals(_countryCodeSelect)) {
			_handsetNetworkRoamCountryCodeIndex = index;
			updateNetworkRoamCountry(index);
		}
	}


	@OnClick(R.id.identifyNumberButton)
	public void onClickIdentifyNumberButton(View view) {
		askStartIdentifyNumber();
	}

	@OnClick(R.id.identifyNetworkButton)
	public void onClickIdentifyNetworkButton(View view) {
		identifyNetwork();
	}

	/**
	 * Asks first; the listener for the negative choice does nothing.
	 */
	private void askStartIdentifyNumber() {
		DialogHelper.dialogYesNo(this, "Do you want to try and identify your number?", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startIdentifyNumber();
			}
		}, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
	}

	/**
	 * The answer comes back to onActivityResult under REQUEST_CODE_IDENTIFY_NUMBER.
	 */
	private void startIdentifyNumber() {
		Intent intent = new Intent(this, ActivityIdentifyNumber.class);
		intent.putExtra("update", false);
		intent.putExtra("autoCheckCount", 0);
		startActivityForResult(intent, REQUEST_CODE_IDENTIFY_NUMBER);
	}

	@OnClick(R.id.setHandsetDetailsButton)
	public void onClickSetHandsetDetailsButton(View view) {
		// An identifier is mandatory. A number counts as set only when it has both a country and
		// digits, and a network only when it has both a country and a name; a missing one needs
		// confirmation. When the number is not set, the network check is skipped.
		String handsetIdentifier = _handsetIdentifierEdit.getText().toString();
		String handsetMsisdn = _handsetMobileNumberEdit.getText().toString();
		String handsetNetwork = _handsetNetworkEdit.getText().toString();

		if (TextUtils.isEmpty(handsetIdentifier)) {
			DialogHelper.dialog(this, "You need to set your identifier", "ok");
		} else if (_handsetMsisdnCountryCodeIndex >= 0 && !TextUtils.isEmpty(handsetMsisdn)) {
			if (_handsetNetworkCountryCodeIndex >= 0 && !TextUtils.isEmpty(handsetNetwork)) {
				// Nothing is sent when the form matches the stored details; the screen just closes
				// as cancelled.
				if (detailsChanged()) {
					startSetHandsetDetails();
				} else {
					setResult(RESULT_CANCELED);
					finish();
				}
			} else {
				DialogHelper.dialogYesNo(this, "Network not set. Are you sure you want to save?", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							if (detailsChanged()) {
								startSetHandsetDetails();
							} else {
								setResult(RESULT_CANCELED);
								finish();
							}
						}
				},
				null);
			}
		} else {
			DialogHelper.dialogYesNo(this, "Number not set. Are you sure you want to save?", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						if (detailsChanged()) {
							startSetHandsetDetails();
						} else {
							setResult(RESULT_CANCELED);
							finish();
						}
					}
			},
			null);
		}
	}


	/**
	 * Hides the form behind the busy panel so it cannot be edited while the request runs, then
	 * captures the texts that will be sent.
	 */
	private void startSetHandsetDetails() {
		showBusyProgress(true, "setting handset details");

		final String handsetIdentifier = _handsetIdentifierEdit.getText().toString();
		final String handsetMsisdn = _handsetMobileNumberEdit.getText().toString();
		final String handsetNetwork = _handsetNetworkEdit.getText().toString();
		final String handsetNetworkRoam = _handsetNetworkRoamEdit.getText().toString();

		// Preferences change only on success, and they use the captured texts so they match what
		// was sent. Country indexes and MCC/MNC values are read from the fields when the callback
		// runs.
		SetHandsetDetails setHandsetDetails = new SetHandsetDetails(new SetHandsetDetails.SetHandsetDetailsListener() {
			@Override
			public void onSetHandsetDetailsSuccess() {
				AppPreferences.setHandsetIdentifier(handsetIdentifier);
				AppPreferences.setHandsetMsisdnCountry(CountryDiallingCodes.getCountryCodeAtIndex(_handsetMsisdnCountryCodeIndex));
				AppPreferences.setHandsetMsisdn(handsetMsisdn);
				AppPreferences.setHandsetNetwork(handsetNetwork);
				AppPreferences.setHandsetNetworkCountry(CountryDiallingCodes.getCountryCodeAtIndex(_handsetNetworkCountryCodeIndex));
				AppPreferences.setHandsetNetworkMccMnc(_handsetNetworkMccMnc);
				AppPreferences.setHandsetNetworkRoam(handsetNetworkRoam);
				AppPreferences.setHandsetNetworkRoamCountry(CountryDiallingCodes.getCountryCodeAtIndex(_handsetNetworkRoamCountryCodeIndex));
				AppPreferences.setHandsetNetworkRoamMccMnc(_handsetNetworkRoamMccMnc);
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onSetHandsetDetailsError(String ecode, String error) {
				showBusyProgress(false, null);
				showToast("Problem setting handset details:" + error);
			}
		});

		// Argument order follows SetHandsetDetails.start: identifier, number country, number,
		// network, network country, network MCC/MNC, roaming name, roaming country, roaming
		// MCC/MNC.
		setHandsetDetails.start(handsetIdentifier, CountryDiallingCodes.getCountryCodeAtIndex(_handsetMsisdnCountryCodeIndex), handsetMsisdn, handsetNetwork, CountryDiallingCodes.getCountryCodeAtIndex(_handsetNetworkCountryCodeIndex), _handsetNetworkMccMnc, handsetNetworkRoam, CountryDiallingCodes.getCountryCodeAtIndex(_handsetNetworkRoamCountryCodeIndex), _handsetNetworkRoamMccMnc);
	}


	@OnClick(R.id.resetHandsetDetailsButton)
	public void onClickResetHandsetDetailsButton(View view) {
		// Reset discards unsaved edits by reloading the stored values the same way onCreate does
		// on a fresh start, and it stays on the screen.
		DialogHelper.dialogYesNo(this, "Are you sure you want to reset handset details?", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				String handsetIdentifier = AppPreferences.getHandsetIdentifier();
				_handsetMsisdnCountryCodeIndex = -1;
				String country = AppPreferences.getHandsetMsisdnCountry();
				if (!TextUtils.isEmpty(country)) {
					_handsetMsisdnCountryCodeIndex = CountryDiallingCodes.getIndexForCountryCode(country);
				}
				String handsetMsisdn = AppPreferences.getHandsetMsisdn();
				String handsetNetwork = AppPreferences.getHandsetNetwork();
				_handsetNetworkCountryCodeIndex = CountryDiallingCodes.getIndexForCountryCode(AppPreferences.getHandsetNetworkCountry());
				_handsetNetworkMccMnc = AppPreferences.getHandsetNetworkMccMnc();
				String handsetNetworkRoam = AppPreferences.getHandsetNetworkRoam();
				_handsetNetworkRoamCountryCodeIndex = CountryDiallingCodes.getIndexForCountryCode(AppPreferences.getHandsetNetworkRoamCountry());
				_handsetNetworkRoamMccMnc = AppPreferences.getHandsetNetworkRoamMccMnc();

				updateIdentifier(handsetIdentifier);
				updateMsisdnCountry(_handsetMsisdnCountryCodeIndex);
				updateMsisdn(handsetMsisdn);
				updateNetworkCountry(_handsetNetworkCountryCodeIndex);
				updateNetwork(handsetNetwork);
				updateNetworkRoamCountry(_handsetNetworkRoamCountryCodeIndex);
				updateNetworkRoam(handsetNetworkRoam);
			}
		},
		null);
	}


	@OnClick(R.id.clearHandsetDetailsButton)
	public void onClickClearHandsetDetailsButton(View view) {
		// Two confirmations are needed. Clearing writes null to every handset preference without
		// calling SetHandsetDetails, then closes with RESULT_OK.
		DialogHelper.dialogYesNo(this, "Are you sure you want to clear handset details?", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					DialogHelper.dialogYesNo(ActivityHandsetDetails.this, "This will clear all this data. Are you doubly sure you want to do this?", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							AppPreferences.setHandsetIdentifier(null);
							AppPreferences.setHandsetMsisdnCountry(null);
							AppPreferences.setHandsetMsisdn(null);
							AppPreferences.setHandsetNetwork(null);
							AppPreferences.setHandsetNetworkCountry(null);
							AppPreferences.setHandsetNetworkMccMnc(null);
							AppPreferences.setHandsetNetworkRoam(null);
							AppPreferences.setHandsetNetworkRoamCountry(null);
							AppPreferences.setHandsetNetworkRoamMccMnc(null);
							setResult(RESULT_OK);
							finish();
						}
					},
					null);
				}
			},
			null);
	}

	/**
	 * Fills the network fields from the SIM and the current network. The home name, country ISO
	 * and MCC+MNC come from the SIM. The roaming trio comes from the registered network only while
	 * roaming; otherwise it is blanked. Without a TelephonyManager nothing changes and a toast
	 * says so.
	 */
	private void identifyNetwork() {
		TelephonyManager telephonyManager = MyApp.getInstance().getTelephonyManager();

		if (telephonyManager != null) {

			String handsetNetwork = telephonyManager.getSimOperatorName();
			String networkCountry = telephonyManager.getSimCountryIso();
			// The indexes and MCC/MNC values assigned here survive the name updates below, because
			// those updates detach the watchers.
			_handsetNetworkCountryCodeIndex = CountryDiallingCodes.getIndexForCountryCode(networkCountry);
			_handsetNetworkMccMnc = telephonyManager.getSimOperator();

			String handsetNetworkRoam;
			String networkRoamCountry;
			if (telephonyManager.isNetworkRoaming()) {
				handsetNetworkRoam = telephonyManager.getNetworkOperatorName();
				networkRoamCountry = telephonyManager.getNetworkCountryIso();
				_handsetNetworkRoamCountryCodeIndex = CountryDiallingCodes.getIndexForCountryCode(networkRoamCountry);
				_handsetNetworkRoamMccMnc = telephonyManager.getNetworkOperator();
			} else {
				handsetNetworkRoam = "";
				_handsetNetworkRoamCountryCodeIndex = -1;
				_handsetNetworkRoamMccMnc = "";
			}

			updateNetwork(handsetNetwork);
			updateNetworkCountry(_handsetNetworkCountryCodeIndex);
			updateNetworkRoam(handsetNetworkRoam);
			updateNetworkRoamCountry(_handsetNetworkRoamCountryCodeIndex);

			showToast("network updated");
		} else {
			showToast("unable to update network");
		}

	}



}
