/*
 * Shows read notifications from a local cache in a paged list of at most 20 rows. The user can
 * open a reward or a post, jump to a user, delete one row from a long-press dialog, or clear the
 * whole history. readLocalMsgs starts a QueryCommunityLocalMsg query. Its listener merges the
 * results into the adapter's own list, trims that list with CheckCacheMax, scrolls, and clears
 * isOperating. currentOffset is treated as the cache position just past the shown window, so the
 * window starts at currentOffset minus the list size. Each delete moves currentOffset back by the
 * number of rows removed.
 */
package com.raltanor.headportrait.community.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.raltanor.cache.DatabaseTable;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.adapter.CommunityNotificationContentAdapter;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.db.CommunityDatabaseTool;
import com.raltanor.headportrait.community.db.CommunityDatabaseTool.CommunityDBTable;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean.MsgReadType;
import com.raltanor.headportrait.community.dialog.CommunityComplaintDialog;
import com.raltanor.headportrait.community.dialog.CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE;
import com.raltanor.headportrait.community.dialog.CommunityComplaintDialog.ComplaintClickListener;
import com.raltanor.headportrait.community.jacksonbean.basebean.Content;
import com.raltanor.headportrait.community.jacksonbean.notificationbean.Item;
import com.raltanor.headportrait.community.jacksonbean.notificationbean.MessageContent;
import com.raltanor.headportrait.community.jacksonbean.notificationbean.RewardExtend;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.headportrait.community.pollingmsg.QueryCommunityLocalMsg;
import com.raltanor.headportrait.community.pollingmsg.QueryCommunityLocalMsg.IQueryLocalMsgListener;
import com.raltanor.headportrait.community.pollingmsg.Bean.QueryNotiResult;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.utils.DialogClickListener;
import com.raltanor.headportrait.utils.DialogManager;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.headportrait.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityNotificationHistoryActivity extends BaseActivity
{

	/**
	 * Set by the long-click handler from the pressed row and read by askToDelete to decide where
	 * the dialog sits and which edge it anchors to.
	 */
	protected boolean targetDailogIsTop;

	protected int targetDailogPosY;

	XListViewWithImage mListView;

	CommunityNotificationContentAdapter myMsgListAdapter;

	private View community_notification_history_clear;

	/**
	 * True while a query is running; the pull callbacks check it so a second query never starts on
	 * top of the first.
	 */
	boolean isOperating;

	/**
	 * Cache position just after the last shown row; load-more reads from here, and refresh reads
	 * from here minus the list size.
	 */
	int currentOffset = 0;

	/**
	 * Kept as a field so onDestroy can cancel the latest query; each call to readLocalMsgs
	 * replaces it.
	 */
	private QueryCommunityLocalMsg queryCommunityLocalMsg;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_notification_history);

		init();

		currentOffset = 0;
		isOperating = false;
		// The first load passes all flags false, so finish takes its first branch: it appends,
		// counts the rows into currentOffset and hides the loading indicator.
		readLocalMsgs(false, false, false);
	}

	/**
	 * The flags are (false, false, false) for the first load, (false, true, false) for a refresh
	 * and (true, false, true) for load-more; the hide flags also say which pull indicator to stop.
	 */
	final void readLocalMsgs(final boolean isLoadMore, final boolean hideRefresh, final boolean hideLoadMore)
	{
		isOperating = true;
		queryCommunityLocalMsg = new QueryCommunityLocalMsg(this, true, new IQueryLocalMsgListener()
		{
			@Override
			public void finish(QueryNotiResult result)
			{
				// The adapter's own list is changed in place, so notifyDataSetChanged below picks
				// up the changes.
				ArrayList<CommunityNotificationJSONCacheBean> list = myMsgListAdapter.getHistoryList();
				int offset = 0;
				if (!hideRefresh && !hideLoadMore)
				{
					list.addAll(result.list);
					CheckCacheMax(list, isLoadMore);
					currentOffset = currentOffset + result.list.size();
					UIUtil.GetInstance().hideLoading();
				}
				else if (isLoadMore)
				{
					list.addAll(result.list);
					CheckCacheMax(list, isLoadMore);
					// Scroll to the first new row. For example, with 18 shown and 5 received the
					// list grows to 23, three rows are trimmed from the head, and offset is 20 - 5
					// = 15, where the new rows begin.
					offset = list.size() - result.list.size();
					currentOffset = currentOffset + result.list.size();
				}
				else
				{
					// Refresh puts the received rows before the current ones.
					list.addAll(0, result.list);

					// A zero offset means no rows have been counted yet, so the whole merged list
					// is counted at once.
					if (currentOffset == 0)
					{
						currentOffset = currentOffset + list.size();
					}

					// Trimming removes rows from the tail here, and CheckCacheMax lowers
					// currentOffset once for each row it removes.
					CheckCacheMax(list, isLoadMore);
					offset = currentOffset - result.list.size();
				}

				myMsgListAdapter.notifyDataSetChanged();
				mListView.setSelection(offset);

				// Runs after notifyDataSetChanged so the empty view's visibility reflects the new
				// contents.
				setVisibilityOfClearHistory();

				// Only the indicator of the gesture that started this query is stopped.
				if (hideRefresh)
				{
					mListView.stopRefresh(true);
				}

				if (hideLoadMore)
				{
					mListView.stopLoadMore();
				}

				isOperating = false;

				// Clamp so currentOffset never drops below the number of shown rows; for example,
				// 3 with 5 rows shown becomes 5.
				if (currentOffset - list.size() <= 0)
				{
					currentOffset = list.size();
				}
			}

			@Override
			public void fail()
			{
				// On failure the list is left unchanged; only the indicators and the busy flag are
				// reset.
				if (hideRefresh)
				{
					mListView.stopRefresh(true);
				}

				if (hideLoadMore)
				{
					mListView.stopLoadMore();
				}

				isOperating = false;
			}

			@Override
			public void cancel()
			{
				if (hideRefresh)
				{
					mListView.stopRefresh(true);
				}

				if (hideLoadMore)
				{
					mListView.stopLoadMore();
				}

				isOperating = false;
			}
		});

		ArrayList<CommunityNotificationJSONCacheBean> list = myMsgListAdapter.getHistoryList();
		// For example, with currentOffset 40 and 20 rows shown, load-more reads from 40 and
		// refresh reads from 20, the start of the window.
		long offset = isLoadMore ? currentOffset : currentOffset - list.size();
		queryCommunityLocalMsg.startQuery(MsgReadType.TAG_READ_YES_PAGED, false,
										isLoadMore, offset);


	}

	// Keeps at most 20 cached messages, trimming the side opposite to the loading direction.
	public void CheckCacheMax(ArrayList<CommunityNotificationJSONCacheBean> list, boolean isLoadMore)
	{
		// Tail removals lower currentOffset because the window's end moves back, while head
		// removals leave it alone. For example, 23 rows with isLoadMore false drops the last 3 and
		// lowers currentOffset by 3.
		if (list != null && list.size() > 20)
		{
			int cout = list.size() - 20;
			for (int i = 0; i < cout; i++)
			{
				if (isLoadMore)
				{
					list.remove(0);
				}
				else
				{
					list.remove(list.size() - 1);
					currentOffset = currentOffset - 1;
				}
			}
		}
	}

	private void init()
	{
		// The back button logs a tracking event and then closes the screen.
		findViewById(R.id.common_back_img).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("community_notification_history_back", "click");
				Util.trackEvent(context,"event_community_notification_history","community_notification_history_back",map);

				finish();
			}
		});

		community_notification_history_clear = findViewById(R.id.community_notification_history_clear);
		// Stays hidden until setVisibilityOfClearHistory sees rows in the list.
		community_notification_history_clear.setVisibility(View.INVISIBLE);
		community_notification_history_clear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("community_notification_history_clear", "click");
				Util.trackEvent(context,"event_community_notification_history","community_notification_history_clear",map);
				// The question as the title, Cancel on the left and OK, which deletes, on the right.
				DialogManager.getInstance().showDialog(context,
								context.getResources().getString(R.string.delete_history_message),
								context.getResources().getString(R.string.cancel),
								context.getResources().getString(R.string.ok), new DialogClickListener()
								{
									@Override
									public void rightClick()
									{
										// Only the right-hand OK button starts the bulk delete;
										// Cancel only logs an event.
										deleteHistoryMsgs();

										HashMap<String, String> map = new HashMap<String, String>();
										map.put("community_notification_history_clear_ok", "click");
										Util.trackEvent(context,"event_community_notification_history","community_notification_history_clear_ok",map);
									}

									@Override
									public void leftClick()
									{
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("community_notification_history_clear_cancel", "click");
										Util.trackEvent(context,"event_community_notification_history","community_notification_history_clear_cancel",map);
									}

									@Override
									public void clickEventForOneButton()
									{
									}
								}, null);

			}
		});

		mListView = (XListViewWithImage) findViewById(R.id.community_notification_history_list);

		// Pull-down refresh is switched off here and pull-up load-more is switched on.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.setNeedShowMore(false);
		mListView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				// While a query is running, the indicator is stopped after 100 ms instead of
				// starting another query.
				if (isOperating)
				{
					mListView.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							mListView.stopRefresh(false);
						}
					}, 100);
				}
				else
				{
					readLocalMsgs(false, true, false);
				}
			}

			@Override
			public void onLoadMore()
			{
				if (isOperating)
				{
					mListView.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							mListView.stopLoadMore();
						}
					}, 100);
				}
				else
				{
					readLocalMsgs(true, false, true);
				}
			}
		});

		// The adapter is put in history mode, and its list is the one that readLocalMsgs and the
		// delete paths change.
		myMsgListAdapter = new CommunityNotificationContentAdapter(context);
		myMsgListAdapter.setForHistory(true);
		// setVisibilityOfClearHistory reads this empty view to decide whether to show the clear
		// button.
		mListView.setEmptyView(findViewById(R.id.community_notification_history_empty));
		mListView.setAdapter(myMsgListAdapter);
		myMsgListAdapter.setClicListener(new IClickListener()
		{
			@Override
			public void longClick(View v, Object obj)
			{
				CommunityNotificationJSONCacheBean msg = (CommunityNotificationJSONCacheBean) obj;


				int y = v.getTop();
				int y2 = v.getBottom();

				// A row at or above the first visible position puts the dialog below the row's
				// bottom edge; other rows put it above the row's top. indexOf returns -1 for a row
				// not in the list, and that also picks the bottom edge.
				int firstIndex = mListView.getFirstVisiblePosition();
				int currentIndex = myMsgListAdapter.getHistoryList().indexOf(msg);
				if (currentIndex <= firstIndex)
				{
					targetDailogPosY = y2;
					targetDailogIsTop = false;
				}
				else
				{
					targetDailogPosY = y;
					targetDailogIsTop = true;
				}

				if (msg != null)
				{
					askToDelete(msg);
				}

			}

			@Override
			public void click(View v, Object obj)
			{
				RewardExtend item = null;
				Item item2 = null;
				// Any other type leaves both null, so no case below does anything.
				if (obj instanceof RewardExtend)
				{
					item = (RewardExtend) obj;
				}
				else if (obj instanceof Item)
				{
					item2 = (Item) obj;
				}
				switch (v.getId())
				{
					case R.id.community_notification_text2:
					case R.id.layout_parent: // the row of the notice adapter's layout
						// A reward row opens the award detail screen using its record UID.
						if (item != null)
						{
							Intent intent_award = new Intent(context,
											AwardDetailActivity.class);
							intent_award.putExtra("PARAM_AWARD_UID",
											item.RewardRecordUID);
							startActivity(intent_award);

							// Tracking is wrapped so that an exception there only prints and does
							// not undo the navigation.
							try {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("community_notification_history_to_award_page", "click");
								map.put("community_value", item.RewardRecordUID);
								Util.trackEvent(context,"event_community_notification_history","community_notification_history_to_award_page",map);
							}catch (Exception e){e.printStackTrace();}

						}
						if (item2 != null)
						{
							Intent intent_post = new Intent(context,
											CommunityTopicCommentActivity.class);

							// Only the first content entry's text is passed as the title, and only
							// when the list is non-empty.
							List<Content> title = item2.MessageContent.TopicTitle.content;
							if (title != null && title.size() > 0)
							{
								intent_post.putExtra("PARAM_TOPIC_TITEL",
												title.get(0).getText());
							}
							intent_post.putExtra("POST_UID", item2.MessageContent.PostUID);
							intent_post.putExtra("IS_COMMENT", false);
							intent_post.putExtra("POST_TYPE", item2.MessageContent.getPostType());
							intent_post.putExtra("TOPIC_UID", item2.MessageContent.getTopicUID());
							intent_post.putExtra("ACTIVE_UID", item2.MessageContent.getActiveUID());
							startActivity(intent_post);

							try {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("community_notification_history_to_comment_page", "click");
								map.put("community_value",  item2.MessageContent.getTopicUID());
								Util.trackEvent(context,"event_community_notification_history","community_notification_history_to_comment_page",map);
							}catch (Exception e){e.printStackTrace();}
						}
						break;
					case R.id.community_notification_nickname:
					case R.id.community_notification_header_icon:
					case R.id.notification_comment_usericon:
						// Only notice items carry commenter data, so reward rows ignore taps on
						// the user fields.
						if (item2 != null)
						{
							Intent intent = new Intent(context, CommunitySpecificUserActivity.class);
							MessageContent mc = item2.MessageContent;
							intent.putExtra("POST_UID", mc.getPostUID());
							intent.putExtra("USER_UID", mc.getCommentUserUID());
							intent.putExtra("USER_ICON",
											mc.CommentUserIcon);
							intent.putExtra("NICK_NAME", mc.CommentUserNickname);
							intent.putExtra("USER_TYPE", item2.MessageContent.UserType);
							startActivity(intent);

							HashMap<String, String> map = new HashMap<String, String>();
							map.put("community_notification_history_to_specific_user", "click");
							Util.trackEvent(context,"event_community_notification_history","community_notification_history_to_specific_user",map);
						}
						break;
				}
			}
		});
	}

	/**
	 * Builds a DELETE-type dialog near the pressed row. Delete removes the row from the cache
	 * table by row_id and from the adapter's list. It then lowers currentOffset by one because the
	 * window's end moves back, and refreshes the list and the clear button.
	 */
	final void askToDelete(final CommunityNotificationJSONCacheBean bean)
	{
		final CommunityComplaintDialog dialog = new CommunityComplaintDialog(
						context, COMPLAINT_DIALOG_TYPE.DELETE, 2131230936, targetDailogIsTop,
						new ComplaintClickListener()
						{
							@Override
							public void onClickComplaint()
							{
							}

							@Override
							public void onClickDelete()
							{
								CommunityDatabaseTool
										.getSingleDatabaseTool()
										.getDatabaseTable(CommunityDBTable.CommunityNotificationCacheTable)
										.delete(bean.row_id);

								myMsgListAdapter.getHistoryList().remove(bean);

								--currentOffset;

								myMsgListAdapter.notifyDataSetChanged();
								setVisibilityOfClearHistory();
							}

							@Override
							public void onCancel()
							{
							}
						});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// The window attributes are changed after show(). The width is half the screen, the height
		// comes from a dimension, and the y position is the row's edge plus half the dialog
		// height, measured from the top.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.height = getResources().getDimensionPixelOffset(R.dimen.x166);
		params.width = (int) (ScreenConstants.getScreenWidth() * 0.5);
		params.y = targetDailogPosY + params.height / 2;
		if (targetDailogIsTop)
		{
			params.y = params.y + (params.height - params.height);
		}
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Kept as a field so the loading dialog's cancel listener can reach the running task.
	 */
	AsyncTask<Void, Void, Void> deleteHistoryMsgsTask = null;

	final void deleteHistoryMsgs()
	{
		// Cancelling the loading dialog cancels the delete task with interruption allowed.
		UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				deleteHistoryMsgsTask.cancel(true);
			}
		});
		deleteHistoryMsgsTask = new AsyncTask<Void, Void, Void>()
		{
			private ArrayList<CommunityNotificationJSONCacheBean> deleteList;

			// A copy taken when the task is built, so the background loop does not iterate the
			// list that the adapter shows.
			private final ArrayList<CommunityNotificationJSONCacheBean> toDelete =
							new ArrayList<CommunityNotificationJSONCacheBean>(myMsgListAdapter.getHistoryList());

			@Override
			protected Void doInBackground(Void... params)
			{
				deleteList = new ArrayList<CommunityNotificationJSONCacheBean>();
				DatabaseTable table = CommunityDatabaseTool.getSingleDatabaseTool()
								.getDatabaseTable(
												CommunityDBTable.CommunityNotificationCacheTable);
				// Each row is deleted and recorded before the cancel check, so deleteList always
				// matches the rows already removed from the table.
				for (CommunityNotificationJSONCacheBean msg : toDelete)
				{
					table.delete(msg.row_id);
					deleteList.add(msg);
					if (isCancelled())
					{
						break;
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result)
			{
				// The rows deleted from the table are removed from the list, and currentOffset
				// moves back by the same count.
				myMsgListAdapter.getHistoryList().removeAll(deleteList);
				currentOffset = currentOffset - deleteList.size();
				myMsgListAdapter.notifyDataSetChanged();

				setVisibilityOfClearHistory();
				UIUtil.GetInstance().hideLoading();
			}

			@Override
			protected void onCancelled()
			{
				// A cancelled task skips onPostExecute, so the rows deleted so far are removed
				// from the list here instead.
				super.onCancelled();
				// The task may be cancelled before doInBackground created the list.
				if (deleteList != null)
				{
					myMsgListAdapter.getHistoryList().removeAll(deleteList);
					currentOffset = currentOffset - deleteList.size();
				}
				myMsgListAdapter.notifyDataSetChanged();
				setVisibilityOfClearHistory();
			}

		};
		deleteHistoryMsgsTask.execute((Void) null);
	}

	final void setVisibilityOfClearHistory()
	{
		// The clear button is shown exactly when the list's empty view is not visible.
		if (mListView.getEmptyView().getVisibility() == View.VISIBLE)
		{
			community_notification_history_clear.setVisibility(View.INVISIBLE);
		}
		else
		{
			community_notification_history_clear.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Cancels the pending query so its listener does not run after the screen is gone.
		if (queryCommunityLocalMsg != null)
		{
			queryCommunityLocalMsg.cancelAsyncTask();
		}

		super.onDestroy();
	}

	@Override
	public boolean isNeedLogin()
	{
		return true;
	}
}
