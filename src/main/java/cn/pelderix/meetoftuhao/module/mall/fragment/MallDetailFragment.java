package cn.pelderix.meetoftuhao.module.mall.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.JsonResponse;
import frame.http.model.HttpRequest;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;

@SuppressLint("ValidFragment")
public class MallDetailFragment extends PageListfragment<Goods> {

	private int sort;
	private int sex=2;
	private PageList<Goods> page; 
	private Handler mHandler;
	public MallDetailFragment() {}

	public MallDetailFragment(PageListAdapter<Goods> adapter, int sort,int sex) {
		super(adapter);
		this.sex=sex;
		this.sort=sort;
	}
	
	@SuppressLint("ValidFragment")
	public MallDetailFragment(PageListAdapter<Goods> adapter, String resNullTip) {
		super(adapter, resNullTip);
	}
	
	@Override
	public int layout() {
		return R.layout.yh_datelist_nearby_listview;
	}

	@Override
	public int listViewID() {
		return R.id.date_lv;
	}
	
	@Override
	public int nullTxViewID() {
		return R.id.date_lv_nullTx;
	}
	
	@Override
	public PageList<Goods> resultToPageList(JsonResponse result) {
		page = JsonToObj.jsonToPageGoods(result.toJsonObject());
		return page;
	}
	
	@Override
	public void doAfterFirstLoading() {
		dismissDialog();
		if(getAdapter().getPageList().size()==0){
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("没有相应的商品");
		}else{
			nullTx.setVisibility(View.GONE);
		}
	}

	@Override
	public HttpRequest getHttpRequestBean(String rythm) {
		int rythmInt = Integer.valueOf(rythm);
		JumpMall jumpMall=MyApplication.jumpMall;
		if(jumpMall.type==1){//一级分类
			return YhHttpInterface.seachCategoryGoods(jumpMall.value,sort,sex,rythmInt,1);
		}else if(jumpMall.type==2){//品牌
			return YhHttpInterface.seachBrandGoods(jumpMall.value,sort,sex,rythmInt,1);
		}else if(jumpMall.type==3){//其他活动
			return YhHttpInterface.searchSpecialGoods(jumpMall.value,sort,sex,rythmInt,1);
		}else{
			return YhHttpInterface.searchSpecialGoods(jumpMall.value,sort,sex,rythmInt,1);
		}
	}
	


}
