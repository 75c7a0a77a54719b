/*
 * Read-only state of a world entry: ticket count, ids, version, game address, nickname, item
 * counts, prices, import and export flags, and an open flag with its message. Several getters are
 * second names for the same field. These pairs are getStatus and getOpenWorld, getMessage and
 * getOpenWorldMsg, getNickname and getWorldNickName, and getUrl and getGameUrl. The other two are
 * getImportWorldSkin with getIsImportWorldSkin, and getImportWorldHouse with
 * getIsImportWorldHouse.
 */
package com.ixrovio.metastar.bean;

public class WorldStatusBean {
    private int ticket_count;

    private long id;
    private long userItemId;
    private String version;
    private String game_url;
    private String world_nick_name;
    private int backpack_num;
    private int skin_num;
    private int house_num;
    /**
     * Both prices are text, so they need parsing before any arithmetic.
     */
    private String hoe_price;
    private String export_price;
    /**
     * These flags are ints and read 0 when never assigned.
     */
    private int is_import_world_house;
    private int is_import_world_skin;
    private int is_export_ore;
    private int open_world;
    private String open_world_msg;

    public int getBackpackNum() {
        return backpack_num;
    }

    public String getExportPrice() {
        return export_price;
    }

    public String getGameUrl() {
        return game_url;
    }

    public String getHoePrice() {
        return hoe_price;
    }

    public int getHouseNum() {
        return house_num;
    }

    public int getIsExportOre() {
        return is_export_ore;
    }

    public int getIsImportWorldHouse() {
        return is_import_world_house;
    }

    public int getIsImportWorldSkin() {
        return is_import_world_skin;
    }

    public int getOpenWorld() {
        return open_world;
    }

    public String getOpenWorldMsg() {
        return open_world_msg;
    }

    public int getSkinNum() {
        return skin_num;
    }

    public long getUserItemId() {
        return userItemId;
    }

    public String getVersion() {
        return version;
    }

    public String getWorldNickName() {
        return world_nick_name;
    }

    /**
     * Returns open_world, not a separate status field, so it always equals getOpenWorld.
     */
    public int getStatus() {
        return open_world;
    }

    public String getMessage() {
        return open_world_msg;
    }

    public int getTicketCount() {
        return ticket_count;
    }

    public String getNickname() {
        return world_nick_name;
    }

    public String getUrl() {
        return game_url;
    }

    public int getImportWorldSkin() {
        return is_import_world_skin;
    }

    public int getImportWorldHouse() {
        return is_import_world_house;
    }
}
