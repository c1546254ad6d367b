/*
 * Works out which product property values stay selectable as values are chosen. loadSkuItems turns
 * the product list into static SkuItem entries. checkProps, or checkPropMap, then finds in-stock
 * items holding every chosen value and records their ids. It stores the union of the chosen values
 * and all values of those items in currentProps. hasProp answers from that set, so it narrows
 * nothing until a check has run. All state is static and shared by every caller.
 */
package com.raltanor.headportrait.ecommerce.util;

import com.raltanor.datas.entities.remote.Prop;
import com.raltanor.datas.entities.remote.SkuProduct;
import com.raltanor.datas.entities.remote.SkuProp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PropUtil {

    /**
     * Null until loadSkuItems runs; until then checkProps returns empty lists and leaves
     * currentProps empty, so hasProp reports false for every value.
     */
    private static List<SkuItem> skuItems;

    /**
     * Replaces any earlier list, and products without props are skipped, so they never appear
     * among matched or out-of-stock ids.
     */
    public static void loadSkuItems(List<SkuProduct> products){
        skuItems = new ArrayList<SkuItem>();
        for(SkuProduct sp : products){
            if(sp.SkuProps == null || sp.SkuProps.isEmpty()){
                continue;
            }
            PropItem[] items = new PropItem[sp.SkuProps.size()];
            int i = 0;
            for(SkuProp prop : sp.SkuProps){
                PropItem pi = new PropItem(prop.PropCode, prop.PropValueId);
                items[i] = pi;
                i++;
            }
            SkuItem skuItem = new SkuItem(sp.ProductId, sp.ProductStock, items);
            skuItems.add(skuItem);
        }
    }

    /**
     * Null means no check has run or it was cleared, and hasProp then reports every value as
     * available.
     */
    public static List<PropItem> currentProps = null;

    public static void clearCurrentProps(){
        currentProps = null;
    }

    public static class GetHasPropResult{
        public List<Integer> matchedIds;

        public List<Integer> outOfStockIds;

        List<PropItem> props;
    }

    public static GetHasPropResult checkProps(PropItem ...propItems) {
        List<PropItem>  props = new ArrayList<PropItem>();
        List<Integer> matchedIds = new ArrayList<Integer>();
        List<Integer> outOfStockIds = new ArrayList<Integer>();

        if(skuItems != null){
            if(propItems != null){
                for(PropItem pi : propItems){
                    props.add(pi);
                }
            }

            for(SkuItem skuItem : skuItems){
                // Items with zero or negative stock are listed as out of stock whatever their
                // props are, and they add no selectable values.
                if(skuItem.stock <= 0){
                    outOfStockIds.add(skuItem.productId);
                    continue;
                }

                boolean flagSame = true;
                if(propItems != null){
                    for(PropItem propItem0 : propItems){
                        // An item matches only if it holds every chosen value; with no chosen
                        // values, each in-stock item matches.
                        if(!skuItem.containsProp(propItem0)){
                            flagSame = false;
                            break;
                        }
                    }
                }
                if(flagSame){
                    matchedIds.add(skuItem.productId);

                    // Adds the item's other values, so a value stays selectable when some in-stock
                    // item pairs it with the current choice. Example: choosing red with items
                    // {red, S} and {red, M} gives red, S and M.
                    List<PropItem> matchedProps = skuItem.props;
                    List<PropItem> addProps  = new ArrayList<PropItem>();
                    for(PropItem pi : matchedProps){
                        boolean isSameSelect = false;
                        if(propItems != null){
                            for(PropItem select : propItems){
                                if(pi.equals(select)){
                                    isSameSelect = true;
                                    break;
                                }
                            }
                        }
                        if(!isSameSelect){
                            addProps.add(pi);
                        }
                    }
                    mergeProps(props, addProps);
                }
            }
        }

        GetHasPropResult result = new GetHasPropResult();
        result.props = props;
        result.outOfStockIds = outOfStockIds;
        result.matchedIds = matchedIds;

        currentProps = props;
        return result;
    }

    /**
     * Appends each new item not already present by equals, keeping the existing order; each check
     * scans the whole list.
     */
    public static void  mergeProps(List<PropItem> props, List<PropItem> newPropItems) {
        for(PropItem p : newPropItems){
            boolean agane = false;
            for(PropItem pi : props){
                if(pi.equals(p)){
                    agane= true;
                    break;
                }
            }
            if(!agane){
              props.add(p);
            }
        }
    }

    /**
     * Builds one PropItem per map entry from its key and the Prop's Id, in the map's iteration
     * order, then runs checkProps.
     */
    public static GetHasPropResult checkPropMap(HashMap<String, Prop> propsMap){
        PropItem[] propItems = new PropItem[propsMap.keySet().size()];
        int i = 0;
        for(String umi : propsMap.keySet()){
            Prop prop = propsMap.get(umi);
            PropItem pi = new PropItem(umi, prop.Id);
            propItems[i] = pi;
            i++;
        }

        return checkProps(propItems);
    }

    public static boolean hasProp(String umi, Prop prop){
        if(currentProps == null){
            return true;
        }
        // Matches by PropItem equality against the set stored by the last check.
        PropItem current = new PropItem(umi, prop.Id);
        for(PropItem pi : currentProps){
            if(pi.equals(current)){
                return true;
            }
        }
        return false;
    }
}
