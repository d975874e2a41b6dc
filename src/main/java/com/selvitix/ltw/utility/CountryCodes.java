package com.selvitix.ltw.utility;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Turns a country name, as the country code picker reports it and the profile stores it, into the
 * picker's two-letter name code (ISO 3166-1 alpha-2), e.g. "India" gives "IN".
 */
public class CountryCodes {

    private static final String[][] COUNTRIES = {
            {"Afghanistan", "AF"}, {"Argentina", "AR"}, {"Australia", "AU"}, {"Austria", "AT"},
            {"Bahrain", "BH"}, {"Bangladesh", "BD"}, {"Belgium", "BE"}, {"Bhutan", "BT"},
            {"Brazil", "BR"}, {"Canada", "CA"}, {"Chile", "CL"}, {"China", "CN"},
            {"Colombia", "CO"}, {"Denmark", "DK"}, {"Egypt", "EG"}, {"Finland", "FI"},
            {"France", "FR"}, {"Germany", "DE"}, {"Ghana", "GH"}, {"Greece", "GR"},
            {"Hong Kong", "HK"}, {"India", "IN"}, {"Indonesia", "ID"}, {"Iran", "IR"},
            {"Iraq", "IQ"}, {"Ireland", "IE"}, {"Israel", "IL"}, {"Italy", "IT"},
            {"Japan", "JP"}, {"Jordan", "JO"}, {"Kenya", "KE"}, {"Kuwait", "KW"},
            {"Malaysia", "MY"}, {"Maldives", "MV"}, {"Mexico", "MX"}, {"Nepal", "NP"},
            {"Netherlands", "NL"}, {"New Zealand", "NZ"}, {"Nigeria", "NG"}, {"Norway", "NO"},
            {"Oman", "OM"}, {"Pakistan", "PK"}, {"Philippines", "PH"}, {"Poland", "PL"},
            {"Portugal", "PT"}, {"Qatar", "QA"}, {"Russia", "RU"}, {"Saudi Arabia", "SA"},
            {"Singapore", "SG"}, {"South Africa", "ZA"}, {"South Korea", "KR"}, {"Spain", "ES"},
            {"Sri Lanka", "LK"}, {"Sweden", "SE"}, {"Switzerland", "CH"}, {"Thailand", "TH"},
            {"Turkey", "TR"}, {"Uganda", "UG"}, {"Ukraine", "UA"}, {"United Arab Emirates", "AE"},
            {"United Kingdom", "GB"}, {"United States", "US"}, {"Vietnam", "VN"}, {"Zimbabwe", "ZW"},
    };

    private final Map<String, String> codesByName = new HashMap<>();

    public CountryCodes() {
        for (String[] country : COUNTRIES) {
            codesByName.put(country[0].toLowerCase(Locale.ENGLISH), country[1]);
        }
    }

    /**
     * The name is matched without regard to case or surrounding spaces. An unknown or null name
     * gives "", which leaves the picker on its current country.
     */
    public String getCode(String countryName) {
        if (countryName == null) {
            return "";
        }
        String code = codesByName.get(countryName.trim().toLowerCase(Locale.ENGLISH));
        return code != null ? code : "";
    }
}
