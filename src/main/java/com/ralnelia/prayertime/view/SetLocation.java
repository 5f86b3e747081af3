/*
 * Activity that gets the device position, turns it into an address with a Geocoder, and stores the
 * address, coordinates and time-zone offset in PrayerSettings before scheduling the next alarm.
 * onCreate either shows a confirm dialog when no location is saved yet, or shows a loading dialog
 * and starts LocationThread, which receives this activity. startLocationUpdates registers GPS
 * listeners that also receive this activity, and handleLocation does the lookup and storage.
 * Progress goes to a LocationHandler as MSG_* codes; abortFix and fallBackToNetwork cancel a Timer
 * before posting theirs. onStop tears down dialogs and listeners.
 */
package com.ralnelia.prayertime.view;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.ralnelia.prayertime.common.AppLog;
import com.ralnelia.prayertime.alarm.AlarmScheduler;
import com.ralnelia.prayertime.util.PrayerSettings;
import com.ralnelia.prayertime.util.ResourceUtil;

import java.io.IOException;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

public class SetLocation extends Activity
{
	/**
	 * Set to this activity in onCreate; the Geocoder, PrayerSettings and resource lookups all go
	 * through it, so it is null before onCreate runs.
	 */
	Context context;
	/**
	 * loadingDialog is created on every onCreate; confirmDialog only when no location has been
	 * saved yet, so it can stay null.
	 */
	PopupDialog loadingDialog, confirmDialog;
	
	/**
	 * Obtained in onCreate; the null check in removeLocationListeners and onStop covers calls made
	 * before that.
	 */
	LocationManager locationManager;
	
	
	
	
	/**
	 * Each listener is checked on its own because both stay null until startLocationUpdates has
	 * run.
	 */
	final void removeLocationListeners() {
		if (this.locationManager != null) {
			if (this.locationListener != null)
				this.locationManager.removeUpdates(this.locationListener);
			if (this.gpsStatusListener != null)
				this.locationManager.removeGpsStatusListener(this.gpsStatusListener);
		}
	}

	/**
	 * Cancels the network timer first so it cannot fire after the timeout message, then posts
	 * MSG_TIMEOUT to the handler.
	 */
	final void abortFix() {
		// networkTimer is null until something creates it, so a call before that only posts the
		// message.
		if (networkTimer != null)
			this.networkTimer.cancel();
		this.handler.sendEmptyMessage(MSG_TIMEOUT);
	}

	/**
	 * Same order as abortFix: the GPS timer stops first, then the handler is told to fall back to
	 * the network path.
	 */
	final void fallBackToNetwork() {
		// gpsTimer may never have been created, in which case only the message is sent.
		if (gpsTimer != null)
			this.gpsTimer.cancel();
		this.handler.sendEmptyMessage(MSG_USE_NETWORK);
	}

	/**
	 * Requires locationManager, so it must run after onCreate. Both listeners receive this
	 * activity for their callbacks.
	 */
	public void startLocationUpdates() {
		
		this.locationListener = new GpsLocationListener(this);
		this.gpsStatusListener = new GpsStatusListener(this);
		
		// Asks the GPS provider for updates at most every 1000 ms and only after a move of at
		// least 5 metres.
		this.locationManager.requestLocationUpdates(providerName, 1000, 5,
				this.locationListener);
		this.locationManager.addGpsStatusListener(this.gpsStatusListener);
	}

