/*
 * Parses, formats, compares and classifies phone number strings through libphonenumber and keeps
 * formatted text in a process-wide cache. Every public entry goes through parseNumber, which
 * resolves a sender country code (digits or an ISO region) plus an optional area code into a PhoneNumber
 * value. formatE123 and formatE164 render that value and store the text under a key built from all
 * their inputs. formatE123 also compares against the codes stored by setMyCountryCode (0 until
 * set), which clears the cache whenever they change because the cache key does not hold them.
 */
package com.belrozo.cmmlib;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonemetadata.NumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.ShortNumberInfo;

import us.zoom.proguard.PhoneNumberProtoConverter;
import us.zoom.proguard.PhoneNumberProtoProvider;

public class LibPNWrapper {
    static final private String TAG = "LibPNWrapper";    
    static private final boolean sPrintLog = false;

    static private final String UNKNOWN_REGION = "ZZ";
    /**
     * Keyed by getCacheKey. An entry may hold an empty string, which lookups treat as a miss, so
     * that number is parsed again on the next call.
     */
    static private final ConcurrentHashMap<String, String> sFormattedNumberCache = new ConcurrentHashMap<>();
    static private final List<NumberFormat> sUSNumberFormat = new ArrayList<>();

    static {
        // Each entry is a pattern and replacement pair in regex syntax: ten digits split 3-3-4
        // turn 4155550123 into (415) 555-0123, and seven digits split 3-4 turn 5550123 into
        // 555-0123.
        sUSNumberFormat.add(NumberFormat.newBuilder().setPattern("(\\d{3})(\\d{3})(\\d{4})").setFormat("($1) $2-$3"));
        sUSNumberFormat.add(NumberFormat.newBuilder().setPattern("(\\d{3})(\\d{4})").setFormat("$1-$2"));
    }

    static private int sMyCountryCode;
    static private int sMyAreaCode;

    /**
     * The custom patterns are used only when cache is true and m.getCountryCode() returns 1; formatE164 passes
     * false, so E.164 output never goes through them.
     */
    static private String format(PhoneNumber m, PhoneNumberUtil.PhoneNumberFormat pf, boolean cache) {
        PhoneNumberUtil u = PhoneNumberUtil.getInstance();
        if (cache && m.getCountryCode() == 1 && sUSNumberFormat != null) {
            return u.formatByPattern(m, pf, sUSNumberFormat);
        }
        return u.format(m, pf);
    }

    static public String formatE123(String number, String sender_country_code, String my_country_code) {
        return formatE123(number, sender_country_code, my_country_code, false);
    }

