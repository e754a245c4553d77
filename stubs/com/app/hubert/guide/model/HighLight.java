/*
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which no registry serves: the
 * shapes of a highlight.
 */
package com.app.hubert.guide.model;

public interface HighLight {

    enum Shape {
        ROUND_RECTANGLE
    }
}
