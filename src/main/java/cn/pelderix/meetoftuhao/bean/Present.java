package cn.pelderix.meetoftuhao.bean;

/**
 * A gift from the present config; select marks the one picked in the gift grid.
 */
public class Present {
	private int id;
	private String name;
	private int type;
	private String imgUrl;
	private int fCoin;
	private boolean select;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getfCoin() {
		return fCoin;
	}

	public void setfCoin(int fCoin) {
		this.fCoin = fCoin;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