	/**
	 * Runs the whole success path: address lookup, storing the location, first-launch defaults,
	 * alarm scheduling and closing the activity. Any exception skips straight to the failure
	 * messages at the end.
	 */
	public void handleLocation(Location loc) {
		// get location info from the geocoder then update
		Geocoder coder = new Geocoder(context, context.getResources()
				.getConfiguration().locale);
		// Fetched before the try so both the storage and the first-launch branch use the same
		// settings object.
		PrayerSettings pSettings = PrayerSettings.getInstance(context);
		try {
			// Geocoder can throw IOException when no lookup service is reachable; that exception
			// is caught below and ends in the failure path.
			List<Address> list = coder.getFromLocation(loc.getLatitude(),
					loc.getLongitude(), 1); // one address at most
			StringBuffer sb = new StringBuffer();
			// An empty result list throws IndexOutOfBoundsException here, which is caught below,
			// so nothing is stored for an unknown place.
			Address addr = list.get(0);
			// Joins every address line with ", " but never after the last one; with lines "Main
			// St" and "Riyadh" the result is "Main St, Riyadh". When getMaxAddressLineIndex is -1
			// the loop does not run and an empty string is stored.
			for (int i = 0; i <= addr.getMaxAddressLineIndex(); i++) {
				sb.append(addr.getAddressLine(i));
				if (i < addr.getMaxAddressLineIndex())
					sb.append(", ");
			}
			
			// raw offset of the default time zone, in hours
			double tz = (TimeZone.getDefault().getRawOffset() / 1000.0) / 3600;
			// Offset example: a raw offset of 12600000 ms is 12600 s, giving 3.5 hours.
			// getRawOffset excludes daylight saving, so the stored value does not change with the
			// season.
			pSettings.setLocation(sb.toString(),
					loc.getLatitude(), loc.getLongitude(), tz);

			// Defaults below are chosen only once; the flag is cleared at the end even when the
			// geocoder gave no country code.
			if (pSettings.isFirstLaunch()) 
			{				
				String code = addr.getCountryCode();

				if(code != null)
				{
					// Only IQ and IR get party 1; every other non-null code gets 0.
					if(code.equalsIgnoreCase("IQ") || code.equalsIgnoreCase("IR"))
						pSettings.setIslamicParty(1);
					else
						pSettings.setIslamicParty(0);
	
					// Only columns 1 (method) and 3 (country code) of each row are read.
					int len = countryTable.length;
					// default method, replaced by the country table entry if one matches
					pSettings.setFajrIshaMethod(1);
					
					// Stops at the first row whose code matches, so when several rows share a
					// code, the earliest one decides. A code with no row keeps method 1.
					for (int ii = 0 ; ii < len ; ii++) 
					{
						try
						{							
							if (code.equalsIgnoreCase(countryTable[ii][3])) {
								// A cell that is not a number after trimming throws
								// NumberFormatException, which the catch below handles.
								int method = Integer.parseInt(countryTable[ii][1].trim());
	
								pSettings.setFajrIshaMethod(method);
								break;
							}
						}
						catch(Exception ex)
						{
							// Parsing failed: the loop stops and the method stays at the value set
							// before the loop.
							ex.printStackTrace();
							break;
						}
					}
										
					// These fixed codes are checked after the table lookup and replace its result.
					// For "PK" the table gives 3 and nothing here matches, so 3 is kept; for "PS"
					// the table finds no row, leaving 1, and this chain sets 3.
					if(code.equalsIgnoreCase("SA"))
						pSettings.setFajrIshaMethod(0);
					else if(code.equalsIgnoreCase("IR"))
						pSettings.setFajrIshaMethod(2);
					else if(code.equalsIgnoreCase("PS"))
						pSettings.setFajrIshaMethod(3);
					else if(code.equalsIgnoreCase("US"))
						pSettings.setFajrIshaMethod(4);
					else if (code.equalsIgnoreCase("EG"))
						pSettings.setFajrIshaMethod(5);
				}													

				// Saved whether or not a country code was found, so the defaults are never chosen
				// again.
				pSettings.setFirstLaunch(false);
			}

			// Runs only after setLocation and the first-launch defaults are stored.
			AlarmScheduler.scheduleNext(this.context);

			// Sent before finish so the handler sees the end of the lookup even though the
			// activity is closing.
			handler.sendEmptyMessage(MSG_FINISHED);

			this.finish();
			// Returning skips the failure messages below, which would otherwise also reach the
			// handler.
			return;

		} catch (IOException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// if the location-info updating is failed
		handler.sendEmptyMessage(MSG_FINISHED);
		// Queued 100 ms after MSG_FINISHED, so the handler receives the finish message first and
		// the timeout after it.
		handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 100);
	}
	
	

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Message codes for LocationHandler; each value is distinct, from 0 to 4.
	 */
	static final int MSG_USE_NETWORK = 0;
	static final int MSG_START_UPDATES = 1;
	static final int MSG_TIMEOUT = 2;
	static final int MSG_GPS_DISABLED = 3;
	static final int MSG_FINISHED = 4;

	/**
	 * Values written under statusKey by onSaveInstanceState: ACTIVE when the loading dialog was
	 * showing.
	 */
	private final int STATE_IDLE = 0;
	private final int STATE_ACTIVE = 1;