    static public String formatE123(String number, String sender_country_code, String my_country_code,
            boolean localOnly) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        String result = getFormattedNumberFromCache(number, sender_country_code, my_country_code, true, localOnly);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        // checkPossible is true here, so only numbers that pass the strict checks in parseNumber
        // are formatted, with no possible-number or raw-digit fallback.
        PhoneNumber pn = parseNumber(number, sender_country_code, my_country_code, true, false);
        if (pn == null) {
            return "";
        }
        // localOnly forces NATIONAL; otherwise INTERNATIONAL is chosen when pn.getCountryCode() differs from
        // sMyCountryCode, so the same input can format differently after setMyCountryCode.
        int myCountryCode = sMyCountryCode;
        if (!localOnly
                && pn.getCountryCode() != myCountryCode) {
            result = format(pn, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL, true);
        } else {
            result = format(pn, PhoneNumberUtil.PhoneNumberFormat.NATIONAL, true);
        }
        synchronized (LibPNWrapper.class) {
            if (myCountryCode == sMyCountryCode) {
                putFormattedNumberToCache(number, sender_country_code, my_country_code, true, localOnly, result);
            }
        }
        return result;
    }

    static public String formatE164(String number, String sender_country_code, String my_country_code) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        String r = getFormattedNumberFromCache(number, sender_country_code, my_country_code, false, false);
        if (!TextUtils.isEmpty(r)) {
            return r;
        }
        PhoneNumber pn = parseNumber(number, sender_country_code, my_country_code, false, false);
        // Unlike formatE123, this also requires pn.hasCountryCode(), and rejected inputs return an empty string
        // without being cached.
        if (pn == null || !pn.hasCountryCode()) {
            return "";
        }
        String hzPhoneNumber = format(pn, PhoneNumberUtil.PhoneNumberFormat.E164, false);
        putFormattedNumberToCache(number, sender_country_code, my_country_code, false, false, hzPhoneNumber);
        return hzPhoneNumber;
    }

    static private String getCacheKey(String number, String senderCountryCode,
            String myCountryCode, boolean isE123, boolean isAbroadCall) {
        // Null codes become the text null through String.format. For example ("5550123", "1",
        // "415", true, false) gives the key 5550123,1,415,1,0.
        return String.format("%s,%s,%s,%s,%s",
                number, senderCountryCode, myCountryCode, isE123 ? "1" : "0", isAbroadCall ? "1" : "0");
    }

    static private String getFormattedNumberFromCache(String number, String sender_country_code,
            String my_country_code, boolean isE123, boolean isAbroadCall) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        return sFormattedNumberCache.get(getCacheKey(number, sender_country_code, my_country_code, isE123,
                isAbroadCall));
    }

    static private void putFormattedNumberToCache(String number, String senderCountryCode,
            String myCountryCode, boolean isE123, boolean isAbroadCall, String formattedNumber) {
        if (TextUtils.isEmpty(number)) return;
        String key = getCacheKey(number, senderCountryCode, myCountryCode, isE123, isAbroadCall);
        sFormattedNumberCache.put(key, formattedNumber);
    }

    static public boolean isValidPhoneNumber(String number, String sender_country_code, String my_country_code) {
        // Uses the lenient path (checkPossible false) without the digit fallback, so possible but
        // not strictly accepted numbers also count as valid.
        return parseNumber(number, sender_country_code, my_country_code, false, false) != null;
    }   

    static public boolean isEmergencyNumber(String number, String iso2Code) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // A digits-only code is read as an int and mapped through getRegionCodeForCountryCode; a value too big for an int,
        // such as 99999999999, throws and falls back to ZZ. A non-digit code is used as the region
        // directly.
        if (!TextUtils.isEmpty(iso2Code)) {
            if (TextUtils.isDigitsOnly(iso2Code)) {
                try {
                    int countryCode = Integer.parseInt(iso2Code);
                    iso2Code = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(countryCode);
                } catch (NumberFormatException e) {
                    iso2Code = UNKNOWN_REGION;
                }
            }
        } else {
            iso2Code = UNKNOWN_REGION;
        }
        // normalize iso code
        iso2Code = iso2Code.toUpperCase(Locale.US);
        // When the parse succeeds and hasCountryCode() is true, both the number and the region passed to the
        // check below are replaced with values rebuilt from the parsed result. A thrown NumberParseException leaves
        // the raw input and the normalized region in place.
        try {
            PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().parseAndKeepRawInput(number, iso2Code);
            if (phoneNumber.hasCountryCode()) {
                iso2Code = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(phoneNumber.getCountryCode());
                StringBuilder internationalNumber = new StringBuilder();
                if (phoneNumber.isItalianLeadingZero()) {
                    for (int i = 0; i < phoneNumber.getNumberOfLeadingZeros(); i++) {
                        internationalNumber.append('0');
                    }
                }
                internationalNumber.append(phoneNumber.getNationalNumber());
                number = internationalNumber.toString();
            }
        } catch (NumberParseException e) {
        }
        boolean isEmergencyNumber = ShortNumberInfo.getInstance().isEmergencyNumber(number, iso2Code);
        // Extra cases beyond the ShortNumberInfo check: 911 counts only for region PE, and 933 only for US.
        if (!isEmergencyNumber) {
            if ("911".equals(number)) {
                isEmergencyNumber = "PE".equals(iso2Code);
            } else if ("933".equals(number)) {
                isEmergencyNumber = "US".equals(iso2Code);
            }
        }
        return isEmergencyNumber;
    }

    /**
     * Returns 0 for a match, 1 when either input is empty or cannot be parsed, and 2 otherwise.
     * Identical strings with identical codes return 0 without parsing, even when they are not
     * numbers.
     */
    static public int isNumberMatched(String number1, String number2,
            String senderCountryCode1, String senderAreaCode1,
            String senderCountryCode2, String senderAreaCode2) {
        if (TextUtils.isEmpty(number1) || TextUtils.isEmpty(number2)) {
            return 1;
        }
        if (TextUtils.equals(number1, number2) && TextUtils.equals(senderCountryCode1, senderCountryCode2)
                && TextUtils.equals(senderAreaCode1, senderAreaCode2)) {
            return 0;
        }

        // fallbackNumber is true, so digit strings that fail every library check still yield a
        // bare value to compare.
        PhoneNumber pn1 = parseNumber(number1, senderCountryCode1, senderAreaCode1, false, true);
        if (pn1 == null) {
            return 1;
        }

        PhoneNumber pn2 = parseNumber(number2, senderCountryCode2, senderAreaCode2, false, true);
        if (pn2 == null) {
            return 1;
        }

        PhoneNumberUtil.MatchType matchResult = PhoneNumberUtil.getInstance().isNumberMatch(pn1, pn2);

        switch (matchResult) {
            case EXACT_MATCH:
                return 0;
            case NOT_A_NUMBER:
                return 1;
            default:
                return 2;
        }
    }

    static public int isNumberMatched(String number1, String number2, boolean ignoreSenderCode) {
        if (TextUtils.isEmpty(number1) || TextUtils.isEmpty(number2)) {
            return 1;
        }

        if (number1.equals(number2)) {
            return 0;
        }

        PhoneNumberUtil.MatchType matchResult = PhoneNumberUtil.getInstance().isNumberMatch(number1, number2);

        switch (matchResult) {
            case EXACT_MATCH:
                return 0;
            case NOT_A_NUMBER:
                return 1;
            // NSN and short NSN matches fall through to 2 unless ignoreSenderCode is set.
            case NSN_MATCH:
            case SHORT_NSN_MATCH:
                if (ignoreSenderCode) {
                    return 0;
                }
            default:
                return 2;
        }
    }

    /**
     * Returns null when the number does not parse on the lenient path or when no converter is
     * registered.
     */
    static public byte[] getPhoneNumberProto(String number, String senderCountryCode, String senderAreaCode) {
        PhoneNumber pn = parseNumber(number, senderCountryCode, senderAreaCode, false, false);
        if (pn == null) {
            return null;
        }
        PhoneNumberProtoConverter converter = PhoneNumberProtoProvider.getConverter();
        if (converter == null) {
            return null;
        }
        return converter.toProtoBytes(pn);
    }

    static public synchronized void setMyCountryCode(int countryCode, int areaCode) {
        // Only a real change clears the cache, because cached E.123 text depends on these codes.
        if (sMyCountryCode != countryCode || sMyAreaCode != areaCode) {
            sMyCountryCode = countryCode;
            sMyAreaCode = areaCode;
            sFormattedNumberCache.clear();
        }
    }

    /**
     * Returns null for empty or alphanumeric input or when nothing is accepted. With checkPossible
     * true only strictly accepted results count. With false, possible numbers are also accepted,
     * and fallbackNumber then builds a raw-digit value when no parse succeeded and no TOO_LONG
     * error was seen.
     */
    static public PhoneNumber parseNumber(String number, String senderCountryCode,
            String senderAreaCode, boolean checkPossible, boolean fallbackNumber) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        PhoneNumberUtil u = PhoneNumberUtil.getInstance();
        ShortNumberInfo udu = ShortNumberInfo.getInstance();

        if (u.isAlphaNumber(number)) {
            return null;
        }

        // Keeps the area-code concatenation below from producing the text null.
        if (senderAreaCode == null) {
            senderAreaCode = "";
        }

        String iso = UNKNOWN_REGION;
        if (!TextUtils.isEmpty(senderCountryCode)) {
            if (TextUtils.isDigitsOnly(senderCountryCode)) {
                try {
                    int countryCode = Integer.parseInt(senderCountryCode);
                    iso = u.getRegionCodeForCountryCode(countryCode);
                } catch (Exception e) {
                    iso = UNKNOWN_REGION;
                }
            } else {
                iso = senderCountryCode;
            }
        }

        iso = iso.toUpperCase(Locale.US);

        PhoneNumber pn = null;
        PhoneNumber pn1 = null;
        PhoneNumber pnMayNumberTooLong = null;
        boolean parsed = false;
        boolean numberTooLong = false;

        // The do/while(false) acts as a breakable block: each break ends the attempts as soon as
        // one is accepted by isValidNumber or isValidShortNumber.
        do {
            try {
                pn = u.parseAndKeepRawInput(number, iso);
                if (u.isValidNumber(pn) || udu.isValidShortNumber(pn)) {
                    parsed = true;
                    break;
                }
            } catch (NumberParseException e) {
                // Recording TOO_LONG keeps the raw-digit fallback from running for this input.
                if (e.getErrorType() == NumberParseException.ErrorType.TOO_LONG) {
                    numberTooLong = true;
                    pnMayNumberTooLong = null;
                }
            }

            if (TextUtils.isEmpty(senderAreaCode)) {
                break;
            }

            try {
                // The second attempt prefixes the area code, so area 415 and number 5550123 are
                // parsed as 4155550123.
                pn1 = u.parseAndKeepRawInput(senderAreaCode + number, iso);
                if (u.isValidNumber(pn1) || udu.isValidShortNumber(pn1)) {
                    parsed = true;
                    pn = pn1;
                    break;
                }
            } catch (NumberParseException e) {
            }

        } while (false);

        // Lenient pass: the unprefixed result is checked first, and the prefixed one only if that
        // fails.
        if (!parsed && !checkPossible) {
            // to check possible
            if (pn != null) {
                PhoneNumberUtil.ValidationResult valid = u.isPossibleNumberWithReason(pn);
                if (valid == PhoneNumberUtil.ValidationResult.IS_POSSIBLE
                        || valid == PhoneNumberUtil.ValidationResult.IS_POSSIBLE_LOCAL_ONLY
                        || valid == PhoneNumberUtil.ValidationResult.INVALID_COUNTRY_CODE
                        || udu.isPossibleShortNumber(pn)) {
                    parsed = true;
                } else {
                    pn = pnMayNumberTooLong;
                }
            }

            if (!parsed && pn1 != null) {
                PhoneNumberUtil.ValidationResult valid = u.isPossibleNumberWithReason(pn1);
                if (valid == PhoneNumberUtil.ValidationResult.IS_POSSIBLE
                        || valid == PhoneNumberUtil.ValidationResult.IS_POSSIBLE_LOCAL_ONLY
                        || valid == PhoneNumberUtil.ValidationResult.INVALID_COUNTRY_CODE
                        || udu.isPossibleShortNumber(pn1)) {
                    parsed = true;
                    pn = pn1;
                } else {
                    pn = pnMayNumberTooLong;
                }
            }
        }

        if (!parsed && !checkPossible && fallbackNumber && !numberTooLong) {
            // Builds a value from the digits alone, setting the region's code through getCountryCodeForRegion unless
            // the region is ZZ. Input with no digits leaves parsed false and returns null.
            pn = new PhoneNumber();
            String res = PhoneNumberUtil.normalizeDigitsOnly(number);
            if (!TextUtils.isEmpty(res)) {
                if (!UNKNOWN_REGION.equals(iso)) {
                    pn.setCountryCode(u.getCountryCodeForRegion(iso));
                }
                // number of leading zeros
                int valueBegin = 0;
                char[] array = res.toCharArray();
                for (int i = 0; i < array.length; ++i) {
                    if (array[i] != '0') {
                        valueBegin = i;
                        break;
                    }
                }
                try {
                    // More than 19 digits overflows a long, leaving parsed false and returning
                    // null.
                    pn.setNationalNumber(Long.parseLong(res));
                    parsed = true;
                } catch (Exception e) {
                    parsed = false;
                }
                if (valueBegin > 0) {
                    pn.setNumberOfLeadingZeros(valueBegin);
                    pn.setItalianLeadingZero(true);
                } else {
                    pn.clearNumberOfLeadingZeros();
                    pn.clearItalianLeadingZero();
                }
            }
        }

        if (parsed) {
            return pn;
        }

        return null;
    }
}
