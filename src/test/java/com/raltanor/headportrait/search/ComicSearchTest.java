package com.raltanor.headportrait.search;

import static org.junit.Assert.assertEquals;

import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.datas.entities.local.ResourceLocalEntity;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.entities.remote.SearchGetResourcesBean;
import com.raltanor.datas.listeners.SearchBeansByContentListener;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.entities.remote.GetResourcesBean;
import com.raltanor.networks.ServerErrorTypes;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The comic search over the comics kept on disk, as SearchActivity asks for it (language 1, page 1 of 50). */
@RunWith(RobolectricTestRunner.class)
public class ComicSearchTest {

    @Test
    public void firstPageHoldsEveryMatch() throws Exception {
        ResourceLocalEntity stored = new ResourceLocalEntity();
        stored.uid = 13;
        stored.serverBean = new GetResourcesBean();
        for (String name : new String[]{"sunnyA", "sunnyB", "rainy"}) {
            ResourceLst res = new ResourceLst();
            res.Name = name;
            res.Version = 1;
            stored.serverBean.ResourceLst.add(res);
        }
        new File(BaseDataManager.RES_DATA_PATH).mkdirs();
        DataManager.Inst(RuntimeEnvironment.getApplication()).saveLocalResDataByName(stored);

        // No class tree ships with the build: the search walks one holding class 13 alone.
        DataClassTreeBean tree = new DataClassTreeBean();
        tree.classID = 13;
        Field classTree = BaseDataManager.class.getDeclaredField("classTree");
        classTree.setAccessible(true);
        Object shipped = classTree.get(DataManager.Inst(RuntimeEnvironment.getApplication()));
        classTree.set(DataManager.Inst(RuntimeEnvironment.getApplication()), tree);

        final List<String> found = new ArrayList<>();
        DataManager.Inst(RuntimeEnvironment.getApplication()).getSearchBeansInfoByContent(RuntimeEnvironment.getApplication(),
                1, 1, 50, "sunny", "", "", "", new SearchBeansByContentListener() {
                    @Override
                    public void complete(SearchGetResourcesBean resourceDataBean) {
                        for (ResourceLst res : resourceDataBean.ResourceLst) {
                            found.add(res.Name);
                        }
                    }

                    @Override
                    public void onFaild(ServerErrorTypes errorType) {
                    }
                });
        classTree.set(DataManager.Inst(RuntimeEnvironment.getApplication()), shipped);
        assertEquals("[sunnyA, sunnyB]", found.toString());
    }
}
