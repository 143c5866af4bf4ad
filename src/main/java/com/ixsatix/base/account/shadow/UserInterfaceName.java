package com.ixsatix.base.account.shadow;

/**
 * User 接口的 shadow 名称
 */
public class UserInterfaceName {
    public static String value = "User";
}
