package com.raltanor.headportrait.changebody.operators;

import com.raltanor.headportrait.head.bean.OrderHeadListBean;

import java.util.Comparator;

/**
 * Sorts by headCount, fewest heads first. Equal counts return 0, so a stable sort keeps those
 * entries in their existing order.
 */
final class NDHeadManagerUtil$2
  implements Comparator<OrderHeadListBean>
{
  public int compareByOrder(OrderHeadListBean paramOrderHeadListBean1, OrderHeadListBean paramOrderHeadListBean2)
  {
    if (paramOrderHeadListBean1.headCount < paramOrderHeadListBean2.headCount) {
      return -1;
    }
    if (paramOrderHeadListBean1.headCount == paramOrderHeadListBean2.headCount) {
      return 0;
    }
    return 1;
  }
  
  @Override
  public int compare(OrderHeadListBean paramOrderHeadListBean1, OrderHeadListBean paramOrderHeadListBean2)
  {
    return compareByOrder(paramOrderHeadListBean1, paramOrderHeadListBean2);
  }
}
