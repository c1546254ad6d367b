/*
 * Runs the sticker editing canvas: a custom View that keeps an ordered list of DrawViewTest items
 * (still images, word bubbles and animated GIFs) and adds, selects, reorders, draws and removes
 * them. Content arrives in two ways: through addSticker, which checks per-kind limits, builds a
 * view and loads its compressed resource, or through handler messages that replace the content of
 * the view at currentIndex. The selected item carries its textInfo all-caps flag and
 * touchOnBubble, its position is kept in currentIndex, and it is moved to the end of the list
 * before each draw so it paints on top. While the view is attached, a background task ticks the
 * GIF views every 50 ms. buildMultiFrames and drawNextFrame flatten all GIFs into one shared frame
 * sequence that is drawn one step at a time.
 */
package com.raltanor.headportrait.text.tail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.StickerMaterialBean;
import com.raltanor.datas.entities.StickerMaterialBean.StickerTypes;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.CreateActivity;
import com.raltanor.headportrait.activities.CreateActivity.QP_TYPES;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.text.DrawContentBean.DRAW_TYPES;
import com.raltanor.headportrait.text.QPResourceItem;
import com.raltanor.headportrait.text.bean.DrawTextinfo;
import com.raltanor.headportrait.text.pop.PopMenu;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.GIF;
import com.raltanor.utils.bases.ScreenConstants;
import com.raltanor.utils.gif.GifUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Every view is built with the same RectF bounds and the same handle bitmaps. Lookups such as
 * getCurrent, hasActiveView and indexOfType scan drawViews from the end, so the most recently
 * drawn matching item wins. The static instance field is set only by the CreateActivity
 * constructor.
 */
public class DrawControl extends View {

	//UI相关的键值对
	public SparseArray<ColorInfo> colorInfos = new SparseArray<>();

	/**
	 * Scheme taken from colorInfos. Each user refreshes it just before reading it, so its value
	 * between calls carries no meaning.
	 */
	private ColorInfo currentColor;

	private CreateActivity activity;
	/**
	 * Decoded once in the CreateActivity constructor and passed to every view that addStickerView
	 * builds, through setCustomWordBitmap.
	 */
	private Bitmap angleBitmap;

	/**
	 * Handle images given to each new view as its first, second and third handle bitmaps, in the
	 * order rotate, delete, flip.
	 */
	public Bitmap rotateBitmap;
	public Bitmap deleteBitmap;
	public Bitmap flipBitmap;

	/**
	 * Increments once per view built. The value goes into the view's textInfo color slot, and
	 * onTextClick parses its id argument back to an int to find the view holding the same value.
	 * Removed views do not give their ids back.
	 */
	private int nextTextId = 0;
	//当前需要高亮选择的对象的赋章信息
	private int currentIndex = 0;
	//是否已选中模块
	private boolean hasSelection = true;

	//赋章列表
	private Vector<DrawViewTest> drawViews = new Vector<DrawViewTest>();

	public PopMenu popMenu = null;

