/*
 * Fills a MaterialBean from the resource's name, version and the real data paths of its colour and
 * black sources, then asks DataManager to resolve the material's data path. The colour flag passed
 * on comes from DataUtil.isColor on the resource name. Both fields must be set before run(), which
 * reads them without checks.
 */
package com.raltanor.headportrait.ecommerce.activity;

import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.headportrait.data.DataManager;

class MaterialLoadTask implements Runnable {
    CustomProductActivity activity;
    ResourceLst resource;

    @Override
    public void run() {
        MaterialBean bean = new MaterialBean();
        bean.resID = resource.Name;
        bean.version = resource.Version;
        bean.materialColorPath = DataManager.Inst(activity).realDataPath(resource.ColorSourcePath);
        bean.materialBlackPath = DataManager.Inst(activity).realDataPath(resource.BlackSourcePath);
        DataManager.Inst(activity).getDataPathById(activity.context, bean, false, DataUtil.isColor(resource.Name), true, null);
    }
}
