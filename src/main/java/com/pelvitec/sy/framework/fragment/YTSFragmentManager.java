package com.pelvitec.sy.framework.fragment;

/**
 * Type of the search fragments' ytsFragmentManager fields, which nothing assigns or reads.
 */
public class YTSFragmentManager {
}
