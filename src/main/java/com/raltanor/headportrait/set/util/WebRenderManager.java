/*
 * Queues comic renders by string ID and limits how many start at once, through one shared
 * instance. addRender stores each ID with its CartoonRender and a completion callback and starts
 * it at once while the started count allows. A finished render's callback removes its entry and
 * starts the next waiting one in list order. The list and counter are shared by all these paths,
 * and clearAll resets both.
 */
package com.raltanor.headportrait.set.util;

import com.raltanor.renders.comics.CartoonRender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 最好使用单例进行操作
 */
public class WebRenderManager {
    private int MAX_RENDER_START = 6;

    private static WebRenderManager mInstance;

    /**
     * Count of started renders; since started entries come before waiting ones in renderList, it
     * is also the index of the next waiting entry.
     */
    private int number = 0;
    private final Object encodeLock = new Object();


    public static WebRenderManager getInstance() {
        if (mInstance == null) {
            synchronized (FaceUIDManager.class) {
                if (mInstance == null) {
                    mInstance = new WebRenderManager();
                }
            }
        }
        return mInstance;
    }

    private List<RenderWebCom> renderList = new ArrayList<>();

    private WebRenderManager() {
    }

    /**
     * 按ID加入渲染队列，已在队列中则忽略.
     * 正在渲染的数量未超过上限时立即开始渲染，
     * 其余的在前面的渲染完成回调后依次开始.
     */
    public void addRender(String tIDStr, CartoonRender render) {
        if (checkRenderIn(tIDStr)) {
            return;
        }

        RenderWebCom webcom = new RenderWebCom();
        webcom.id = tIDStr;
        webcom.render = render;
        webcom.renderCallback = new RenderCallback() {
            @Override
            public void renderFinishCallback(String id) {
                synchronized (encodeLock) {
                    deleteRender(id);
                    // deleteRender has already removed the finished entry and lowered number. For
                    // example, with eight added and seven started, one finishes: number becomes 6,
                    // and the eighth entry, now at index 6, starts.
                    if (number < renderList.size() && number >= 0) {
                        renderList.get(number).render.renderComic();
                        number++;
                    }
                }
            }
        };
        renderList.add(webcom);
        // The check runs before the increment, so number values 0 through 6 all start at once:
        // seven renders start before later ones wait for a callback.
        if (number <= MAX_RENDER_START) {
            synchronized (encodeLock) {
                webcom.render.renderComic();
                number++;
            }
        }
    }

    private boolean checkRenderIn(String tIDStr) {
        for(RenderWebCom renders:renderList){
            if (renders.id.equals(tIDStr)){
                return true;
            }
        }
        return false;
    }

    public void deleteRender(String tIDStr){
        Iterator<RenderWebCom> it = renderList.iterator();
        while(it.hasNext()){
            RenderWebCom  renderCom = it.next();
            if(renderCom.id.equals(tIDStr)){
                it.remove();
                number--;
                break;
            }
        }
    }

    public RenderCallback callkback(String tIDStr){
        for(RenderWebCom renders:renderList){
            if (renders.id.equals(tIDStr)){
                return renders.renderCallback;
            }
        }
        return null;
    }

    public void clearAll(){
        renderList.clear();
        number = 0;
    }

    public class RenderWebCom {
        public String id = "";
        public CartoonRender render;
        public RenderCallback renderCallback;
    }

    public interface RenderCallback {
        void renderFinishCallback(String id);
    }
}