	private final String statusKey = "KEY_STATUS";

	String provider;
	/**
	 * Provider that startLocationUpdates registers with.
	 */
	private String providerName = LocationManager.GPS_PROVIDER;

	private GpsLocationListener locationListener;
	private GpsStatusListener gpsStatusListener;

	/**
	 * Time limits in milliseconds: 10 s for the network path and 20 s for GPS.
	 */
	static final long NETWORK_TIMEOUT_MS = 10000;
	static final long GPS_TIMEOUT_MS = 20000;
	Timer networkTimer, gpsTimer;

	/**
	 * Created with the field initialisers, so it exists before onCreate and before any listener or
	 * thread can post to it.
	 */
	Handler handler = new LocationHandler(this);
	
	/**
	 * Each row holds a country name, a Fajr/Isha method number as text, a third column and a
	 * two-letter country code.
	 */
	private String[][] countryTable = {
			{ "Afghanistan"	,	"3"	,	"0",	"AF" },
			{ "Albania"		,	"1"	,	"0",	"AL" },
			{ "Algeria"		,	"5"	,	"0",	"DZ" },
			{ "American Samoa"			,	"1",	"0",	"AS" },
			{ "Andorra"		,	"1"	,	"0",	"AD" },
			{ "Angola"		,	"1"	,	"0",	"AO" },
			{ "Anguilla"	,	"1"	,	"0",	"AI" },
			{ "Antigua and Barbuda"		,	"1"	,	"0",	"AG" },
			{ "Argentina"	,	"1"	,	"0",	"AR" },
			{ "Armenia"		,	"1"	,	"0",	"AM" },
			{ "Aruba"		,	"1"	,	"0",	"AW" },
			{ "Australia"	,	"1"	,	"0",	"AU" },
			{ "Austria"		,	"1"	,	"0",	"AT" },
			{ "Azerbaijan"	,	"1"	,	"0",	"AZ" },
			{ "Bahamas"		,	"1"	,	"0",	"BS" },
			{ "Bahrain"		,	"0"	,	"0",	"BH" },
			{ "Bangladesh"	,	"3"	,	"0",	"BD" },
			{ "Barbados"	,	"1"	,	"0",	"BB" },
			{ "Belarus"		,	"1"	,	"0",	"BY" },
			{ "Belgium"		,	"1"	,	"0",	"BE" },
			{ "Belize"		,	"1"	,	"0",	"BZ" },
			{ "Benin"		,	"1"	,	"0",	"BJ" },
			{ "Bermuda"		,	"1"	,	"0",	"BM" },
			{ "Bhutan"		,	"1"	,	"0",	"BT" },
			{ "Bolivia"		,	"1"	,	"0",	"BO" },
			{ "Bonaire, Saint Eustatius and Saba"	,	"1",	"0",	"BQ" },
			{ "Bosnia and Herzegovina"	,	"1"	,	"0",	"BA" },
			{ "Botswana"	,	"1"	,	"0",	"BW" },
			{ "Bouvet Island"			,	"1"	,	"0",	"BV" },
			{ "Brazil"		,	"1"	,	"0",	"BR" },
			{ "British Indian Ocean Territory",	"1"	,	"0",	"IO" },
			{ "British Virgin Islands",	"1"	,	"0",	"VG" },
			{ "Brunei"		,	"1"	,	"0",	"BN" },
			{ "Bulgaria"	,	"1"	,	"0",	"BG" },
			{ "Burkina Faso",	"1"	,	"0",	"BF" },
			{ "Burundi"		,	"1"	,	"0",	"BI" },
			{ "Cambodia"	,	"1"	,	"0",	"KH" },
			{ "Cameroon"	,	"1"	,	"0",	"CM" },
			{ "Canada"		,	"4"	,	"0",	"CA" },
			{ "Cape Verde"	,	"1"	,	"0",	"CV" },
			{ "Cayman Islands",	"1"	,	"0",	"KY" },
			{ "Central African Republic",	"1"	,	"0",	"CF" },
			{ "Chad"		,	"1"	,	"0",	"TD" },
			{ "Chile"		,	"1"	,	"0",	"CL" },
			{ "China"		,	"1"	,	"0",	"CN" },
			{ "Christmas Island"		,	"1",	"0",	"AU" },
			{ "Cocos [Keeling] Islands",	"1",	"0",	"AU" },
			{ "Colombia"	,	"1"	,	"0",	"CO" },
			{ "Comoros"		,	"1"	,	"0",	"KM" },
			{ "Congo [DRC]"	,	"1"	,	"0",	"CD" },
			{ "Congo [Republic]",	"1"	,	"0",	"CD" },
			{ "Cook Islands",	"1"	,	"0",	"CK" },
			{ "Costa Rica"	,	"1"	,	"0",	"CR" },
			{ "Croatia"		,	"1"	,	"0",	"HR" },
			{ "Cuba"		,	"1"	,	"0",	"CU" },
			{ "Curacao"		,	"1"	,	"0",	"CW" },
			{ "Cyprus"		,	"1"	,	"0",	"CY" },
			{ "Czech Republic",	"1"	,	"0",	"CZ" },
			{ "Denmark"		,	"1"	,	"0",	"DK" },
			{ "Djibouti"	,	"1"	,	"0",	"DJ" },
			{ "Dominica"	,	"1"	,	"0",	"DO" },
			{ "Dominican Republic",	"1"	,	"0",	"DO" },
			{ "East Timor"	,	"1"	,	"0",	"TL" },
			{ "Ecuador"		,	"1"	,	"0",	"EC" },
			{ "Egypt"		,	"5"	,	"0",	"EG" },
			{ "El Salvador"	,	"1"	,	"0",	"SV" },
			{ "Equatorial Guinea",	"1"	,	"0",	"GQ" },
			{ "Eritrea"		,	"1"	,	"0",	"ER" },
			{ "Estonia"		,	"1"	,	"0",	"EE" },
			{ "Ethiopia"	,	"1"	,	"0",	"ET" },
			{ "Falkland Islands",	"1"	,	"0",	"FK" },
			{ "Fiji"		,	"1"	,	"0",	"FJ" },
			{ "France"		,	"1"	,	"0",	"FR" },
			{ "French Guiana",	"1"	,	"0",	"GF" },
			{ "French Polynesia",	"1"	,	"0",	"PF" },
			{ "French Southern Territories",	"1",	"0",	"TF" },
			{ "Gabon"		,	"1"	,	"0",	"GA" },
			{ "Gambia"		,	"1"	,	"0",	"GM" },
			{ "Georgia"		,	"1"	,	"0",	"GE" },
			{ "Germany"		,	"1"	,	"0",	"DE" },
			{ "Ghana"		,	"1"	,	"0",	"GH" },
			{ "Gibraltar"	,	"1"	,	"0",	"GI" },
			{ "Greece"		,	"1"	,	"0",	"GR" },
			{ "Grenada"		,	"1"	,	"0",	"GD" },
			{ "Guadeloupe"	,	"1"	,	"0",	"FR" },
			{ "Guam"		,	"1"	,	"0",	"US" },
			{ "Guatemala"	,	"1"	,	"0",	"GT" },
			{ "Guernsey"	,	"1"	,	"0",	"GG" },
			{ "Guinea"		,	"1"	,	"0",	"GN" },
			{ "Guinea-Bissau",	"1"	,	"0",	"GW" },
			{ "Guyana"		,	"1"	,	"0",	"GY" },
			{ "Haiti"		,	"1"	,	"0",	"HT" },
			{ "Heard Island and McDonald Islands",	"1",	"0",	"AU" },
			{ "Honduras"	,	"1"	,	"0",	"HN" },
			{ "Hong Kong"	,	"1"	,	"0",	"HK" },
			{ "Hungary"		,	"1"	,	"0",	"HU" },
			{ "India"		,	"3"	,	"0",	"IN" },
			{ "Indonesia"	,	"1"	,	"0",	"ID" },
			{ "Iran"		,	"2"	,	"0",	"IR" },
			{ "Iraq"		,	"1"	,	"0",	"IQ" },
			{ "Ireland"		,	"1"	,	"0",	"IE" },
			{ "Isle of Man"	,	"1"	,	"0",	"IM" },
			{ "Israel"		,	"1"	,	"0",	"IL" },
			{ "Italy"		,	"1"	,	"0",	"IT" },
			{ "Ivory Coast"	,	"1"	,	"0",	"CI" },
			{ "Jamaica"		,	"1"	,	"0",	"JM" },
			{ "Japan"		,	"1"	,	"0",	"JP" },
			{ "Jersey"		,	"1"	,	"0",	"JE" },
			{ "Jordan"		,	"0"	,	"0",	"JO" },
			{ "Kazakhstan"	,	"1"	,	"0",	"KZ" },
			{ "Kenya"		,	"1"	,	"0",	"KE" },
			{ "Kiribati"	,	"1"	,	"0",	"KI" },
			{ "Kosovo"		,	"1"	,	"0",	"CS" },
			{ "Kuwait"		,	"0"	,	"0",	"KW" },
			{ "Kyrgyzstan"	,	"1"	,	"0",	"KG" },
			{ "Laos"		,	"1"	,	"0",	"LA" },
			{ "Latvia"		,	"1"	,	"0",	"LV" },
			{ "Lebanon"		,	"1"	,	"0",	"LB" },
			{ "Lesotho"		,	"1"	,	"0",	"LS" },
			{ "Liberia"		,	"1"	,	"0",	"LR" },
			{ "Libya"		,	"5"	,	"0",	"LY" },
			{ "Liechtenstein",	"1"	,	"0",	"LI" },
			{ "Lithuania"	,	"1"	,	"0",	"LT" },
			{ "Luxembourg"	,	"1"	,	"0",	"LU" },
			{ "Macau"		,	"1"	,	"0",	"MO" },
			{ "Macedonia"	,	"1"	,	"0",	"MK" },
			{ "Madagascar"	,	"1"	,	"0",	"MG" },
			{ "Malawi"		,	"1"	,	"0",	"MW" },
			{ "Malaysia"	,	"1"	,	"0",	"MY" },
			{ "Maldives"	,	"1"	,	"0",	"MV" },
			{ "Mali"		,	"1"	,	"0",	"ML" },
			{ "Malta"		,	"1"	,	"0",	"MT" },
			{ "Marshall Islands",	"1"	,	"0",	"MH" },
			{ "Martinique"	,	"1"	,	"0",	"MQ" },
			{ "Mauritania"	,	"1"	,	"0",	"MR" },
			{ "Mauritius"	,	"1"	,	"0",	"MU" },
			{ "Mayotte"		,	"1"	,	"0",	"KM" },
			{ "Mexico"		,	"1"	,	"0",	"MX" },
			{ "Micronesia"	,	"1"	,	"0",	"FM" },
			{ "Moldova"		,	"1"	,	"0",	"MD" },
			{ "Monaco"		,	"1"	,	"0",	"MC" },
			{ "Mongolia"	,	"1"	,	"0",	"MN" },
			{ "Montenegro"	,	"1"	,	"0",	"ME" },
			{ "Montserrat"	,	"1"	,	"0",	"MS" },
			{ "Morocco"		,	"1"	,	"0",	"MA" },
			{ "Mozambique"	,	"1"	,	"0",	"MZ" },
			{ "Myanmar [Burma]",	"1"	,	"0",	"MM" },
			{ "Namibia"		,	"1"	,	"0",	"NA" },
			{ "Nauru"		,	"1"	,	"0",	"NR" },
			{ "Nepal"		,	"1"	,	"0",	"NP" },
			{ "Netherlands"	,	"1"	,	"0",	"NL" },
			{ "New Caledonia",	"1"	,	"0",	"NC" },
			{ "New Zealand"	,	"1"	,	"0",	"NZ" },
			{ "Nicaragua"	,	"1"	,	"0",	"NI" },
			{ "Niger"		,	"1"	,	"0",	"NE" },
			{ "Nigeria"		,	"5"	,	"0",	"NG" },
			{ "Niue"		,	"1"	,	"0",	"NU" },
			{ "North Korea"	,	"1"	,	"0",	"KP" },
			{ "Northern Mariana Islands",	"1"	,	"0",	"MP" },
			{ "Norway"		,	"1"	,	"0",	"NO" },
			{ "Oman"		,	"0"	,	"0",	"OM" },
			{ "Pakistan"	,	"3"	,	"0",	"PK" },
			{ "Palau"		,	"1"	,	"0",	"PW" },
			{ "Palestinian Territories",	"1"	,	"0",	"PT" },
			{ "Panama"		,	"1"	,	"0",	"PA" },
			{ "Papua New Guinea",	"1"	,	"0",	"PG" },
			{ "Paraguay"	,	"1"	,	"0",	"PY" },
			{ "Peru",	"1"	,	"0",	"PE" },
			{ "Philippines",	"1"	,	"0",	"PH" },
			{ "Pitcairn Islands"	,	"1"	,	"0",	"PN" },
			{ "Poland"		,	"1"	,	"0",	"PL" },
			{ "Portugal"	,	"1"	,	"0",	"PT" },
			{ "Puerto Rico"	,	"1"	,	"0",	"US" },
			{ "Qatar",	"0"	,	"0",	"QA" },
			{ "Reunion",	"1"	,	"0",	"RE" },
			{ "Romania"	,	"1"	,	"0",	"RO" },
			{ "Russia"		,	"1"	,	"0",	"RU" },
			{ "Rwanda"		,	"1"	,	"0",	"RW" },
			{ "Saint Barthelemy"	,	"1"	,	"0",	"BL" },
			{ "Saint Helena",	"1"	,	"0",	"SH" },
			{ "Saint Kitts and Nevis",	"1"	,	"0",	"KN" },
			{ "Saint Lucia"	,	"1"	,	"0",	"LC" },
			{ "Saint Martin"	,	"1"	,	"0",	"MF" },
			{ "Saint Pierre and Miquelon",	"1",	"0",	"PM" },
			{ "Saint Vincent and the Grenadines",	"1",	"0",	"VC" },
			{ "Samoa"		,	"1"	,	"0",	"AS" },
			{ "San Marino"	,	"1"	,	"0",	"SM" },
			{ "Sao Tome and Principe",	"1"	,	"0",	"ST" },
			{ "Saudi Arabia",	"0"	,	"0",	"SA" },
			{ "Senegal"		,	"1"	,	"0",	"SN" },
			{ "Serbia"		,	"1"	,	"0",	"CS" },
			{ "Seychelles"	,	"1"	,	"0",	"SC" },
			{ "Sierra Leone",	"1"	,	"0",	"SL" },
			{ "Singapore"	,	"1"	,	"0",	"SG" },
			{ "Sint Maarten"	,	"1"	,	"0",	"SX" },
			{ "Slovakia"	,	"1"	,	"0",	"SK" },
			{ "Slovenia"	,	"1"	,	"0",	"SI" },
			{ "Solomon Islands",	"1"	,	"0",	"SB" },
			{ "Somalia"		,	"1"	,	"0",	"SO" },
			{ "South Africa",	"1"	,	"0",	"ZA" },
			{ "South Georgia and the South Sandwich Islands",	"1",	"0",	"GE" },
			{ "South Korea"	,	"1"	,	"0",	"KR" },
			{ "Spain"		,	"1"	,	"0",	"ES" },
			{ "Sri Lanka"	,	"1"	,	"0",	"LK" },
			{ "Sudan"		,	"5"	,	"0",	"SD" },
			{ "Suriname"	,	"1"	,	"0",	"SR" },
			{ "Swaziland"	,	"1"	,	"0",	"SZ" },
			{ "Sweden"		,	"1"	,	"0",	"SE" },
			{ "Switzerland",	"1"	,	"0",	"CH" },
			{ "Syria"		,	"0"	,	"0",	"SY" },
			{ "Taiwan"		,	"1"	,	"0",	"TW" },
			{ "Tajikistan"	,	"1"	,	"0",	"TJ" },
			{ "Tanzania"	,	"1"	,	"0",	"TZ" },
			{ "Thailand"	,	"1"	,	"0",	"TH" },
			{ "Togo"		,	"1"	,	"0",	"TG" },
			{ "Tokelau"		,	"1"	,	"0",	"TK" },
			{ "Tonga"		,	"1"	,	"0",	"TO" },
			{ "Trinidad and Tobago"	,	"1"	,	"0",	"TT" },
			{ "Tunisia"		,	"1"	,	"0",	"TN" },
			{ "Turkey"		,	"1"	,	"0",	"TR" },
			{ "Turkmenistan",	"1"	,	"0",	"TM" },
			{ "Turks and Caicos Islands",	"1",	"0",	"TC" },
			{ "Tuvalu"		,	"1"	,	"0",	"TV" },
			{ "U.S. Virgin Islands",	"1"	,	"0",	"US" },
			{ "Uganda"		,	"1"	,	"0",	"UG" },
			{ "Ukraine"		,	"1"	,	"0",	"UA" },
			{ "United Arab Emirates",	"0"	,	"0",	"AE" },
			{ "United Kingdom",	"1"	,	"0",	"GB" },
			{ "United States", 	"4"	,	"0",	"US" },
			{ "Uruguay"		,	"1"	,	"0",	"UY" },
			{ "Uzbekistan"	,	"1"	,	"0",	"UZ" },
			{ "Vanuatu"		,	"1"	,	"0",	"VU" },
			{ "Vatican City",	"1"	,	"0",	"VA" },
			{ "Venezuela"	,	"1"	,	"0",	"VE" },
			{ "Vietnam"		,	"1"	,	"0",	"VN" },
			{ "Wallis and Futuna",	"1"	,	"0",	"WF" },
			{ "Western Sahara"	,	"1"	,	"0",	"WS" },
			{ "Yemen"		,	"0"	,	"0",	"YE" },
			{ "Zambia"		,	"1"	,	"0",	"ZM" },
			{ "Zimbabwe"	,	"1"	,	"0",	"ZW" }
	};

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{		
		// Window features have to be requested before setContentView, so this call must stay ahead
		// of it.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// blur what is behind the window
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, 
		      WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		
		// Must be set before any of the lookups below that go through context.
		this.context = this;
		
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	
		// Layout is looked up by name through ResourceUtil rather than a generated resource
		// constant.
		setContentView(ResourceUtil.getResourceId(context, "layout", "setlocation"));			
		
		loadingDialog = new PopupDialog(context);
		loadingDialog.showProgress(getString(ResourceUtil.getResourceId(context, "string", "str_loading")));
		loadingDialog.setCanceledOnTouchOutside(false);
		// Back cancels the dialog and reaches LocationCancelListener, but a touch outside does
		// not.
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new LocationCancelListener(this)); 
		// onStop dismisses this dialog, so this listener also runs whenever the activity stops
		// while loading.
		loadingDialog.setOnDismissListener(new LocationDismissListener(this)); 
		
