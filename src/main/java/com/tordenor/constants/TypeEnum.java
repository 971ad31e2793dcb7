/*
 * Lists the content types a scanned value can be checked as. valueOfBySafe parses a name and falls
 * back to defaultType when no constant matches.
 */
package com.tordenor.constants;

public enum TypeEnum {//校验类型
    URI,    //链接
    ADDRESSBOOK,//通讯录
    TEL,    //电话
    EMAIL_ADDRESS,    //邮箱
    TEXT,    //文字
    ;

    /**
     * Matching is exact and case-sensitive: "TEL" gives TEL, while "tel" prints a stack trace and
     * gives defaultType.
     */
    public static TypeEnum valueOfBySafe(String name, TypeEnum defaultType) {
        try {
            return TypeEnum.valueOf(name);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }


        return defaultType;
    }
}
