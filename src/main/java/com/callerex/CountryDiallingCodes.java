package com.callerex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter over a fixed table of countries. The row index is the key shared with the dialog and
 * with every static getter. Inserting, removing or reordering rows changes which country an index
 * already stored elsewhere refers to.
 */
public class CountryDiallingCodes extends BaseAdapter
{
    /**
     * Each row holds the two-letter country code, the display name, and the dialling code as
     * digits with no leading plus. Dialling codes are not unique: "1" appears for both CA and US,
     * and "7" for both KZ and RU. Country-code lookups return the first matching row.
     */
    private static final String[][] m_Table = {
        /* ---------- COUNTRY CODE, COUNTRY NAME, DIALLING CODE ---------- */
            { "AF", "Afghanistan",                    "93"   },
            { "AL", "Albania",                       "355"   },
            { "DZ", "Algeria",                       "213"   },
            { "AS", "American Samoa",               "1684"   },
            { "AD", "Andorra",                       "376"   },
            { "AO", "Angola",                        "244"   },
            { "AI", "Anguilla",                     "1264"   },
            { "AQ", "Antarctica",                    "672"   },
            { "AG", "Antigua & Barbuda",            "1268"   },
            { "AR", "Argentina",                      "54"   },
            { "AM", "Armenia",                       "374"   },
            { "AW", "Aruba",                         "297"   },
            { "AU", "Australia",                      "61"   },
            { "AT", "Austria",                        "43"   },
            { "AZ", "Azerbaijan",                    "994"   },
            { "BS", "Bahamas",                      "1242"   },
            { "BH", "Bahrain",                       "973"   },
            { "BD", "Bangladesh",                    "880"   },
            { "BB", "Barbados",                     "1246"   },
            { "BY", "Belarus",                       "375"   },
            { "BE", "Belgium",                        "32"   },
            { "BZ", "Belize",                        "501"   },
            { "BJ", "Benin",                         "229"   },
            { "BM", "Bermuda",                      "1441"   },
            { "BT", "Bhutan",                        "975"   },
            { "BO", "Bolivia",                       "591"   },
            { "BA", "Bosnia and Herzegovina",        "387"   },
            { "BW", "Botswana",                      "267"   },
            { "BR", "Brazil",                         "55"   },
            { "VG", "British Virgin Islands",       "1284"   },
            { "BN", "Brunei Darussalam",             "673"   },
            { "BG", "Bulgaria",                      "359"   },
            { "BF", "Burkina Faso",                  "226"   },
            { "BI", "Burundi",                       "257"   },
            { "KH", "Cambodia",                      "855"   },
            { "CM", "Cameroon",                      "237"   },
            { "CA", "Canada",                          "1"   },
            { "CV", "Cape Verde",                    "238"   },
            { "KY", "Cayman Islands",               "1345"   },
            { "CF", "Central African Republic",      "236"   },
            { "TD", "Chad",                          "235"   },
            { "CL", "Chile",                          "56"   },
            { "CN", "China",                          "86"   },
            { "CX", "Christmas Island",              "618"   },
            { "CO", "Colombia",                       "57"   },
            { "KM", "Comoros",                       "269"   },
            { "CG", "Congo",                         "242"   },
            { "CK", "Cook Islands",                  "682"   },
            { "CR", "Costa Rica",                    "506"   },
            { "CI", "Côte Divoire (Ivory Coast)",   "225"   },
            { "HR", "Croatia",                       "385"   },
            { "CU", "Cuba",                           "53"   },
            { "CY", "Cyprus",                        "357"   },
            { "CZ", "Czech Republic",                "420"   },
            { "DK", "Denmark",                        "45"   },
            { "DJ", "Djibouti",                      "253"   },
            { "DM", "Dominica",                     "1767"   },
            { "DO", "Dominican Republic",           "1809"   },
            { "TP", "East Timor",                    "670"   },
            { "EC", "Ecuador",                       "593"   },
            { "EG", "Egypt",                          "20"   },
            { "IE", "Eire",                          "353"   },
            { "SV", "El Salvador",                   "503"   },
            { "GQ", "Equatorial Guinea",             "240"   },
            { "ER", "Eritrea",                       "291"   },
            { "EE", "Estonia",                       "372"   },
            { "ET", "Ethiopia",                      "251"   },
            { "FK", "Falkland Islands (Malvinas)",   "500"   },
            { "FO", "Faroe Islands",                 "298"   },
            { "FJ", "Fiji",                          "679"   },
            { "FI", "Finland",                        "358"   },
            { "FR", "France",                         "33"   },
            { "GF", "French Guiana",                 "594"   },
            { "PF", "French Polynesia",              "689"   },
            { "GA", "Gabon",                         "241"   },
            { "GM", "Gambia",                        "220"   },
            { "GE", "Georgia",                       "995"   },
            { "DE", "Germany",                        "49"   },
            { "GH", "Ghana",                         "233"   },
            { "GI", "Gibraltar",                     "350"   },
            { "GR", "Greece",                         "30"   },
            { "GL", "Greenland",                     "299"   },
            { "GD", "Grenada",                      "1473"   },
            { "GP", "Guadeloupe",                    "590"   },
            { "GU", "Guam",                         "1671"   },
            { "GT", "Guatemala",                     "502"   },
            { "GN", "Guinea",                        "224"   },
            { "GW", "Guinea-Bissau",                 "245"   },
            { "GY", "Guyana",                        "592"   },
            { "HT", "Haiti",                         "509"   },
            { "HN", "Honduras",                      "504"   },
            { "HK", "Hong Kong",                     "852"   },
            { "HU", "Hungary",                        "36"   },
            { "IS", "Iceland",                       "354"   },
            { "IN", "India",                          "91"   },
            { "ID", "Indonesia",                      "62"   },
            { "IQ", "Iraq",                          "964"   },
            { "IR", "Islamic Republic of Iran",       "98"   },
            { "IL", "Israel",                        "972"   },
            { "IT", "Italy",                          "39"   },
            { "JM", "Jamaica",                      "1876"   },
            { "JP", "Japan",                          "81"   },
            { "JO", "Jordan",                        "962"   },
            { "KZ", "Kazakhstan",                     "7"   },
            { "KE", "Kenya",                         "254"   },
            { "KI", "Kiribati",                      "686"   },
            { "KP", "Korea, Democratic Peoples Republic of", "850" },
            { "KR", "Korea, Republic of",            "82"   },
            { "KW", "Kuwait",                        "965"   },
            { "LV", "Latvia",                        "371"   },
            { "LB", "Lebanon",                       "961"   },
            { "LS", "Lesotho",                       "266"   },
            { "LR", "Liberia",                       "231"   },
            { "LY", "Libyan Arab Jamahiriya",        "218"   },
            { "LI", "Liechtenstein",                 "423"   },
            { "LT", "Lithuania",                     "370"   },
            { "LU", "Luxembourg",                    "352"   },
            { "MO", "Macau",                         "853"   },
            { "MG", "Madagascar",                    "261"   },
            { "MW", "Malawi",                        "265"   },
            { "MY", "Malaysia",                       "60"   },
            { "MV", "Maldives",                      "960"   },
            { "ML", "Mali",                          "223"   },
            { "MT", "Malta",                         "356"   },
            { "MH", "Marshall Islands",              "692"   },
            { "MQ", "Martinique",                    "596"   },
            { "MR", "Mauritania",                    "222"   },
            { "MU", "Mauritius",                     "230"   },
            { "YT", "Mayotte",                       "269"   },
            { "MX", "Mexico",                         "52"   },
            { "FM", "Micronesia",                    "691"   },
            { "MD", "Moldova, Republic of",          "373"   },
            { "MC", "Monaco",                        "377"   },
            { "MN", "Mongolia",                      "976"   },
            { "MS", "Monserrat",                    "1664"   },
            { "MA", "Morocco",                       "212"   },
            { "MZ", "Mozambique",                    "258"   },
            { "MM", "Myanmar",                        "95"   },
            { "NA", "Namibia",                       "264"   },
            { "NR", "Nauru",                         "674"   },
            { "NP", "Nepal",                         "977"   },
            { "NL", "Netherlands",                    "31"   },
            { "AN", "Netherlands Antilles",          "599"   },
            { "NC", "New Caledonia",                 "687"   },
            { "NZ", "New Zealand",                    "64"   },
            { "NI", "Nicaragua",                     "505"   },
            { "NE", "Niger",                         "227"   },
            { "NG", "Nigeria",                       "234"   },
            { "NU", "Niue",                          "683"   },
            { "NF", "Norfolk Island",                "672"   },
            { "MP", "Northern Mariana Islands",     "1670"   },
            { "NO", "Norway",                         "47"   },
            { "OM", "Oman",                          "968"   },
            { "PK", "Pakistan",                       "92"   },
            { "PW", "Palau",                         "680"   },
            { "PA", "Panama",                        "507"   },
            { "PG", "Papua New Guinea",              "675"   },
            { "PY", "Paraguay",                      "595"   },
            { "PE", "Peru",                           "51"   },
            { "PH", "Philippines",                    "63"   },
            { "PL", "Poland",                         "48"   },
            { "PT", "Portugal",                      "351"   },
            { "PR", "Puerto Rico",                  "1787"   },
            { "QA", "Qatar",                         "974"   },
            { "RE", "Réunion",                       "262"   },
            { "RO", "Romania",                        "40"   },
            { "RU", "Russian Federation",              "7"   },
            { "RW", "Rwanda",                        "250"   },
            { "LC", "Saint Lucia",                  "1758"   },
            { "WS", "Samoa",                         "685"   },
            { "SM", "San Marino",                    "378"   },
            { "ST", "Sao Tome & Principe",           "239"   },
            { "SA", "Saudi Arabia",                  "966"   },
            { "SN", "Senegal",                       "221"   },
            { "SC", "Seychelles",                    "248"   },
            { "SL", "Sierra Leone",                  "232"   },
            { "SG", "Singapore",                      "65"   },
            { "SK", "Slovakia",                      "421"   },
            { "SI", "Slovenia",                      "386"   },
            { "SB", "Solomon Islands",               "677"   },
            { "SO", "Somalia",                       "252"   },
            { "ZA", "South Africa",                   "27"   },
            { "ES", "Spain",                          "34"   },
            { "LK", "Sri Lanka",                      "94"   },
            { "SH", "St. Helena",                    "290"   },
            { "KN", "St. Kitts and Nevis",          "1869"   },
            { "PM", "St. Pierre & Miquelon",         "508"   },
            { "VC", "St. Vincent & the Grenadines", "1784"   },
            { "SD", "Sudan",                         "249"   },
            { "SR", "Suriname",                      "597"   },
            { "SZ", "Swaziland",                     "268"   },
            { "SE", "Sweden",                         "46"   },
            { "CH", "Switzerland",                    "41"   },
            { "SY", "Syrian Arab Republic",          "963"   },
            { "TW", "Taiwan, Province of China",     "886"   },
            { "TJ", "Tajikistan",                    "992"   },
            { "TZ", "Tanzania, United Republic of",  "255"   },
            { "TH", "Thailand",                       "66"   },
            { "TG", "Togo",                          "228"   },
            { "TK", "Tokelau",                       "690"   },
            { "TO", "Tonga",                         "676"   },
            { "TT", "Trinidad",                     "1868"   },
            { "TN", "Tunisia",                       "216"   },
            { "TR", "Turkey",                         "90"   },
            { "TM", "Turkmenistan",                  "993"   },
            { "TC", "Turks & Caicos Islands",       "1649"   },
            { "TV", "Tuvalu",                        "688"   },
            { "UG", "Uganda",                        "256"   },
            { "UA", "Ukraine",                       "380"   },
            { "AE", "United Arab Emirates",          "971"   },
            { "GB", "United Kingdom",                 "44"   },
            { "US", "United States of America",        "1"   },
            { "VI", "United States Virgin Islands", "1340"   },
            { "UY", "Uruguay",                       "598"   },
            { "UZ", "Uzbekistan",                    "998"   },
            { "VU", "Vanuatu",                       "678"   },
            { "VA", "Vatican City State (Holy See)", "379"   },
            { "VE", "Venezuela",                      "58"   },
            { "VN", "Vietnam",                        "84"   },
            { "WF", "Wallis & Futuna Islands",       "681"   },
            { "YE", "Yemen",                         "967"   },
            { "ZM", "Zambia",                        "260"   },
            { "ZW", "Zimbabwe",                      "263"   },
    };