		// Without a saved location the user is asked first and no lookup starts here;
		// LocationRetryClickListener handles the answer.
		if(PrayerSettings.getInstance(context).getLocation() == null)
		{
			confirmDialog = new PopupDialog(context);
			confirmDialog.setCancelable(false);
			String title = context.getString(ResourceUtil.getResourceId(context, "string", "str_confirm"));
			confirmDialog.setPopupTitle(title);
			// This later call is the one in effect, so Back cancels the dialog into
			// LocationDialogCancelListener.
			confirmDialog.setCancelable(true);
			confirmDialog.setOnCancelListener(new LocationDialogCancelListener(this));
			String msg = context.getString(ResourceUtil.getResourceId(context, "string", "str_noti_set_city"));
			confirmDialog.showMessage(msg, null, new LocationRetryClickListener(this));
			confirmDialog.show();
		}
		else
		{
			loadingDialog.show();
			// The lookup starts only after the loading dialog is showing, so progress is visible
			// from the start.
			LocationThread thread = new LocationThread(this);
			thread.start();
		}
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The saved state is only logged; nothing here uses it to resume a lookup.
		AppLog.log("[SetLocation]onRestoreInstanceState() : " + savedInstanceState.getInt(statusKey));

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Records whether a lookup was in progress, judged by the loading dialog being visible.
		savedInstanceState.putInt(statusKey, (loadingDialog != null && loadingDialog.isShowing()) ? STATE_ACTIVE : STATE_IDLE);
		
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Dismissing here also triggers the LocationDismissListener set in onCreate.
		if(loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		
		// The confirm dialog is left open while no location is saved, so the prompt survives a
		// stop before setup is done.
		if(PrayerSettings.getInstance(context).getLocation() != null)
		{
			if(confirmDialog != null && confirmDialog.isShowing())
				confirmDialog.dismiss();
		}	
		
		// clear listeners
		if (locationManager != null) {
			// Removing the listeners stops GPS updates once the activity is no longer visible;
			// each is checked because startLocationUpdates may never have run.
			if (locationListener != null)
				locationManager.removeUpdates(locationListener);
			if (gpsStatusListener != null)
				locationManager.removeGpsStatusListener(gpsStatusListener);
		}

		super.onStop();
	}
}
