/*
 * Fills a country picker list. Each row shows a country name, optionally followed by its code,
 * plus its phone code, while a null item turns the row into a divider. getView reuses rows through
 * a CountryViewHolder kept in the view's tag and hands each row to bindItem. bindItem reads
 * display options from the CountryCodePicker passed in: whether the name code and phone code are
 * hidden, a custom typeface and a dialog text color.
 */
package com.galneno.loop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galneno.loop.R;
import com.galneno.loop.model.CountryItem;

import java.util.List;
import java.util.Locale;

public class CountryAdapter extends ArrayAdapter<CountryItem> {

    private final CountryCodePicker picker;
    private String language;

    CountryAdapter(Context context,
                   List<CountryItem> objects, CountryCodePicker picker) {
        // A layout resource of 0 is passed because getView inflates its own row layout and never
        // uses ArrayAdapter's default view.
        super(context, 0, objects);
        this.picker = picker;
        language = Locale.getDefault().getLanguage();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        final CountryItem itemAt = getItem(position);

        CountryViewHolder holder;

        // A row is inflated only when no recycled view is offered. The holder is stored as the
        // view's tag so later calls skip the findViewById lookups.
        if (convertView == null) {

            holder = new CountryViewHolder();

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.country_code_picker_item_country, parent, false);

            holder.itemLayout = convertView.findViewById(R.id.item_country_rly);

            holder.nameText = convertView.findViewById(R.id.country_name_tv);
            holder.codeText = convertView.findViewById(R.id.code_tv);

            holder.flagView = convertView.findViewById(R.id.flag_imv);
            holder.flagHolder = convertView.findViewById(R.id.flag_holder_lly);

            holder.divider = convertView.findViewById(R.id.preference_divider_view);

            convertView.setTag(holder);

        } else {

            holder = (CountryViewHolder) convertView.getTag();

        }

        bindItem(itemAt, holder);

        return convertView;

    }

    /**
     * This method binds each row of the Country CCP List
     *
     * @param itemAt The meta data of each row in CCP
     * @param holder View Holder
     */

    private void bindItem(CountryItem itemAt, CountryViewHolder holder) {

        if (itemAt == null) {

            holder.divider.setVisibility(View.VISIBLE);

            holder.nameText.setVisibility(View.GONE);
            holder.codeText.setVisibility(View.GONE);
            // The flag holder is hidden for dividers.
            holder.flagHolder.setVisibility(View.GONE);

        } else {

            // Rows are recycled, so both branches set every visibility. A row that was a divider
            // must be made visible again here.
            holder.divider.setVisibility(View.GONE);

            holder.nameText.setVisibility(View.VISIBLE);
            holder.codeText.setVisibility(View.VISIBLE);
            holder.flagHolder.setVisibility(View.VISIBLE);

            Context context = holder.nameText.getContext();

            String name = itemAt.getCountry();
            // The country code is uppercased before it is formatted into country_name_and_code.
            String code = itemAt.getCode().toUpperCase();
            String nameWithCode;
            if (!picker.isNameCodeHidden()) {
                nameWithCode = context.getString(R.string.country_name_and_code, name, code);
            } else {
                nameWithCode = name;
            }
            holder.nameText.setText(nameWithCode);

            // The phone code view was just made visible, so hiding it here overrides that.
            // Otherwise it is filled from the phone_code format string.
            if (picker.isPhoneCodeHidden()) {

                holder.codeText.setVisibility(View.GONE);

            } else {

                holder.codeText.setText(context.getString(R.string.phone_code, itemAt.getPhoneCode()));
            }

            Typeface countryTypeFace = picker.getTypeFace();

            // A null typeface leaves the layout's font in place. The color below is applied only
            // when it differs from the picker's default content color.
            if (countryTypeFace != null) {
                holder.codeText.setTypeface(countryTypeFace);
                holder.nameText.setTypeface(countryTypeFace);
            }

            int dialogTextColor = picker.getDialogTextColor();

            if (dialogTextColor != picker.getDefaultContentColor()) {

                holder.codeText.setTextColor(dialogTextColor);
                holder.nameText.setTextColor(dialogTextColor);
            }
        }
    }

    private static class CountryViewHolder {

        RelativeLayout itemLayout;

        TextView nameText;
        TextView codeText;

        ImageView flagView;
        LinearLayout flagHolder;

        View divider;

    }
}
