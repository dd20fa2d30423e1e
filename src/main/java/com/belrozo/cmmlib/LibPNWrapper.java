/*
 * Parses, formats, compares and classifies phone number strings through the qf library and keeps
 * formatted text in a process-wide cache. Every public entry goes through parseNumber, which
 * resolves a sender country code (digits or an ISO region) plus an optional area code into an m_2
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

import qf.g_2;
import qf.h_2;
import qf.i_2;
import qf.m_2;
import qf.o_2;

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
    static private final List<i_2> sUSNumberFormat = new ArrayList<>();

    static {
        // Each entry is a pattern and replacement pair in regex syntax: ten digits split 3-3-4
        // turn 4155550123 into (415) 555-0123, and seven digits split 3-4 turn 5550123 into
        // 555-0123.
        sUSNumberFormat.add(i_2.o().t("(\\d{3})(\\d{3})(\\d{4})").q("($1) $2-$3"));
        sUSNumberFormat.add(i_2.o().t("(\\d{3})(\\d{4})").q("$1-$2"));
    }

    static private int sMyCountryCode;
    static private int sMyAreaCode;

    /**
     * The custom patterns are used only when cache is true and m.e() returns 1; formatE164 passes
     * false, so E.164 output never goes through them.
     */
    static private String format(m_2 m, h_2.c_2 pf, boolean cache) {
        h_2 u = h_2.t();
        if (cache && m.e() == 1 && sUSNumberFormat != null) {
            return u.m(m, pf, sUSNumberFormat);
        }
        return u.k(m, pf);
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
        m_2 pn = parseNumber(number, sender_country_code, my_country_code, true, false);
        if (pn == null) {
            return "";
        }
        // localOnly forces NATIONAL; otherwise INTERNATIONAL is chosen when pn.e() differs from
        // sMyCountryCode, so the same input can format differently after setMyCountryCode.
        if (!localOnly
                && pn.e() != sMyCountryCode) {
            result = format(pn, h_2.c_2.INTERNATIONAL, true);
        } else {
            result = format(pn, h_2.c_2.NATIONAL, true);
        }
        putFormattedNumberToCache(number, sender_country_code, my_country_code, true, localOnly, result);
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
        m_2 pn = parseNumber(number, sender_country_code, my_country_code, false, false);
        // Unlike formatE123, this also requires pn.l(), and rejected inputs return an empty string
        // without being cached.
        if (pn == null || !pn.l()) {
            return "";
        }
        String hzPhoneNumber = format(pn, h_2.c_2.E164, false);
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
        // A digits-only code is read as an int and mapped through A; a value too big for an int,
        // such as 99999999999, throws and falls back to ZZ. A non-digit code is used as the region
        // directly.
        if (!TextUtils.isEmpty(iso2Code)) {
            if (TextUtils.isDigitsOnly(iso2Code)) {
                try {
                    int countryCode = Integer.parseInt(iso2Code);
                    iso2Code = h_2.t().A(countryCode);
                } catch (NumberFormatException e) {
                    iso2Code = UNKNOWN_REGION;
                }
            }
        } else {
            iso2Code = UNKNOWN_REGION;
        }
        // normalize iso code
        iso2Code = iso2Code.toUpperCase(Locale.US);
        // When the parse succeeds and pn.l() is true, both the number and the region passed to the
        // check below are replaced with values rebuilt from the parsed result. A thrown g_2 leaves
        // the raw input and the normalized region in place.
        try {
            m_2 phoneNumber = h_2.t().parseAndKeepRawInput(number, iso2Code);
            if (phoneNumber.l()) {
                iso2Code = h_2.t().A(phoneNumber.e());
                StringBuilder internationalNumber = new StringBuilder();
                if (phoneNumber.s()) {
                    for (int i = 0; i < phoneNumber.i(); i++) {
                        internationalNumber.append('0');
                    }
                }
                internationalNumber.append(phoneNumber.h());
                number = internationalNumber.toString();
            }
        } catch (g_2 e) {
        }
        boolean isEmergencyNumber = o_2.a().isEmergencyNumber(number, iso2Code);
        // Extra cases beyond the o_2 check: 911 counts only for region PE, and 933 only for US.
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
        m_2 pn1 = parseNumber(number1, senderCountryCode1, senderAreaCode1, false, true);
        if (pn1 == null) {
            return 1;
        }

        m_2 pn2 = parseNumber(number2, senderCountryCode2, senderAreaCode2, false, true);
        if (pn2 == null) {
            return 1;
        }

        h_2.b_2 matchResult = h_2.t().F(pn1, pn2);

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

        h_2.b_2 matchResult = h_2.t().isNumberMatch(number1, number2);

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
        m_2 pn = parseNumber(number, senderCountryCode, senderAreaCode, false, false);
        if (pn == null) {
            return null;
        }
        PhoneNumberProtoConverter converter = PhoneNumberProtoProvider.getConverter();
        if (converter == null) {
            return null;
        }
        return converter.toProtoBytes(pn);
    }

    static public void setMyCountryCode(int countryCode, int areaCode) {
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
    static public m_2 parseNumber(String number, String senderCountryCode,
            String senderAreaCode, boolean checkPossible, boolean fallbackNumber) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        h_2 u = h_2.t();
        o_2 udu = o_2.a();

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
                    iso = u.A(countryCode);
                } catch (Exception e) {
                    iso = UNKNOWN_REGION;
                }
            } else {
                iso = senderCountryCode;
            }
        }

        iso = iso.toUpperCase(Locale.US);

        m_2 pn = null;
        m_2 pn1 = null;
        m_2 pnMayNumberTooLong = null;
        boolean parsed = false;
        boolean numberTooLong = false;

        // The do/while(false) acts as a breakable block: each break ends the attempts as soon as
        // one is accepted by u.K or udu.f.
        do {
            try {
                pn = u.parseAndKeepRawInput(number, iso);
                if (u.K(pn) || udu.f(pn)) {
                    parsed = true;
                    break;
                }
            } catch (g_2 e) {
                // Recording TOO_LONG keeps the raw-digit fallback from running for this input.
                if (e.a() == g_2.a_2.TOO_LONG) {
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
                if (u.K(pn1) || udu.f(pn1)) {
                    parsed = true;
                    pn = pn1;
                    break;
                }
            } catch (g_2 e) {
            }

        } while (false);

        // Lenient pass: the unprefixed result is checked first, and the prefixed one only if that
        // fails.
        if (!parsed && !checkPossible) {
            // to check possible
            if (pn != null) {
                h_2.e_2 valid = u.J(pn);
                if (valid == h_2.e_2.IS_POSSIBLE
                        || valid == h_2.e_2.IS_POSSIBLE_LOCAL_ONLY
                        || valid == h_2.e_2.INVALID_COUNTRY_CODE
                        || udu.e(pn)) {
                    parsed = true;
                } else {
                    pn = pnMayNumberTooLong;
                }
            }

            if (!parsed && pn1 != null) {
                h_2.e_2 valid = u.J(pn1);
                if (valid == h_2.e_2.IS_POSSIBLE
                        || valid == h_2.e_2.IS_POSSIBLE_LOCAL_ONLY
                        || valid == h_2.e_2.INVALID_COUNTRY_CODE
                        || udu.e(pn1)) {
                    parsed = true;
                    pn = pn1;
                } else {
                    pn = pnMayNumberTooLong;
                }
            }
        }

        if (!parsed && !checkPossible && fallbackNumber && !numberTooLong) {
            // Builds a value from the digits alone, setting the region's code through u.r unless
            // the region is ZZ. Input with no digits leaves parsed false and returns null.
            pn = new m_2();
            String res = h_2.normalizeDigitsOnly(number);
            if (!TextUtils.isEmpty(res)) {
                if (!UNKNOWN_REGION.equals(iso)) {
                    pn.t(u.r(iso));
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
                    pn.x(Long.parseLong(res));
                    parsed = true;
                } catch (Exception e) {
                    parsed = false;
                }
                if (valueBegin > 0) {
                    pn.y(valueBegin);
                    pn.w(true);
                } else {
                    pn.c();
                    pn.b();
                }
            }
        }

        if (parsed) {
            return pn;
        }

        return null;
    }
}
