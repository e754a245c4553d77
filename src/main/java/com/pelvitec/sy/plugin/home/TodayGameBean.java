/*
 * Declares a type with no fields or methods.
 */
package com.pelvitec.sy.plugin.home;

public class TodayGameBean {

}
