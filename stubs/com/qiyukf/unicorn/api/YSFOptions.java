/*
 * Stand-in for the QiYu (Unicorn) customer-service SDK, which no registry serves: its options,
 * of which the app sets none.
 */
package com.qiyukf.unicorn.api;

public class YSFOptions {
}
