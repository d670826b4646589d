/*
 * Splash screen. It shows the bundled start image for a 3-second animation and then moves to
 * ContentActivity. Meanwhile it asks the server for a start page image, using an is_cashion flag
 * in request and response to choose between downloading the image and caching its bytes in a file
 * on external storage, or showing the cached bytes. It also counts launches in SharedPreferences
 * and reports resume and pause to MobclickAgent.
 */
package com.seltato.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.ImgLoader;
import com.seltato.app.utils.SharedPreferencesUtils;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 *==================================================<br>
 * 类名称：WelcomeActivity <br>
 * 类描述： 进入软件的欢迎界面<br>
 *==================================================<br>
 *
 */
public class WelcomeActivity extends BaseActivity {
	
	@AbIocView(id = R.id.imgv)
	private ImageView imgv;
	
	/**
	 * Launch count loaded from preferences; once it is above zero, the cached image file is
	 * deleted.
	 */
	private int useapp_count;
	/**
	 * The two is_cashion values sent to getStartPageImg: 0 asks the server which mode to use, and
	 * 1 asks for the image and leads to caching it.
	 */
	private int IS_CASHION_DEFAULT=0;
	private int IS_CASHION_CHANGE=1;
	/**
	 * Only the end of the splash animation matters, because it triggers navigation to the main
	 * screen.
	 */
	public Animation.AnimationListener animationListener=new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			startMainActivity();
		}
	};
	/**
	 * These hold the is_cashion string and image URL from the latest response.
	 */
	private String cashion="";
	private String img="";
	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fullscreen flags and theme are set before super.onCreate and setContentView, so the
		// splash window is built without a status or title bar.
		getWindow().setFlags(
			      WindowManager.LayoutParams.FLAG_FULLSCREEN,
			      WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏状态栏
		setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);//去除标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
	
		// The request is asynchronous, so its callback may later replace the bundled image that is
		// set further down, while the animation is running.
		loadImg(IS_CASHION_DEFAULT);
		MobclickAgent.updateOnlineConfig( this );
		AnalyticsConfig.enableEncrypt(true);
		// The bytes read here are discarded.
		this.read();
	    useapp_count=SharedPreferencesUtils.getUseAppCount(WelcomeActivity.this);
	    // Count 0 means first launch, so no delete happens; on every later launch the overridden
	    // deleteFile removes the cached file at this absolute path.
	    if(useapp_count>0){
	    	this.deleteFile("/mnt/sdcard/temp/image0.txt");
	    }
	    imgv.setImageResource(R.drawable.ic_app_startpage);
	    // The 3000 ms animation serves as the splash timer; its end listener calls
	    // startMainActivity.
	    AlphaAnimation alphaAnimation=new AlphaAnimation(255.0f, 255.0f);
	    alphaAnimation.setDuration(3000);
	    imgv.setAnimation(alphaAnimation);
	    alphaAnimation.setAnimationListener(animationListener);
	    // For example, a stored count of 2 is saved back as 3.
	    useapp_count++;
	    SharedPreferencesUtils.setUseAppCount(WelcomeActivity.this,useapp_count);
	}


	
	/**
	 * 跳转到主界面
	 */
	private void startMainActivity() {
		// Finishing the splash means Back from ContentActivity does not return here.
		gotoActivity(ContentActivity.class, null);
		finish();
	}




	/**
	 * [Summary] 加载启动页图片，is_cashion为1时下载并缓存到本地
	 */
	private void loadImg(final int is_cashion) {

		TRequest.getStartPageImg(is_cashion,new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if(BaseResult.checkStatus(br.getCode())){
						cashion = JSON.parseObject(TRequest.fastParse(responseInfo.result,"data")).getString("is_cashion");
						Log.e("Home",cashion+"----");
						// In mode 1, a non-empty URL is shown, loaded as a bitmap, turned into PNG
						// bytes and written over the cache; a null or empty URL changes nothing.
						if (is_cashion==IS_CASHION_CHANGE)
						{
							img=JSON.parseObject(TRequest.fastParse(responseInfo.result,"data")).getString("img");
							if(img!=null&&! img.equals(""))
							{
								new ImgLoader(WelcomeActivity.this).showPic4(img, imgv);
								byte[] image=transformationByte(new ImgLoader(WelcomeActivity.this).getBitmap(img));
								write(image);
							}
						}
						else
						{
							// In mode 0, a server value of "0" triggers a mode-1 request; any
							// other number uses the cache and falls back to a mode-1 request if
							// the cache is empty. A null or non-numeric value throws and ends in
							// the catch below.
							if(Integer.valueOf(cashion) == 0)
							{
								loadImg(IS_CASHION_CHANGE);
							}
							else
							{
								byte[] data=read();
								if(data!=null&&data.length>0)
								{
									Bitmap bmp=BitmapFactory.decodeByteArray(data, 0, data.length);
									imgv.setImageBitmap(bmp);
								}
								else
								{
									loadImg(IS_CASHION_CHANGE);
								}

							}
						}
					}else{
						// With a rejected code, the cached bytes are shown if present and the
						// bundled image otherwise; no new request is made.
						byte[] data=read();
						if(data!=null&&data.length>0)
						{
							Bitmap bmp=BitmapFactory.decodeByteArray(data, 0, data.length);
							imgv.setImageBitmap(bmp);
						}
						else
						{
							imgv.setImageResource(R.drawable.ic_app_startpage);
						}

					}
				} catch (Exception e) {// 非正确JSON结构数据
					// The same cache-or-bundled fallback covers malformed JSON and any other
					// exception thrown above.
					byte[] data=read();
					if(data!=null&&data.length>0)
					{
						Bitmap bmp=BitmapFactory.decodeByteArray(data, 0, data.length);
						imgv.setImageBitmap(bmp);
					}
					else
					{
						imgv.setImageResource(R.drawable.ic_app_startpage);
					}

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network failure always shows the bundled image, without looking at the cache.
				imgv.setImageResource(R.drawable.ic_app_startpage);
			}
		});
	}
	/**
	 * PNG is lossless, so the quality argument of 100 has no effect on the output.
	 */
	private byte[] transformationByte(Bitmap bitmap) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        /*压缩bitmap到baos中*/
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        /*将bitmap转换为字节数组*/
		return baos.toByteArray();
	}
	private InputStream transformationStream(byte[] bytes)
	{
		return new ByteArrayInputStream(bytes);

	}
	/**
	 * Creates /mnt/sdcard/temp if needed and overwrites image0.txt with the given bytes; I/O
	 * errors are only logged.
	 */
	public  void  write(byte [] bytes)
	{
		File file;
		FileOutputStream fos;
		//创建一个文件夹对象，赋值为外部存储器的目录
		File path=new File("/mnt/sdcard/temp");
		//判断指定文件夹是否存在
		if(!path.exists()){
			//如果指定文件夹不存在，则创建目录
			path.mkdirs();
		}
		try {
			file=new File(path,"image0.txt");
			fos=new FileOutputStream(file);
			fos.write(bytes);
			//关闭当前文件输出流
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns null when the file does not exist or cannot be opened, and otherwise the whole file
	 * read in 1024-byte chunks.
	 */
	public  byte [] read()
	{
		byte[] bs= null;
		try {
			//判断需要读取的SD卡中的文件是否存在
			File file= new File("/mnt/sdcard/temp/image0.txt");
			if(file.exists()){
				//文件存在，则打开一个FileInputStream对象
				FileInputStream fis= new FileInputStream(file);
				//定义一个字节数组输出流
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				//创建一个长度为1024的字节数组
				byte[] buf = new byte[1024];
				//定义一个求读取的数据的长度的变量
				int len = -1;
				try {
					while ((len = fis.read(buf)) != -1) {
						//根据读取的数据的长度写入到outStream对象
						outStream.write(buf, 0, len);
					}
					fis.close();
					outStream.close();
					bs = outStream.toByteArray();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bs;
	}
	@Override
	public boolean deleteFile(String filePath) {
		File file = new File(filePath);
		if(file.isFile() && file.exists()){
			return file.delete();
		}
		return false;
	}
}
