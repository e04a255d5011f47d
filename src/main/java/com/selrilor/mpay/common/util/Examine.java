/*
 * Holds boolean checks for form input: phone numbers, names, passwords, amounts, bank cards, ID
 * numbers, notice codes and email addresses. Each regex check uses String.matches, which must
 * match the whole string. Only isUserName, isUserNames, isMobilePhone, isNumber and isBankCardName
 * test for null; the rest throw NullPointerException on null input.
 */
package com.selrilor.mpay.common.util;

public class Examine {

    public static boolean isUserName (String userName) {
        boolean flag = false;
        if (userName != null) {
            // Eleven digits starting 13 or 14, 15 with a third digit other than 4 (the class also
            // excludes the comma), or 18 with a third digit of 0 or 5 to 9: "13812345678" passes,
            // "15412345678" fails.
            String regex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
            if (userName.matches(regex) && userName.length() == 11) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isUserNames(String userName) {
        boolean flag = false;
        if (userName != null) {
            // Two or more CJK ideographs from U+4E00 to U+9FA5.
            String regex = "[\u4e00-\u9fa5]{2,}$";
            if (userName.matches(regex)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isMobilePhone(String phone_number) {
        boolean flag = false;
        if (phone_number != null) {
            // Any 11-digit number whose first digit is 1.
            String regex = "[1][0-9]{10}";
            if (phone_number.matches(regex)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isPassWord(String passWord) {
        String regex = "[0-9]+";
        // Exactly six digits.
        return (passWord.matches(regex)) && (passWord.length() == 6);
    }

    public static boolean isNumber(String str) {
        boolean flag = false;
        String regex = "[0-9]+";
        if (str != null) {
            if (str.matches(regex)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isFloat(String str) {
        boolean flag = false;
        // Non-numeric text throws NumberFormatException; "1.1" fails and "2" passes, and the upper
        // limit is 9,999,999.99999.
        double doub = Double.valueOf(str);
        if (doub <= 9.99999999E6 && doub > 1.1) {
            flag = true;
        }
        return flag;
    }

    public static boolean isDecimals(String str) {
        boolean flag = false;
        double doub = Double.valueOf(str);
        // Splits Double's text form: "12.5" passes, "12" becomes "12.0" and passes, "12.345"
        // fails, and 1e7 prints as "1.0E7", whose part "0E7" is three long and fails.
        String parts[] = String.valueOf(doub).split("\\.");
        if (parts[0].length() <= 7 && parts[1].length() <= 2) {
            flag = true;
        }
        return flag;
    }

    public static boolean isTelephone(String telePhone) {
        String regex1 = "^[1]+[0-9]{10}";
        // The first pattern is one or more 1s and then ten digits; the second is one or more 0s
        // and then nine to eleven digits.
        String regex2 = "^[0]+[0-9]{9,11}";
        return telePhone.matches(regex1) || telePhone.matches(regex2);
    }

    public static boolean isBankCard(String bnakCard) {
        // Sixteen to nineteen digits.
        String regex = "^[0-9]{16,19}";
        return bnakCard.matches(regex);
    }

    public static boolean isBankCardName(String bankCardName) {
        boolean flag = false;
        if (bankCardName != null) {
            String regex = "[a-zA-Z0-9\u4e00-\u9fff]+";
            if (bankCardName.matches(regex)) {
                // Letters, digits or CJK only, and at most 38 characters in the hex form from
                // AsciiUtil.convertAll.
                if (AsciiUtil.convertAll(bankCardName).length() > 38) {
                    flag = false;
                } else {
                    flag = true;
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }

    public static boolean isIdCard(String IdCard) {
        // Fifteen digits, eighteen digits, or seventeen digits then a lowercase x; an uppercase X
        // fails.
        return IdCard.matches("^[0-9]{15}") || IdCard.matches("^[0-9]{18}") || IdCard.matches("^[0-9]{17}+[x]");

    }

    public static boolean isNoticeCode(String NoticeCode) {
        // Exactly sixteen digits.
        String regex = "^[0-9]{16}";
        return NoticeCode.matches(regex);
    }

    public static boolean isEmail(String email) {
        String regex = "[a-zA-Z0-9_\\-\\.]+@[a-zA-Z0-9]+(\\.(com|cn|org|edu|hk))$";
        return email.matches(regex);
    }

    public static boolean isChineseName(String chineseName) {
        // Two to four CJK ideographs.
        String regex = "[\u4e00-\u9fa5]{2,4}";
        return chineseName.matches(regex);
    }


    public static boolean isEnglishName(String englishName) {
        // Two or more letters or whitespace characters.
        String regex = "[a-zA-Z\\s]{2,}";
        return englishName.matches(regex);
    }
}
