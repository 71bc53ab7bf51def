/*
 * BaseData with a DataBean payload whose only field is a url string.
 */
package com.velvarix.leduobao.bean;

public class UpImage extends BaseData<UpImage.DataBean> {
    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
