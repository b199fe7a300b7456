/*
 * Models one posted item: its author, text with a content_replace variant, images, video, the
 * zanlList users and isZan flag, comments, counters, topic links, long-form content sections and
 * paging markers such as last_id and hasNext. Apart from two lazily filled getters, each accessor
 * reads or writes its field directly. DynamicContentClickSpan reads dynamicType and tag_id from an
 * instance to decide which screen a tap opens.
 */
package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Dynamic implements Serializable{
	private static final long serialVersionUID = 5564165575483463086L;

	private Long dynamicId;
	private String content;
	
	private String content_replace;
	private String img;
	private String video;
	
	private ArrayList<User> zanlList;
	private ArrayList<DynamicComment> comments;
	private User user;
	/**
	 * isZan is a Boolean object and stays null until set, so a condition on getIsZan() must handle
	 * null before unboxing.
	 */
	private Boolean isZan;
	private ArrayList<MultiPictureBean> imgFileList;
	
	private String createTime;
	
	/**
	 * These counters are plain ints kept apart from the zanlList and comments lists; nothing here
	 * keeps them equal to those lists' sizes.
	 */
	private int zanNo;
	
	private int commentNo;
	private int viewNo;
	private int imgListSize;
	
	
	private String imgSmall;
	private Long last_id;
	private String comment;
	
	/**
	 * DynamicContentClickSpan switches on dynamicType, and a null value there throws
	 * NullPointerException when it is unboxed.
	 */
	private Integer dynamicType;
	private Long linkedId;
	/**
	 * Defaults to true, so an instance whose paging flag was never set reports that more items
	 * follow.
	 */
	private Boolean hasNext = true ;
	/**
	 * tag_id is a String; for type 5 the click span parses it with Long.valueOf, which throws
	 * NumberFormatException if it is null or not a number.
	 */
	private String tag_id;
	/**
	 * Public and defaulting to false, so it can be toggled directly or through getPlayVideo and
	 * setPlayVideo with the same effect.
	 */
	public Boolean playVideo = false;


	private int linkedType;

	/**
	 * A post can hold a single Topic, a List of Topic and an ArrayList of Topics; each has its own
	 * accessors and they are not kept in step.
	 */
	private Topic topic;

    private List<Topic> topics;

	private DynamicTopicPush topicPush;

	private ArrayList<Topics> toppic;
	private String img2;
	/**
	 * The img2 sizes are Double and may be null, while imgH and imgW are primitive doubles that
	 * default to 0.
	 */
	private Double img2W;
	private Double img2H;

    private ArrayList<LongContentSection> longContents;

    private double imgH;
    private double imgW;

	private int dynamicAudit;

	private long num;

	public int getDynamicAudit() {
		return dynamicAudit;
	}

	public void setDynamicAudit(int dynamicAudit) {
		this.dynamicAudit = dynamicAudit;
	}

	public String getComment() {
		return comment;
	}
	public String getCreateTime() {
		return createTime;
	}
	public ArrayList<DynamicComment> getComments() {
		return comments;
	}
	
	public String getContent() {
		return content;
	}
	
	public String getContent_replace() {
		return content_replace;
	}
	
	
	public int getCommentNo() {
		return commentNo;
	}
	public Long getDynamicId() {
		return dynamicId;
	}
	
	
	public Integer getDynamicType() {
		return dynamicType;
	}
	public Boolean getHasNext() {
		return hasNext;
	}
	public String getImg() {
		return img;
	}
	public ArrayList<MultiPictureBean> getImgFileList() {
		return imgFileList;
	}
	public Long getLast_id() {
		return last_id;
	}
	
	
    public Long getLinkedId() {
		return linkedId;
	}
    
    public long getNum() {
		return num;
	}
    
    public Boolean getPlayVideo() {
		return playVideo;
	}
    
    public int getViewNo() {
		return viewNo;
	}
	
	public int getZanNo() {
		return zanNo;
	}
	public ArrayList<User> getZanlList() {
		return zanlList;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setCommentNo(int commentNo) {
		this.commentNo = commentNo;
	}
	public void setComments(ArrayList<DynamicComment> comments) {
		this.comments = comments;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setContent_replace(String content_replace) {
		this.content_replace = content_replace;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDynamicId(Long dynamicId) {
		this.dynamicId = dynamicId;
	}
	public void setDynamicType(Integer dynamicType) {
		this.dynamicType = dynamicType;
	}
	public void setHasNext(Boolean hasNext) {
		this.hasNext = hasNext;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setImgFileList(ArrayList<MultiPictureBean> imgFileList) {
		this.imgFileList = imgFileList;
	}
	public void setLast_id(Long last_id) {
		this.last_id = last_id;
	}
	public void setLinkedId(Long linkedId) {
		this.linkedId = linkedId;
	}
	public void setNum(long num) {
		this.num = num;
	}
	public void setPlayVideo(Boolean playVideo) {
		this.playVideo = playVideo;
	}
	public void setViewNo(int viewNo) {
		this.viewNo = viewNo;
	}
	
	public void setZanNo(int zanNo) {
		this.zanNo = zanNo;
	}
	public void setZanlList(ArrayList<User> zanlList) {
		this.zanlList = zanlList;
	}
	public String getTag_id() {
		return tag_id;
	}
	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public String getImgSmall() {
		return imgSmall;
	}
	public void setImgSmall(String imgSmall) {
		this.imgSmall = imgSmall;
	}
	public int getImgListSize() {
		return imgListSize;
	}
	public void setImgListSize(int imgListSize) {
		this.imgListSize = imgListSize;
	}
	

	public String getVideo() {
		return video;
	}
	public void setVideo(String video) {
		this.video = video;
	}


	
	public Boolean getIsZan() {
		return isZan;
	}
	public void setIsZan(Boolean isZan) {
		this.isZan = isZan;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public Double getImg2W() {
		return img2W;
	}

	public void setImg2W(Double img2W) {
		this.img2W = img2W;
	}

	public Double getImg2H() {
		return img2H;
	}

	public void setImg2H(Double img2H) {
		this.img2H = img2H;
	}

	public Topic getTopic() {
		return topic;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    /**
     * Creates and stores an empty DynamicTopicPush the first time it finds none, so callers always
     * get an object but cannot use null to tell an absent push from an empty one.
     */
    public DynamicTopicPush getTopicPush() {
		if (topicPush == null) topicPush = new DynamicTopicPush();
		return topicPush;
	}

	public void setTopicPush(DynamicTopicPush topicPush) {
		this.topicPush = topicPush;
	}

	public int getLinkedType() {
		return linkedType;
	}
	
	public void setLinkedType(int linkedType) {
		this.linkedType = linkedType;
			
	}

	public ArrayList<Topics> getToppic() {
		return toppic;
	}

	public void setToppic(ArrayList<Topics> toppic) {
		this.toppic = toppic;
	}

	public double getImgH() {
		return imgH;
	}

	public void setImgH(double imgH) {
		this.imgH = imgH;
	}

	public double getImgW() {
		return imgW;
	}

	public void setImgW(double imgW) {
		this.imgW = imgW;
	}

	/**
	 * Same lazy pattern as getTopicPush: a null list becomes a stored empty ArrayList, so items
	 * added to the returned list stay in this object.
	 */
	public ArrayList<LongContentSection> getLongContents() {
		if (longContents == null) longContents = new ArrayList<>();
		return longContents;
	}

	public void setLongContents(ArrayList<LongContentSection> longContents) {
		this.longContents = longContents;
	}
	
	
	
	
	
	
	
}
