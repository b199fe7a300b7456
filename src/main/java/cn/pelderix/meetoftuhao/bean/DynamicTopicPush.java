/*
 * Describes one topic promotion: topic id, content and description, a reward amount, a background
 * image, button text and color, and an after_dynamic_id. Dynamic.getTopicPush creates an empty
 * instance when none was set, and since every field is a wrapper or String, each one may be null.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicTopicPush implements Serializable {

    private static final long serialVersionUID = 6191310724541983684L;

    private Long topic_id;
    private String topic_content;
    private String topic_description;
    /**
     * reward_fcoin is a Double, so reading it as a double without a null check throws
     * NullPointerException when it was never set.
     */
    private Double reward_fcoin;
    private String background_img;
    private String button_content;
    /**
     * button_color is kept as a String; turning it into a color value is left to the caller.
     */
    private String button_color;
    private Long after_dynamic_id;

    public Long getAfter_dynamic_id() {
        return after_dynamic_id;
    }

    public String getBackground_img() {
        return background_img;
    }

    public String getButton_color() {
        return button_color;
    }

    public String getButton_content() {
        return button_content;
    }

    public Double getReward_fcoin() {
        return reward_fcoin;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public String getTopic_description() {
        return topic_description;
    }

    public Long getTopic_id() {
        return topic_id;
    }

    public void setAfter_dynamic_id(Long after_dynamic_id) {
        this.after_dynamic_id = after_dynamic_id;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public void setButton_color(String button_color) {
        this.button_color = button_color;
    }

    public void setButton_content(String button_content) {
        this.button_content = button_content;
    }

    public void setReward_fcoin(Double reward_fcoin) {
        this.reward_fcoin = reward_fcoin;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    public void setTopic_description(String topic_description) {
        this.topic_description = topic_description;
    }

    public void setTopic_id(Long topic_id) {
        this.topic_id = topic_id;
    }
}