    /**
     * This is the row that getView highlights, and -1 means no highlight. The field is static, so
     * each constructor call replaces it.
     */
    private static int _currentIndex = -1;

    private Context m_Context;

    /**
     * A null or unknown country code gives index -1, so this returns null.
     */
    public static String getDiallingCodeForCountryCode(String countryCode)
    {
        int index = getIndexForCountryCode(countryCode);
        return getDiallingCodeAtIndex(index);
    }

    /**
     * Any index outside the table, including -1, returns null instead of throwing.
     */
    public static String getDiallingCodeAtIndex(int index)
    {
        if (index >= 0 && index < m_Table.length)
            return m_Table[index][2];
        return null;
    }

    /**
     * Returns a new list in table order. The list is empty when nothing matches and has several
     * entries for a shared code, e.g. "1" gives [CA, US].
     */
    public static ArrayList<String> getCountryCodeForDiallingCode(String diallingCode)
    {
        ArrayList<String> countryCodes = new ArrayList<String>();
        getCountryCodeForDiallingCode(diallingCode, countryCodes);
        return countryCodes;
    }

    /**
     * The caller's list is cleared first, so it can be reused between calls. Matching is an exact
     * string compare, so "+44" or " 44" match nothing. A null diallingCode leaves the list empty.
     */
    public static void getCountryCodeForDiallingCode(String diallingCode, ArrayList<String> list)
    {
        list.clear();
        for (int i = 0; i < m_Table.length; ++i)
        {
            if (m_Table[i][2].equals(diallingCode))
                list.add(getCountryCodeAtIndex(i));
        }
    }

