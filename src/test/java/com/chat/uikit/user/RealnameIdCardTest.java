/*
 * Checks ValidatorUtils.isIdCard against eighteen-character ID numbers. It must accept a valid
 * format whose check character matches, and reject a wrong check character, a bad month or region,
 * a short number and a stray letter.
 */
package com.chat.uikit.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import utils.ValidatorUtils;

public class RealnameIdCardTest {
    @Test
    public void idNumberNeedsItsFormatAndCheckCharacter() {
        assertTrue(ValidatorUtils.isIdCard("11010519491231002X"));
        // A lowercase x as the check character passes just as the uppercase one does.
        assertTrue(ValidatorUtils.isIdCard("11010519491231002x"));
        assertTrue(ValidatorUtils.isIdCard("440308200001011234"));
        // wrong check character
        assertFalse(ValidatorUtils.isIdCard("440308200001011235"));
        assertFalse(ValidatorUtils.isIdCard("110105194912310021"));
        // right check character, but month 13 or region starting with 0; too short; a letter
        assertFalse(ValidatorUtils.isIdCard("440308200013011231"));
        assertFalse(ValidatorUtils.isIdCard("04030820000101123X"));
        assertFalse(ValidatorUtils.isIdCard("44030820000101123"));
        assertFalse(ValidatorUtils.isIdCard("4403082000010112A4"));
    }
}
