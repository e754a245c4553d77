package com.pelvitec.sy.plugin.mine.gift;

import java.util.List;

/**
 * A game's gift packs.
 */
public class GiftList {
    List<GameGift> list;

    public List<GameGift> getList() {
        return list;
    }
}
