package com.veltavio.zenraren.user.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland resident identity card number (18 characters: 17 digits and a check
 * character, digit or X; or the old 15-digit form) and reads the holder's gender from it.
 */
public class IdCardChecker {

    public static final int VALID = 0;
    public static final int ERROR_LENGTH = 1;
    public static final int ERROR_CHARACTERS = 2;
    public static final int ERROR_BIRTH = 3;
    public static final int ERROR_CHECK_CODE = 4;

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private final String idCard;

    public IdCardChecker(String idCard) {
        this.idCard = idCard == null ? "" : idCard.trim().toUpperCase(Locale.US);
    }

    /** 0 when the number is valid, else which rule it breaks. */
    public int validate() {
        if (idCard.length() == 15) {
            if (!idCard.matches("\\d{15}")) {
                return ERROR_CHARACTERS;
            }
            return isDate("19" + idCard.substring(6, 12)) ? VALID : ERROR_BIRTH;
        }
        if (idCard.length() != 18) {
            return ERROR_LENGTH;
        }
        if (!idCard.matches("\\d{17}[\\dX]")) {
            return ERROR_CHARACTERS;
        }
        if (!isDate(idCard.substring(6, 14))) {
            return ERROR_BIRTH;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == idCard.charAt(17) ? VALID : ERROR_CHECK_CODE;
    }

    /** "1" man (odd sequence digit), "2" woman; "" when the number is too short to tell. */
    public String getGender() {
        int index = idCard.length() == 18 ? 16 : idCard.length() == 15 ? 14 : -1;
        if (index < 0 || !Character.isDigit(idCard.charAt(index))) {
            return "";
        }
        return (idCard.charAt(index) - '0') % 2 == 1 ? "1" : "2";
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
