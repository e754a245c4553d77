package com.pelvitec.sy.plugin.mine.gift;

/**
 * A game's gift pack; residue is the percentage left.
 */
public class GameGift {
    String name;
    String digest;
    String residue;

    public String getName() {
        return name;
    }

    public String getDigest() {
        return digest;
    }

    public String getResidue() {
        return residue;
    }
}
