/*
 * List adapter for saved consignee addresses. Each row shows the receiver, the phone number and a
 * formatted address, plus set-default, edit and delete controls whose clicks are reported to an
 * AddressEditListener. Mode 4 shows a default-address indicator beside the plain address. Any
 * other mode instead shows a selection tick and prefixes the default address with a coloured
 * marker. Deleting asks for confirmation first, and setConsignees swaps in a new list and
 * refreshes the rows.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.ecommerce.enties.local.ConsigneeInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerAdapter extends BaseAdapter {

    /**
     * Starts empty so that getCount works before setConsignees is called. setConsignees stores the
     * caller's list itself rather than a copy.
     */
    public List<ConsigneeInfo> consignees = new ArrayList<ConsigneeInfo>();
    public Context context;
    /**
     * 4 selects the layout with the default indicator; every other value selects the
     * tick-and-marker layout.
     */
    private int mode;
    private LayoutInflater inflater;
    private AddressEditListener editListener;

    public AddressManagerAdapter(Context context, int mode, AddressEditListener listener) {
        this.context = context;
        this.mode = mode;
        this.editListener = listener;
        inflater = LayoutInflater.from(this.context);
    }

    public void setConsignees(List<ConsigneeInfo> consignees) {
        this.consignees = consignees;

        // A null list skips the refresh call.
        if (null != this.consignees) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return consignees.size();
    }

    @Override
    public Object getItem(int position) {
        return consignees.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        // Views are inflated only when nothing is recycled, and the holder is cached in the view's
        // tag so later binds skip the findViewById lookups.
        if (null == view) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.e_address_manager_activity_item, null);
            holder.phoneView = (TextView) view.findViewById(R.id.consignee_phone);
            holder.receiverView = (TextView) view.findViewById(R.id.receive_user);
            holder.addressSetView = (TextView) view.findViewById(R.id.consignee_address_set);
            holder.submitView = (TextView) view.findViewById(R.id.consignee_address_submit);

            holder.defaultAddressLayout = (RelativeLayout) view.findViewById(R.id.default_address_set);
            holder.defaultImage = (ImageView) view.findViewById(R.id.default_address_imageview);
            holder.defaultLabelView = (TextView) view.findViewById(R.id.textView1);

            holder.chooseView = (ImageView) view.findViewById(R.id.address_choosen_submit);
            holder.defaultLabelView = (TextView) view.findViewById(R.id.textView1);
            holder.editView = (TextView) view.findViewById(R.id.address_edit);
            holder.deleteView = (TextView) view.findViewById(R.id.address_delete);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ConsigneeInfo consignee = consignees.get(position);

        holder.phoneView.setText(consignee.pMobileNumber);
        holder.receiverView.setText(consignee.pName);
        String address = "";
        // Type 2 is the foreign format. Each non-empty part is followed by ", ", and the postcode
        // comes last with no separator. For example, country "A", city "B", postcode "C" with
        // everything else empty gives "A, B, C". Every other type joins five fixed fields with
        // single spaces.
        if (consignee.pAddressType == 2) {
            String country = "".equals(consignee.pCountry) ? "" : (consignee.pCountry + ", ");
            String foreignAddress1 = "".equals(consignee.pForeignAddress1) ? ""
                    : (consignee.pForeignAddress1 + ", ");
            String foreignAddress2 = "".equals(consignee.pForeignAddress2) ? ""
                    : (consignee.pForeignAddress2 + ", ");
            String pForeignCity = "".equals(consignee.pForeignCity) ? "" : (consignee.pForeignCity + ", ");
            String foreignProvince = "".equals(consignee.pForeignProvince) ? ""
                    : (consignee.pForeignProvince + ", ");
            String postcode = "".equals(consignee.pPostcode) ? "" : (consignee.pPostcode);

            address = country + foreignAddress1 + foreignAddress2 + pForeignCity
                    + foreignProvince + postcode;
        } else {
            address = consignee.pCountry + " " + consignee.pChinaProvince + " "
                    + consignee.pChinaCity + " " + consignee.pChinaTown + " "
                    + consignee.pChinaDetailAddress;
        }

        if (mode == 4) {
            // In mode 4 submitView is INVISIBLE rather than GONE, so it keeps its layout space
            // while addressSetView shows the text.
            holder.defaultImage.setSelected(consignee.isDefault ? true : false);
            holder.defaultImage.setVisibility(View.VISIBLE);
            holder.defaultLabelView.setVisibility(View.VISIBLE);
            holder.chooseView.setVisibility(View.GONE);
            holder.addressSetView.setText(Html.fromHtml(address));
            holder.addressSetView.setVisibility(View.VISIBLE);
            holder.submitView.setVisibility(View.INVISIBLE);
        } else {
            holder.defaultImage.setVisibility(View.GONE);
            holder.defaultLabelView.setVisibility(View.GONE);

            // The default marker is orange markup, and &nbsp; keeps it apart from the address that
            // follows.
            String submitText = consignee.isDefault ? " <font color='#BF360C'>"
                    + context.getResources().getString(R.string.consignee_address_default)
                    + "&nbsp;</font>" : "";

            // The tick marks the consignee flagged currentSelected, independently of which one is
            // the default.
            if (consignee.currentSelected) {
                holder.chooseView.setVisibility(View.VISIBLE);
            } else {
                holder.chooseView.setVisibility(View.GONE);
            }
            // The default marker, when present, always comes before the address text.
            submitText = submitText + address;
            holder.submitView.setText(Html.fromHtml(submitText));
            holder.addressSetView.setVisibility(View.INVISIBLE);
            holder.submitView.setVisibility(View.VISIBLE);
        }

        // Listeners are re-set on every bind so that a recycled row reports the consignee it
        // currently shows. With a null editListener these clicks do nothing.
        holder.defaultAddressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != editListener) {
                    editListener.onSetDefaultAddress(consignee);
                }
            }
        });

        holder.editView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != editListener) {
                    editListener.onEditAddress(consignee);
                }
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is called only after the user confirms. The row position is passed
                // along so the caller can remove that index, and cancelling does nothing.
                MaterialDialogUtils.showMessageDialog(context,
                        context.getText(R.string.gallery_comics_deleteconfirm_notice).toString(),
                        context.getText(R.string.gallery_comics_deleteconfirm_no).toString(),
                        context.getText(R.string.gallery_comics_deleteconfirm_yes).toString(),
                        new MaterialDialogClickListener() {

                            @Override
                            public void ConfirmClick(DialogInterface dialog, int which) {
                                if (null != editListener) {
                                    editListener.onDeleteAddress(consignee, position);
                                }
                            }

                            @Override
                            public void CancelClick(DialogInterface dialog, int which) {
                            }
                        });
            }
        });

        return view;
    }

    /**
     * Caches one row's views so rebinding a recycled row skips the lookups.
     */
    class ViewHolder {
        private TextView phoneView;
        private TextView receiverView;
        private TextView addressSetView;
        private TextView submitView;
        private TextView editView;
        private TextView deleteView;
        private TextView defaultLabelView;
        private ImageView defaultImage;
        private ImageView chooseView;
        private RelativeLayout defaultAddressLayout;
    }

    /**
     * Callbacks for row actions. Delete also passes the row's adapter position.
     */
    public interface AddressEditListener {
        void onSetDefaultAddress(ConsigneeInfo consigneeInfo);

        void onDeleteAddress(ConsigneeInfo consigneeInfo, int index);

        void onEditAddress(ConsigneeInfo consigneeInfo);
    }

}
