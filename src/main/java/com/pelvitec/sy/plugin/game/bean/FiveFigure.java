/*
 * Pairs an int type code with a URL string. The constructor sets both, and the setters replace
 * them without any checks.
 */
package com.pelvitec.sy.plugin.game.bean;

public class FiveFigure {
    int type;//类型 :1图片,2视频,3专题(1:单张图片,2:3张图片,3:5张图片)
    String figureUrl;

    public FiveFigure(int type, String figureUrl) {
        this.type = type;
        this.figureUrl = figureUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFigureUrl() {
        return figureUrl;
    }

    public void setFigureUrl(String figureUrl) {
        this.figureUrl = figureUrl;
    }
}
