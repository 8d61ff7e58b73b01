/*
 * Checks that IdCardChecker.validate returns VALID or one specific error code for each sample
 * identity number. It also checks that getGender gives the expected string for valid numbers and
 * an empty string for null.
 */
package com.veltavio.zenraren.user.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The identity check of VerifyIdentityActivity: number form, birth date, check character, and the gender it
 * compares with the account's.
 */
public class IdCardCheckerTest {

    @Test
    public void acceptsAValidNumberAndReadsItsGender() {
        assertEquals(IdCardChecker.VALID, new IdCardChecker("11010519491231002X").validate());
        // A lowercase x as the check character is accepted just like the uppercase one.
        assertEquals(IdCardChecker.VALID, new IdCardChecker("11010519491231002x").validate());
        assertEquals("2", new IdCardChecker("11010519491231002X").getGender());
        assertEquals(IdCardChecker.VALID, new IdCardChecker("110105194912310011").validate());
        assertEquals("1", new IdCardChecker("110105194912310011").getGender());
    }

    @Test
    public void refusesWrongNumbers() {
        // Only the seventeenth character differs from the valid number above, so the final check
        // character no longer fits.
        assertEquals(IdCardChecker.ERROR_CHECK_CODE, new IdCardChecker("110105194912310021").validate());
        assertEquals(IdCardChecker.ERROR_LENGTH, new IdCardChecker("1101051949123100").validate());
        assertEquals(IdCardChecker.ERROR_CHARACTERS, new IdCardChecker("1101051949123A002X").validate());
        // The birth dates 19490230 and 29991231 are refused: one is a day February lacks, the
        // other lies in the future.
        assertEquals(IdCardChecker.ERROR_BIRTH, new IdCardChecker("110105194902300019").validate());
        assertEquals(IdCardChecker.ERROR_BIRTH, new IdCardChecker("110105299912310019").validate());
        assertEquals("", new IdCardChecker(null).getGender());
    }
}
