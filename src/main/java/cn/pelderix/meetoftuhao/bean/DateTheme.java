/*
 * Describes one date theme: its id, title, image URL, flags for hot, new and having nodes, a theme
 * type, a hot count and an address. The fields are public and also have getters and setters, so
 * reading either way gives the same value.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DateTheme implements Serializable {

    private static final long serialVersionUID = -8292686480659838292L;

    public long theme_id;
    public String theme_title;
    public String img_url;
    /**
     * These three flags are Boolean objects, so a missing value stays null, and unboxing it in a
     * condition such as if (theme.getIs_hot()) throws NullPointerException.
     */
    public Boolean is_hot;
    public Boolean is_new;
    public Boolean has_nodes;
    public int themeType;
    /**
     * hot_num and themeType are ints and default to 0 when not set.
     */
    public int hot_num;
    public String theme_address;

    public Boolean getHas_nodes() {
        return has_nodes;
    }

    public int getHot_num() {
        return hot_num;
    }

    public String getImg_url() {
        return img_url;
    }

    public Boolean getIs_hot() {
        return is_hot;
    }

    public Boolean getIs_new() {
        return is_new;
    }

    public int getThemeType() {
        return themeType;
    }

    public String getTheme_address() {
        return theme_address;
    }

    public long getTheme_id() {
        return theme_id;
    }

    public String getTheme_title() {
        return theme_title;
    }

    public void setHas_nodes(Boolean has_nodes) {
        this.has_nodes = has_nodes;
    }

    public void setHot_num(int hot_num) {
        this.hot_num = hot_num;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIs_hot(Boolean is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_new(Boolean is_new) {
        this.is_new = is_new;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public void setTheme_address(String theme_address) {
        this.theme_address = theme_address;
    }

    public void setTheme_id(long theme_id) {
        this.theme_id = theme_id;
    }

    public void setTheme_title(String theme_title) {
        this.theme_title = theme_title;
    }

}
