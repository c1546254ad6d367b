package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.remote.Items;

import java.util.List;

public interface OnGetEmoPackagePaidListener {
    void OnSuccess(List<Items> paidItems);
    void OnFaild();
}