	//用于处理文字赋章点击事件
	private TextBackOnClickListener textClickListener = new TextBackOnClickListener() {
		// Finds the tapped text item by id. The loop stops at the first view whose stored value
		// matches, and views whose draw type is IMAGE or GIF ignore the tap.
		@Override
		public void onTextClick(String id) {
			// A non-numeric id makes parseInt throw. The catch below swallows it, so a bad id does
			// nothing.
			try {
				int tid = Integer.parseInt(id);
				for (DrawViewTest drawViewText : getDrawViews()) {
					if (drawViewText.textInfo.getColor() == tid) {
						// 只有文字的输入框才可以打开，其余的为单独的图片输入框
						String text = drawViewText.textInfo.getText();
						if (drawViewText.contentBean.getDrawType() == DRAW_TYPES.IMAGE || drawViewText.contentBean.getDrawType() == DRAW_TYPES.GIF) {

						} else {
							// When the bottom menu is not visible, the tap only brings the menus
							// back through toggleMenu. The text popup opens only on a tap made
							// while the menu is already showing, and it starts with the item's
							// current text.
							if (CreateActivity.instance != null&&CreateActivity.instance.bottomMenuLayout.getVisibility() != VISIBLE){
								CreateActivity.instance.toggleMenu();
							} else {
								showTextMenu(text);
							}
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Fallback sizes, used only until the CreateActivity constructor replaces them from
	 * preferences and dimensions. rectTop and screenHeight become the top and bottom of the RectF
	 * that each new view receives.
	 */
	private int screenWidth = 480, screenHeight = 800, rectTop = 46;

	//处理文字、贴图和动图素材的更新消息
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		// Applies a content change to the view at currentIndex, so the sender must select the
		// target before posting. Codes 101 and 103 change text, 102 and 104 load a compressed
		// sticker resource, and 105 to 107 fill a DrawGifView with frames from an asset folder.
		// The no-argument Handler binds to the looper of the thread that creates this control.
		@Override
		public void handleMessage(Message msg) {
			GIF.Frame[] frames = null;
			// Shared by the file-backed cases, so one closeQuietly after the switch closes
			// whatever stream was opened, even when decoding threw.
			InputStream stream = null;
			switch (msg.what) {
				// Marks the current item as custom words and copies the subtitle and enabled flag
				// from msg.obj through updateTextInfo. This case does not call hasViewAt first, so
				// currentIndex must already be in range.
				case 101: {
					DrawTextinfo textinfo = (DrawTextinfo) msg.obj;
					DrawViewTest tarImg = getDrawViews().get(currentIndex);
					tarImg.contentBean.setDrawType(DRAW_TYPES.CUSTOM_WORD);
					updateTextInfo(currentIndex, textinfo);
					tarImg.bubble.refresh();
					break;
				}
				case 102: {
					if (hasViewAt(currentIndex)) {
						DrawViewTest tarImg = getDrawViews().get(currentIndex);
						StickerMaterialBean bean = (StickerMaterialBean) msg.obj;
						try {
							// The id is looked up under the sticker folder. Built-in entries open
							// through the asset reader and all others by file path.
							FileInfo fileInfo = DataManager.Inst(activity).getFileInfoById(activity, "sticker/", bean.resID, false, false);
							if (fileInfo != null) {
								if (fileInfo.isBuildin)
									stream = Util.openAssetStream(activity, fileInfo.filePath);
								else
									stream = Util.openFileStream(fileInfo.filePath);
							}
							if (stream != null) {
								// The stored file is compressed, so it is inflated fully into
								// memory and then decoded. A null bitmap keeps the old content,
								// because recycleContent runs only after a successful decode.
								Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(com.raltanor.utils.Util.decompress(stream)));
								if (bitmap != null) {
									tarImg.recycleContent();
									tarImg.setContent(bitmap, StickerTypes.STICKER);
									tarImg.contentBean.setDrawType(DRAW_TYPES.IMAGE);
									invalidate();
									tarImg.bubble.refresh();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
				// Sets the current item's text through setTextAt, which falls back to the
				// placeholder on null or empty text, then has the activity refresh its current
				// adapter.
				case 103: {
					String text = (String) msg.obj;
					setTextAt(currentIndex, text);
					CreateActivity.instance.refreshCurrentAdapter();
					break;
				}
				case 104: {
					if (hasViewAt(currentIndex)) {
						DrawViewTest tarImg = getDrawViews().get(currentIndex);
						StickerMaterialBean bean = (StickerMaterialBean) msg.obj;
						try {
							FileInfo fileInfo = DataManager.Inst(activity).getFileInfoById(activity, "sticker/", bean.resID, false, false);
							if (fileInfo != null) {
								if (fileInfo.isBuildin)
									stream = Util.openAssetStream(activity, fileInfo.filePath);
								else
									stream = Util.openFileStream(fileInfo.filePath);
							}
							if (stream != null) {
								// Word images come with a bitmap plus a text area. The area
								// becomes the content points for the text layout.
								QPResourceItem item = Util.readResourceItem(new ByteArrayInputStream(com.raltanor.utils.Util.decompress(stream)));
								Bitmap b = item.bitmap;
								if (b != null) {
									tarImg.recycleContent();
									tarImg.setContent(b, StickerTypes.WORD);
									tarImg.contentBean.setDrawType(DRAW_TYPES.IMAGE_WITH_WORD);
									tarImg.contentBean.setPoints(item.textArea);
									invalidate();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs even when loading failed. It restyles with the drawOval subtitle
						// and enabled flag the view that getCurrent returns, which is the last one
						// with its selection flag set.
						updateTextInfo(currentIndex, new DrawTextinfo().setLabel("").setSubtitle("drawOval").setEnabled(true));
						tarImg.bubble.refresh();
					}
					break;
				}
				// Only a DrawGifView target receives frames; any other kind of view is left as it
				// is.
				case 105: {
					if (hasViewAt(currentIndex)) {
						DrawViewTest tarImg = getDrawViews().get(currentIndex);
						if (tarImg instanceof DrawGifView) {
							StickerMaterialBean bean = (StickerMaterialBean) msg.obj;
							try {
								String dir = "sticker/" + bean.resID;
								String[] names = activity.getAssets().list(dir);
								// The folder listing only sets the frame count, and frames are
								// then loaded by number. Three entries load 1.png, 2.png and
								// 3.png, each with duration 10. Every entry in the folder counts
								// toward the array size, whatever its name.
								frames = new GIF.Frame[names.length];
								for (int i = 0; i < names.length; i++) {
									//帧图片按 1.png、2.png…… 顺序命名
									Bitmap bitmap = Util.decodeAsset(activity, dir + "/" + (i + 1) + ".png");
									GIF.Frame frame = new GIF.Frame();
									frame.image = bitmap;
									frame.duration = 10;
									frames[i] = frame;
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							// Also reached after an IOException, in which case frames is null or
							// only partly filled when it is handed to setFrames.
							DrawGifView gif = (DrawGifView) tarImg;
							gif.recycleContent();
							gif.setFrames(frames);
							tarImg.contentBean.setDrawType(DRAW_TYPES.GIF);
							tarImg.bubble.refresh();
							restartGifs();
						}
					}
					break;
				}
				case 106:
				// Loads the same way as 105, except that per-frame durations may come from a side
				// file.
				case 107: {
					if (hasViewAt(currentIndex)) {
						DrawViewTest tarImg = getDrawViews().get(currentIndex);
						if (tarImg instanceof DrawGifView) {
							StickerMaterialBean bean = (StickerMaterialBean) msg.obj;
							try {
								String dir = "sticker/" + bean.resID;
								int[] durations;
								// Example: dir sticker/a02 has its last "2" as the final
								// character, so the durations path is sticker/a0 followed by 4,
								// giving sticker/a04.
								if (dir.endsWith("02")) {
									//以 02 结尾的素材从对应的 04 文件读取每帧时长
									durations = readFrameDurations(dir.substring(0, dir.lastIndexOf("2")) + "4");
								} else {
									durations = null;
								}
								String[] names = activity.getAssets().list(dir);
								frames = new GIF.Frame[names.length];
								for (int i = 0; i < names.length; i++) {
									Bitmap bitmap = Util.decodeAsset(activity, dir + "/" + (i + 1) + ".png");
									GIF.Frame frame = new GIF.Frame();
									frame.image = bitmap;
									// Frames past the end of the durations list, or all frames
									// when no list was read, fall back to 10. Durations 5,8 with
									// four frames give 5, 8, 10, 10.
									if (durations != null && i < durations.length) {
										frame.duration = durations[i];
									} else {
										frame.duration = 10;
									}
									frames[i] = frame;
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							DrawGifView gif = (DrawGifView) tarImg;
							gif.recycleContent();
							gif.setFrames(frames);
							tarImg.contentBean.setDrawType(DRAW_TYPES.GIF);
							tarImg.bubble.refresh();
							restartGifs();
						}
					}
					break;
				}
				default:
					break;
			}
			// Runs for every message code. In the asset-folder cases stream is still null, and
			// closeQuietly ignores it.
			closeQuietly(stream);
			invalidate();
		}
	};

	/**
	 * The two attribute-set constructors only call super, so activity, the handle bitmaps and
	 * colorInfos stay unset. The rest of this class depends on the CreateActivity constructor.
	 */
	public DrawControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * activity must be assigned before the bitmaps are decoded and before initColorInfos runs,
	 * since both read its resources.
	 */
	public DrawControl(CreateActivity createActivity) {
		super(createActivity);
		activity = createActivity;
		instance = this;
		angleBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.text_angle);
		rotateBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.creation_rotation);
		deleteBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.creation_delete);
		flipBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.creation_flip);
		initColorInfos();

		// The values stored under these preference keys replace the defaults. The height then
		// loses 50dip and the status bar height: 1920 with a 48 px bar, where 50dip is 150 px,
		// leaves 1722.
		screenWidth = SharedPreferencesManager.getInstance().getInt2("screen_width");
		screenHeight = SharedPreferencesManager.getInstance().getInt2("screen_height");
		screenHeight -= activity.getResources().getDimensionPixelSize(R.dimen.dimen_50_dip) + SharedPreferencesManager.getInstance().getInt2("screen_status_bar_height");
		rectTop = activity.getResources().getDimensionPixelSize(R.dimen.dimen_46_dip);
	}

	/** 唯一实例*/
	public static DrawControl instance;

	/**
	 * Scales the bottom of the bounds for views created afterwards; existing views keep the RectF
	 * they were built with. The compound assignment truncates, so 1722 scaled by 0.75f becomes
	 * 1291.
	 */
	public void setDrawHeightScale(float s) {
		screenHeight *= s;
	}

	//返回赋章对象
	public List<DrawViewTest> getDrawViews() {
		// Returns the live Vector itself, so callers add, remove and iterate the shared list
		// directly. The lock is held only while the reference is returned, so multi-step users
		// such as drawAnimated lock drawViews themselves.
		synchronized (drawViews) {
			return drawViews;
		}
	}

	/**
	 * 向画布中添加赋章对象
	 * @param bean
	 */
	public boolean addSticker(StickerMaterialBean bean) {

		//判断是否可继续添加
		if (!canAddSticker(bean))
			return false;

		// A GIF group becomes one DrawGifView per group item, with the item's position passed as
		// index. A group with null items adds nothing but still returns true.
		if (bean.stickerType == StickerMaterialBean.StickerTypes.GIF_GROUP) {
			if (bean.groupItems != null) {
				for (int i = 0; i < bean.groupItems.length; i++) {
					addStickerView(bean, i);
				}
			}
		} else {
			addStickerView(bean, -1);
		}

		return true;
	}

	/**
	 * 修改白框，将当前使用的文字赋章作为道具赋章与白框模型结合
	 * @param bean
	 */
	public void updateBorderSticker(StickerMaterialBean bean) {
		// getViewByType first runs selectByType with force, so finding the border can also change
		// the selection.
		DrawViewTest sticker = getViewByType(QP_TYPES.BODER);
		// Only a word-sticker view paired with another word-sticker bean is updated. Any other
		// pairing returns without changes.
		if (sticker != null && sticker.sticker.stickerType == StickerMaterialBean.StickerTypes.WORD_STICKER && bean.stickerType == StickerMaterialBean.StickerTypes.WORD_STICKER) {

			sticker.sticker = bean;

			try {
				// Resource id 0 has no image file behind it. The word bitmap is rebuilt from the
				// text, and the bean's default points mark the text area.
				if (bean.resID.equals("0")) {
					sticker.rebuildWordBitmap();
					sticker.contentBean.setDrawType(DRAW_TYPES.IMAGE_WITH_WORD);
					sticker.contentBean.setPoints(bean.DEFAULT_POINTS);
					if (bean.templateStickerBean != null) {
						sticker.bubble.setMatrixValues(bean.templateStickerBean.matrixVaules);
						sticker.textInfo.setText(bean.templateStickerBean.textStr);
						sticker.textInfo.setHidden(false);
						sticker.textInfo.setUnderline(true);
						sticker.useDefaultColor = false;
						sticker.mirrored = bean.templateStickerBean.isFilp;
					}
				} else {
					InputStream stream = null;
					FileInfo fileInfo = DataManager.Inst(activity).getFileInfoById(activity, "sticker/", bean.resID, false, false);
					if (fileInfo != null) {
						if (fileInfo.isBuildin)
							stream = Util.openAssetStream(activity, fileInfo.filePath);
						else
							stream = Util.openFileStream(fileInfo.filePath);
					}
					if (stream != null) {
						// Here the stream is closed in a finally right after inflating, so a
						// decompress failure still releases it before the outer catch logs the
						// error.
						byte[] data;
						try {
							data = com.raltanor.utils.Util.decompress(stream);
						} finally {
							closeQuietly(stream);
						}
						QPResourceItem item = com.raltanor.headportrait.utils.Util.readResourceItem(new ByteArrayInputStream(data));
						Bitmap b = item.bitmap;
						if (b != null) {
							sticker.setContent(b, StickerMaterialBean.StickerTypes.WORD_STICKER);
							sticker.contentBean.setDrawType(DRAW_TYPES.IMAGE_WITH_WORD);
							sticker.contentBean.setPoints(item.textArea);
							if (bean.templateStickerBean != null) {
								sticker.bubble.setMatrixValues(bean.templateStickerBean.matrixVaules);
								sticker.textInfo.setText(bean.templateStickerBean.textStr);
								sticker.textInfo.setHidden(false);
								sticker.textInfo.setUnderline(true);
								sticker.useDefaultColor = false;
								sticker.mirrored = bean.templateStickerBean.isFilp;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Restyles the selected view with its own textInfo. When its subtitle is drawOval,
			// this also resets spacing and stroke padding.
			updateTextInfo(currentIndex, sticker.textInfo);
			invalidate();
		} else {
			return;
		}
	}

	//添加赋章
	private void addStickerView(StickerMaterialBean bean, int index) {
		// getColorInfo is called for its side effect of rebuilding the -100 default scheme from
		// the saved colorType. The next line then takes that default scheme.
		currentColor = getColorInfo();
		currentColor = colorInfos.get(-100);
		// Pixel size of 5dip. The spacing set below is twice this, that is 10dip in pixels.
		final float density = CrashApplicationLike.getContext().getResources().getDimension(R.dimen.dimen_5_dip);

		DrawTextinfo textinfo = new DrawTextinfo();
		// The post-increment gives the first view id 0, the next one 1, and so on; onTextClick
		// matches on this value.
		textinfo.setColor(nextTextId++);
		textinfo.setLabel("");
		if (CreateActivity.blackWhiteMode) {
			//Angle相当于主题色
			textinfo.setAngle(Color.WHITE);
			//BackColor相当于背景色
			textinfo.setMaxWidth(Color.BLACK);
		} else {
			textinfo.setAngle(currentColor.getTextColor());
			textinfo.setMaxWidth(currentColor.getBackColor());
		}
		//画椭圆
		textinfo.setSubtitle("drawOval");
		textinfo.setSkewX(0f).setSkewY(0f).setSpacingX(density * 2f).setSpacingY(density * 2f);
		textinfo.setAlpha(2);

		float posX;
		float posY;
		//赋章初始绘制位置
		if (getDrawViews().size() == 0) {
			// The first item starts 25dip from the left and 100 px plus 48dip from the top.
			posX = activity.getResources().getDimensionPixelSize(R.dimen.dimen_25_dip);
			posY = 100 + activity.getResources().getDimensionPixelSize(R.dimen.dimen_48_dip);

		} else {
			// Later items step 25dip right and 58dip down from the last item in the list. Example
			// at a density where these are 50 and 116 px: a last item at (300, 400) places the new
			// one at (350, 516). Passing the right limit (screen width less 100dip) or the bottom
			// limit (screen height less the bottom view and 200dip) resets both coordinates to
			// (50, 116).
			int space = activity.getResources().getDimensionPixelSize(R.dimen.dimen_25_dip);
			int indention = activity.getResources().getDimensionPixelSize(R.dimen.dimen_58_dip);
			posX = getDrawViews().get(getDrawViews().size() - 1).textInfo.getPosX();
			posX += space;
			posY = getDrawViews().get(getDrawViews().size() - 1).textInfo.getPosY();
			posY += indention;
			//超出可绘制范围时回到起始位置
			if (posX >= ScreenConstants.getScreenWidth() - activity.getResources().getDimension(R.dimen.dimen_100_dip)) {
				posX = space;
				posY = indention;
			}
			if (posY >= ScreenConstants.getScreenHeight() - ScreenConstants.bootomViewHeight -
					activity.getResources().getDimension(R.dimen.dimen_200_dip)) {
				posX = space;
				posY = indention;
			}

		}
		textinfo.setPosX(posX);
		textinfo.setPosY(posY);
		// Starting box size of 180 by 150 dip, in pixels.
		textinfo.setScaleWidth(activity.getResources().getDimension(R.dimen.dimen_180_dip));
		textinfo.setScaleHeight(activity.getResources().getDimension(R.dimen.dimen_150_dip));

		// Clears the selection flag on all existing items, so the new one, flagged on the next
		// line, is the only selected item.
		hideRotateHandles();
		textinfo.setAllCaps(true);
		// New items show the placeholder string with hidden set, the same state that setTextAt
		// restores for empty text.
		textinfo.setText(activity.getResources().getString(R.string.sign_activity_textbox_init_text));
		textinfo.setHidden(true);
		textinfo.setRadiusX(20);

		DrawViewTest drawView = null;
		InputStream stream = null;
		switch (bean.stickerType) {
			case STICKER://贴图
				// The view is appended before its content loads, so a failed load still leaves the
				// item on the canvas without image content.
				drawView = new DrawViewTest(activity, textinfo, bean, textClickListener,
						new RectF(0, rectTop, screenWidth, screenHeight)).setCustomWordBitmap(angleBitmap).setFirstHandleBitmap(rotateBitmap).setSecondHandleBitmap(deleteBitmap).setThirdHandleBitmap(flipBitmap);
				getDrawViews().add(drawView);

				// Checked against the previous currentIndex. With the new view already appended,
				// loading runs whenever that index is below the new size.
				if (hasViewAt(currentIndex)) {
					DrawViewTest tarImg = drawView;

					try {
						FileInfo fileInfo = DataManager.Inst(activity).getFileInfoById(activity, "sticker/", bean.resID, false, false);
						if (fileInfo != null) {
							if (fileInfo.isBuildin)
								stream = Util.openAssetStream(activity, fileInfo.filePath);
							else
								stream = Util.openFileStream(fileInfo.filePath);
						}
						if (stream != null) {
							Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(com.raltanor.utils.Util.decompress(stream)));
							if (bitmap != null) {
								tarImg.setContent(bitmap, StickerMaterialBean.StickerTypes.STICKER);
								tarImg.contentBean.setDrawType(DRAW_TYPES.IMAGE);
								// A template bean carries saved matrix values, text and mirror
								// state. These replace the fresh position and the placeholder
								// text.
								if (bean.templateStickerBean != null) {
									tarImg.bubble.setMatrixValues(bean.templateStickerBean.matrixVaules);
									tarImg.textInfo.setText(bean.templateStickerBean.textStr);
									tarImg.textInfo.setHidden(false);
									tarImg.textInfo.setUnderline(true);
									tarImg.useDefaultColor = false;
									tarImg.mirrored = bean.templateStickerBean.isFilp;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case WORD_STICKER://文字贴图（白框）
				drawView = new DrawViewTest(activity, textinfo, bean, textClickListener,
						new RectF(0, rectTop, screenWidth, screenHeight)).setCustomWordBitmap(angleBitmap).setFirstHandleBitmap(rotateBitmap).setSecondHandleBitmap(deleteBitmap).setThirdHandleBitmap(flipBitmap);
				getDrawViews().add(drawView);
				if (hasViewAt(currentIndex)) {
					DrawViewTest tarImg = drawView;

					try {
						// Id 0 builds the bubble from text alone, using the bean's default points.
						// Other ids load a compressed resource that holds the bitmap and its text
						// area.
						if (bean.resID.equals("0")) {
							tarImg.setDefaultTextColor();
							tarImg.rebuildWordBitmap();
							tarImg.contentBean.setDrawType(DRAW_TYPES.IMAGE_WITH_WORD);
							tarImg.contentBean.setPoints(bean.DEFAULT_POINTS);

							if (bean.templateStickerBean != null) {
								tarImg.bubble.setMatrixValues(bean.templateStickerBean.matrixVaules);
								tarImg.textInfo.setText(bean.templateStickerBean.textStr);
								tarImg.textInfo.setHidden(false);
								tarImg.textInfo.setUnderline(true);
								tarImg.useDefaultColor = false;
								tarImg.mirrored = bean.templateStickerBean.isFilp;
							}
						} else {
							FileInfo fileInfo = DataManager.Inst(activity).getFileInfoById(activity, "sticker/", bean.resID, false, false);
							if (fileInfo != null) {
								if (fileInfo.isBuildin)
									stream = Util.openAssetStream(activity, fileInfo.filePath);
								else
									stream = Util.openFileStream(fileInfo.filePath);
							}
							if (stream != null) {
								QPResourceItem item = com.raltanor.headportrait.utils.Util.readResourceItem(new ByteArrayInputStream(com.raltanor.utils.Util.decompress(stream)));
								Bitmap b = item.bitmap;
								if (b != null) {
									tarImg.setContent(b, StickerMaterialBean.StickerTypes.WORD_STICKER);
									tarImg.setDefaultTextColor();
									tarImg.contentBean.setDrawType(DRAW_TYPES.IMAGE_WITH_WORD);
									tarImg.contentBean.setPoints(item.textArea);
									// Moves the bubble so the bitmap's centre sits at the start
									// position. A 200 by 100 bitmap starting at (50, 216) is
									// centred at (150, 266).
									tarImg.bubble.setTranslation(textinfo.getPosX() + (b.getWidth() * 0.5f), textinfo.getPosY() + (b.getHeight() * 0.5f));
									if (bean.templateStickerBean != null) {
										tarImg.bubble.setMatrixValues(bean.templateStickerBean.matrixVaules);
										tarImg.textInfo.setText(bean.templateStickerBean.textStr);
										tarImg.textInfo.setHidden(false);
										tarImg.textInfo.setUnderline(true);
										tarImg.useDefaultColor = false;
										tarImg.mirrored = bean.templateStickerBean.isFilp;
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Restyles the selected item with the drawOval subtitle. At this point the new
					// view is the last item with its selection flag set, so getCurrent returns it.
					updateTextInfo(currentIndex, (new DrawTextinfo().setLabel("").setSubtitle("drawOval").setEnabled(true)));
				}
				break;
			// Full-screen GIF, built with the extra flag true. Its frames are read from a
			// compressed GIF file, not from an asset folder.
			case FULL_GIF://动态的全屏赋章
				drawView = new DrawGifView(activity, textinfo, bean, textClickListener,
						new RectF(0, rectTop, screenWidth, screenHeight), true).setCustomWordBitmap(angleBitmap).setFirstHandleBitmap(rotateBitmap).setSecondHandleBitmap(deleteBitmap).setThirdHandleBitmap(flipBitmap);
				getDrawViews().add(drawView);

				if (hasViewAt(currentIndex)) {
					DrawViewTest tarImg = drawView;
					try {
						FileInfo fileInfo = DataManager.Inst(activity).getFileInfoById(activity, "sticker/", bean.resID, false, false);
						if (fileInfo != null) {
							if (fileInfo.isBuildin)
								stream = Util.openAssetStream(activity, fileInfo.filePath);
							else
								stream = Util.openFileStream(fileInfo.filePath);
						}
						if (stream != null) {
							GIF.Frame[] frames = GifUtil.readGifFrames(new ByteArrayInputStream(com.raltanor.utils.Util.decompress(stream)));
							if (frames != null) {
								((DrawGifView) tarImg).setFrames(frames);
								tarImg.contentBean.setDrawType(DRAW_TYPES.GIF);
								restartGifs();
								if (bean.templateStickerBean != null) {
									tarImg.bubble.setMatrixValues(bean.templateStickerBean.matrixVaules);
									tarImg.textInfo.setText(bean.templateStickerBean.textStr);
									tarImg.textInfo.setHidden(false);
									tarImg.textInfo.setUnderline(true);
									tarImg.useDefaultColor = false;
									tarImg.mirrored = bean.templateStickerBean.isFilp;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// Plain GIF. Unlike FULL_GIF, it also needs a non-null file path before the file is
			// opened.
			case GIF:
				drawView = new DrawGifView(activity, textinfo, bean, textClickListener,
						new RectF(0, rectTop, screenWidth, screenHeight), false).setCustomWordBitmap(angleBitmap).setFirstHandleBitmap(rotateBitmap).setSecondHandleBitmap(deleteBitmap).setThirdHandleBitmap(flipBitmap);
				getDrawViews().add(drawView);

				if (hasViewAt(currentIndex)) {
					DrawViewTest tarImg = drawView;
					try {
						FileInfo fileInfo = DataManager.Inst(activity).getFileInfoById(activity, "sticker/", bean.resID, false, false);
						if (fileInfo != null && fileInfo.filePath != null) {
							if (fileInfo.isBuildin)
								stream = Util.openAssetStream(activity, fileInfo.filePath);
							else
								stream = Util.openFileStream(fileInfo.filePath);
						}
						if (stream != null) {
							GIF.Frame[] frames = GifUtil.readGifFrames((new ByteArrayInputStream(com.raltanor.utils.Util.decompress(stream))));
							if (frames != null) {
								((DrawGifView) tarImg).setFrames(frames);
								tarImg.contentBean.setDrawType(DRAW_TYPES.GIF);
								restartGifs();
								if (bean.templateStickerBean != null) {
									tarImg.bubble.setMatrixValues(bean.templateStickerBean.matrixVaules);
									tarImg.textInfo.setText(bean.templateStickerBean.textStr);
									tarImg.textInfo.setHidden(false);
									tarImg.textInfo.setUnderline(true);
									tarImg.useDefaultColor = false;
									tarImg.mirrored = bean.templateStickerBean.isFilp;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case GIF_GROUP:
				drawView = new DrawGifView(activity, textinfo, bean, textClickListener,
						new RectF(0, rectTop, screenWidth, screenHeight), false).setCustomWordBitmap(angleBitmap).setFirstHandleBitmap(rotateBitmap).setSecondHandleBitmap(deleteBitmap).setThirdHandleBitmap(flipBitmap);
				getDrawViews().add(drawView);
				if (hasViewAt(currentIndex)) {
					DrawViewTest tarImg = drawView;
					try {
						// Missing or too few group items leave the switch at once, which keeps the
						// added view but with no frames.
						if (bean.groupItems == null || bean.groupItems.length <= index)
							break;
						FileInfo fileInfo = DataManager.Inst(activity).getFileInfoById(activity, "sticker/", bean.groupItems[index].resID, false, false);
						if (fileInfo != null && fileInfo.filePath != null) {
							if (fileInfo.isBuildin)
								stream = Util.openAssetStream(activity, fileInfo.filePath);
							else
								stream = Util.openFileStream(fileInfo.filePath);
						}
						if (stream != null) {
							GIF.Frame[] frames = GifUtil.readGifFrames((new ByteArrayInputStream(com.raltanor.utils.Util.decompress(stream))));
							// Frames are placed at the group item's location instead of the
							// default start.
							if (frames != null) {
								((DrawGifView) tarImg).setFramesWithPosition(frames, bean.groupItems[index].location);
								tarImg.contentBean.setDrawType(DRAW_TYPES.GIF);
								restartGifs();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// Word items get no content here; they keep the placeholder text until text is set.
			case WORD:
				drawView = new DrawViewTest(activity, textinfo, bean, textClickListener,
						new RectF(0, rectTop, screenWidth, screenHeight)).setCustomWordBitmap(angleBitmap).setFirstHandleBitmap(rotateBitmap).setSecondHandleBitmap(deleteBitmap).setThirdHandleBitmap(flipBitmap);
				getDrawViews().add(drawView);
				break;
			default:
				break;
		}


		// Closes whichever stream the chosen case opened. The cases share one variable, so at most
		// one stream is open at this point.
		closeQuietly(stream);
		// The new item becomes current and focused. Because it is already last in the list,
		// bringCurrentToFront leaves the order unchanged at the next draw.
		currentIndex = getDrawViews().size() - 1;
		focusIndex = getDrawViews().size() - 1;

		// Shows the new item's handles. Word stickers also go through setShowRotate, which clears
		// the handles and selection flag on every other item.
		drawView.touchOnBubble = true;
		invalidate();
		CreateActivity.instance.refreshCurrentAdapter();
		if (drawView != null && drawView.sticker.stickerType == StickerMaterialBean.StickerTypes.WORD_STICKER) {
			setShowRotate(drawView);
		}
		hasSelection = true;
	}

	//判断是否还可添加该类贴纸：文字最多5个、贴图10个、全屏动图1个、动图4个
	private boolean canAddSticker(StickerMaterialBean bean) {
		// An empty list leaves type null, so the first item of any kind is allowed.
		QP_TYPES type = null;
		int count = 0;
		for (DrawViewTest drawViewTest : getDrawViews()) {
			// Each branch counts the existing items in the bean's limit group: word and word
			// sticker share one count, GIF and GIF group another. Example: three GIFs and one GIF
			// group already present give count 4, so another GIF is refused.
			if (bean.stickerType == StickerTypes.WORD || bean.stickerType == StickerTypes.WORD_STICKER) {
				type = QP_TYPES.BODER;
				if (drawViewTest.sticker.stickerType == StickerTypes.WORD
						|| drawViewTest.sticker.stickerType == StickerTypes.WORD_STICKER) {
					count++;
				}
			} else if (bean.stickerType == StickerTypes.STICKER) {
				type = QP_TYPES.IMAGE;
				if (drawViewTest.sticker.stickerType == StickerTypes.STICKER) {
					count++;
				}
			} else if (bean.stickerType == StickerTypes.FULL_GIF) {
				type = QP_TYPES.FULL_GIF;
				if (drawViewTest.sticker.stickerType == StickerTypes.FULL_GIF) {
					count++;
				}
			} else if (bean.stickerType == StickerTypes.GIF) {
				type = QP_TYPES.GIF;
				if (drawViewTest.sticker.stickerType == StickerTypes.GIF || drawViewTest.sticker.stickerType == StickerTypes.GIF_GROUP) {
					count++;
				}
			} else if (bean.stickerType == StickerTypes.GIF_GROUP) {
				type = QP_TYPES.GIF;
				if (drawViewTest.sticker.stickerType == StickerTypes.GIF_GROUP || drawViewTest.sticker.stickerType == StickerTypes.GIF) {
					count++;
				}
			}
		}
		if (type == CreateActivity.QP_TYPES.BODER) { //边框要限制数量
			if (count >= 5) {
				return false;
			}
		} else if (type == CreateActivity.QP_TYPES.IMAGE) {//图片要限制数量
			if (count >= 10) {
				return false;
			}
		} else if (type == CreateActivity.QP_TYPES.FULL_GIF) {//全屏动图要限制数量
			if (count >= 1) {
				return false;
			}
		} else if (type == CreateActivity.QP_TYPES.GIF) {//动图要限制数量
			if (count >= 4) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Calls reset on every GIF view, not only the one that just got new frames, so all animations
	 * restart together.
	 */
	private void restartGifs() {
		for (DrawGifView gif : getGifViews()) {
			gif.reset();
		}
	}

	/**
	 * Removes the selected item when hasSelection is set. Either way the flag ends cleared and
	 * true is returned, unless the early guard applies. If the removed item was the last word
	 * sticker, the activity's adapters are notified.
	 */
	public boolean deleteSelected() {
		if (getDrawViews().size() <= 0 && currentIndex >= getDrawViews().size()) {
			return false;
		}
		MCEventManager.inst.EventLog(EventTypes.ComicCreate_Sticker_Btn_Delete);
		try {
			if (hasSelection) {
				DrawViewTest v = getDrawViews().get(currentIndex);
				getDrawViews().remove(v);
				v.recycleContent();
				if (v instanceof DrawGifView) {
					((DrawGifView) v).recycleContent();
				}
				if (v.sticker.stickerType == StickerTypes.WORD_STICKER) {
					boolean hasText = false;
					for (DrawViewTest drawViewTest : drawViews) {
						if (drawViewTest.sticker.stickerType == StickerTypes.WORD_STICKER) {
							hasText = true;
							break;
						}
					}
					if (!hasText && CreateActivity.instance != null) {
						CreateActivity.instance.notifyAdaptersChanged();
					}
				}
				invalidate();
				// Index 0 is only a placeholder after removal. hasSelection is cleared just below,
				// so bringCurrentToFront will not act on it.
				currentIndex = 0;
			}
			hasSelection = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Removes the given item whether or not it is selected, and resets currentIndex to 0 without
	 * touching hasSelection.
	 */
	public void removeView(DrawViewTest v) {
		getDrawViews().remove(v);
		v.recycleContent();
		if (v instanceof DrawGifView) {
			((DrawGifView) v).recycleContent();
		}
		invalidate();
		currentIndex = 0;
	}

	public void removeFullGifViews() {
		if (getDrawViews().isEmpty())
			return;
		try {
			// An explicit iterator lets matching items be removed during the scan without a
			// ConcurrentModificationException.
			Iterator<DrawViewTest> iterator = getDrawViews().iterator();
			while (iterator.hasNext()) {
				DrawViewTest v = iterator.next();
				if (v.sticker.stickerType == StickerTypes.FULL_GIF) {
					iterator.remove();
					v.recycleContent();
				}
			}
			invalidate();
			currentIndex = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the text input popup over this view and hides the activity's top and bottom bars until
	 * the popup is dismissed.
	 */
	public void showTextMenu(String text) {
		PopMenu pw = new PopMenu(activity, text);
		PopMenu.CustomTextTipsClickListener customTextLenClickListener = new PopMenu.CustomTextTipsClickListener() {

			@Override
			public void onTextConfirmed(final String text) {


				// The confirmed text is applied on the UI thread to whichever item is current when
				// the runnable runs, not the one current when the popup opened.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setTextAt(currentIndex, text);
						invalidate();
						CreateActivity.instance.refreshCurrentAdapter();
					}
				});
			}

			@Override
			public void onDismiss() {
				CreateActivity.instance.bottomMenuLayout.setVisibility(VISIBLE);
				CreateActivity.instance.topLayout.setVisibility(VISIBLE);

			}

		};
		pw.setClickListener(customTextLenClickListener);
		pw.show(this);
		CreateActivity.instance.bottomMenuLayout.setVisibility(INVISIBLE);
		CreateActivity.instance.topLayout.setVisibility(INVISIBLE);
	}

	/**
	 * Compares against the placeholder string; text must not be null.
	 */
	public boolean isInitText(String text) {
		return text.equals(activity.getResources().getString(R.string.sign_activity_textbox_init_text));
	}

	/**
	 * Animated drawing is skipped while a save is in progress. Exceptions from item drawing are
	 * logged, so a failing frame does not end the draw pass with an error.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!ComicSaveHelper.saving) {
			try {
				drawAnimated(canvas, System.currentTimeMillis());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void drawAnimated(Canvas canvas, long currentTime) {
		bringCurrentToFront();

		// Locks drawViews so that code using the same lock cannot change the list mid-loop. Each
		// item draws between save and restore, so its canvas transforms do not carry into the next
		// item.
		synchronized (drawViews) {
			for (DrawViewTest dv : drawViews) {
				canvas.save();
				dv.drawContent(canvas, currentTime);
				canvas.restore();
			}
		}
	}

	/**
	 * Draws every item at time 0 to produce one still image, with the same ordering and locking as
	 * drawAnimated.
	 */
	public void drawStatic(Canvas canvas) {
		bringCurrentToFront();

		synchronized (drawViews) {
			for (DrawViewTest dv : drawViews) {
				canvas.save();
				dv.drawContent(canvas, 0);
				canvas.restore();
			}
		}
	}

	/**
	 * Builds a new list, in drawing order, of the items that are DrawGifView. A GIF's position
	 * here is its column in buildMultiFrames and drawNextFrame.
	 */
	public List<DrawGifView> getGifViews() {
		List<DrawGifView> gifViews = new ArrayList<>();
		synchronized (drawViews) {
			for (DrawViewTest dv : drawViews) {
				if (dv instanceof DrawGifView)
					gifViews.add((DrawGifView) dv);
			}
		}
		return gifViews;
	}

	/**
	 * Time resolution of the merged sequence, in the same units as frame durations.
	 */
	private final int frameStep = 5;

	/**
	 * Output of buildMultiFrames; drawNextFrame consumes one entry per call.
	 */
	ArrayList<MutiGifFrame> multiGifFrames;

	/**
	 * One step of the merged sequence: one frame index per GIF, in getGifViews order, held for
	 * duration units.
	 */
	class MutiGifFrame {
		int duration;
		int[] frameIndices;
	}

	/**
	 * Samples time every frameStep up to the longest GIF and records, per GIF, the frame that
	 * starts at each step, or -1. Rows without change are dropped, and their time is added to the
	 * previous kept row. Resets frameIndex and returns the number of combined frames. Needs at
	 * least one GIF, with the longest one lasting at least frameStep, because row 0 is always
	 * written.
	 */
	public int buildMultiFrames() {
		frameIndex = 0;
		HashMap<DrawGifView, Integer> lastFrames = new HashMap<>();

		int total = getTotalFrameDuring();
		List<DrawGifView> gifs = getGifViews();
		for (DrawGifView gv : gifs) {
			lastFrames.put(gv, 0);
		}

		// Example: GIF A with durations 10,10 and GIF B with 20 give total 20 and four rows, at
		// times 0, 5, 10 and 15.
		int len = total / frameStep;
		int[][] aa = new int[len][];
		int[] tmp = new int[gifs.size()];
		// Row 0 starts every GIF on frame 0.
		aa[0] = tmp;
		for (int k = 0; k < aa[0].length; k++) {
			aa[0][k] = 0;
		}

		int during = frameStep;
		for (int i = 1; i < len; i++) {
			ArrayList<Integer> frames1 = new ArrayList<>();
			ArrayList<DrawGifView> done = new ArrayList<>();

			boolean changed = false;
			for (DrawGifView gv : gifs) {
				int lastIndex = lastFrames.get(gv);
				GIF.Frame[] frames = gv.frames;
				int gifDuring = sumDuration(frames);
				// A GIF sitting on its last frame wraps to 0 only once the elapsed time has
				// reached its own length and, folded into its own loop, is back before the start
				// of that last frame. Until then it reports -1, meaning no change at this step.
				if (lastIndex >= frames.length - 1) {
					int lastStart = frames.length > 0 ? gifDuring - frames[frames.length - 1].duration : 0;
					if (during >= gifDuring && (lastStart <= 0 || during % gifDuring < lastStart)) {
						frames1.add(0);
						lastFrames.put(gv, 0);
						changed = true;
					} else {
						done.add(gv);
						frames1.add(-1);//still playing, mark -1
					}
					continue;
				}

				boolean found = false;
				// Elapsed time folded into this GIF's own loop. The scan below checks only the
				// frame right after lastIndex and takes it once that frame's start is reached. In
				// the example, A at time 5 sees frame 1 starting at 10 and reports -1; at time 10
				// it moves to frame 1.
				int duringLoop = during % gifDuring;
				int gd = 0;
				for (int j = 0; j < frames.length; j++) {
					gd += frames[j].duration;
					if (j <= lastIndex) {
						continue;
					}
					//只检查上一帧之后的第一帧是否已到开始时间
					if (duringLoop >= gd - frames[j].duration) {
						frames1.add(j);
						lastFrames.put(gv, j);
						changed = true;
						found = true;
					}
					break;
				}
				if (!found) {
					done.add(gv);
					frames1.add(-1);//still playing, mark -1
				}
			}

			// If any GIF moved at this step, the unchanged ones get their current frame instead of
			// -1, so every kept row is complete. In the example, row 10 becomes [1, 0], while rows
			// 5 and 15 stay [-1, -1].
			if (changed) {
				for (DrawGifView dv : done) {
					int index = gifs.indexOf(dv);
					int lastFrameIndex = lastFrames.get(dv);
					frames1.set(index, lastFrameIndex);
				}
			}

			if (frames1.size() > 0) {
				aa[i] = new int[frames1.size()];
				int p = 0;
				for (Integer integer : frames1) {
					aa[i][p] = integer;
					p++;
				}
			}

			during += frameStep;
		}

		multiGifFrames = new ArrayList<>();

		// Collapses the rows. A row with any index of 0 or more opens a new combined frame, and
		// frameDelay collects time until the next such row, which then sets the previous frame's
		// duration. In the example this gives [0, 0] for 10 and [1, 0] for 10.
		int frameDelay = 0;
		for (int i = 0; i < len; i++) {
			int[] frameIndices = aa[i];
			boolean hasGif = false;
			for (int index : frameIndices) {
				if (index >= 0) {
					hasGif = true;
					break;
				}
			}
			if (hasGif) {
				MutiGifFrame mf = new MutiGifFrame();
				mf.frameIndices = frameIndices;
				if (multiGifFrames.size() > 0) {
					multiGifFrames.get(multiGifFrames.size() - 1).duration = frameDelay;
				}
				multiGifFrames.add(mf);
				frameDelay = 0;
			}
			frameDelay += frameStep;
		}
		// The last combined frame lasts until the end of the sampled time.
		if (multiGifFrames.size() > 0) {
			multiGifFrames.get(multiGifFrames.size() - 1).duration = frameDelay;
		}
		return multiGifFrames.size();
	}

	/**
	 * Total duration of a frame array, skipping null entries; an empty array gives 0.
	 */
	private int sumDuration(GIF.Frame[] frames) {
		int g = 0;
		for (GIF.Frame f : frames) {
			if (f != null) {
				g += f.duration;
			}
		}
		return g;
	}

	/**
	 * Length of the longest GIF, in duration units. With no GIF views it returns
	 * Integer.MIN_VALUE.
	 */
	public int getTotalFrameDuring() {
		int result = Integer.MIN_VALUE;
		List<DrawGifView> gifs = getGifViews();
		for (DrawGifView gv : gifs) {
			GIF.Frame[] frames = gv.frames;
			int gifDuring = 0;
			for (GIF.Frame f : frames) {
				gifDuring += f.duration;
			}
			result = Math.max(gifDuring, result);
		}
		return result;
	}

	/**
	 * Next entry of multiGifFrames to draw; buildMultiFrames resets it to 0.
	 */
	private int frameIndex;
	/**
	 * Duration of the combined frame drawn most recently, read back through getLastDelay.
	 */
	private int lastDelay;

	/**
	 * Needs buildMultiFrames to have run first. Draws the next combined frame and advances
	 * frameIndex, and does nothing once all frames are drawn. Items that are not GIFs draw at time
	 * 0. The i-th GIF met in list order draws frame frameIndices[i], so the list order must match
	 * the one buildMultiFrames saw.
	 */
	public void drawNextFrame(Canvas canvas) {
		if (frameIndex >= multiGifFrames.size()) {
			return;
		}
		bringCurrentToFront();
		MutiGifFrame mf = multiGifFrames.get(frameIndex++);
		lastDelay = mf.duration;
		int i = 0;
		for (DrawViewTest dv : getDrawViews()) {
			if (dv instanceof DrawGifView) {
				DrawGifView gif = (DrawGifView) dv;
				if (i < mf.frameIndices.length) {
					int fi = mf.frameIndices[i];
					if (fi >= 0) {
						canvas.save();
						gif.drawFrame(canvas, fi, 0);
						canvas.restore();
					}
				}
				i++;
			} else {
				canvas.save();
				dv.drawContent(canvas, 0);
				canvas.restore();
			}
		}
	}

	public int getLastDelay() {
		return lastDelay;
	}

	/**
	 * Moves the selected item to the end of the list so it draws last, on top, and points
	 * currentIndex, lastIndex and focusIndex at its new position. With three items and
	 * currentIndex 0, the first item moves to index 2 and all three indices become 2.
	 */
	private void bringCurrentToFront() {
		if (hasSelection) {
			if (getDrawViews().size() > 0) {
				DrawViewTest pd = getDrawViews().get(currentIndex);
				getDrawViews().remove(pd);
				getDrawViews().add(pd);
				currentIndex = getDrawViews().size() - 1;
				lastIndex = currentIndex;
				focusIndex = currentIndex;
			}
		}
	}

	/**
	 * Ticker that drives GIF animation while the view is attached.
	 */
	private AsyncTask<Void, Void, Void> animTask;

	/**
	 * Runs the ticker on the thread pool executor, so it does not queue behind other AsyncTasks.
	 * Also sets the activity's menu type to 400.
	 */
	@Override
	protected void onAttachedToWindow() {
		CreateActivity.currentMenuType = 400;
		animTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Sleeps 50 ms per loop. cancel(true) interrupts the sleep, the exception is
				// logged, and the loop then ends on the isCancelled check.
				while (!isCancelled()) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					publishProgress();
				}
				return null;
			}

			// Runs on the UI thread for each tick. It asks every GIF to advance to the current
			// time and redraws only if at least one GIF changed frame.
			@Override
			protected void onProgressUpdate(Void... values) {
				boolean changed = false;
				List<DrawGifView> gifs = getGifViews();
				long now = System.currentTimeMillis();
				for (DrawGifView gv : gifs) {
					if (gv.advanceFrame(now)) {
						changed = true;
					}
				}
				if (changed) {
					invalidate();
				}
			}
		};
		animTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		super.onAttachedToWindow();
	}

	/**
	 * Empties the item list without recycling the items' content, then stops the ticker.
	 */
	@Override
	protected void onDetachedFromWindow() {
		getDrawViews().clear();
		if (animTask != null)
			animTask.cancel(true);
		super.onDetachedFromWindow();
	}

	/**
	 * Item that accepted the last ACTION_DOWN. Later events of the same gesture go to it until it
	 * declines one.
	 */
	private DrawViewTest touchedView;
	private float upX = 0f;
	private float upY = 0f;
	private float downX = 0f;
	private float downY = 0f;

	/**
	 * Index selected by the previous touch-down, compared with the new one to detect a second tap
	 * on the same item.
	 */
	private int lastIndex = -1;
	public boolean changed = false;
	public boolean sameSelection = false;
	/**
	 * Preferred item for selectByType, kept only while its kind matches the requested type.
	 */
	private int focusIndex = 0;
	/**
	 * Scratch lists rebuilt on every touch event to set the hit-test order.
	 */
	private List<DrawViewTest> plainViews = new ArrayList<>();
	private List<DrawViewTest> flaggedGifViews = new ArrayList<>();
	private List<DrawViewTest> sortedViews = new ArrayList<>();

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Menu type 300 turns off all touch handling on the canvas.
		if (CreateActivity.currentMenuType == 300)
			return false;

		plainViews.clear();
		flaggedGifViews.clear();
		sortedViews.clear();
		for (DrawViewTest view : getDrawViews()) {
			if (view instanceof DrawGifView && ((DrawGifView) view).isLocked) {
				flaggedGifViews.add(view);
			} else {
				plainViews.add(view);
			}
		}

		// Locked GIFs go first and everything else after. The backwards scan below therefore
		// offers the touch to unlocked items before locked GIFs, and to later items before earlier
		// ones within each group.
		sortedViews.addAll(flaggedGifViews);
		sortedViews.addAll(plainViews);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for (int index = sortedViews.size()-1; index >=0; index--) {
				DrawViewTest view = sortedViews.get(index);
				if (view.onTouchEvent(event)) {
					if (view.sticker.stickerType == StickerTypes.FULL_GIF) {
						if (CreateActivity.currentMenuType == 300) {
							//动态赋章模式时不可选中素材赋章
							break;
						}
					}
					MyActivityGroup.isAutoRefreshEnabled = true;
					touchedView = view;
					// currentIndex is the position in drawViews, while focusIndex receives the
					// position in the hit-test order.
					currentIndex = indexOfView(view);
					focusIndex = index;
					sameSelection = false;
					setShowRotate(view);
					hasSelection = true;
					if (lastIndex == currentIndex) {
						sameSelection = true;
					} else {
						lastIndex = currentIndex;
						sameSelection = false;
					}
					return true;
				}
			}
			// A touch-down that hits no item is recorded, so ACTION_UP can tell a tap from a drag.
			downX = event.getX();
			downY = event.getY();
			return CreateActivity.currentMenuType != 300;
		}
		// Follow-up events go to the touched item and trigger a redraw. Once the item returns
		// false it is dropped, and that event is still consumed.
		if (touchedView != null) {
			if (!touchedView.onTouchEvent(event)) {
				touchedView = null;
			}
			invalidate();
			return true;
		} else {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				upX = event.getX();
				upY = event.getY();
				// A release within 10 px of the press on both axes counts as a tap on empty
				// canvas: any selected item loses its handles and the activity menu toggles. Down
				// at (100, 100) and up at (108, 95) is a tap; up at (112, 100) is not.
				if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
					DrawViewTest current = getCurrent();
					if (current != null) {
						hideRotateHandles();
						CreateActivity.instance.refreshCurrentAdapter();
						CreateActivity.instance.toggleMenu();
					} else {
						CreateActivity.instance.toggleMenu();
					}
				}
			}
		}

		return false;
	}

	/**
	 * Compares by identity, not equals, and returns -1 when the item is absent.
	 */
	public int indexOfView(DrawViewTest v) {
		int index = 0;
		for (DrawViewTest dv : getDrawViews()) {
			if (dv == v)
				return index;
			index++;
		}
		return -1;
	}

	private int[] readFrameDurations(String path) {
		try {
			InputStream is = activity.getAssets().open(path);
			InputStreamReader isr = new InputStreamReader(is, "utf8");
			BufferedReader br = new BufferedReader(isr);
			String line;
			try {
				line = br.readLine();
			} finally {
				br.close();
			}
			if (line != null) {
				String[] parts = line.split(",");
				if (parts != null) {
					int[] result = new int[parts.length];
					for (int i = 0; i < parts.length; i++) {
						result[i] = Integer.parseInt(parts[i]);
					}
					return result;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Closes the stream and logs any IOException; null is ignored.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 是否存在该位置的赋章对象
	 */
	private boolean hasViewAt(int i) {
		// True when the list is non-empty and i is below its size.
		return hasViews() && getDrawViews().size() > i;
	}

	public boolean hasViews() {
		return getDrawViews() != null && getDrawViews().size() > 0;
	}

	//将赋章对象信息更新到对象中
	private void updateTextInfo(int i, DrawTextinfo textinfo) {
		// The index is only range-checked. The changes go to the item that getCurrent returns, the
		// last one with its selection flag set.
		if (hasViewAt(i)) {
			DrawViewTest current = getCurrent();
			if (current == null)
				return;
			current.textInfo.setSubtitle(textinfo.getSubtitle());
			current.textInfo.setEnabled(textinfo.isEnabled());
			currentColor = getColorInfo();
			current.textInfo.setLabel(current.textInfo.getLabel());
			if (CreateActivity.blackWhiteMode) {
				current.textInfo.setAngle(Color.WHITE);
				current.textInfo.setMaxWidth(Color.BLACK);
			} else {
				current.textInfo.setAngle(currentColor.getTextColor());
				current.textInfo.setMaxWidth(currentColor.getBackColor());
			}
			final float density = activity.getResources().getDimension(R.dimen.dimen_5_dip);

			// The drawOval subtitle also resets skew, spacing and stroke padding. Spacing is twice
			// 5dip, for example 20 px where 5dip is 10 px.
			if (textinfo.getSubtitle().equals("drawOval")) {
				current.textInfo.setSkewX(0f).setSkewY(0f).setSpacingX(density * 2f).setSpacingY(density * 2f);
				current.strokePadding = 80;
			}
			// Applies the updated textInfo to the view before the underline flag is forced on.
			current.applyTextStyle(current.textInfo);
			current.textInfo.setUnderline(true);
		}
	}

	/**
	 * 按当前颜色类型刷新所有赋章的颜色
	 */
	public void applyColorInfo() {
		// Recolors every item with the current scheme or, in black-and-white mode, white on black.
		// Items labelled fill keep that label, and all other labels are cleared; both branches set
		// the same colors.
		if (hasViews()) {
			currentColor = getColorInfo();
			for (int i = getDrawViews().size() - 1; i >= 0; i--) {
				DrawViewTest v = getDrawViews().get(i);
				if (v.textInfo.getLabel().equals("fill")) {
					v.textInfo.setLabel("fill");
					if (CreateActivity.blackWhiteMode) {
						v.textInfo.setAngle(Color.WHITE);
						v.textInfo.setMaxWidth(Color.BLACK);
					} else {
						v.textInfo.setAngle(currentColor.getTextColor());
						v.textInfo.setMaxWidth(currentColor.getBackColor());
					}
				} else {
					v.textInfo.setLabel("");
					if (CreateActivity.blackWhiteMode) {
						v.textInfo.setAngle(Color.WHITE);
						v.textInfo.setMaxWidth(Color.BLACK);
					} else {
						v.textInfo.setAngle(currentColor.getTextColor());
						v.textInfo.setMaxWidth(currentColor.getBackColor());
					}
				}
				v.textInfo.setUnderline(true);
			}
		}
	}

	//设置当前赋章的文字信息
	private void setTextAt(int i, String text) {
		// Indices out of range are ignored.
		if (hasViewAt(i)) {
			DrawViewTest v = getDrawViews().get(i);
			v.textInfo.setText(text);
			v.textInfo.setHidden(false);
			v.textInfo.setUnderline(true);
			// Null or empty text becomes the placeholder and is hidden again.
			if (text == null || text.isEmpty()) {
				v.textInfo.setText(activity.getResources().getString(R.string.sign_activity_textbox_init_text));
				v.textInfo.setHidden(true);
			}
			// Computed from the argument, not from the substituted placeholder, so null gives
			// false.
			v.useDefaultColor = text != null && isInitText(text);
			v.rebuildWordBitmap();
		}
	}

	//显示赋章的操作按钮
	private void setShowRotate(DrawViewTest v) {
		// Makes v the only item with handles shown and the selection flag set. Every other item
		// has both cleared, then the canvas redraws.
		for (int i = getDrawViews().size() - 1; i >= 0; i--) {
			DrawViewTest dv = getDrawViews().get(i);
			if (dv == v) {
				dv.touchOnBubble = true;
				dv.textInfo.setAllCaps(true);
			} else {
				dv.touchOnBubble = false;
				dv.textInfo.setAllCaps(false);
			}
		}
		invalidate();
	}

	//关闭赋章的操作按钮
	public void hideRotateHandles() {
		// Clears only the selection flag; touchOnBubble is left as it was.
		if (hasViews()) {
			for (int i = getDrawViews().size() - 1; i >= 0; i--) {
				DrawViewTest v = getDrawViews().get(i);
				v.textInfo.setAllCaps(false);
			}
			invalidate();
		}
	}

	/**
	 * The selected item is the last one in the list whose textInfo all-caps flag is set. Returns
	 * null and invalidates when no item has it.
	 */
	public DrawViewTest getCurrent() {
		if (hasViews()) {
			for (int i = getDrawViews().size() - 1; i >= 0; i--) {
				DrawViewTest dv = getDrawViews().get(i);
				if (dv.textInfo.isAllCaps()) {
					return getDrawViews().get(i);
				}
			}
			invalidate();
		}
		invalidate();
		return null;
	}

	/**
	 * 从后往前查找列表中相同类型的赋章对象
	 */
	private int indexOfType(QP_TYPES type) {
		for (int i = getDrawViews().size() - 1; i >= 0; i--) {
			DrawViewTest v = getDrawViews().get(i);
			StickerTypes stickerType = v.sticker.stickerType;
			// GIF matches only plain GIF items here, so GIF groups are never found by type.
			if ((type == CreateActivity.QP_TYPES.IMAGE && stickerType == StickerTypes.STICKER)
					|| (type == CreateActivity.QP_TYPES.BODER && (stickerType == StickerTypes.WORD || stickerType == StickerTypes.WORD_STICKER))
					|| (type == CreateActivity.QP_TYPES.FULL_GIF && stickerType == StickerTypes.FULL_GIF)
					|| (type == CreateActivity.QP_TYPES.GIF && stickerType == StickerTypes.GIF)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 按类型选中赋章对象
	 */
	public boolean selectByType(QP_TYPES type, boolean force) {
		// If some item is already selected, this only clears hasSelection and returns true without
		// changing which item is selected. hasActiveView has already pointed currentIndex at that
		// item.
		if (hasActiveView()) {
			hasSelection = false;
			return true;
		}
		if (getDrawViews().size() > 0) {
			boolean done = false;
			// The remembered focus is kept only when it is in range and its kind matches the type.
			// Otherwise the search from the end decides.
			if (focusIndex >= 0 && focusIndex < getDrawViews().size()) {
				StickerTypes stickerType = getDrawViews().get(focusIndex).sticker.stickerType;
				if (type == CreateActivity.QP_TYPES.IMAGE && stickerType == StickerTypes.STICKER) {
				} else if (type == CreateActivity.QP_TYPES.BODER && (stickerType == StickerTypes.WORD || stickerType == StickerTypes.WORD_STICKER)) {
				} else if (type == CreateActivity.QP_TYPES.FULL_GIF && stickerType == StickerTypes.FULL_GIF) {
				} else if (type == CreateActivity.QP_TYPES.GIF && stickerType == StickerTypes.GIF) {
				} else {
					focusIndex = -1;
				}
			} else {
				focusIndex = -1;
			}
			if (focusIndex < 0) {
				//按类型从后往前查找
				focusIndex = indexOfType(type);
			}
			if (focusIndex >= 0) {
				currentIndex = focusIndex;
				DrawViewTest pd = getDrawViews().get(focusIndex);
				// Without force, an item whose handles already show is left as it is; with force,
				// both flags are set again.
				if (force || !pd.touchOnBubble) {
					pd.textInfo.setAllCaps(true);
					pd.touchOnBubble = true;
				}
				invalidate();
				CreateActivity.instance.refreshCurrentAdapter();
				done = true;
				hasSelection = true;
				return done;
			} else {
				// No item of the requested type: the selection is cleared and the adapter
				// refreshed.
				currentIndex = 0;
				hasSelection = false;
				CreateActivity.instance.refreshCurrentAdapter();
			}
		} else {
			currentIndex = 0;
			hasSelection = false;
		}
		return false;
	}

	//判断是否存在贴纸不隐藏赋章对象
	public boolean hasActiveView() {
		// Side effect: the last selected item found gets its handles shown and becomes
		// currentIndex.
		if (hasViews()) {
			for (int i = getDrawViews().size() - 1; i >= 0; i--) {
				DrawViewTest v = getDrawViews().get(i);
				if (v.textInfo.isAllCaps()) {
					v.touchOnBubble = true;
					currentIndex = i;
					return true;
				}
			}
		}
		return false;
	}

	//初始化颜色类型
	private void initColorInfos() {
		// Each key is a color-scheme id. The colorType preference picks one, and 0 means scheme
		// 20.
		colorInfos.clear();
		colorInfos.put(20, new ColorInfo().setFrameColor(activity.getResources().getColor(R.color.black)).setOutlineColor(activity.getResources().getColor(R.color.black)).setBorderColor(activity.getResources().getColor(R.color.text_coffee_rect_border_color)).setBackColor(activity.getResources().getColor(R.color.text_coffee_rect_back_color)).setTextColor(activity.getResources().getColor(R.color.text_coffee_rect_back_color)).setRectColor(activity.getResources().getColor(R.color.white)));
		colorInfos.put(10, new ColorInfo().setFrameColor(activity.getResources().getColor(R.color.black)).setOutlineColor(activity.getResources().getColor(R.color.black)).setBorderColor(activity.getResources().getColor(R.color.white)).setBackColor(Color.parseColor("#535353")).setTextColor(Color.parseColor("#4C4C4C")).setRectColor(activity.getResources().getColor(R.color.white)));
		colorInfos.put(10100, new ColorInfo().setFrameColor(activity.getResources().getColor(R.color.black)).setOutlineColor(activity.getResources().getColor(R.color.black)).setBorderColor(activity.getResources().getColor(R.color.text_yello_rect_back_color)).setBackColor(activity.getResources().getColor(R.color.black)).setTextColor(activity.getResources().getColor(R.color.black)).setRectColor(activity.getResources().getColor(R.color.white)));
		colorInfos.put(10300, new ColorInfo().setFrameColor(activity.getResources().getColor(R.color.black)).setOutlineColor(activity.getResources().getColor(R.color.white)).setBorderColor(activity.getResources().getColor(R.color.white)).setBackColor(activity.getResources().getColor(R.color.black)).setTextColor(Color.parseColor("#3d4245")).setRectColor(activity.getResources().getColor(R.color.white)));
		colorInfos.put(10400, new ColorInfo().setFrameColor(activity.getResources().getColor(R.color.text_blue_rect_back_color)).setOutlineColor(activity.getResources().getColor(R.color.text_blue_rect_back_color)).setBorderColor(activity.getResources().getColor(R.color.white)).setBackColor(activity.getResources().getColor(R.color.text_blue_rect_back_color)).setTextColor(activity.getResources().getColor(R.color.text_blue_rect_back_color)).setRectColor(activity.getResources().getColor(R.color.white)));
		colorInfos.put(10600, new ColorInfo().setFrameColor(activity.getResources().getColor(R.color.black)).setOutlineColor(activity.getResources().getColor(R.color.black)).setBorderColor(activity.getResources().getColor(R.color.text_brown_rect_back_color)).setBackColor(activity.getResources().getColor(R.color.black)).setTextColor(activity.getResources().getColor(R.color.black)).setRectColor(activity.getResources().getColor(R.color.white)));
		colorInfos.put(10700, new ColorInfo().setFrameColor(activity.getResources().getColor(R.color.black)).setOutlineColor(activity.getResources().getColor(R.color.white)).setBorderColor(activity.getResources().getColor(R.color.white)).setBackColor(activity.getResources().getColor(R.color.text_pen_rect_border_color)).setTextColor(activity.getResources().getColor(R.color.text_pen_rect_border_color)).setRectColor(activity.getResources().getColor(R.color.white)));
		int colorType = SharedPreferencesManager.getInstance().getInt2("colorType");
		if (colorType == 0) {
			colorType = 20;
		}
		ColorInfo colorInfo = colorInfos.get(colorType);
		// Builds the default scheme at key -100 from the chosen one. Its border, which
		// getTextColor returns, takes the chosen scheme's text color, and its back color, set
		// twice, ends as the chosen back color. colorType must be one of the keys added above.
		colorInfos.put(-100, new ColorInfo().setFrameColor(activity.getResources().getColor(R.color.black_default)).setOutlineColor(activity.getResources().getColor(R.color.white)).setBackColor(activity.getResources().getColor(R.color.black_default)).setBorderColor(colorInfo.getTextColor()).setBackColor(colorInfo.getBackColor()).setTextColor(activity.getResources().getColor(R.color.text_color_default)).setRectColor(activity.getResources().getColor(R.color.white)));
	}

	/**
	 * Returns the scheme for the saved colorType and, as a side effect, rebuilds the -100 default
	 * scheme from it. A changed preference therefore reaches the default scheme on the next call.
	 */
	public ColorInfo getColorInfo() {
		int colorType = SharedPreferencesManager.getInstance().getInt2("colorType");
		if (colorType == 0) {
			colorType = 20;
		}
		ColorInfo colorInfo = colorInfos.get(colorType);
		colorInfos.put(-100, new ColorInfo().setFrameColor(CrashApplicationLike.getContext().getResources().getColor(R.color.black_default)).setOutlineColor(CrashApplicationLike.getContext().getResources().getColor(R.color.white)).setBorderColor(colorInfo.getTextColor()).setBackColor(colorInfo.getBackColor()).setTextColor(CrashApplicationLike.getContext().getResources().getColor(R.color.text_color_default)).setRectColor(CrashApplicationLike.getContext().getResources().getColor(R.color.white)));
		return colorInfo;
	}

	/**
	 * Selects with force first, then returns the first item in list order whose handles are
	 * showing, or null if there is none.
	 */
	public DrawViewTest getViewByType(QP_TYPES type) {
		selectByType(type, true);
		for (DrawViewTest v : drawViews) {
			if (v.touchOnBubble) {
				return v;
			}
		}
		return null;
	}

	/**
	 * 功能颜色相关键值对保存类
	 */
	public class ColorInfo {
		/**
		 * Colors set through chained setters; only the border and back colors have getters.
		 */
		int frameColor;
		int outlineColor;
		int textColor;
		int backColor;
		int borderColor;
		int rectColor;

		public ColorInfo setBorderColor(int borderColor) {
			this.borderColor = borderColor;

			return this;
		}

		public ColorInfo setRectColor(int borderColor) {
			this.rectColor = borderColor;

			return this;
		}

		public ColorInfo setFrameColor(int frameColor) {
			this.frameColor = frameColor;

			return this;
		}

		public ColorInfo setOutlineColor(int outlineColor) {
			this.outlineColor = outlineColor;

			return this;
		}

		// 文字颜色读取的是 setBorderColor 设置的值
		public int getTextColor() {
			return borderColor;
		}

		/**
		 * Stores textColor, which getTextColor does not read.
		 */
		public ColorInfo setTextColor(int textColor) {
			this.textColor = textColor;
			return this;
		}

		public int getBackColor() {
			return backColor;
		}

		public ColorInfo setBackColor(int backColor) {
			this.backColor = backColor;
			return this;
		}

	}

	/**
	 * Callback used by items when their text is tapped. onTextClick parses the id as an int and
	 * matches it against the value stored in each item's textInfo color slot.
	 */
	public interface TextBackOnClickListener {
		void onTextClick(String id);

	}

}
