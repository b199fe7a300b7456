/*
 * Serializable page of Dynamic items with a has-next flag and a next page number. getPage clamps
 * that number to at least 1, while getNextPage returns it unclamped.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDynamicList implements Serializable {

	private static final long serialVersionUID = 5564165575483463086L;
	private List<Dynamic> dynamics;
	private boolean hasNext;
	private int nextPage;

	public List<Dynamic> getDynamics() {
		return dynamics;
	}

	public int getNextPage() {
		return nextPage;
	}
	
	// 页码至少为1
	public int getPage(){
		// Writes the clamp back into the field, so for example after nextPage is 0 or -3, getPage
		// returns 1 and a later getNextPage also returns 1.
		if(nextPage<=0){
			nextPage =1;
		}
		return nextPage;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setDynamics(List<Dynamic> dynamics) {
		this.dynamics = dynamics;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

}
