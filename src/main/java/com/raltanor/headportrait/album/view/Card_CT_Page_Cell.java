/*
 * Wraps an inflated card layout that fills this RelativeLayout and exposes its image, GIF and edit
 * views as public fields; the edit view shows selection through setChecked and is visible only
 * after setInEdit(true).
 */
package com.raltanor.headportrait.album.view;

import android.content.Context;
import androidx.cardview.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;

public class Card_CT_Page_Cell extends RelativeLayout {

	public CardView cardView;
	public CustomImageView image;
	public ImageView gifView;
	public ImageView editView;

	public Card_CT_Page_Cell(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public Card_CT_Page_Cell(Context context, AttributeSet attributeSet, int flags) {
		super(context, attributeSet, flags);

		// Inflated without a parent, so the layout's own root params are dropped and replaced by
		// the MATCH_PARENT params below.
		cardView = (CardView) LayoutInflater.from(context).inflate(R.layout.cam_cards_page, null);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(cardView, layoutParams);

		// These lookups search this view's children, so they find the views only because the card
		// was added above.
		image = (CustomImageView) this.findViewById(R.id.image);
		gifView = (ImageView) this.findViewById(R.id.img_gif);
		editView = (ImageView) this.findViewById(R.id.img_edit);
	}

	boolean checked;

	public void setChecked(boolean _checked) {
		checked = _checked;
		if(checked) {
			editView.setImageResource(R.drawable.template_choosen);
		} else {
			editView.setImageResource(R.drawable.unchoosen);
		}
	}

	boolean inEdit;

	public void setInEdit(boolean _inEdit) {
		inEdit = _inEdit;
		if(inEdit) {
			editView.setVisibility(VISIBLE);
		} else {
			editView.setVisibility(GONE);
		}
	}

}
