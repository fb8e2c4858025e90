/*
 * Mutable holder for one shop row: every field is a String with a plain getter and setter, and
 * nothing is validated or converted. ShopAdapter reads it to fill a list row.
 */
package com.ralromex.stool.Adapter;

//店铺模型类
public class ShopMessage {
    private String username;
    private String shopname;
    private String address;
    /**
     * Coordinates stay strings; ShopAdapter joins them as longitude,latitude without parsing, and
     * a null one prints as the text null.
     */
    private String longitude;
    private String latitude;
    private String addtime;
    private String delete_id;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getDelete_id() {
        return delete_id;
    }

    public void setDelete_id(String delete_id) {
        this.delete_id = delete_id;
    }
}
