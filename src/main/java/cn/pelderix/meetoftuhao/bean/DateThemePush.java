/*
 * Carries a list of DateTheme entries together with an afterDateId, a Long that stays null when
 * not set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class DateThemePush implements Serializable {

    private static final long serialVersionUID = 5714927922405506400L;

    private Long afterDateId;
    /**
     * Not created on demand; getThemeList returns null until setThemeList is called.
     */
    private List<DateTheme> themeList;


    public Long getAfterDateId() {
        return afterDateId;
    }

    public List<DateTheme> getThemeList() {
        return themeList;
    }

    public void setAfterDateId(Long afterDateId) {
        this.afterDateId = afterDateId;
    }

    public void setThemeList(List<DateTheme> themeList) {
        this.themeList = themeList;
    }
}
