package cn.pelderix.meetoftuhao.module.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.Special;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.mall.adapter.BrandAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.CategoryAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.SpecialAdapter;
import cn.pelderix.meetoftuhao.module.mall.view.MallTopView;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.JsonResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 商城首页：一级分类、品牌推荐、专区；点击进入 MallDetailActivity。
 */
public class MallActivity extends BaseActivity {

	/** 分类格子：图标、名称、分类值 */
	public static class GridInfo {
		public int image;
		public String name;
		public long category;

		public GridInfo(int image, String name, long category) {
			this.image = image;
			this.name = name;
			this.category = category;
		}
	}

	/** MyApplication.title 各行对应的分类值（与礼物、背包页相同） */
	private static final int[] CATEGORY = { 0, 1, 6, 3, 7, 5, 4, 2, 8, 9, 10, 11, 12 };
	private static final int[] IMAGE = { 0, R.drawable.yh_mall_category_1, R.drawable.yh_mall_category_6, R.drawable.yh_mall_category_3,
			R.drawable.yh_mall_category_7, R.drawable.yh_mall_category_5, R.drawable.yh_mall_category_4, R.drawable.yh_mall_category_2,
			R.drawable.yh_mall_category_8, R.drawable.yh_mall_category_9, R.drawable.yh_mall_category_10,
			R.drawable.yh_mall_category_11, R.drawable.yh_mall_category_12 };

	private MallTopView topView;
	private GridView brandGv, specialGv;
	private List<Brand> brands = new Vector<Brand>();
	private List<Special> specials = new Vector<Special>();
	private BrandAdapter brandAdapter;
	private SpecialAdapter specialAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.user == null) {
			Jump.jumpForLogin(getThis(), MallActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.yh_mall_main);
		topView = new MallTopView(getThis(), findViewById(R.id.mall_head));
		topView.titleTx.setText(R.string.yh_mall_title);
		topView.searchBtn.setVisibility(View.GONE);

		List<GridInfo> categories = new ArrayList<GridInfo>();
		for (int i = 1; i < MyApplication.title.length; i++) {
			categories.add(new GridInfo(IMAGE[i], MyApplication.title[i], CATEGORY[i]));
		}
		((GridView) findViewById(R.id.mall_main_category_gv)).setAdapter(new CategoryAdapter(getThis(), categories));
		brandGv = (GridView) findViewById(R.id.mall_main_brand_gv);
		specialGv = (GridView) findViewById(R.id.mall_main_special_gv);
		brandAdapter = new BrandAdapter(getThis(), brands);
		specialAdapter = new SpecialAdapter(getThis(), specials);
		brandGv.setAdapter(brandAdapter);
		specialGv.setAdapter(specialAdapter);

		showMyProgressDialog("mallIndex");
		YhHttpInterface.mallIndex().sendWithTag(getThis(), 111, "mallIndex");
	}

	@Override
	public void successHC(JsonResponse resp, int what) {
		dismissDialog();
		JSONObject json = resp.toJsonObject();
		if (json.optInt("ret") != 0) {
			showToast("" + json.optString("msg"));
			return;
		}
		if (what == 111) {
			brands.clear();
			brands.addAll(JsonToObj.jsonToMallBrand(json));
			specials.clear();
			specials.addAll(JsonToObj.jsonToMallSpecial(json));
			findViewById(R.id.mall_main_brand_ly).setVisibility(brands.isEmpty() ? View.GONE : View.VISIBLE);
			findViewById(R.id.mall_main_special_ly).setVisibility(specials.isEmpty() ? View.GONE : View.VISIBLE);
			brandAdapter.notifyDataSetChanged();
			specialAdapter.notifyDataSetChanged();
		}
	}
}
