package com.raltanor.headportrait.changebody.operators;

import com.raltanor.datas.entities.remote.Header;

import java.util.Comparator;

/**
 * Orders headers by Index ascending; equal indexes compare as 0.
 */
final class NDHeadManagerUtil$1
  implements Comparator<Header>
{
  public int compareByIndex(Header paramHeader1, Header paramHeader2)
  {
    // Comparing instead of subtracting keeps the result right for any Index values.
    if (paramHeader1.Index < paramHeader2.Index) {
      return -1;
    }
    if (paramHeader1.Index == paramHeader2.Index) {
      return 0;
    }
    return 1;
  }
  
  @Override
  public int compare(Header paramHeader1, Header paramHeader2)
  {
    return compareByIndex(paramHeader1, paramHeader2);
  }
}
