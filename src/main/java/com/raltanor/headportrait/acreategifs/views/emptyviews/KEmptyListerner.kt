package com.raltanor.headportrait.acreategifs.views.emptyviews

//这是页面空界面的监听
interface KEmptyListerner {
}
