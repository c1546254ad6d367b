package com.raltanor.headportrait.text;

	 /**
	  * A Runnable that calls dismiss on tips, so tips must be set before it runs.
	  */
	 class CustomTextTips$1 implements  Runnable{
		CustomTextTips tips;
		@Override
		public void run() {
			tips.dismiss();
		}
	}
