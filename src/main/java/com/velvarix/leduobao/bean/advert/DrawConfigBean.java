package com.velvarix.leduobao.bean.advert;

import java.util.List;

/**
 * Draw (feed) ad slots, taken in turn from indexDraw.
 */
public class DrawConfigBean {
    private List<AdvertConfigBean> drawing;
    private int indexDraw;

    public void setDrawing(List<AdvertConfigBean> drawing) {
        this.drawing = drawing;
    }

    public void setIndexDraw(int indexDraw) {
        this.indexDraw = indexDraw;
    }
}
