package com.selrilor.mpay.activity.validation;

import com.selrilor.mpay.common.util.Examine;

/**
 * validate user input strings
 *
 */
public class UserValidation {

    /**
     * Bank name
     *
     * @param bankName
     * @return
     */
    public static boolean validBankCardName(String bankName) {

        // Every check in this class passes the string to Examine unchanged and adds no null or
        // empty handling of its own, so what such input returns is decided by Examine.
        return Examine.isBankCardName(bankName);
    }

    /**
     * user name
     *
     * @param userName
     * @return
     */
    public static boolean validUserName(String userName) {

        return Examine.isUserName(userName);
    }

    /**
     * Telephone number
     *
     * @param telephone
     * @return
     */
    public static boolean validTelephone(String telephone) {

        return Examine.isTelephone(telephone);
    }

    /**
     * Password
     *
     * @param password
     * @return
     */
    public static boolean validPassword(String password) {

        return Examine.isPassWord(password);
    }

    /**
     * Bank card number
     *
     * @param cardNumber
     * @return
     */
    public static boolean validCardNumber(String cardNumber) {

        return Examine.isBankCard(cardNumber);
    }

    /**
     * amount of money
     *
     * @param amount
     * @return
     */
    public static boolean validAmount(String amount) {

        // Amounts use the float check, while validDecimals uses a separate decimals check, so the
        // two methods are not interchangeable.
        return Examine.isFloat(amount);
    }

    /**
     * Decimal
     *
     * @param amount
     * @return
     */
    public static boolean validDecimals(String amount) {

        return Examine.isDecimals(amount);
    }

    /**
     * Str int
     *
     * @param number
     * @return
     */
    public static boolean validNumber(String number) {

        return Examine.isNumber(number);
    }

    /**
     * Authentication Code
     *
     * @param code
     * @return
     */
    public static boolean validNoticeCode(String code) {

        return Examine.isNoticeCode(code);
    }

    /**
     * User ID information
     *
     * @param number
     * @return
     */
    public static boolean validIdentification(String number) {
        return Examine.isIdCard(number);
    }

    /**
     * Email
     *
     * @param email
     * @return
     */
    public static boolean validEmail(String email) {
        return Examine.isEmail(email);
    }

    /**
     * some characters message
     */
    public static boolean isUserNames(String userName) {
        // This calls isUserNames, which is a different check from the isUserName used by
        // validUserName.
        return Examine.isUserNames(userName);
    }

    /**
     * Passenger Name
     */
    public static boolean validPersonName(String personName) {
        // A name is valid if it matches either the Chinese or the English form. The English check
        // runs only when the Chinese check fails.
        return (Examine.isChineseName(personName) || Examine.isEnglishName(personName));
    }

    /**
     * MobilePhone
     */
    public static boolean validMobilePhone(String mobilePhone) {

        return Examine.isMobilePhone(mobilePhone);
    }

}
