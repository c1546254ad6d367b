/*
 * Shows the user's generated emoticons four to a page in a ViewPager, animates the cells of the
 * visible page, and opens a preview dialog from which one emoticon can be saved as a GIF plus a
 * PNG cover image. Emoticon data comes from the static EmoticonData lists, and
 * EmoticonData.headInfos.get(0) supplies the cartoon face used for every render. Decoding runs on
 * a background Looper thread owned by gifHandler: restartPlayback queues restartRunnable there,
 * which stops every other page and then decodes the current page's frames. Bitmap recycling and
 * view updates are posted back to the main thread. The gifHandler thread is created in onStart and
 * ended in onDestroy, and paging gestures stop and restart playback through the pager's
 * scroll-state callback.
 */
package com.raltanor.headportrait.emoticon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;

import com.raltanor.cartoonme.CartoonAnimation;
import com.raltanor.cartoonme.CartoonMe;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.album.temp.CustomSeekBar;
import com.raltanor.headportrait.album.temp.PopMenu;
import com.raltanor.headportrait.config.RenderConfig;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.custom.CustomEmoticonStore;
import com.raltanor.headportrait.emoticon.receiver.EmoticonReceiver;
import com.raltanor.headportrait.emoticon.receiver.ReceiveMessageCallback;
import com.raltanor.headportrait.multiperson.HairMaterialBean;
import com.raltanor.headportrait.multiperson.HeadInfoBean;
import com.raltanor.headportrait.multiperson.MaterialBean;
import com.raltanor.headportrait.multiperson.MaterialHeadInfoBean;
import com.raltanor.headportrait.utils.AppStrings;
import com.raltanor.headportrait.utils.EmoticonData;
import com.raltanor.headportrait.utils.Logger;
import com.raltanor.headportrait.utils.PreferenceHelper;
import com.raltanor.cartoonme.LayerDrawableLite;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * 播放Emoticon的Activity
 */
public class NewGifPlayActivity extends BaseActivity
{
	ViewPager viewPager;
	/** 在后台线程里解码和播放表情的Handler */
	Handler gifHandler;
	/**
	 * Page count, the ceiling of the emoticon count over cellsPerPage; set in initViews and used
	 * as the loop bound when stopping pages and as the range check in selectPage.
	 */
	int pageCount;// 页数

	private List<View> viewsInViewPager;

	EmoticonPagerAdapter pagerAdapter;
	/**
	 * Zero-based index of the page the pager shows; restartRunnable plays this page, and
	 * loadEmoticon uses it to find the tapped emoticon.
	 */
	int currentPage;
	int lastPage;
	/** 每页的表情个数 */
	public final int cellsPerPage = 4;
	private LayoutInflater inflater;
	/**
	 * Emoticons split into consecutive groups of up to cellsPerPage, one group per page; playPage
	 * and stopPage take a page's cell count from its group size, so on a short last page they only
	 * touch the filled cells.
	 */
	private ArrayList<ArrayList<Emoticon>> pageGroups; // 页数据组
	CustomSeekBar seekBar = null;
	private RelativeLayout.LayoutParams seekBarParams;
	private FrameLayout viewPagerContainer = null; // ViewPager的容器

	private int viewPagerSize = 416;
	/**
	 * Both flags are read by the preview dialog's frame loop; while either is true a tick returns
	 * without re-posting itself, which ends that dialog's animation. loadEmoticon resets
	 * isCancelled before it opens a new preview.
	 */
	boolean isBusy = false;
	boolean isCancelled = false;

	/**
	 * For each page, the four cell FrameLayouts in layout order, so pageCells.get(page).get(cell)
	 * lines up with emoticon index page * 4 + cell. A cell's child 0 is used as the animated
	 * image, child 1 as the magic badge and child 2 as the lock badge.
	 */
	private ArrayList<ArrayList<FrameLayout>> pageCells = new ArrayList<ArrayList<FrameLayout>>();

	public static final byte[] FILLER = new byte[]
	{ 0, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff };
	/**
	 * Set in onCreate and cleared at the end of onDestroy; the preview loop stops once it is null
	 * or finishing, and stopPage reads cellsPerPage through it.
	 */
	public static NewGifPlayActivity instance;

	ViewGroup pageContainer;

	/** 绘制gif 用的集合 */
	static Vector emoticonList = new Vector();

	/**
	 * 初始化页面
	 */
	private void initViews()
	{
		// 页码显示seekbar
		seekBar = (CustomSeekBar) findViewById(R.id.cs_course);
		// 获得屏幕大小
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		// Seek bar is 60% of screen width by 6% of screen height, e.g. a 1080x1920 screen gives
		// 648x115 pixels, centered and pinned to the bottom with the shared button margin.
		seekBarParams = new RelativeLayout.LayoutParams((int) (width * 0.6), (int) (height * 0.06));
		// 调整位置
		seekBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		seekBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		seekBarParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.list_activity_from_top_btn_margin);
		seekBar.setColor(1);
		seekBar.setLayoutParams(seekBarParams);
		seekBar.setOnUpListener(new CustomSeekBar.OnUpListener()
		{
			@Override
			public void onPageChanged(int p)
			{
				// The seek bar reports pages one-based, so page 3 moves the pager to item 2.
				viewPager.setCurrentItem(p - 1);
			}

			@Override
			public void onUpWithMenu(PopMenu popMenu)
			{
				// Pop menu also numbers pages from one.
				popMenu.showPageNum(currentPage + 1);
			}
		});

