package com.ralvazo.makandeal.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats prices with two decimals and thousands separators, e.g. 1234.5 gives "1,234.50".
 */
public class PriceFormatter {
    public static String formatPrice(double price) {
        // Locale.US fixes the comma and the dot whatever the device locale. Rounding is
        // DecimalFormat's default, HALF_EVEN.
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(price);
    }
}
