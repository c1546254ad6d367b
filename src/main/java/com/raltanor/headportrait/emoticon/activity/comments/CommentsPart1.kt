package com.raltanor.headportrait.emoticon.activity.comments
