/*
 * Stand-in for the QiYu (Unicorn) customer-service SDK, which no registry serves: the user that
 * the app names to the service.
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;
    public String data;
}
