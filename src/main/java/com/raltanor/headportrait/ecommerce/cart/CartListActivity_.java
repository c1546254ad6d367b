/*
 * Subclass of CartListActivity that is the screen actually started; it inflates the layout, looks
 * up the views, binds the click handlers and moves showCart onto the UI thread. onCreate installs
 * its notifier around super.onCreate and then calls setContentView. setContentView triggers
 * onViewChanged, which fills every view field of the parent, attaches the @Click handlers and
 * calls initViews last. IntentBuilder_ builds the intent that opens this class.
 */
package com.raltanor.headportrait.ecommerce.cart;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.ecommerce.cart.rpc.GetCartResp;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartListActivity_ extends CartListActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in so that registerNotifier links this activity to viewNotifier;
		// the previous notifier is put back once super.onCreate returns.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(viewNotifier);
		registerNotifier(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after super.onCreate, so views are bound and initViews runs at the end
		// of onCreate, before onStart sends the cart request.
		setContentView(R.layout.cart_list_layout);
	}

	@Override
	public <T extends View> T internalFindViewById(int viewId) {
		return findViewById(viewId);
	}

	private void registerNotifier(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView overload notifies, so the view fields are filled again whenever the
		// content is replaced.
		this.viewNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view,
			ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		this.viewNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		this.viewNotifier.notifyViewChanged(this);
	}

	/**
	 * Fills the parent's fields by id; missing views become null, and a null view gets no click
	 * listener because of the checks below.
	 */
	@Override
	public void onViewChanged(HasViews hasViews) {
		this.guestNoticeLayout = hasViews
				.internalFindViewById(R.id.guest_notice_layout);
		this.cartListView = ((XListViewWithImage) hasViews
				.internalFindViewById(R.id.cart_list));
		this.emptyCartView = hasViews.internalFindViewById(R.id.cart_empty_con);
		this.removeButton = ((TextView) hasViews
				.internalFindViewById(R.id.cart_remove_btn));
		this.selectAllLayout = hasViews.internalFindViewById(R.id.cart_selectall_layout);
		this.selectAllIcon = hasViews.internalFindViewById(R.id.cart_selectall_iv);
		this.totalView = hasViews.internalFindViewById(R.id.total_tv);
		this.buyButton = ((TextView) hasViews
				.internalFindViewById(R.id.cart_buy_btn));
		this.editButton = ((TextView) hasViews
				.internalFindViewById(R.id.cart_edit_btn));
		this.couponButton = ((TextView) hasViews
				.internalFindViewById(R.id.cart_btn_lingquan));
		this.totalPriceText = ((TextView) hasViews
				.internalFindViewById(R.id.cart_total_price_tv));
		this.discountPriceText = ((TextView) hasViews
				.internalFindViewById(R.id.cart_dicount_price_tv));
		this.allPriceText = ((TextView) hasViews
				.internalFindViewById(R.id.cart_all_price_tv));
		this.bottomContainer = hasViews.internalFindViewById(R.id.cart_bottom_con);
		// These views are needed only for their clicks, so they are kept in locals rather than
		// fields.
		View view_goback = hasViews.internalFindViewById(R.id.cart_layout_goback);
		View view_bind = hasViews.internalFindViewById(R.id.cart_bind_btn);
		View view_goshop = hasViews.internalFindViewById(R.id.cart_empty_go_shop_btn);
		if (view_goback != null) {
			view_goback
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							CartListActivity_.this.onBackClick(view);
						}
					});
		}
		if (this.buyButton != null) {
			this.buyButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							CartListActivity_.this.onBuyClick(view);
						}
					});
		}
		if (this.removeButton != null) {
			this.removeButton
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							CartListActivity_.this.onRemoveClick(view);
						}
					});
		}
		if (view_bind != null) {
			view_bind
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							CartListActivity_.this.onBindClick(view);
						}
					});
		}
		if (view_goshop != null) {
			view_goshop
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							CartListActivity_.this.onGoShopClick(view);
						}
					});
		}
		if (this.selectAllLayout != null) {
			this.selectAllLayout
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							CartListActivity_.this.onSelectAllClick(view);
						}
					});
		}
		// Called last so that every field, including editButton and couponButton, is set before
		// initViews uses it.
		initViews();
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<CartListActivity_.IntentBuilder_> {

		public IntentBuilder_(android.content.Context context) {
			super(context, CartListActivity_.class);
		}

		@Override
		public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
			// With a non-Activity context the intent is started without asking for a result, so
			// the request code is not used.
			if (context instanceof android.app.Activity) {
				((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
			} else {
				context.startActivity(intent, lastOptions);
			}
			return new org.androidannotations.api.builder.PostActivityStarter(context);
		}
	}

	/**
	 * Network callbacks may call this off the main thread, so the parent's body is posted to the
	 * UI thread with no delay.
	 */
	@Override
	void showCart(final GetCartResp cart) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CartListActivity_.super.showCart(cart);
			}
		}, 0L);
	}
}