		// 返回
		ImageView backBtn = (ImageView) findViewById(R.id.new_gif_play_activity_bottom_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// 设置
		ImageView settingBtn = (ImageView) findViewById(R.id.new_gif_play_activity_bottom_setting_btn);
		settingBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showUselessTipDialog();
			}
		});

		final ImageView shareBtn = (ImageView) findViewById(R.id.new_gif_play_activity_bottom_share_btn);
		shareBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				shareBtn.setClickable(false);
				loadEmoticon(0);
				shareBtn.setClickable(true);
			}
		});

		final PreferenceHelper ph = new PreferenceHelper(this);
		// The cheat button only appears when the locale language is zh. Its stored count stays 0
		// until the first tap writes 1 and hides it; any nonzero stored value keeps it hidden on
		// later launches.
		if (CrashApplication.instance.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("zh"))
		{
			int emoticon_cheat = ph.getInt("new_gif_play_activity_emoticon_cheats_count");
			final ImageView cheatBtn = (ImageView) findViewById(R.id.new_gif_play_activity_bottom_cheat);
			cheatBtn.setVisibility(View.VISIBLE);
			if (emoticon_cheat == 0)
			{
				cheatBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						ph.putInt("new_gif_play_activity_emoticon_cheats_count", 1);
						cheatBtn.setVisibility(View.INVISIBLE);
					}
				});
			}
			else
			{
				cheatBtn.setVisibility(View.INVISIBLE);
			}
		}

		if (EmoticonData.emoticons != null && EmoticonData.emoticons.size() >= 0)
		{
			int emoticonSize = EmoticonData.emoticons.size();// 总数据量大小
			// Ceiling division: 10 emoticons give 10 % 4 = 2, so 10 / 4 + 1 = 3 pages; 8 give
			// exactly 2; an empty list gives 0 pages and no page views.
			pageCount = emoticonSize % cellsPerPage == 0 ? emoticonSize / cellsPerPage : emoticonSize / cellsPerPage + 1;// 根据数据条目

			pageGroups = new ArrayList<ArrayList<Emoticon>>();
			ArrayList<Emoticon> arrayList = new ArrayList<Emoticon>();
			for (int index = 0; index < emoticonSize; index++)
			{
				arrayList.add((Emoticon) EmoticonData.emoticons.get(index));// 添加表情
				// A group closes after every fourth item; with 10 items, indices 0-3 and 4-7 close
				// full pages and 8-9 are left in arrayList for the check below.
				if ((index + 1) % cellsPerPage == 0)
				{// 一页里有四个表情
					pageGroups.add(arrayList); // 该页的表情集合
					arrayList = new ArrayList<Emoticon>();// 需要初始化一个新的
				}
			}

			if (arrayList != null)
			{
				// The leftover partial group is added only when non-empty, which keeps
				// pageGroups.size() equal to pageCount.
				if (arrayList.size() > 0)
				{
					pageGroups.add(arrayList);
				}
			}

			// ViewPager的列表
			viewsInViewPager = new ArrayList<View>();
			inflater = getLayoutInflater();

			// Every page gets four cells whatever its group size; each image is a fixed 160dp
			// square centered in its cell, and the four images on a page share one LayoutParams
			// instance.
			final int defaultWidth = AppStrings.dpToPx(160, activity);
			for (int pageIndex = 0; pageIndex < pageCount; pageIndex++)
			{
				View pageBaseView = inflater.inflate(R.layout.my_new_emoticon_viewpage_base, null);

				// 每页下有4个布局
				ArrayList<FrameLayout> cells = new ArrayList<FrameLayout>();

				FrameLayout cell_1 = (FrameLayout) pageBaseView.findViewById(R.id.new_emoticon_cell_1);
				FrameLayout cell_2 = (FrameLayout) pageBaseView.findViewById(R.id.new_emoticon_cell_2);
				FrameLayout cell_3 = (FrameLayout) pageBaseView.findViewById(R.id.new_emoticon_cell_3);
				FrameLayout cell_4 = (FrameLayout) pageBaseView.findViewById(R.id.new_emoticon_cell_4);

				CustomImageView cell_view_1 = (CustomImageView) pageBaseView.findViewById(R.id.new_emoticon_image_1);
				CustomImageView cell_view_2 = (CustomImageView) pageBaseView.findViewById(R.id.new_emoticon_image_2);
				CustomImageView cell_view_3 = (CustomImageView) pageBaseView.findViewById(R.id.new_emoticon_image_3);
				CustomImageView cell_view_4 = (CustomImageView) pageBaseView.findViewById(R.id.new_emoticon_image_4);

				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(defaultWidth, defaultWidth, Gravity.CENTER);

				cell_view_1.setLayoutParams(lp);
				cell_view_2.setLayoutParams(lp);
				cell_view_3.setLayoutParams(lp);
				cell_view_4.setLayoutParams(lp);

				cells.add(cell_1);
				cells.add(cell_2);
				cells.add(cell_3);
				cells.add(cell_4);

				// All image views share clickListener, which maps the view id to cell index 0-3.
				cell_view_1.setOnClickListener(clickListener);
				cell_view_2.setOnClickListener(clickListener);
				cell_view_3.setOnClickListener(clickListener);
				cell_view_4.setOnClickListener(clickListener);

				pageCells.add(cells);
				viewsInViewPager.add(pageBaseView);
			}
			// Seek bar labels take strings; the first page is shown as "1".
			seekBar.setTextCourseIndex(currentPage + 1 + "");
			seekBar.setTextCourseSize(pageCount + "");// 需要是String
			seekBar.setPageNum(pageCount);

			pageContainer = (ViewGroup) findViewById(R.id.rl_new_gif_pc_container);
			pagerAdapter = new EmoticonPagerAdapter(viewsInViewPager);
			viewPager = new ViewPager(this);
			// 获得ViewPager的容器
			viewPagerContainer = (FrameLayout) findViewById(R.id.fl_view_pager_container);
			// The pager is a square of 416dp in pixels; multiplying by 1.0f leaves the value
			// unchanged, so the field and the local hold the same size. It gets a 20dp bottom
			// margin.
			int viewPagerSize = AppStrings.dpToPx(416, NewGifPlayActivity.this);
			this.viewPagerSize = (int) ((viewPagerSize) * 1.0f);
			FrameLayout.LayoutParams viewPagerParams = new FrameLayout.LayoutParams(viewPagerSize, this.viewPagerSize,
					Gravity.CENTER);
			viewPagerParams.bottomMargin = AppStrings.dipToPxDefault(20);
			viewPagerContainer.addView(viewPager, viewPagerParams);

			// 加了tip没?
			boolean tip = ph.getBoolean("show_to_save_emoticon_tip_top");
			// The save tip overlay is shown once per install; the flag is stored right after
			// showing it.
			if (!tip)
			{
				showTip();
				ph.putBoolean("show_to_save_emoticon_tip_top", true);
			}
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageScrollStateChanged(int arg0)
				{
					switch (arg0)
					{
						case ViewPager.SCROLL_STATE_IDLE:
							// When scrolling stops, decoding of whatever currentPage holds is
							// queued on the gif thread.
							restartPlayback();
							break;
						case ViewPager.SCROLL_STATE_DRAGGING:
							// Dragging stops all pages on the gif thread so their bitmaps are
							// released while the user swipes; the null check covers a drag before
							// onStart's thread has created the handler.
							if (gifHandler != null)
							{
								gifHandler.post(new Runnable()
								{
									@Override
									public void run()
									{
										stopAllPages();
									}
								});
							}
							break;
						case ViewPager.SCROLL_STATE_SETTLING:
							break;
						default:
							break;
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2)
				{
				}

				@Override
				public void onPageSelected(int arg0)
				{
					// The old currentPage is passed first; selectPage ignores an out-of-range old
					// page or an unchanged selection.
					selectPage(currentPage, arg0);
				}
			});
		}
	}

	private void loadEmoticon(int index)
	{
		// Guidance overlays are hidden before any preview opens.
		if (tipImage != null)
		{
			tipImage.setVisibility(View.INVISIBLE);
		}
		if (tipImage2 != null)
		{
			tipImage2.setVisibility(View.GONE);
		}

		try
		{
			// Flat index is page * 4 + cell, e.g. page 2 cell 1 gives 9. An empty cell on a short
			// last page gives an index past the list end, which throws inside this try and is only
			// printed, so no preview opens.
			int realIndex = currentPage * 4 + index;
			final Emoticon bean = (Emoticon) EmoticonData.emoticons.get(realIndex);
			emoticonList.clear();
			emoticonList.add(((HeadInfoBean) EmoticonData.headInfos.get(0)).getCartoonEmoticon());
			byte[] render = null;
			// The asset copy is read first when readFromAssets is set; any exception falls back to
			// renderBytes.
			if (AppStrings.readFromAssets)
			{
				try
				{
					render = AppStrings.readAssetBytes(activity, bean.getDataPath());
				}
				catch (Exception e)
				{
					render = renderBytes(bean);
				}
			}
			else
			{
				render = renderBytes(bean);
			}
			// Frames are decoded at the small render size; each frame bitmap and its delay are
			// copied into a Frame before the animation is released.
			CartoonAnimation cMe = CartoonMe.create(render, null, new CartoonMe.StateChangedReceiver()
			{
				@Override
				public void cartoonFacePrepareOK(String faceName)
				{
				}
			}, RenderConfig.current.getSmallSize());
			final int count = cMe.getFrameCount();
			final Vector<Frame> frames = new Vector<Frame>();
			for (int i = 0; i < count; i++)
			{
				Frame frame = new Frame();
				frame.setBitmap(cMe.getFrameBitmap(i, 0));
				frame.setDelay(cMe.getFrameDelay(i));
				frames.add(frame);
			}
			cMe.release();
			if (bean != null)
			{
				final PreferenceHelper ph = new PreferenceHelper(CrashApplication.instance);
				// Package gates run after decoding. Each gate that shows a dialog returns without
				// a preview, and its success callback only calls restartPlayback, so the user taps
				// the cell again to open the preview. The branch also sets AppStrings.region from
				// the locale.
				if (bean.getPackageId() == 1100)
				{
					boolean b = false;
					String language = CrashApplication.instance.getResources().getConfiguration().locale.getLanguage();
					if (language.equalsIgnoreCase("zh"))
					{
						AppStrings.region = "china";
						b = true;
					}
					else
					{
						AppStrings.region = "english";
						b = false;
					}
					// For package 1100 the gate applies only in the zh locale while
					// "mystical_package_is_unlocked" is false; other locales pass straight
					// through.
					if (b && !ph.getBoolean("mystical_package_is_unlocked"))
					{
						final PhotoComparator comparator = new PhotoComparator(activity);
						comparator.setOnPhotoComparator(new PhotoComparator.OnPhotoComparator()
						{
							@Override
							public void onSuccess()
							{
								restartPlayback();
							}

							@Override
							public void onFail()
							{
							}
						});
						comparator.show();
						return;
					}
				}
				else
				{
					// Package 1400 is gated while the emoticon's unlockState is 0.
					if (bean.getPackageId() == 1400 && bean.getUnlockState() == 0)
					{
						new PackageUnlockDialog(activity).setListener(new UnLockPackageListener()
						{
							@Override
							public void onSuccess()
							{
								restartPlayback();
							}
						}).show();
						return;
					}

					if (bean.getPackageId() == 1600)
					{
						// For packages 1600 and 1700, a stored share count of 0 shows
						// ShareUnlockDialog and success writes 1; any nonzero count passes the
						// gate and is overwritten with 2.
						int shareCount = ph.getInt("has_share_url_to_wx");
						if (shareCount == 0)
						{
							ShareUnlockDialog uc = new ShareUnlockDialog(activity, 110);
							uc.setListener(new UnLockPackageListener()
							{
								@Override
								public void onSuccess()
								{
									ph.putInt("has_share_url_to_wx", 1);
									restartPlayback();
								}
							}).show();
							return;
						}
						ph.putInt("has_share_url_to_wx", 2);
					}
					else if (bean.getPackageId() == 1700)
					{
						int shareCount = ph.getInt("has_share_url_to_sina");
						if (shareCount == 0)
						{
							ShareUnlockDialog uc = new ShareUnlockDialog(activity, 120);
							uc.setListener(new UnLockPackageListener()
							{
								@Override
								public void onSuccess()
								{
									ph.putInt("has_share_url_to_sina", 1);
									restartPlayback();
								}
							}).show();
							return;
						}
						ph.putInt("has_share_url_to_sina", 2);
					}
				}
				// The saved state lets the dialog present the emoticon as already saved.
				boolean saved = isSaved(bean);
				isCancelled = false;

				final EmoticonPreviewDialog dialog = new EmoticonPreviewDialog(activity, "come_from_entry", saved);

				// The first frame shows at once and the loop starts after that frame's delay;
				// delay times 10 is the millisecond value passed to postDelayed, e.g. a delay of 8
				// waits 80 ms.
				dialog.imageView.setImageBitmap(frames.get(0).getBitmap());

				dialog.imageView.postDelayed(new Runnable()
				{
					int frameIndex = 0;

					@Override
					public void run()
					{
						if (instance == null || instance.isFinishing())
						{
							return;
						}

						try
						{
							if (isBusy || isCancelled)
							{
								return;
							}
							// Wraps back to the first frame, e.g. with 12 frames the tick after
							// index 11 shows index 0.
							if (frameIndex >= count)
							{
								frameIndex = 0;
							}
							Frame frame = frames.get(frameIndex);
							Bitmap b = frame.getBitmap();
							// A null or recycled bitmap is skipped for that tick, but the loop
							// keeps scheduling.
							if (b != null && !b.isRecycled())
								dialog.imageView.setImageBitmap(b);
							dialog.imageView.postDelayed(this, frame.getDelay() * 10);
							frameIndex++;
						}
						catch (Exception e)
						{
						}
					}
				}, (frames.get(0).getDelay()) * 10);

				dialog.setShareListener(new ShareListener()
				{
					@Override
					public void onShare()
					{
						// Sharing saves first only when the emoticon is not already saved, so
						// repeated shares do not write duplicate files.
						if (!isSaved(bean))
						{
							saveEmoticon(bean);
						}
					}

					@Override
					public void onSave()
					{
						// isBusy is held true only for the duration of the synchronous save.
						isBusy = true;
						saveEmoticon(bean);
						isBusy = false;
					}

					@Override
					public void onFace()
					{
						finish();
					}

					@Override
					public void onCancel()
					{
						isCancelled = true;
					}
				}).show();
			}
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

	}

	private boolean isSaved(Emoticon bean)
	{
		boolean saved = false;
		if (bean != null)
		{
			// Saved only when both the GIF and the icon have flag 1, a non-null path and an
			// existing file; if either file is missing from storage, the emoticon counts as
			// unsaved.
			boolean gifSave = bean.getGifSaved() == 1 && bean.getGifPath() != null && new File(bean.getGifPath()).exists();
			boolean iconSave = bean.getIconSaved() == 1 && bean.getIconPath() != null
					&& new File(bean.getIconPath()).exists();
			if (gifSave && iconSave)
			{
				saved = true;
			}
		}
		return saved;
	}

	View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Ids other than the four image ids leave cellNum at 0.
			int cellNum = 0;
			switch (v.getId())
			{
				case R.id.new_emoticon_image_1:
					cellNum = 0;
					break;
				case R.id.new_emoticon_image_2:
					cellNum = 1;
					break;
				case R.id.new_emoticon_image_3:
					cellNum = 2;
					break;
				case R.id.new_emoticon_image_4:
					cellNum = 3;
					break;
			}

			loadEmoticon(cellNum);
		}
	};

	/** 播放某一页，包括下面4个 */
	final void playPage(int page)
	{

		Logger.log("NewGifPlayActivity", "", "开始播放第:" + page + "页");

		// 本页有多少个emoticon
		int pageSize = pageGroups.get(page).size();

		// 本页有PageSize个emoticon
		for (int i = 0; i < pageSize; i++)
		{
			// Each filled cell is decoded in turn on the calling thread, which is the gif thread
			// when reached through restartRunnable.
			playEmoticon(page, i);
		}
	}

	final void showTip()
	{
		try
		{
			// Any previous tip is removed before a new one is added, so repeated calls keep a
			// single overlay; tapping it hides it, and loadEmoticon also hides it.
			if (tipImage != null)
			{
				viewPagerContainer.removeView(tipImage);
			}
			tipImage = new ImageView(activity);
			tipImage.setImageResource(R.drawable.guide_save_emoticon);

			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			param.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.growth_tip_left_piont);
			param.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.growth_tip_top_point);
			viewPagerContainer.addView(tipImage, param);
			tipImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					tipImage.setVisibility(View.GONE);
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	ImageView tipImage;
	ImageView tipImage2;

	private boolean saveEmoticon(Emoticon aBean)
	{
		boolean rslt = false;
		if (aBean != null)
		{
			// Returns true for any non-null bean even when a file write fails; only writes that
			// succeed set the paths and saved flags.
			byte[] render = renderBytes(aBean);

			HeadInfoBean userDate = (HeadInfoBean) EmoticonData.headInfos.get(0);

			// Large render: the face is resized, its hair and face parts are reloaded, then
			// updated and its controller reset before create, so the GIF bytes come from a
			// large-size animation.
			userDate.getCartoonEmoticon().setSize(RenderConfig.current.getLargeSize());
			applyHair();
			userDate.getCartoonEmoticon().update();
			userDate.getCartoonEmoticon().getController().reset();
			userDate.getCartoonEmoticon().getController().refresh();

			emoticonList.clear();
			emoticonList.add(userDate.getCartoonEmoticon());
			CartoonAnimation cameo = CartoonMe.create(render, null, new CartoonMe.StateChangedReceiver()
			{
				@Override
				public void cartoonFacePrepareOK(String faceName)
				{
				}
			}, RenderConfig.current.getLargeSize());
			byte[] data = cameo.encodeGif(-1, 6, RenderConfig.current.getSmallSize(), 0);

			cameo.release();

			// The face is returned to the small size and re-rendered the same way, so later
			// previews and page playback use the small size again; the cover image comes from this
			// small render.
			userDate.getCartoonEmoticon().setSize(RenderConfig.current.getSmallSize());
			applyHair();

			userDate.getCartoonEmoticon().update();
			userDate.getCartoonEmoticon().getController().reset();
			userDate.getCartoonEmoticon().getController().refresh();

			emoticonList.clear();
			emoticonList.add(userDate.getCartoonEmoticon());
			cameo = CartoonMe.create(render, null, new CartoonMe.StateChangedReceiver()
			{
				@Override
				public void cartoonFacePrepareOK(String faceName)
				{
				}
			}, RenderConfig.current.getSmallSize());

			ByteArrayOutputStream stream = new ByteArrayOutputStream();

			int frameCount = cameo.getFrameCount();
			int currFrame = 0;
			// Cover index is clamped: a stored cover of 12 with 10 frames becomes 0 and is written
			// back to the bean, while a cover of 3 stays 3.
			if (aBean.getCoverIndex() >= frameCount)
			{
				currFrame = 0;
				aBean.setCoverIndex(currFrame);
			}
			else
			{
				currFrame = aBean.getCoverIndex();
			}
			Bitmap decodeStream = null;
			decodeStream = cameo.getFrameBitmap(currFrame, 0);
			cameo.release();
			// PNG is lossless, so the quality value has no effect; the bitmap is recycled once its
			// bytes are copied out.
			decodeStream.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] avatarByteArray = stream.toByteArray();
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{

					e.printStackTrace();
				}
			}
			if (decodeStream != null && !decodeStream.isRecycled())
				decodeStream.recycle();
			byte[] gifBytes = data;

			// Files are named from the emoticon id and a second-resolution timestamp, e.g. id 57
			// gives 57_<yyyyMMddHHmmss>.gif and 57_<same stamp>.icon in the same folder under
			// AppStrings.rootPath.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String curTime = sdf.format(new Date());

			String nameGif = aBean.getEmoticonId() + "_" + curTime + ".gif";
			String pathGif = AppStrings.rootPath + "TelreVan_Emoticon" + File.separator + nameGif;

			String nameIcon = nameGif.substring(0, nameGif.lastIndexOf(".")) + ".icon";
			String pathIcon = AppStrings.rootPath + "TelreVan_Emoticon" + File.separator + nameIcon;
			try
			{
				// The icon is written first; if it fails, its flag stays unset and isSaved stays
				// false even when the GIF write succeeds.
				AppStrings.saveBytes(avatarByteArray, "TelreVan_Emoticon", nameIcon);
				aBean.setIconPath(pathIcon);
				aBean.setIconSaved(1);
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			try
			{
				AppStrings.saveBytes(gifBytes, "TelreVan_Emoticon", nameGif);
				// After the GIF is written, media is refreshed for the file and the root folder
				// before the bean records the path and flag.
				AppStrings.refreshMedia(pathGif, activity);
				AppStrings.refreshMediaFolder(AppStrings.rootPath, activity);
				aBean.setGifPath(pathGif);
				aBean.setGifSaved(1);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			rslt = true;
		}
		return rslt;
	}

	private byte[] renderBytes(Emoticon aBean)
	{
		byte[] render = null;
		// Packages 2, 3 and 4 read from CustomEmoticonStore by resource id and the emoticon id
		// parsed as a long, but only for source type 0; other source types in those packages
		// return null, as does a parse or read failure. All other packages read the file at the
		// data path.
		if (aBean.getPackageId() == 3 || aBean.getPackageId() == 2 || aBean.getPackageId() == 4)
		{
			if (aBean.getSourceType() == 0)
			{
				try
				{
					render = CustomEmoticonStore.readData(aBean.getResourceId(), Long.parseLong(aBean.getEmoticonId()));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			render = AppStrings.readFileBytes(activity, aBean.getDataPath());
		}
		return render;
	}

	private void applyHair()
	{
		HeadInfoBean headInfo = (HeadInfoBean) EmoticonData.headInfos.get(0);
		MaterialHeadInfoBean emoticonMaterialInfo = headInfo.getEmoticonMaterialInfoBean();
		try
		{
			byte[] data = null;

			// Hair id comes from the currently selected hair bean; a parse or lookup failure is
			// caught below and the face part still loads.
			int idHair = Integer.parseInt(((HairMaterialBean) emoticonMaterialInfo.getHairBeanList()
					.get(headInfo.getEmoticonMaterialInfoBean().getCurrentHairIndex())).getHairId());
			if (AppStrings.readFromAssets)
			{

				try
				{
					// Ids at or above 1 << 30 (1073741824) that are odd use the file of id - 1,
					// e.g. 1073741825 reads hair_small/1073741824.hair; even ids and smaller ids
					// read their own file.
					if (idHair >= 1 << 30)
					{
						if (idHair % 2 == 1)
						{
							data = AppStrings.readAssetBytes(activity, "hair_small/" + (idHair - 1) + ".hair");
						}
						else
						{
							data = AppStrings.readAssetBytes(activity, "hair_small/" + (idHair) + ".hair");
						}
					}
					else
					{
						data = AppStrings.readAssetBytes(activity, "hair_small/" + (idHair) + ".hair");
					}
				}
				catch (Exception e)
				{
					// The file fallback after a failed asset read uses the same odd-id mapping.
					if (idHair >= 1 << 30)
					{
						if (idHair % 2 == 1)
						{
							data = AppStrings.readFileBytes(activity, "hair_small/" + (idHair - 1) + ".hair");
						}
						else
						{
							data = AppStrings.readFileBytes(activity, "hair_small/" + (idHair) + ".hair");
						}
					}
					else
					{
						data = AppStrings.readFileBytes(activity, "hair_small/" + (idHair) + ".hair");
					}
				}
			}
			else
			{

				if (idHair >= 1 << 30)
				{
					if (idHair % 2 == 1)
					{
						data = AppStrings.readFileBytes(activity, "hair_small/" + (idHair - 1) + ".hair");
					}
					else
					{
						data = AppStrings.readFileBytes(activity, "hair_small/" + (idHair) + ".hair");
					}
				}
				else
				{
					data = AppStrings.readFileBytes(activity, "hair_small/" + (idHair) + ".hair");
				}
			}
			// Hair data goes into part 1; the stored hair matrix is copied onto its drawable, the
			// bean's hair magic is applied, and the drawable is kept in the material info.
			LayerDrawableLite hairDrawable = headInfo.getCartoonEmoticon().loadPart(1, data);

			hairDrawable.getMatrix().set(emoticonMaterialInfo.getHairMatrix());

			headInfo.getCartoonEmoticon().setHairMagic(
					((HairMaterialBean) emoticonMaterialInfo.getHairBeanList().get(
							emoticonMaterialInfo.getCurrentHairIndex())).getHairMagic());
			emoticonMaterialInfo.setHairDrawableLite(hairDrawable);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// The face part is loaded into part 2 from the current face bean's material path; an asset
		// read failure falls back to the file.
		byte[] data = null;
		if (AppStrings.readFromAssets)
		{
			try
			{
				data = AppStrings.readAssetBytes(activity, ((MaterialBean) emoticonMaterialInfo.getFaceBeanList().get(
						emoticonMaterialInfo.getCurrentFaceIndex())).getMaterialPath());
			}
			catch (Exception e)
			{
				if (data == null)
					data = AppStrings.readFileBytes(activity, ((MaterialBean) emoticonMaterialInfo.getFaceBeanList().get(
							emoticonMaterialInfo.getCurrentFaceIndex())).getMaterialPath());
			}
		}
		else
		{
			data = AppStrings.readFileBytes(activity, ((MaterialBean) emoticonMaterialInfo.getFaceBeanList().get(
					emoticonMaterialInfo.getCurrentFaceIndex())).getMaterialPath());
		}
		headInfo.getCartoonEmoticon().loadPart(2, data);
	}

	private void playEmoticon(final int aPageNum, final int aCellNum)
	{
		// Same flat index as loadEmoticon: page * 4 + cell.
		final Emoticon bean = (Emoticon) EmoticonData.emoticons.get(aPageNum * 4 + aCellNum);

		FrameLayout cellLayout = pageCells.get(aPageNum).get(aCellNum);
		try
		{
			final CustomImageView imageView = ((CustomImageView) cellLayout.getChildAt(0));

			final PreferenceHelper ph = new PreferenceHelper(CrashApplication.instance);
			// The switch only updates badges, posted to the UI thread because this method runs on
			// the gif thread. Packages 2-4 show the magic badge when hasMagic, 1500 always does;
			// 1100 (zh locale), 1400, 1600 and 1700 toggle the lock badge from their unlock state
			// or stored share count.
			switch (bean.getPackageId())
			{
				case 2:
				case 3:
				case 4:
					if (bean.hasMagic())
					{
						final ImageView magicImageView = (ImageView) cellLayout.getChildAt(1);
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								magicImageView.setVisibility(View.VISIBLE);
							}
						});
					}
					break;
				case 1100:
					boolean b = false;
					String language = CrashApplication.instance.getResources().getConfiguration().locale.getLanguage();
					if (language.equalsIgnoreCase("zh"))
					{
						AppStrings.region = "china";
						b = true;
					}
					else
					{
						AppStrings.region = "english";
						b = false;
					}
					if (b)
					{
						boolean payed_1 = ph.getBoolean("mystical_package_is_unlocked");
						if (payed_1 == false)
						{
							final ImageView lockImageView = (ImageView) cellLayout.getChildAt(2);
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{

									lockImageView.setVisibility(View.VISIBLE);
								}
							});
						}
						else
						{
							final ImageView lockImageView = (ImageView) cellLayout.getChildAt(2);
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{

									lockImageView.setVisibility(View.GONE);
								}
							});
						}
					}
					break;
				case 1400:
					if (bean.getUnlockState() == 0)
					{// 当前表情还没有解锁
						final ImageView lockImageView = (ImageView) cellLayout.getChildAt(2);
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								lockImageView.setVisibility(View.VISIBLE);
							}
						});
					}
					else
					{
						final ImageView lockImageView = (ImageView) cellLayout.getChildAt(2);
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								lockImageView.setVisibility(View.GONE);
							}
						});
					}
					break;
				case 1500:
				{
					final ImageView magicImageView = (ImageView) cellLayout.getChildAt(1);
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							magicImageView.setVisibility(View.VISIBLE);
						}
					});
					break;
				}
				case 1600:
					int countWX = ph.getInt("has_share_url_to_wx");
					if (countWX == 0)
					{
						final ImageView lockImageView = (ImageView) cellLayout.getChildAt(2);
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{

								lockImageView.setVisibility(View.VISIBLE);
							}
						});
					}
					else
					{
						final ImageView lockImageView = (ImageView) cellLayout.getChildAt(2);
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								lockImageView.setVisibility(View.GONE);
							}
						});
					}
					break;
				case 1700:
					int count = ph.getInt("has_share_url_to_sina");
					if (count == 0)
					{
						final ImageView lockImageView = (ImageView) cellLayout.getChildAt(2);
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{

								lockImageView.setVisibility(View.VISIBLE);
							}
						});
					}
					else
					{
						final ImageView lockImageView = (ImageView) cellLayout.getChildAt(2);
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								lockImageView.setVisibility(View.GONE);
							}
						});
					}
					break;
				case 2200:
					// Package 2200 only sets the region from the locale.
					if (instance.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("zh"))
					{
						AppStrings.region = "china";
					}
					else
					{
						AppStrings.region = "english";
					}
					break;
				default:
					break;
			}

			byte[] data_1 = null;
			if (AppStrings.readFromAssets)
			{
				try
				{
					data_1 = AppStrings.readAssetBytes(activity, bean.getDataPath());
				}
				catch (Exception e)
				{
					data_1 = renderBytes(bean);
				}
			}
			else
			{
				data_1 = renderBytes(bean);
			}

			// Without data the cell keeps whatever it showed and no frames are stored.
			if (data_1 == null)
			{
				return;
			}
			emoticonList.clear();
			emoticonList.add(((HeadInfoBean) EmoticonData.headInfos.get(0)).getCartoonEmoticon());
			CartoonAnimation cameo = CartoonMe.create(data_1, null, new CartoonMe.StateChangedReceiver()
			{
				@Override
				public void cartoonFacePrepareOK(String faceName)
				{
				}
			}, RenderConfig.current.getSmallSize());
			if (cameo == null)
			{
				Logger.log("NewGifPlayActivity", "", "1.." + bean.toString());
				return;
			}
			final int count = cameo.getFrameCount();

			Vector<Frame> frames = new Vector<Frame>();
			for (int i = 0; i < count; i++)
			{
				Frame frame = new Frame();
				frame.setBitmap(cameo.getFrameBitmap(i, 0));
				frame.setDelay(cameo.getFrameDelay(i));
				frames.add(frame);
			}
			// Frames are stored on the bean so stopPage can recycle them later; setCanPlay(true)
			// undoes the false set by stopPage, and the frames list is handed to the view as its
			// tag on the UI thread.
			bean.setFrames(frames);
			imageView.setCanPlay(true);
			imageView.post(new Runnable()
			{
				@Override
				public void run()
				{
					imageView.setImageBitmap(null);
					imageView.setTag(bean.getFrames());
				}
			});
			// Each tick reads the frame list from the view's tag. The loop ends without re-posting
			// when the tag is null, the view is GONE, the frame bitmap is null or recycled, or any
			// exception is thrown.
			imageView.postDelayed(new Runnable()
			{
				int frameIndex = 0;

				@Override
				public void run()
				{
					try
					{
						if (frameIndex >= count)
						{
							frameIndex = 0;
						}

						List<Frame> tmpFrames = null;

						tmpFrames = (List<Frame>) imageView.getTag();
						if (tmpFrames == null)
							return;
						if (imageView.getVisibility() == View.GONE)
						{
							imageView.setImageBitmap(null);
							return;
						}
						Frame frame = tmpFrames.get(frameIndex);
						final Bitmap b = frame.getBitmap();
						if (b == null || b.isRecycled())
						{
							return;
						}

						Bitmap tmpHandlerBitmap = imageView.getImageBitmap();
						if (tmpHandlerBitmap == b)
						{
							imageView.setImageBitmap(null);
						}

						imageView.setImageBitmap(b);

						imageView.postDelayed(this, frame.getDelay() * 10);

						frameIndex++;
					}
					catch (Exception e)
					{
					}
				}
			}, bean.getFrames().get(0).getDelay() * 10);
			cameo.release();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** 这个指示页数,当前页 */
	final void selectPage(int pageNew, int mSelected)
	{
		// The range check applies to the old page; the equality check skips reselecting the same
		// page.
		if (pageNew < 0 || pageNew > pageCount - 1)
		{
			return;
		}

		if (mSelected == pageNew)
		{
			return;
		}

		// Seek bar shows the new page one-based, e.g. selection 2 is shown as "3".
		seekBar.setTextCourseIndex(mSelected + 1 + "");
		seekBar.setTextCourseSize(pageCount + "");// 需要是String
		seekBar.setPageNum(pageCount);

		lastPage = currentPage;
		currentPage = mSelected;

		Logger.log("NewGifPlayActivity", "", "mLastSel:" + lastPage + "..mCurSel:" + currentPage);
	}

	final void stopPage(int page)
	{
		int pageSize = pageGroups.get(page).size();

		for (int index = 0; index < pageSize; index++)
		{
			// Each filled cell stops playing at once; its shown bitmap is recycled on the main
			// thread only after the view is cleared, so the view is not left holding a recycled
			// bitmap.
			final CustomImageView childImageView = (CustomImageView) pageCells.get(page).get(
					index).getChildAt(0);

			childImageView.setCanPlay(false);

			if (childImageView.getImageBitmap() != null && !childImageView.getImageBitmap().isRecycled())
			{
				final Bitmap shownBitmap = childImageView.getImageBitmap();
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						childImageView.setImageBitmap(null);
						if (!shownBitmap.isRecycled())
						{
							shownBitmap.recycle();
						}
					}
				});
			}
		}

		for (int index = 0; index < pageSize; index++)
		{
			// The stored frames are recycled and cleared on the main thread, while the bean drops
			// its reference immediately on the calling thread, so the next playEmoticon decodes a
			// fresh set.
			Emoticon bean = (Emoticon) EmoticonData.emoticons.get(instance.cellsPerPage * page + index);
			try
			{
				if (bean != null)
				{
					final Vector<Frame> frames = bean.getFrames();
					if (frames != null && frames.size() > 0)
					{
						Logger.log("NewGifPlayActivityRender", "", "stop_start. " + (instance.cellsPerPage * page + index));

						mainHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								for (Frame frame : frames)
								{
									if (frame != null)
									{
										Bitmap bitmap = frame.getBitmap();
										if (bitmap != null && !bitmap.isRecycled())
										{
											bitmap.recycle();
										}
									}
								}
								frames.clear();
							}
						});
						bean.setFrames(null);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/** 停止除了指定页以外的所有页 */
	private void stopOtherPages(int page)
	{
		// A failure on one page is printed and the remaining pages are still stopped.
		for (int index = 0; index < pageCount; index++)
		{
			if (index != page)
			{
				try
				{
					stopPage(index);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		final PreferenceHelper ph = new PreferenceHelper(activity);
		final boolean tip = ph.getBoolean("show_to_save_emoticon_tip");

		// Leaves for EntryActivity with CLEAR_TOP once the tip has been shown before or any GIF is
		// saved. Otherwise the flag is written first and the tip is shown, so the first back press
		// stays here and the second one leaves.
		if (tip || hasPaidEmoticon())
		{
			Intent intent = new Intent(activity, EntryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else
		{
			ph.putBoolean("show_to_save_emoticon_tip", true);
			try
			{
				tipImage2 = (ImageView) findViewById(R.id.tip_for_savegif);
				tipImage2.setVisibility(View.VISIBLE);
				tipImage2.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						tipImage2.setVisibility(View.GONE);
					}
				});

				// The tip hides itself after 3000 ms if not tapped.
				mainHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						tipImage2.setVisibility(View.GONE);
					}
				}, 3000);
			}
			catch (Exception e)
			{
				// If the tip cannot be shown, the activity navigates away as in the other branch.
				e.printStackTrace();
				Intent intent = new Intent(activity, EntryActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}

	/** 是否有已经保存的表情 */
	final boolean hasPaidEmoticon()
	{
		// True as soon as any emoticon has gifSaved 1; the icon flag and the files on disk are not
		// checked.
		boolean result = false;
		if (EmoticonData.emoticons != null)
		{
			for (Emoticon emoticon : (ArrayList<Emoticon>) EmoticonData.emoticons)
			{
				if (emoticon != null && emoticon.getGifSaved() == 1)
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_new_emoticon_main);
		setPageName(NewGifPlayActivity.class.getSimpleName());
		// instance is set before views or threads exist, since the frame loops and stopPage read
		// it.
		instance = this;

		// Looks for a source-type-0 emoticon in EmoticonData whose group id matches the first
		// received emoticon's.
		if (EmoticonReceiver.emoticons != null && EmoticonReceiver.emoticons.size() > 0)
		{
			boolean flag = false;
			for (Emoticon emoticon : (ArrayList<Emoticon>) EmoticonData.emoticons)
			{
				if (emoticon.getSourceType() == 0
						&& emoticon.getGroupId() == ((Emoticon) EmoticonReceiver.emoticons.get(0)).getGroupId())
				{
					flag = true;
					break;
				}
			}
			// On a match the emoticon at index 0 of EmoticonData is marked selected, whichever one
			// matched; without a match the reset dialog is shown.
			if (flag)
			{
				((Emoticon) EmoticonData.emoticons.get(0)).setSelected(true);
			}
			else
			{
				showUselessTipDialog();
			}
		}
		else
		{
			// With no received emoticons the dialog's confirm button also finishes the activity.
			showUselessTipDialogAndFinish();
		}

		// initViews runs in every branch and must follow setContentView because it looks up views
		// by id.
		initViews();
		ShareSDK.initSDK(activity);
	}

	@Override
	protected void onStart()
	{
		Logger.log("NewGifPlayActivity", "", "onStart....");

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// A new thread starts on each onStart; if the handler already exists it only
				// queues a restart and ends, otherwise it becomes the Looper thread until
				// onDestroy quits it.
				if (gifHandler != null)
				{
					restartPlayback();
					return;
				}
				// 表情的解码和播放都在这个后台线程里进行
				Looper.prepare();
				// The handler is created after Looper.prepare on this thread, so everything posted
				// to gifHandler runs here.
				gifHandler = new Handler();
				restartPlayback();
				Looper.loop();
			}
		}).start();
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Logger.log("NewGifPlayActivity", "", "NewGifPlayActivity..onPause....");
	}

	@Override
	protected void onResume()
	{
		Logger.log("NewGifPlayActivity", "", "onResume....");
		super.onResume();
	}

	/**
	 * Created during construction, which happens on the main thread, so its posts move view and
	 * bitmap work off the gif thread.
	 */
	public Handler mainHandler = new Handler();

	@Override
	protected void onStop()
	{
		super.onStop();
		Logger.log("NewGifPlayActivity", "", "NewGifPlayActivity...onStop....");
		try
		{
			// Pages are stopped 100 ms later on the gif thread; if gifHandler is still null, the
			// exception is caught and printed.
			gifHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					stopAllPages();
				}
			}, 100);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		Logger.log("NewGifPlayActivity", "", "hasFocus...." + hasFocus);
	}

	/** 停止所有页的表情 */
	final void stopAllPages()
	{
		// A failure on one page is printed and the loop continues with the next page.
		for (int index = 0; index < pageCount; index++)
		{
			try
			{
				stopPage(index);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	final void restartPlayback()
	{
		// Removing the pending copy before posting collapses a burst of calls into a single run.
		gifHandler.removeCallbacks(restartRunnable);
		gifHandler.post(restartRunnable);
	}

	int playedPage = 0;
	private Runnable restartRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				// Other pages are stopped before the current one is decoded, so their bitmaps are
				// released first.
				stopOtherPages(currentPage);
				playPage(currentPage);
				playedPage = currentPage;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Logger.log("NewGifPlayActivity", "", "onDestroy...start");
		try
		{
			if (gifHandler != null)
			{
				// Quitting the looper ends the gif thread; runnables still pending on it are
				// dropped.
				gifHandler.getLooper().quit();
			}
			// Shared emoticon data is cleared, page views are detached and references nulled;
			// instance is cleared last, which stops running preview loops.
			EmoticonData.clear();
			if (viewsInViewPager != null)
			{

				for (View item : viewsInViewPager)
				{
					if (item == null)
					{
						continue;
					}
					if (item instanceof ViewGroup)
					{
						ViewGroup vg = (ViewGroup) item;
						vg.removeAllViews();
					}
				}

				viewsInViewPager.clear();
				viewsInViewPager = null;
			}
			if (pagerAdapter != null)
			{
				pagerAdapter.release();
			}

			if (viewPager != null)
			{
				viewPager.removeAllViews();
				viewPager = null;
			}
			inflater = null;
			if (pageGroups != null)
			{
				if (pageGroups.size() > 0)
				{
					pageGroups.clear();
				}
				pageGroups = null;
			}

			Logger.log("NewGifPlayActivity", "", "onDestroy...end");

			instance = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			// Released in its own try so it runs even if the teardown above throws.
			EmoticonData.release();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** 显示提示的对话框 */
	public void showUselessTipDialog()
	{
		// Confirming resets every saved flag and path; the dialog is shown through mainHandler so
		// this can be called from any thread.
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setMessage(R.string.have_some_useless_tips);
		builder.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				resetSavedState();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// create and show the alert dialog
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
	}

	public void showUselessTipDialogAndFinish()
	{
		// Same dialog as showUselessTipDialog, but confirming also finishes the activity.
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setMessage(R.string.have_some_useless_tips);
		builder.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				resetSavedState();
				finish();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// create and show the alert dialog
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
	}

	public void resetSavedState()
	{
		// Only the in-memory flags and paths are cleared; after this isSaved returns false for
		// every emoticon.
		if (EmoticonData.emoticons != null && EmoticonData.emoticons.size() > 0)
		{
			for (Emoticon emoticon : (ArrayList<Emoticon>) EmoticonData.emoticons)
			{
				if (emoticon != null)
				{
					emoticon.setGifSaved(0);
					emoticon.setGifPath(null);
					emoticon.setIconSaved(0);
					emoticon.setIconPath(null);
				}
			}
		}
	}

	ReceiveMessageCallback loadCallback = new ReceiveMessageCallback()
	{
		@Override
		public void onDealReceiveMessage(int message_type, int result, long userId, String userName, List<String> emoticons)
		{
			// Message type 0 passes the same page twice, so selectPage returns at its equality
			// check; other message types are ignored.
			switch (message_type)
			{
				case 0:
					selectPage(currentPage, currentPage);

					break;
				default:
					break;
			}
		}
	};

}
