/*
 * An empty holder type with no fields; HomeView keeps one as question.
 */
package com.pelvitec.sy.plugin.bean.home;

public class HomeQuestion {//问卷调查区
}
