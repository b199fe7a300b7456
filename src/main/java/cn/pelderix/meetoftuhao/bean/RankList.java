/*
 * Wraps the list of ranking boards; the getter and setter share one list instance rather than
 * copying it.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RankList implements Serializable {
	private ArrayList<RankItem> rankItems;//排行榜列表

	public ArrayList<RankItem> getRankItems() {
		return rankItems;
	}

	public void setRankItems(ArrayList<RankItem> rankItems) {
		this.rankItems = rankItems;
	}

	
}
