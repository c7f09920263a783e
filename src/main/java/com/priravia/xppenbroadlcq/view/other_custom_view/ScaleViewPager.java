/*
 * A ViewPager whose layout height follows its pages while swiping. setItemSizes stores one height
 * per page and attaches a listener that, on each scroll callback, sets the pager's height by
 * linear interpolation between the current page and the one after it. The listener keeps a settled
 * page, updated when scrolling goes idle or starts settling, to tell a page sliding out from the
 * next page sliding in. Each callback is then passed on to userPageListener when one is set.
 */
package com.priravia.xppenbroadlcq.view.other_custom_view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class ScaleViewPager extends ViewPager {

	private PageChangeCallback userPageListener;
	private ViewPager.OnPageChangeListener pageListener;

	/**
	 * サイズリスト
	 */
	private List<ItemSize> itemSizes;

	/**
	 * アイテム数
	 */
	private int itemCount;

	public List<ItemSize> getItemSizes() {
		return itemSizes;
	}

	/**
	 * Each call adds a new listener, and the list is read live on every scroll. It needs an entry
	 * for every page index the pager can reach.
	 */
	public void setItemSizes(List<ItemSize> itemSizes) {
		this.itemSizes = itemSizes;
		initPageListener(getContext());
	}

	public ScaleViewPager(Context context) {
		super(context);
	}

	public ScaleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initPageListener(Context context) {
		final ViewHeightSetter heightSetter = new ViewHeightSetter(this);
		pageListener = new ViewPager.OnPageChangeListener() {

			// 基準となるページ位置
			int settledPage = -1;
			// 現在のページ
			int currentPos;
			// 次のページ
			int nextPos;
			// 選択されたページ
			int selectedPage = 0;

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {



				if (itemSizes != null) {
					// Re-read on each callback, so it follows changes to the list.
					itemCount = itemSizes.size();
				}

				// The first scroll callback fixes the reference page until the scroll state
				// changes.
				if (settledPage == -1) {
					settledPage = position;
				}

				// Sliding out: heights 200 and 300 at offset 0.25 give 200 + 100 x 0.25 = 225.
				// Sliding in: next 300 and current 200 at offset 0.75 give 300 - 100 x 0.25 = 275.
				currentPos = position;
				nextPos = position + 1;

				// On the last page the next page is the page itself, so the difference is 0 and
				// the height stays as it is.
				if (nextPos > itemCount - 1) {
					nextPos = position;
				}

				// 現在のページがスライドアウト状態である
				if (settledPage == currentPos) {
					// 現在のページの領域
					int currentSizeH = itemSizes.get(currentPos).height;
					// 次のページの領域
					int nextSizeH = itemSizes.get(nextPos).height;
					// 差を計算
					int diff = nextSizeH - currentSizeH;
					// 設定する
					heightSetter.setHeight((int) (currentSizeH + diff * positionOffset));
				}
				//　次のページがスライドインしている
				else if (settledPage == nextPos) {
					// 現在のページの領域
					int currentSizeH = itemSizes.get(currentPos).height;
					// 次のページの領域
					int nextSizeH = itemSizes.get(nextPos).height;
					// 差を計算
					int diff = currentSizeH - nextSizeH;
					// 設定する
					heightSetter.setHeight((int) (nextSizeH + diff * (1 - positionOffset)));
				}

				if (userPageListener != null) {
					userPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Read by onPageScrollStateChanged to move the reference page.
				selectedPage = position;   // 現在のページを選択する
				if (userPageListener != null) {
					userPageListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// スクロールが停止または確定したとき、基準ページを更新する
				if (state == SCROLL_STATE_IDLE || state == SCROLL_STATE_SETTLING) {
					settledPage = selectedPage;
				}

				if (userPageListener != null) {
					userPageListener.onPageScrollStateChanged(state);
				}
			}
		};
		addOnPageChangeListener(pageListener);
	}

	 

	@Override
	public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		super.addOnPageChangeListener(listener);
	}

	public static class ViewHeightSetter {
		private View mTarget;

		public ViewHeightSetter(View target) {
			mTarget = target;
		}

		/**
		 * Writes the target's LayoutParams height directly, so the target must already have
		 * LayoutParams. requestLayout then re-measures with the new height.
		 */
		public void setHeight(int height) {
			mTarget.getLayoutParams().height = height;
			mTarget.requestLayout();
		}
	}

	public static class ItemSize {
		/**
		 * Package-private; filled in from inside this package.
		 */
		int height;
	}

	interface PageChangeCallback {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}
}