    /**
     * Returns null outside the table, in the same way as getDiallingCodeAtIndex.
     */
    public static String getCountryCodeAtIndex(int index)
    {
        if (index >= 0 && index < m_Table.length)
            return m_Table[index][0];
        return null;
    }

    /**
     * Upper-cases the input with the root locale, then matches it against the first column. For
     * example, "gb" finds the GB row. Returns -1 for null input or no match.
     */
    public static int getIndexForCountryCode(String countryCode)
    {
        if (countryCode != null)
        {
            String upper = countryCode.toUpperCase(Locale.ROOT);
            int count = m_Table.length;
            for (int i = 0; i < count; ++i)
            {
                if (m_Table[i][0].equals(upper))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Builds the list label, e.g. the GB row gives "United Kingdom (+44)". An out-of-range index,
     * including -1, gives "Not Selected" instead of throwing.
     */
    public static String getDisplayStringAtIndex(int index)
    {
        if (index >= 0 && index < m_Table.length)
            return String.format("%s (+%s)", m_Table[index][1], m_Table[index][2]);
        return "Not Selected";
    }

    /**
     * currentlySelected is a table index, or -1 for no highlighted row.
     */
    public CountryDiallingCodes(Context c, int currentlySelected)
    {
        m_Context = c;
        _currentIndex = currentlySelected;
    }

    /**
     * Always the full table, since the adapter has no filtering.
     */
    public int getCount()
    {
        return m_Table.length;
    }

    /**
     * The item is the display string, not the table row. Callers that need a country code or
     * dialling code should use the position with the static getters.
     */
    public Object getItem(int i)
    {
        return getDisplayStringAtIndex(i);
    }

    /**
     * The id equals the position, so both values passed to onItemClick identify the same table
     * row.
     */
    public long getItemId(int index)
    {
        return index;
    }

    public View getView(int index, View convertView, ViewGroup parent)
    {
        TextView text;
        // Padding and text size are set only on newly created views. Recycled views already have
        // them.
        if (convertView == null)
        {
            text = new TextView(m_Context);
            text.setPadding(30,10, 10,10);
            text.setTextSize(16.0f);
        }
        else {
            text = (TextView)convertView;
        }
        // Text is set on every call because a recycled view still shows the row it was last bound
        // to.
        text.setText(getDisplayStringAtIndex(index));
        // When a highlight exists, every row gets an explicit background. This matters because a
        // recycled view may still carry the grey from the highlighted row. When the index is -1,
        // backgrounds are left untouched.
        if (_currentIndex >= 0)
        {
            if (index == _currentIndex)
            {
                text.setBackgroundColor(text.getResources().getColor(android.R.color.darker_gray));
            }
            else
            {
                text.setBackgroundColor(text.getResources().getColor(android.R.color.transparent));
            }
        }
        return text;
    }
}
