// Stand-in for xUtils 2 (com.lidroid.xutils): the declared error of DbUtils' database calls.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
}
