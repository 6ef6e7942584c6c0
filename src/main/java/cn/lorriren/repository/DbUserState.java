/*
 * Holds one piece of user state as a string key and value.
 */
package cn.lorriren.repository;

public class DbUserState {
    public String key;
    public String value;
}
