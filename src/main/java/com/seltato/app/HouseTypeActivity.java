/*
 * Shows the details of one house type: the HouseType in the intent supplies the id for a detail
 * request, and the parsed HouseTypeDetail fills the text views and an image carousel. Control runs
 * from onCreate to initView and loadHouseTypeData, then to setLayout from the request callback.
 * setLayout calls initialize only when there is at least one image URL. The static imageUrls array
 * is shared with ImgLookActivity, which reads it when a carousel image is tapped, so that screen
 * depends on this one having loaded first.
 */
package com.seltato.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.seltato.app.bean.Advertise;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.HouseType;
import com.seltato.app.bean.HouseTypeDetail;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.ClickNumber;
import com.seltato.app.utils.ViewFactory;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class HouseTypeActivity extends BaseActivity implements View.OnClickListener{

	@AbIocView(id = R.id.tv_title_2)
	private TextView tv_title_2;
	@AbIocView(id = R.id.tv_price)
	private TextView tv_price;
	@AbIocView(id = R.id.tv_desc)
	private TextView tv_desc;
	@AbIocView(id = R.id.tv_area)
	private TextView tv_area;
	@AbIocView(id = R.id.tv_sale)
	private TextView tv_sale;
	@AbIocView(id = R.id.tv_decorate)
	private TextView tv_decorate;
	@AbIocView(id = R.id.tv_info)
	private TextView tv_info;
	@AbIocView(id = R.id.tv_district)
	private TextView tv_district;
	
	private HouseType houseType;
	private HouseTypeDetail detail;
	private String houseResuseName;
	/**
	 * Public and static so ImgLookActivity can read it; it holds only the non-empty URLs, in order
	 * from url to url5, and each setLayout call replaces it.
	 */
	public static String[] imageUrls;
	private Context context;
	//列表循环
	private CycleViewPager cycleViewPager;
	private List<ImageView> views = new ArrayList<ImageView>();
	private ArrayList<Advertise> infos = new ArrayList<Advertise>();
	
	/**
	 * A tap opens ImgLookActivity with the tapped position as the "index" extra, but only while
	 * the pager is in cycle mode, which initialize turns on before setData.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener(){
		@Override
		public void onImageClick(Advertise info, int position, View imageView){
			if (cycleViewPager.isCycle()){
				Intent intent = new Intent(context, ImgLookActivity.class);
				intent.putExtra("index",position);
				startActivity(intent);
			}
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_type);
		context = this;
		houseResuseName=getIntent().getStringExtra("title");
		// The intent must carry a Serializable HouseType under "type", because loadHouseTypeData
		// reads its id.
		houseType=(HouseType) getIntent().getSerializableExtra("type");
		initView();
		loadHouseTypeData();
	}
	
	private void loadHouseTypeData(){

		TRequest.houseTypeDetailData(houseType.getId(),new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					BaseResult br = TRequest.fastParse(responseInfo.result);
					// Only a status code accepted by checkStatus fills detail and the layout. Any
					// other code leaves the screen empty with no message, while an exception in
					// parsing or in setLayout shows the toast.
					if(BaseResult.checkStatus(br.getCode())){
						detail=JSON.parseObject(TRequest.fastParse(responseInfo.result, "data"),
								HouseTypeDetail.class);
						setLayout();
					}
				}catch(Exception e){
					ToastUtil.showShort(HouseTypeActivity.this, "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showShort(HouseTypeActivity.this, "网页链接异常，稍候请重新加载...");
			}

		});
	}

	protected void setLayout() {
					tv_title_2.setText(detail.getTitle());
					// An is_sale value of "1" adds the on-sale mark after the title; any other
					// value clears it.
					if(detail.getIs_sale().equals("1")){
						tv_sale.setText("(在售)");
					}else{
						tv_sale.setText("");
					}
					// The unit is appended, so a price of 8000 reads "参考价: 8000元/㎡". The click
					// listener is set only here, so the price opens the tool page only after the
					// details have loaded.
					tv_price.setText("参考价: "+(detail.getPrice()+"元/㎡"));
					tv_price.setOnClickListener(this);
					tv_desc.setText(detail.getDesc());
					// The area keeps its own unit if it already has one: "90" becomes "90㎡" and
					// "90㎡" stays as it is. A null or empty area leaves the view unchanged.
					if(detail.getArea()!=null&&detail.getArea().length()>0){
						if(detail.getArea().contains("㎡")){
							tv_area.setText(detail.getArea());
						}else{
							tv_area.setText(detail.getArea()+"㎡");
						}
					}
					
					tv_decorate.setText(detail.getDecorate());
					tv_info.setText(detail.getInfo());
					tv_district.setText(detail.getQuname());

					String[] imageUrlsTemp = {
							detail.getUrl(),
							detail.getUrl2(),
							detail.getUrl3(),
							detail.getUrl4(),
							detail.getUrl5()
					};
					
					// Two passes: the first counts the non-empty URLs to size the array, and the
					// second copies them in order. For example url, "", url3, "", "" gives a
					// length of 2. A null URL counts as empty.
					int count=0;
					for(int i=0;i<5;i++){
						if(imageUrlsTemp[i]!=null&&imageUrlsTemp[i].length()>0){
							count++;
						}
					}
					imageUrls=new String[count];
					int k=0;
					for(int i=0;i<5;i++){
						if(imageUrlsTemp[i]!=null&&imageUrlsTemp[i].length()>0){
							imageUrls[k++]=imageUrlsTemp[i];
						}
					}
					Log.e("Home",imageUrls.length+"------------");
				// initialize reads the first and the last image, so it is called only when there
				// is at least one URL.
				if(imageUrls.length>0)
					initialize(imageUrls);
	}

	

	private void initView() {
		initTitleBar();
		tv_title.setText(houseResuseName);
		iv_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back icon ends the activity. The price opens ProjectWebActivity with the
		// PURCHASETOOLS flag and the house_count string as its title.
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_price:
			Bundle bundle=new Bundle();
			bundle.putInt("flag", ClickNumber.PURCHASETOOLS);
			bundle.putString("title", getResources().getString(R.string.house_count));
			gotoActivity(ProjectWebActivity.class, bundle);
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	private void initialize(String[] imageUrls) {
		configImageLoader();

		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		
		Log.e("Home",imageUrls.length+"------");
		
		for (int i = 0; i < imageUrls.length; i++) {
			Advertise info = new Advertise();
			info.setImg(imageUrls[i]);
			infos.add(info);
		}
		
		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getImg()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(this, infos.get(i).getImg()));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(this, infos.get(0).getImg()));

		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);

		// views wraps the real images with a copy of the last one in front and of the first one at
		// the end. With images a, b, c it is c, a, b, c, a, and start index 1 is a; infos holds
		// only the real images.
		cycleViewPager.setData(views, 1, infos,mAdCycleViewListener);

		// 设置轮播
		cycleViewPager.setWheel(imageUrls.length > 1);
		// 设置轮播时间
		cycleViewPager.setTime(2000);
		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}
	
	/**
	 * 配置ImageLoder
	 */
	private void configImageLoader() {
		// 初始化ImageLoader
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img_logo) // 该图片被加载期间显示
				.showImageForEmptyUri(R.drawable.default_img_logo) // 空图片
				.showImageOnFail(R.drawable.default_img_logo) // 加载失败图片
				.cacheInMemory(true).cacheOnDisc(true).build();

		// The placeholder, empty-URI and failure images are all default_img_logo. Images are
		// cached in memory and on disk under MD5 file names, and the newest request is processed
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
							.defaultDisplayImageOptions(options)
							.threadPriority(Thread.NORM_PRIORITY - 2)
							.denyCacheImageMultipleSizesInMemory()
							.discCacheFileNameGenerator(new Md5FileNameGenerator())
							.tasksProcessingOrder(QueueProcessingType.LIFO)
							.build();

		// This configures the process-wide ImageLoader singleton, and it runs again each time
		// initialize runs.
		ImageLoader.getInstance().init(config);
	}
}
