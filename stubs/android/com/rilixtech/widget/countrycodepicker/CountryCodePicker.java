// Stand-in for the country-code-picker library's view (no registry serves it here): shows the chosen
// country and its dialling code; a tap opens a list to choose another, and the listener is told.
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class CountryCodePicker extends AppCompatTextView {

    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    /**
     * The list holds only these thirty countries, unlike the library's picker, which offers the
     * whole world's countries, so setCountryForNameCode with a code outside it, such as "FI",
     * changes nothing, and the tap dialog offers only these entries; Canada and United States both
     * give 1 from getSelectedCountryCodeAsInt.
     */
    static final Country[] COUNTRIES = {
            new Country("AU", "61", "Australia"), new Country("BD", "880", "Bangladesh"),
            new Country("BR", "55", "Brazil"), new Country("CA", "1", "Canada"),
            new Country("CN", "86", "China"), new Country("EG", "20", "Egypt"),
            new Country("FR", "33", "France"), new Country("DE", "49", "Germany"),
            new Country("IN", "91", "India"), new Country("ID", "62", "Indonesia"),
            new Country("IE", "353", "Ireland"), new Country("IT", "39", "Italy"),
            new Country("JP", "81", "Japan"), new Country("KE", "254", "Kenya"),
            new Country("MY", "60", "Malaysia"), new Country("MX", "52", "Mexico"),
            new Country("NP", "977", "Nepal"), new Country("NZ", "64", "New Zealand"),
            new Country("NG", "234", "Nigeria"), new Country("PK", "92", "Pakistan"),
            new Country("PH", "63", "Philippines"), new Country("QA", "974", "Qatar"),
            new Country("SA", "966", "Saudi Arabia"), new Country("SG", "65", "Singapore"),
            new Country("ZA", "27", "South Africa"), new Country("ES", "34", "Spain"),
            new Country("LK", "94", "Sri Lanka"), new Country("AE", "971", "United Arab Emirates"),
            new Country("GB", "44", "United Kingdom"), new Country("US", "1", "United States"),
    };

    private Country selected = COUNTRIES[COUNTRIES.length - 1];
    private OnCountryChangeListener listener;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        show();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] names = new String[COUNTRIES.length];
                for (int i = 0; i < COUNTRIES.length; i++) {
                    names[i] = COUNTRIES[i].getName() + " (+" + COUNTRIES[i].getPhoneCode() + ")";
                }
                new AlertDialog.Builder(getContext()).setItems(names, (dialog, which) -> select(COUNTRIES[which])).show();
            }
        });
    }

    private void select(Country country) {
        selected = country;
        show();
        if (listener != null) {
            listener.onCountrySelected(country);
        }
    }

    private void show() {
        setText(selected.getIso() + " +" + selected.getPhoneCode());
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    /** Chooses the country with this ISO code; an unknown code leaves the choice as it is. */
    public void setCountryForNameCode(String nameCode) {
        for (Country c : COUNTRIES) {
            if (c.getIso().equalsIgnoreCase(nameCode)) {
                select(c);
                return;
            }
        }
    }

    public String getSelectedCountryName() {
        return selected.getName();
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + selected.getPhoneCode();
    }

    public int getSelectedCountryCodeAsInt() {
        return Integer.parseInt(selected.getPhoneCode());
    }
}
