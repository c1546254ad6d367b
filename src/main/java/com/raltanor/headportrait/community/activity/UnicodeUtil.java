package com.raltanor.headportrait.community.activity;

import com.raltanor.headportrait.community.util.BaseBeanUtil;

/**
 * The name some screens give BaseBeanUtil's text conversions (UnicodeToUtf, UtfToUnicode).
 */
public class UnicodeUtil extends BaseBeanUtil {
}
