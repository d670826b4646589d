// Stand-in for the banner fragment of the CycleViewPager library (cn.androiddevelop.cycleviewpager.lib.CycleViewPager), in the app's own setData(views, showPosition, infos, listener) form.
package cn.androiddevelop.cycleviewpager.lib;

import java.util.List;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltato.app.bean.Advertise;

/**
 * Shows the given image views in a ViewPager with a row of dots. In cycle mode the first and
 * last views are copies that let the pager wrap: resting on one jumps to the real page it copies,
 * the dots count only the real pages, and a tap reports the real 0-based index into infos.
 */
public class CycleViewPager extends Fragment {

	public interface ImageCycleViewListener {
		void onImageClick(Advertise info, int position, View imageView);
	}

	private ViewPager viewPager;
	private LinearLayout indicator;
	private List<ImageView> views;
	private List<Advertise> infos;
	private ImageCycleViewListener listener;
	private boolean cycle;
	private boolean wheel;
	private int time = 5000;
	private final Handler handler = new Handler();

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (!wheel || views == null || views.size() < 2) {
				return;
			}
			wrap();
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		root.addView(viewPager, new FrameLayout.LayoutParams(-1, -1));
		indicator = new LinearLayout(getActivity());
		root.addView(indicator, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.RIGHT));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					wrap();
				}
			}
		});
		return root;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(turn);
		super.onDestroy();
	}

	/** Call before setData: the views then hold a copy page at each end. */
	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public boolean isCycle() {
		return cycle;
	}

	/** showPosition is an index into views. */
	public void setData(final List<ImageView> views, int showPosition, List<Advertise> infos, ImageCycleViewListener listener) {
		this.views = views;
		this.infos = infos;
		this.listener = listener;
		for (int i = 0; i < views.size(); i++) {
			final int index = i;
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = realIndex(index);
					CycleViewPager.this.listener.onImageClick(CycleViewPager.this.infos.get(position), position, v);
				}
			});
		}
		indicator.removeAllViews();
		int dots = realCount();
		for (int i = 0; i < dots; i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
			lp.setMargins(6, 6, 6, 12);
			indicator.addView(dot, lp);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = views.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setCurrentItem(showPosition, false);
		showDot(showPosition);
	}

	/** Turns the pages by themselves every setTime milliseconds. */
	public void setWheel(boolean wheel) {
		this.wheel = wheel;
		handler.removeCallbacks(turn);
		if (wheel) {
			handler.postDelayed(turn, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setIndicatorCenter() {
		((FrameLayout.LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicator.requestLayout();
	}

	public void setIndicatorRight() {
		((FrameLayout.LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;
		indicator.requestLayout();
	}

	private int realCount() {
		return cycle ? views.size() - 2 : views.size();
	}

	/** The index into infos of the view at pager position p. */
	private int realIndex(int p) {
		int n = realCount();
		return cycle ? (p - 1 + n) % n : p;
	}

	/** Leaves a copy page for the real page it copies. */
	private void wrap() {
		int p = viewPager.getCurrentItem();
		if (cycle && views.size() > 2 && (p == 0 || p == views.size() - 1)) {
			viewPager.setCurrentItem(realIndex(p) + 1, false);
		}
	}

	private void showDot(int p) {
		int current = realIndex(p);
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == current ? Color.WHITE : Color.GRAY);
			indicator.getChildAt(i).setBackgroundDrawable(d);
		}
	}
}
