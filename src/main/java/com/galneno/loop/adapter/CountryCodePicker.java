/*
 * Keeps one name-sorted country list shared by every picker, built lazily from libphonenumber's
 * supported regions. The constructor picks the device's country, or the first in the list when
 * none matches. A tap builds a dialog over that same list. A pick updates the text and calls the
 * listener. The getters read the current selection.
 */
package com.galneno.loop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galneno.loop.model.CountryItem;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Country dialling-code picker of the profile and form screens: shows the selected country's code
 * ("+1"); a tap opens the country list (rows drawn by CountryAdapter) and a pick selects that
 * country and tells the listener. Countries and dialling codes come from libphonenumber, names
 * from the device locale.
 */
public class CountryCodePicker extends TextView {

    /**
     * Called only after a pick in the dialog; setCountryForNameCode and the constructor never call
     * it.
     */
    public interface CountryChangeListener {
        void onCountryChange(CountryItem selectedCountry);
    }

    /**
     * Static, so it is built once per process and shared by all pickers; null until the first
     * countries() call.
     */
    private static List<CountryItem> countries;
    private CountryItem selected;
    private CountryChangeListener listener;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        CountryItem local = find(Locale.getDefault().getCountry());
        // When no item's two-letter code matches the locale's country, the first country of the
        // name-sorted list is selected, so selected is never null after construction.
        select(local != null ? local : countries().get(0));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /**
     * Synchronized so two pickers created at once cannot both build and assign the list.
     */
    private static synchronized List<CountryItem> countries() {
        if (countries == null) {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            List<CountryItem> list = new ArrayList<>();
            for (String region : util.getSupportedRegions()) {
                // For example, region "GB" gives "44".
                String code = String.valueOf(util.getCountryCodeForRegion(region));
                Phonenumber.PhoneNumber example = util.getExampleNumber(region);
                if (code.equals("1") && !region.equals("US") && !region.equals("CA") && example != null) {
                    // the other countries of the North American plan are told apart by their area code (Jamaica 1876)
                    code += String.valueOf(example.getNationalNumber()).substring(0, 3);
                }
                // The stored code is lower case ("gb"), and the name is in the device's current
                // language.
                list.add(new CountryItem(region.toLowerCase(Locale.ROOT), code, new Locale("", region).getDisplayCountry()));
            }
            // Sorted by display name ignoring case; the dialog's row positions index this same
            // list, so the order must not change once the list is stored.
            Collections.sort(list, new Comparator<CountryItem>() {
                @Override
                public int compare(CountryItem a, CountryItem b) {
                    return a.getCountry().compareToIgnoreCase(b.getCountry());
                }
            });
            countries = list;
        }
        return countries;
    }

    /**
     * Linear search over every country; returns null when nothing matches.
     */
    private static CountryItem find(String nameCode) {
        for (CountryItem item : countries()) {
            if (item.getCode().equalsIgnoreCase(nameCode)) {
                return item;
            }
        }
        return null;
    }

    private void select(CountryItem item) {
        selected = item;
        setText(getSelectedCountryCodeWithPlus());
    }

    private void showDialog() {
        ListView list = new ListView(getContext());
        list.setAdapter(new CountryAdapter(getContext(), countries(), this));
        // The dialog is created before the item listener is set, because the listener must dismiss
        // it.
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(list).create();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into countries() because the adapter was given that
                // very list.
                select(countries().get(position));
                dialog.dismiss();
                if (listener != null) {
                    listener.onCountryChange(selected);
                }
            }
        });
        dialog.show();
    }

    /** Selects the country of an ISO 3166 two-letter code, in either case; an unknown code changes nothing. */
    public void setCountryForNameCode(String nameCode) {
        CountryItem item = find(nameCode);
        if (item != null) {
            select(item);
        }
    }

    public void setOnCountryChangeListener(CountryChangeListener listener) {
        this.listener = listener;
    }

    public String getSelectedCountryCode() {
        // Dialling code without the plus, for example "44".
        return selected.getPhoneCode();
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + selected.getPhoneCode();
    }

    public String getSelectedCountryName() {
        return selected.getCountry();
    }

    public String getSelectedCountryNameCode() {
        // The stored lower-case code back in upper case, for example "gb" becomes "GB".
        return selected.getCode().toUpperCase(Locale.ROOT);
    }

    /** Whether the list rows hide the country's name code (never). */
    public boolean isNameCodeHidden() {
        return false;
    }

    /** Whether the list rows hide the dialling code (never). */
    public boolean isPhoneCodeHidden() {
        return false;
    }

    /**
     * These getters hand the dialog the picker's own typeface and text colour.
     */
    public Typeface getTypeFace() {
        return getTypeface();
    }

    public int getDialogTextColor() {
        return getCurrentTextColor();
    }

    public int getDefaultContentColor() {
        return getCurrentTextColor();
    }
}
