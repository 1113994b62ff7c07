package com.torvavel.call.show.call;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import java.util.Locale;

/** Carrier and region of a phone number (numbers without a country code are read as Chinese). */
public final class PhoneNumberHelper {
    public static final PhoneNumberHelper INSTANCE = new PhoneNumberHelper();

    private PhoneNumberHelper() {
    }

    /** The carrier's name, or "" when it is unknown. */
    public String getCarrierName(String number) {
        Phonenumber.PhoneNumber parsed = parse(number);
        // Names come in Chinese (Locale.CHINA); libphonenumber answers "" when it knows no carrier
        // or region, as the getters promise.
        return parsed == null ? "" : PhoneNumberToCarrierMapper.getInstance().getNameForNumber(parsed, Locale.CHINA);
    }

    /** The region of the number, or "" when it is unknown. */
    public String getGeoDescription(String number) {
        Phonenumber.PhoneNumber parsed = parse(number);
        return parsed == null ? "" : PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(parsed, Locale.CHINA);
    }

    private static Phonenumber.PhoneNumber parse(String number) {
        // Null or empty counts as unknown, so both getters return "" without parsing.
        if (number == null || number.isEmpty()) {
            return null;
        }
        try {
            // "CN" applies only to numbers without a leading + and country code; a "+1…" number
            // still parses as its own country.
            return PhoneNumberUtil.getInstance().parse(number, "CN");
        } catch (NumberParseException e) {
            return null;
        }
    }
}
