/*
 * Callback contract for CartListAdapter: it reports editing mode and checked state, and takes
 * selection and quantity changes.
 */
package com.raltanor.headportrait.ecommerce.cart;

import com.raltanor.headportrait.ecommerce.cart.rpc.CartItem;

public interface CartListListener {

    boolean isEditing();

    boolean isItemChecked(CartItem item);

    void setItemChecked(CartItem item, boolean isChecked);

    void increaseCount(CartItem item);

    void decreaseCount(CartItem item);

}
