/*
 * Checks that a string is a well-formed 18-character resident ID number. A regex screens its shape
 * and date ranges, then the first 17 digits, weighted and summed, choose the expected last
 * character.
 */
package utils;

import java.util.regex.Pattern;

/**
 * Input checks of the forms.
 */
public class ValidatorUtils {
    /** 6-digit region, birth date 18xx-20xx, 3-digit sequence, check character. */
    private static final Pattern ID_CARD = Pattern.compile(
            "[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    /**
     * An 18-character resident ID number: its format, then its check character (ISO 7064 MOD
     * 11-2 over the first 17 digits; x counts as X).
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The remainder 0..10 indexes CHECK_CHARS, so a remainder of 0 expects '1' and 2 expects
        // 'X'. Upper-casing first lets a lowercase x pass. The regex has already guaranteed that
        // the first 17 characters are digits.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CHARS.charAt(sum % 11);
    }
}
