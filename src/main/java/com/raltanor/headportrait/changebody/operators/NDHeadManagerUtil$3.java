package com.raltanor.headportrait.changebody.operators;

import com.raltanor.headportrait.head.bean.OrderHeadListBean;

import java.util.Comparator;

/**
 * Uses the same ordering as the other headCount comparator: ascending headCount, with ties
 * returning 0.
 */
final class NDHeadManagerUtil$3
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
