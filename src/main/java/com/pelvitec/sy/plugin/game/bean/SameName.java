/*
 * Declares an empty class with no fields or methods.
 */
package com.pelvitec.sy.plugin.game.bean;

public class SameName {
}
